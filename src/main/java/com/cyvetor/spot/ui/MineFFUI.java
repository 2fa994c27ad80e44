/*
 * Lists either the user's fans or the people the user follows, chosen by the boolean
 * "intent:other" extra, from a local table and from the matching server endpoint. success tags
 * each row with the user id and the mode, so the local query, which filters on both, finds it.
 * Each row's button either follows back a fan or opens a confirmation to unfollow. Both actions
 * call mineFocusMar and then update or delete the matching local row. Tapping a row opens
 * TACenterUI for a result, and RESULT_OK from it refreshes the list.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.data.sql.select.Execute;
import abs.ui.AblUI;
import abs.ui.adapter.ItemHolder;
import abs.util.Dialog;
import abs.util.Toast;
import abs.widget.Titlebar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.FFUser;
import com.cyvetor.spot.data.Focus;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.view.PopConfirm;

import java.util.List;

/**
 * 粉丝／关注
 */
public class MineFFUI extends AblUI<FFUser, Abl<List<FFUser>>> {
    /**
     * True for the fans list and false for the following list. Every query, request and local
     * update below depends on it.
     */
    private boolean isFansMode;
    /**
     * Created on the first unfollow and reused after that.
     */
    private PopConfirm popConfirm;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        // If the extra is missing, the default is true, which means the fans list.
        isFansMode = getIntent().getBooleanExtra("intent:other", true);
        return builder.title(isFansMode ? "我的粉丝" : "我的关注").build();
    }

    @Override
    public int bindDividerHeight() {
        return 0;
    }

    @Override
    public Execute<FFUser> requestSqlite() {
        // The boolean is compared as the text 'true' or 'false', the same form the update and
        // delete calls below write.
        return Sqlite.select(FFUser.class).where("uid ='" + Splite.uid() + "' and fansModel = '" + isFansMode + "'").build();
    }

    @Override
    public void requestNetwork(int page, int pageSize) {
        if (isFansMode) {
            Api.self(SpotAsk.class).mineFans(page, pageSize).enqueue(this);
        } else {
            Api.self(SpotAsk.class).mineFocus(page, pageSize).enqueue(this);
        }
    }

    @Override
    public void success(Abl<List<FFUser>> data) {
        // Rows are tagged with the user and the mode so each mode's list stays separate in the
        // shared table.
        for (FFUser ffUser : data.data()) {
            ffUser.uid = Splite.uid();
            ffUser.fansModel = isFansMode;
        }
        super.success(data);
    }

    @Override
    public int bindItemLayout(int viewType) {
        return R.layout.list_item_mine_ff;
    }

    @Override
    public void bindItemValue(ItemHolder item, final FFUser ffUser) {
        item.setImage(R.id.item_thumb, Glide.with(this).load(ffUser.thumb).asBitmap().transform(new CircleTrans(this)).error(R.drawable.default_user).placeholder(R.drawable.default_user));
        item.setText(R.id.item_name, ffUser.name);
        item.setText(R.id.item_des, ffUser.introduce);

        final TextView button = (TextView) item.getView(R.id.item_button);
        //0未互相关注１已互相关注
        if ("1".equals(ffUser.eachOther) || !isFansMode) {
            if ("1".equals(ffUser.eachOther)) {
                button.setText("互相关注");
            } else {
                button.setText("已关注");
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnFocus(ffUser.id);
                }
            });
        } else {
            // A fan the user does not follow back gets a follow button, which sends "1" to
            // mineFocusMar.
            button.setText("加关注");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog.loading(MineFFUI.this);
                    Api.self(SpotAsk.class).mineFocusMar(ffUser.id, "1").enqueue(new Callback<Abs<Focus>>() {
                        @Override
                        public void success(Abs<Focus> data) {
                            Dialog.dismiss(MineFFUI.this);
                            Toast.success(data.msg());
                            // After a successful follow, the local row for this person in this
                            // mode is marked as mutual.
                            Sqlite.update(FFUser.class, "eachOther= 1", "uid = '" + Splite.uid() + "' and id = '" + ffUser.id + "' and fansModel='" + isFansMode + "'");
                        }

                        @Override
                        public void failure(int ecode, String emsg) {
                            Dialog.dismiss(MineFFUI.this);
                            Toast.error(emsg);
                        }
                    });
                }
            });
        }
    }

    /**
     * The uid parameter is the other person's id (ffUser.id), not the current user's id.
     */
    public void showUnFocus(final String uid) {
        if (popConfirm == null) {
            popConfirm = new PopConfirm(this);
        }
        popConfirm.show("确定不再关注此人？", new PopConfirm.ConfirmListener() {
            @Override
            public void confirm(PopupWindow popWindow) {
                popWindow.setOnDismissListener(null);
                Dialog.loading(MineFFUI.this);
                Api.self(SpotAsk.class).mineFocusMar(uid, "0").enqueue(new Callback<Abs<Focus>>() {
                    @Override
                    public void success(Abs<Focus> data) {
                        Dialog.dismiss(MineFFUI.this);
                        Toast.success(data.msg());
                        // In fans mode the fan stays listed and only loses the mutual flag. In
                        // following mode the row is deleted, because the user no longer follows
                        // that person.
                        if (isFansMode) {
                            Sqlite.update(FFUser.class, "eachOther= 0", "uid = '" + Splite.uid() + "' and id = '" + uid + "' and fansModel='" + isFansMode + "'");
                        } else {
                            Sqlite.delete(FFUser.class, "uid = '" + Splite.uid() + "' and id = '" + uid + "' and fansModel='" + isFansMode + "'");
                        }
                    }

                    @Override
                    public void failure(int ecode, String emsg) {
                        // On failure the loading dialog closes and the server message is shown.
                        // Local rows are left unchanged.
                        Dialog.dismiss(MineFFUI.this);
                        Toast.error(emsg);
                    }
                });
            }
        });
    }

    @Override
    public void itemClick(View view, FFUser ui, int position, boolean isLongClick) {
        Intent intent = new Intent(this, TACenterUI.class);
        intent.putExtra("ta:uid", ui.id);
        intent.putExtra("ta:name", ui.name);
        intent.putExtra("ta:sign", "");
        intent.putExtra("ta:thumb", ui.thumb);
        // Mutual gives "2" in either mode. Otherwise fans mode gives "0" and following mode gives
        // "1". For example, a fan who is not followed back gives "0".
        intent.putExtra("ta:is_focus", isFansMode ? ("1".equals(ui.eachOther) ? "2" : "0") : ("1".equals(ui.eachOther) ? "2" : "1"));
        // Request code 101 is the value onActivityResult checks for.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 101 triggers a refresh. Other results leave the list as it
        // is.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            getRefreshView().autoRefreshing(false);
        }
    }
}
