/*
 * Shows one say post with its comment list, using a header that describes the post itself.
 * getDataFromIntent reads the Say from the launching intent and works out the thumbnail size.
 * bindHeadValue inflates the header, fills it from that cached copy, and then asks the server for
 * a fresh copy that replaces the say field when it arrives. praiseCall and commentCall change the
 * counts on that shared say, store them in the local Say table and refresh the header text.
 * HeadHolder.bindValue reads headSide, so getDataFromIntent must have set it first.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Call;
import abs.data.ask.Callback;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Comment;
import com.cyvetor.spot.data.Say;
import com.cyvetor.spot.util.trans.CircleTrans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SayDetailUI extends AbcUI<Comment, Abl<List<Comment>>> {

    /**
     * This starts as the intent's copy and is replaced by the server's copy after a successful
     * request. Praise and comment changes are applied to whichever copy is current.
     */
    private Say say;
    /**
     * The request is kept so onDestroy can cancel it.
     */
    private Call call;
    /**
     * This stays null until bindHeadValue runs, which is why the count callbacks check it first.
     */
    private HeadHolder headHolder;
    private int headSide;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("说说详情").build();
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        super.bindUIValue(savedInstanceState);
    }

    @Override
    public String[] getDataFromIntent() {
        say = getIntent().getParcelableExtra("intent:item");
        String[] tmp = new String[] {say.id, "2", say.uId};
        // 9张图
        headSide = (Util.pixelsWidth() - Util.dip2px(40)) / 3;
        return tmp;
    }

    @Override
    public View bindHeadValue() {
        View head = getLayoutInflater().inflate(R.layout.list_head_detail_say, null);
        headHolder = new HeadHolder(this, head);
        headHolder.bindValue(say);
        // The header is first filled from the intent data so it shows at once. It is filled again
        // when the server copy arrives. If the request fails, the intent data simply stays on
        // screen.
        call = Api.self(SpotAsk.class).sayDetail(say.id);
        call.enqueue(new Callback<Abs<Say>>() {
            @Override
            public void success(Abs<Say> abs) {
                headHolder.bindValue(say = abs.data);
            }

            @Override
            public void failure(int code, String msg) {}
        });
        return head;
    }

    @Override
    public void praiseCall(boolean isP) {
        super.praiseCall(isP);
        // A praise adds one and an unpraise takes one away, for example 4 becomes 5 or 3.
        if (isP) {
            say.praiseNum ++;
        } else {
            say.praiseNum --;
        }
        // The id is quoted with sqlEscapeString. The count is an int and goes straight into the
        // SQL.
        Sqlite.update(Say.class, "praiseNum = " + say.praiseNum, "id= " + DatabaseUtils.sqlEscapeString(say.id));
        if (headHolder != null) {
            headHolder.sayPraise.setText(say.praiseNum + "");
        }
    }

    @Override
    public void commentCall(int count) {
        super.commentCall(count);
        // A count of -1 means one new comment, so it adds one. Any other count is the new total,
        // so 12 sets the count to 12.
        if (count == -1) {
            say.commentNum ++;
        } else {
            say.commentNum = count;
        }
        Sqlite.update(Say.class, "commentNum = " + say.commentNum, "id= " + DatabaseUtils.sqlEscapeString(say.id));
        if (headHolder != null) {
            headHolder.sayComment.setText(say.commentNum + "");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a late reply from rebinding the header of an activity that is already
        // gone.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    static class HeadHolder {

        @Bind(R.id.say_user_thumb)
        ImageView sayUserThumb;
        @Bind(R.id.say_user_name)
        TextView sayUserName;
        @Bind(R.id.say_datetime)
        TextView sayDatetime;
        @Bind(R.id.say_title)
        TextView sayTitle;
        @Bind(R.id.say_comment)
        TextView sayComment;
        @Bind(R.id.say_praise)
        TextView sayPraise;
        @Bind({R.id.say_thumb_1, R.id.say_thumb_2, R.id.say_thumb_3,
                R.id.say_thumb_4, R.id.say_thumb_5, R.id.say_thumb_6,
                R.id.say_thumb_7, R.id.say_thumb_8, R.id.say_thumb_9})
        ImageView[] sayThumbs;

        /**
         * This activity is used as the context for Glide and for intents, and as the source of
         * headSide.
         */
        private SayDetailUI sayUI;
        /**
         * This is the last say that was bound, and jump reads it. It is null until the first
         * bindValue call.
         */
        private Say say;

        HeadHolder(SayDetailUI bsUI, View view) {
            sayUI = bsUI;
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.say_user_thumb)
        void jump(View v) {
            // Nothing happens before any say is bound, or when the post's uId equals Splite.uid().
            if (say == null || say.uId.equals(Splite.uid())) return;
            Intent intent = new Intent(sayUI, TACenterUI.class);
            intent.putExtra("ta:uid", say.uId);
            intent.putExtra("ta:name", say.uName);
            intent.putExtra("ta:sign", "");
            intent.putExtra("ta:thumb", say.uThumb);
            intent.putExtra("ta:is_focus", say.isFocus);
            sayUI.startActivity(intent);
        }

        public void bindValue(final Say say) {
            this.say = say;
            Glide.with(sayUI).load(say.uThumb).asBitmap()
                    .transform(new CircleTrans(sayUI))
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.default_user)
                    .into(sayUserThumb);
            sayUserName.setText(say.uName);
            sayDatetime.setText(say.dtString);
            sayTitle.setText(say.content);
            sayComment.setText(say.commentNum + "");
            sayPraise.setText(say.praiseNum + "");
            // isFocus must hold integer text, because parseInt throws on anything else.
            sayUI.bindFocus(Integer.parseInt(say.isFocus));
            // Only "1" counts as praised. A null value gives false, because equals is called on
            // the constant.
            sayUI.bindPraise("1".equals(say.isPraise));

            // 图片
            for (int i = 0; i < 9; i ++) {
                ImageView thumb = sayThumbs[i];
                thumb.setVisibility(View.GONE);
                final int k = i;
                thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(sayUI, FullImageUI.class);
                        intent.putExtra("intent:list", new ArrayList<>(Arrays.asList(say.thumbs.split(";"))));
                        intent.putExtra("intent:other", k);
                        sayUI.startActivity(intent);
                    }
                });
            }

            // Images are separated by ';', and split drops any empty strings at the end. With
            // "a;b;c;d", indices 0 to 2 fill the first row with no top margin. Index 3 starts the
            // next row with a 5dp top margin. Indices 1 and 4, in the middle column, get 5dp on
            // both sides.
            if (!Util.isEmpty(say.thumbs)) {
                String [] ts = say.thumbs.split(";");
                for (int i = 0; i < ts.length; i ++) {
                    LinearLayout.LayoutParams llp =
                            new LinearLayout.LayoutParams(sayUI.headSide, sayUI.headSide);
                    if (i > 2) {
                        llp.topMargin = Util.dip2px(5);
                    } else {
                        llp.topMargin = 0;
                    }
                    if (i % 3 == 1) {
                        llp.leftMargin = Util.dip2px(5);
                        llp.rightMargin = Util.dip2px(5);
                    } else {
                        llp.leftMargin = 0;
                        llp.rightMargin = 0;
                    }
                    sayThumbs[i].setLayoutParams(llp);
                    sayThumbs[i].setVisibility(View.VISIBLE);
                    Glide.with(sayUI).load(ts[i])
                            .into(sayThumbs[i]);
                }
            }
        }
    }
}
