/*
 * Lists official invites for one type taken from the fragment arguments, shown as cards with
 * thumbnail, name, time range, address and state. Cached rows are read from Sqlite by type. Pages
 * come from mineOfficials when type is "4" and from inviteOfficials otherwise. success stamps each
 * fetched invite with the current type before the base class handles it, which keeps the cached
 * query matching. A click opens InviteOfficialDetailUI, or WebUI when the invite has a link.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.sql.select.Execute;
import abs.ui.AblFM;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.LineDecoration;
import abs.util.Util;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Invite;
import com.cyvetor.spot.util.Tools;

import java.util.List;

public class InviteOfficialFM extends AblFM<Invite, Abl<List<Invite>>> {

    public String type;

    @Override
    public void bindFMValue(View v, Bundle savedInstanceState) {
        // type is assigned before super, so anything the base setup triggers already sees it.
        type = getArguments().getString("intent:other");
        super.bindFMValue(v, savedInstanceState);
    }

    @Override
    public RecyclerView.ItemDecoration bindItemDecoration() {
        // Padding on the list plus a transparent 10dp divider spaces the cards apart.
        getRefreshView().getRecyclerView().setPadding(Util.dip2px(5),Util.dip2px(10),Util.dip2px(5), 0);
        return new LineDecoration(new ColorDrawable(Color.TRANSPARENT), Util.dip2px(10));
    }

    @Override
    public Execute<Invite> requestSqlite() {
        return Sqlite.select(Invite.class).where("type='" + type + "'").build();
    }

    @Override
    public void requestNetwork(int page, int size) {
        if("4".equals(type)){
            Api.self(SpotAsk.class).mineOfficials(page,size).enqueue(this);
        }else {
            Api.self(SpotAsk.class).inviteOfficials(page, size).enqueue(this);
        }
    }
    @Override
    public void success(Abl<List<Invite>> response) {
        for (Invite invite : response.data()) {
            invite.type = type;
        }
        super.success(response);
    }

    @Override
    public int bindItemLayout(int position) {
        return R.layout.list_item_invite_official;
    }

    @Override
    public void bindItemValue(ItemHolder itemHolder, Invite invite) {
        itemHolder.setImage(R.id.item_thumb, Glide.with(this).load(Tools.thumb(invite.oThumbs)));
        itemHolder.setText(R.id.item_name, invite.name);
        try {
            itemHolder.setText(R.id.item_time, invite.startDT.replace("-", "/") + " - " + invite.endDT.replace("-", "/"));
        }catch (Exception e){
            itemHolder.setText(R.id.item_time, invite.startDT + "  -  " + invite.endDT);
        }
        itemHolder.setText(R.id.item_addr, invite.address);
        TextView state = (TextView) itemHolder.getView(R.id.item_state);
        state.setEnabled(false);
        String stateText = "";
        // Only states "1" and "2" enable the label. "3", "4" and any other value stay disabled,
        // and unknown states show no text.
        if ("1".equals(invite.state)) {
            stateText = "未开始";
            state.setEnabled(true);
        } else if ("2".equals(invite.state)) {
            stateText = "已开始";
            state.setEnabled(true);
        } else if ("3".equals(invite.state)) {
            stateText = "已结束";
        } else if("4".equals(invite.state)){
            stateText = "已暂停";
        }
        state.setText(stateText);
    }

    @Override
    public void itemClick(View view, Invite invite, int position, boolean isLongClick) {
        // Invites without a link open the detail screen, which reads the parcelable under
        // "intent:item".
        if(Util.isEmpty(invite.link)) {
            Intent intent = new Intent(getUI(), InviteOfficialDetailUI.class);
            intent.putExtra("intent:item", invite);
            startActivity(intent);
        }else{
            Intent intent = new Intent(getUI(), WebUI.class);
            intent.putExtra("web:title", invite.name);
            // User id, token (default "android") and version are appended as query parameters.
            // They are joined with & when the link already has ? and with ? otherwise, so
            // "page?a=1" becomes "page?a=1&u=...".
            intent.putExtra("web:url", invite.link + (invite.link.contains("?") ? "&" : "?") + "u=" + Splite.uid()+"&t="+ Splite.getString("key:token" , "android") +"&v=1.0.0");
            startActivity(intent);
        }
    }
}
