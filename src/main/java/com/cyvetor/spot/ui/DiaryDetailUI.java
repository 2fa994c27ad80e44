/*
 * Shows one diary entry as a header above the comment list that AbcUI manages. getDataFromIntent
 * reads the Diary from the intent, and bindHeadValue relies on that field: it inflates the header,
 * binds it from the intent copy, then rebinds it with the diaryDetail response. Praise and comment
 * callbacks change that same diary object, write the new count to the local Diary row and refresh
 * the header counter. HeadHolder turns the diary's JSON content into HTML for RichText and opens
 * profile and full-image screens on taps.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Call;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Comment;
import com.cyvetor.spot.data.Diary;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.view.rich.OnImageClickListener;
import com.cyvetor.spot.view.rich.RichText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DiaryDetailUI extends AbcUI<Comment, Abl<List<Comment>>> {
    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("日志详情").build();
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        super.bindUIValue(savedInstanceState);
    }

    /**
     * Shared by the header, the request callback and the count callbacks; the server copy replaces
     * it on success.
     */
    private Diary diary;

    @Override
    public String[] getDataFromIntent() {
        // A missing "intent:item" extra leaves diary null, and the next line then throws.
        diary = getIntent().getParcelableExtra("intent:item");
        // The array is, in order: diary id, "1" and the author uid.
        String[] tmp = {diary.id, "1", diary.uId};
        headSide = (Util.pixelsWidth() - Util.dip2px(40.0F)) / 3;
        return tmp;
    }

    private HeadHolder headHolder;
    private Call call;
    private int headSide;

    @Override
    public View bindHeadValue() {
        View head = getLayoutInflater().inflate(R.layout.list_head_detail_diary, null);
        headHolder = new HeadHolder(this, head);
        // Binding the intent copy first fills the header at once; the request below may rebind it
        // with server data.
        headHolder.bindValue(diary);
        // Kept in a field so onDestroy can cancel it.
        call = Api.self(SpotAsk.class).diaryDetail(diary.id);
        call.enqueue(new abs.data.ask.Callback<Abs<Diary>>() {
            @Override
            public void success(Abs<Diary> response) {
                // Assigning diary here makes later praise and comment counts build on the server
                // values.
                headHolder.bindValue(diary = response.data);
            }

            // On failure the header keeps the intent data.
            @Override
            public void failure(int code, String message) {
            }
        });
        return head;
    }

    @Override
    protected void onDestroy() {
        // call stays null if the header was never built.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void praiseCall(boolean is_praise) {
        super.praiseCall(is_praise);
        // Each toggle moves the count by one: 5 becomes 6 on praise and 4 on unpraise.
        if (is_praise) {
            diary.praiseNum++;
        } else {
            diary.praiseNum--;
        }
        // sqlEscapeString quotes the id so it is matched as an SQL string literal.
        Sqlite.update(Diary.class, "praiseNum = " + diary.praiseNum, "id= " + DatabaseUtils.sqlEscapeString(diary.id));
        // headHolder is null until bindHeadValue has run.
        if (headHolder != null) {
            headHolder.detailPraise.setText(diary.praiseNum + "");
        }
    }

    @Override
    public void commentCall(int count) {
        super.commentCall(count);
        // -1 means one new comment, so 4 becomes 5; any other value is the full count, so 7 sets
        // 7.
        if (count == -1) {
            diary.commentNum++;
        } else {
            diary.commentNum = count;
        }
        Sqlite.update(Diary.class, "commentNum = " + diary.commentNum, "id= " + DatabaseUtils.sqlEscapeString(diary.id));
        if (headHolder != null) {
            headHolder.detailComment.setText(diary.commentNum + "");
        }
    }

    /**
     * Keeps the header views and the diary last bound, which jump reads.
     */
    static class HeadHolder {
        @Bind(R.id.detail_title)
        TextView detailTitle;
        @Bind(R.id.detail_user_thumb)
        ImageView detailUserThumb;
        @Bind(R.id.detail_user_name)
        TextView detailUserName;
        @Bind(R.id.detail_datetime)
        TextView detailDatetime;
        @Bind(R.id.detail_content)
        TextView detailContent;
        @Bind(R.id.detail_comment)
        TextView detailComment;
        @Bind(R.id.detail_praise)
        TextView detailPraise;

        /**
         * The owning activity, used as Context for Glide and intents and to set focus and praise
         * state.
         */
        DiaryDetailUI diaryUI;

        HeadHolder(DiaryDetailUI diaryUI, View view) {
            this.diaryUI = diaryUI;
            ButterKnife.bind(this, view);
        }

        private Diary diary;

        @OnClick(R.id.detail_user_thumb)
        void jump(View v) {
            // Nothing happens before a diary is bound or when its uId equals Splite.uid().
            if (diary != null && !diary.uId.equals(Splite.uid())) {
                Intent intent = new Intent(diaryUI, TACenterUI.class);
                intent.putExtra("ta:uid", diary.uId);
                intent.putExtra("ta:name", diary.uName);
                intent.putExtra("ta:sign", "");
                intent.putExtra("ta:thumb", diary.uThumb);
                intent.putExtra("ta:is_focus", diary.isFocus);
                diaryUI.startActivity(intent);
            }
        }

        public void bindValue(Diary diary) {
            // Stored before the finishing check so jump always sees the newest diary, while views
            // stay untouched once the activity is finishing.
            this.diary = diary;
            if (diaryUI != null && diaryUI.isFinishing()) {
                return;
            }
            detailTitle.setText(diary.name);
            Glide.with(diaryUI)
                    .load(diary.uThumb)
                    .asBitmap()
                    .transform(new CircleTrans(diaryUI))
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.default_user)
                    .into(detailUserThumb);
            detailUserName.setText(diary.uName);
            detailDatetime.setText(diary.dtString);
            detailComment.setText(diary.commentNum + "");
            detailPraise.setText(diary.praiseNum + "");
            // parseInt throws unless isFocus is a numeric string; praise is on only for exactly
            // "1".
            diaryUI.bindFocus(Integer.parseInt(diary.isFocus));
            diaryUI.bindPraise("1".equals(diary.isPraise));
            // With empty content the plain des is shown; otherwise content is a JSON list of items
            // rendered as HTML.
            if (Util.isEmpty(diary.content)) {
                detailContent.setText(diary.des);
            } else {
                Type listType = new TypeToken<List<Diary.Item>>() {
                }.getType();
                List<Diary.Item> listItem = new Gson().fromJson(diary.content, listType);
                StringBuilder content = new StringBuilder();
                for (Diary.Item item : listItem) {
                    // "img" items become img tags with val as src; any other key becomes a
                    // paragraph of its val.
                    if ("img".equals(item.key)) {
                        content.append("<img");
                        content.append(" src=\"" + item.val + "\"");
                        if (!Util.isEmpty(item.prop)) {
                            // Bad numbers, a missing height or a zero width throw here, and the
                            // tag is written without a size.
                            try {
                                // prop is "width*height"; widths over a third of the screen are
                                // set to full width with height scaled: 600*400 on a 1080px screen
                                // gives 1080x720, while 300*200 stays 300x200.
                                String[] t = item.prop.split("\\*");
                                int ow = Integer.parseInt(t[0]);
                                int oh = Integer.parseInt(t[1]);
                                int w = ow;
                                if (ow > Util.pixelsWidth() / 3) {
                                    w = Util.pixelsWidth();
                                }
                                int h = w * oh / ow;
                                String tmp = " width=\"" + w + "px\" height=\"" + h + "px\"";
                                content.append(tmp);
                            } catch (Exception e) {
                            }
                        }
                        content.append(" />");
                    } else {
                        content.append("<p>" + item.val + "</p>");
                    }
                }
                // Missing or failing images show default_thumb.
                RichText.from(content.toString())
                        .error(R.drawable.default_thumb)
                        .placeHolder(R.drawable.default_thumb)
                        .imageClick(new OnImageClickListener() {
                            @Override
                            public void imageClicked(List<String> imageUrls, int position) {
                                // Opens FullImageUI with every image URL and the tapped index.
                                Intent intent = new Intent(diaryUI, FullImageUI.class);
                                intent.putExtra("intent:list", (ArrayList<String>) imageUrls);
                                intent.putExtra("intent:other", position);
                                diaryUI.startActivity(intent);
                            }
                        }).into(detailContent);
            }
        }
    }
}
