/*
 * Lists the user's delivery addresses page by page from the network, in one of two modes chosen by
 * the boolean "intent:other" extra. In select mode a tapped item is returned to the caller in
 * "intent:item" with RESULT_OK. In manage mode each row gets controls to make it the default, to
 * edit it, or to delete it after confirmation. Adding and editing open MineAddressEditUI with
 * request code 101, and a RESULT_OK coming back starts a refresh of the list.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.ui.AblUI;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.LineDecoration;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.MineAddress;

import java.util.List;

/**
 * 收货地址列表，也用于地址选择
 */
public class MineAddressUI extends AblUI<MineAddress, Abl<List<MineAddress>>> {

    private boolean selectMode = false;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        // Sets selectMode from the extra; the row binding and the item-click flags read it.
        selectMode = getIntent().getBooleanExtra("intent:other", false);
        return builder.title(selectMode ? "选择收货地址" : "收货地址").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_address;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        super.bindUIValue(savedInstanceState);
        // The add button opens an empty edit form; its result comes back through onActivityResult.
        findViewById(R.id.address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineAddressUI.this, MineAddressEditUI.class);
                startActivityForResult(intent, 101);
            }
        });
    }

    @Override
    public RecyclerView.ItemDecoration bindItemDecoration() {
        // Separates rows with transparent 10 dp gaps.
        return new LineDecoration(new ColorDrawable(Color.TRANSPARENT), Util.dip2px(10));
    }

    @Override
    public void requestNetwork(int page, int size) {
        Api.self(SpotAsk.class).addresses(page, size).enqueue(this);
    }

    @Override
    public int bindItemLayout(int itemType) {
        return R.layout.list_item_mine_address;
    }

    @Override
    public void bindItemValue(ItemHolder itemHolder, final MineAddress address) {
        itemHolder.setText(R.id.item_name, address.deliName);
        itemHolder.setText(R.id.item_tel, address.deliTel);
        itemHolder.setText(R.id.item_addr, address.deliDtlAddr);
        // The option controls are made visible and wired only when managing, not when selecting.
        if (!selectMode) {
            itemHolder.setVisibility(R.id.item_opt, View.VISIBLE);
            TextView textView = (TextView) itemHolder.getView(R.id.item_default);
            final ImageView imageView = (ImageView) itemHolder.getView(R.id.item_check);
            // One listener is shared by the check image and the label; it resends this address
            // unchanged except for the default flag set to true.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Api.self(SpotAsk.class).addressAddOrUpdate(address.deliId, address.deliName, address.deliTel, address.deliArea, address.deliAddr, true).enqueue(new Callback<Abs>() {
                        @Override
                        public void success(Abs absData) {
                            // After the server accepts, every local default flag is cleared and
                            // then set on this address, leaving it the only local default.
                            Sqlite.update(MineAddress.class, "defaultDeli = 0");
                            Sqlite.update(MineAddress.class, "defaultDeli = 1", "deliId = " + DatabaseUtils.sqlEscapeString(String.valueOf(address.deliId)));
                        }

                        @Override
                        public void failure(int errCode, String errInfo) {
                            Toast.error(errInfo);
                        }
                    });
                }
            };
            // The current default has its listeners removed so tapping it sends nothing. Rows are
            // reused, so both branches set the listeners and the image.
            if (address.defaultDeli == 1) {
                imageView.setOnClickListener(null);
                textView.setOnClickListener(null);
                imageView.setImageResource(R.drawable.check_checked);
            } else {
                textView.setOnClickListener(listener);
                imageView.setOnClickListener(listener);
                imageView.setImageResource(R.drawable.check_normal);
            }
            itemHolder.getView(R.id.item_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MineAddressUI.this, MineAddressEditUI.class);
                    // Passing the address makes MineAddressEditUI open in edit mode.
                    intent.putExtra("intent:item", address);
                    startActivityForResult(intent, 101);
                }
            });
            itemHolder.getView(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog.with(MineAddressUI.this).title("确认删除").info("是否确认删除该地址").button("取消", "删除", new Dialog.OnButtonClick() {
                        @Override
                        public void onClick(Dialog dialog, boolean isSure) {
                            dialog.dismiss();
                            // isSure is the "删除" button. Only "删除" sends the delete.
                            if (isSure) {
                                Api.self(SpotAsk.class).addressDelete(address.deliId).enqueue(new Callback<Abs>() {
                                    @Override
                                    public void success(Abs absData) {
                                        // On success only the local row is removed; no refresh is
                                        // started here.
                                        Sqlite.delete(MineAddress.class, "deliId = " + DatabaseUtils.sqlEscapeString(String.valueOf(address.deliId)));
                                    }

                                    @Override
                                    public void failure(int errCode, String errInfo) {
                                        Toast.error(errInfo);
                                    }
                                });
                            }
                        }
                    }).show();
                }
            });
        }
    }

    @Override
    public boolean[] hasItemClick() {
        // The first flag enables item clicks only in select mode; the second stays false.
        return new boolean[]{selectMode, false};
    }

    @Override
    public void itemClick(View itemView, MineAddress item, int itemType, boolean isLongClick) {
        // Returns the tapped address to the caller in "intent:item" and closes the screen.
        Intent intent = new Intent();
        intent.putExtra("intent:item", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            getRefreshView().autoRefreshing();
        }
    }
}
