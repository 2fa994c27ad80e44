/*
 * Hub screen for two message categories, each shown as a tappable row with a count badge. jump
 * opens the message list for the tapped row and passes category 1 or 2. For the second row it
 * sends a user who is not signed in to the sign-in screen instead. onResume requests both counts
 * again each time the screen comes to the front, so the badges refresh after returning from a
 * list.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.ui.AbsUI;
import abs.widget.Titlebar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.MineMessage;

import java.util.List;

public class MineMessageUI extends AbsUI {

    @Bind(R.id.message_system_num)
    TextView messageSystemNum;
    @Bind(R.id.message_invite_num)
    TextView messageInviteNum;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("我的消息").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_message;
    }

    @Override
    public void bindUIValue(Bundle bun) {
        ButterKnife.bind(this);
    }

    @OnClick({R.id.message_system_layout, R.id.message_invite_layout})
    void jump(View v) {
        Intent intent = new Intent();
        // Any view other than the system row is treated as the invite row.
        if (R.id.message_system_layout == v.getId()) {
            intent.setClass(this, MineMessagesUI.class);
            intent.putExtra("intent:other", 1);
        } else {
            // Only the invite category requires sign-in; the system list opens either way.
            if (Splite.isSign()) {
                intent.setClass(this, MineMessagesUI.class);
                intent.putExtra("intent:other", 2);
            } else {
                intent.setClass(this, SignInUI.class);
            }
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first argument matches the category number that jump passes, here 1 for the system
        // badge. msgCount decides the badge: 3 shows "3", while 0 or less hides it.
        Api.self(SpotAsk.class).messages(1, 1, 1).enqueue(new abs.data.ask.Callback<Abl<List<MineMessage>>>() {
            @Override
            public void success(Abl<List<MineMessage>> listAbl) {
                if (listAbl.data.msgCount > 0) {
                    messageSystemNum.setText(listAbl.data.msgCount + "");
                    messageSystemNum.setVisibility(View.VISIBLE);
                } else messageSystemNum.setVisibility(View.GONE);
            }

            // Failures are ignored, leaving the badge as it was.
            @Override
            public void failure(int code, String expt) {
            }
        });
        // Same request for category 2, updating the invite badge. The two calls run independently
        // and may finish in either order.
        Api.self(SpotAsk.class).messages(2, 1, 1).enqueue(new abs.data.ask.Callback<Abl<List<MineMessage>>>() {
            @Override
            public void success(Abl<List<MineMessage>> listAbl) {
                if (listAbl.data.msgCount > 0) {
                    messageInviteNum.setText(listAbl.data.msgCount + "");
                    messageInviteNum.setVisibility(View.VISIBLE);
                } else messageInviteNum.setVisibility(View.GONE);
            }

            @Override
            public void failure(int code, String expt) {

            }
        });
    }
}
