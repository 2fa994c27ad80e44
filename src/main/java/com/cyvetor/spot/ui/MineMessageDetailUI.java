/*
 * Shows one message's title, date and body. If the starting intent carries a full message under
 * intent:item, it is shown at once; otherwise only the id from intent:id is known. In both cases
 * the detail is then fetched by id. A successful response overwrites the three fields through
 * bindMessage, while a failure only shows the error text.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.ui.AbsUI;
import abs.util.Toast;
import abs.widget.Titlebar;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.MineMessage;

public class MineMessageDetailUI extends AbsUI {

    @Bind(R.id.message_name)
    TextView messageName;
    @Bind(R.id.message_date)
    TextView messageDate;
    @Bind(R.id.message_content)
    TextView messageContent;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("消息详情").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_message_detail;
    }

    @Override
    public void bindUIValue(Bundle bun) {
        ButterKnife.bind(this);
        MineMessage message = getIntent().getParcelableExtra("intent:item");
        // bindMessage writes to the bound views, so it can only run after the bind above.
        if (message != null) bindMessage(message);
        else {
            message = new MineMessage();
            // A blank message object only carries the id into the request below.
            message.id = getIntent().getStringExtra("intent:id");
        }
        Api.self(SpotAsk.class).messageDetail(message.id).enqueue(new abs.data.ask.Callback<Abs<MineMessage>>() {
            @Override
            public void success(Abs<MineMessage> mineMessageAbs) {
                bindMessage(mineMessageAbs.data);
            }

            @Override
            public void failure(int code, String expt) {
                Toast.error(expt);
            }
        });
    }

    public void bindMessage(MineMessage message) {
        messageName.setText(message.name);
        messageDate.setText(message.datetime);
        messageContent.setText(message.des);
    }
}
