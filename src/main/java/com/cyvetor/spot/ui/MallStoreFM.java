/*
 * Shows one category's mall stores as a list fragment. The category id arrives in the "intent:id"
 * argument. It filters locally stored stores by their type column and is sent with page and size
 * for network pages. Each store fetched from the network gets that id written into its type before
 * the base class handles it, so the local query finds it on a later load. A tap opens the store's
 * link in a web screen, or, when the link is empty, a detail screen given the whole store.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.sql.select.Execute;
import abs.ui.AblFM;
import abs.ui.adapter.ItemHolder;
import abs.util.Util;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.MallStore;
import com.cyvetor.spot.util.trans.CircleTrans;

import java.util.List;

/**
 * 商城商户列表
 */
public class MallStoreFM extends AblFM<MallStore, Abl<List<MallStore>>> {

    /**
     * fid 分类id
     */
    private String fid;

    @Override
    public void bindFMValue(View view, Bundle bundle) {
        // Must be read before the base binding, which may start loading through requestSqlite and
        // requestNetwork, both of which use fid.
        fid = getArguments().getString("intent:id");
        super.bindFMValue(view, bundle);
    }

    @Override
    public Execute<MallStore> requestSqlite() {
        // String.valueOf turns a null id into the text "null", and sqlEscapeString quotes the
        // result, so the filter always compares type with a quoted string literal.
        return Sqlite.select(MallStore.class).where("type = " + DatabaseUtils.sqlEscapeString(String.valueOf(fid))).build();
    }

    @Override
    public void requestNetwork(int page, int size) {
        Api.self(SpotAsk.class).mallStore(fid, page, size).enqueue(this);
    }

    @Override
    public void success(Abl<List<MallStore>> absData) {
        // Tags each fetched store with the current category so rows stored from this response
        // match the type filter above.
        for (MallStore item : absData.data()) {
            item.type = fid;
        }
        super.success(absData);
    }

    @Override
    public int bindItemLayout(int type) {
        return R.layout.list_item_mall_store;
    }

    @Override
    public void bindItemValue(ItemHolder itemHolder, MallStore item) {
        itemHolder.setImage(R.id.item_logo, Glide.with(getUI()).load(item.logo).asBitmap().transform(new CircleTrans(getUI())));
        itemHolder.setText(R.id.item_name, item.name);
        itemHolder.setText(R.id.item_des, item.des);
    }

    @Override
    public void itemClick(View itemView, MallStore item, int itemType, boolean isLongClick) {
        if (Util.isEmpty(item.link)) {
            Intent intent = new Intent(getUI(), MallStoreDetailUI.class);
            intent.putExtra("intent:item", item);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getUI(), WebUI.class);
            intent.putExtra("web:url", item.link);
            intent.putExtra("web:title", item.name);
            startActivity(intent);
        }
    }

}
