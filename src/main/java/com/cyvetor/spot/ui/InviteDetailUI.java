/*
 * Shows one invite's details above a list of comments. getDataFromIntent reads the Invite parcel
 * into the activity's invite field. bindHeadValue inflates the header and fills it through
 * HeadHolder.bindValue, first from that cached invite and then again from the server's detail
 * response. Each bindValue call runs bindMenu, which adds an apply button to the title bar once
 * and rewires it for the viewer's role and apply status. Apply and exit requests update the
 * in-memory invite and its local Sqlite row, then rerun bindMenu. commentCall and share also read
 * the same invite field.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Call;
import abs.data.ask.Callback;
import abs.social.Tencent;
import abs.social.WeChat;
import abs.social.Weibo;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.cyvetor.spot.data.Invite;
import com.cyvetor.spot.data.InviteApply;
import com.cyvetor.spot.data.User;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.view.PopConfirm;
import com.cyvetor.spot.view.ReadMoreTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The type arguments tell the AbcUI base the item type and response type for the comment list; the
 * header and title-bar button are added on top of it.
 */
public class InviteDetailUI extends AbcUI<Comment, Abl<List<Comment>>> {

    /**
     * Holds the header views; bindValue may run more than once on the same holder, so it resets
     * what an earlier call set.
     */
    static class HeadHolder {
        @Bind(R.id.invite_title)
        TextView inviteTitle;
        @Bind(R.id.invite_state)
        TextView inviteState;
        @Bind(R.id.invite_datetime)
        TextView inviteDatetime;
        @Bind(R.id.invite_contact)
        TextView inviteContact;
        @Bind(R.id.invite_address)
        TextView inviteAddress;
        @Bind(R.id.invite_content)
        ReadMoreTextView inviteContent;
        @Bind(R.id.invite_comment)
        TextView inviteComment;

        @Bind(R.id.invite_user_thumb)
        ImageView inviteUserThumb;
        @Bind(R.id.invite_user_name)
        TextView inviteUserName;
        @Bind(R.id.invite_user_datetime)
        TextView inviteUserDatetime;

        @Bind({//
                R.id.invite_thumb_1, R.id.invite_thumb_2, //
                R.id.invite_thumb_3, R.id.invite_thumb_4, //
                R.id.invite_thumb_5, R.id.invite_thumb_6 //
        })
        ImageView[] inviteThumbs;

        /**
         * Last invite passed to bindValue; jump reads it and does nothing while it is still null.
         */
        private Invite invite;

        /**
         * Edge length of a square thumbnail, three to a row; if pixelsWidth returns 1080 and
         * dip2px(40) returns 120, side is (1080 - 120) / 3 = 320.
         */
        private int side = (Util.pixelsWidth() - Util.dip2px(40)) / 3;

        /**
         * The owning activity serves as context for Glide and intents, and gives access to
         * bindMenu and detailComment.
         */
        InviteDetailUI inviteUI;

        HeadHolder(InviteDetailUI inviteUI, View view) {
            this.inviteUI = inviteUI;
            ButterKnife.bind(this, view);
        }

        /**
         * Opens the poster's profile screen, but not when no invite is bound yet or when the
         * poster is the signed-in user; the sign extra is always sent empty.
         */
        @OnClick(R.id.invite_user_thumb)
        void jump(View view) {
            if (!(invite == null || invite.uId.equals(Splite.uid()))) {
                Intent intent = new Intent(inviteUI, TACenterUI.class);
                intent.putExtra("ta:uid", invite.uId);
                intent.putExtra("ta:name", invite.uName);
                intent.putExtra("ta:sign", "");
                intent.putExtra("ta:thumb", invite.uThumb);
                intent.putExtra("ta:is_focus", invite.isFocus);
                inviteUI.startActivity(intent);
            }
        }

        /**
         * bindMenu reads the activity's own invite field, not this parameter, so callers set that
         * field before calling here.
         */
        public void bindValue(final Invite invite) {
            this.invite = invite;

            inviteUI.bindMenu();

            Glide.with(inviteUI).load(invite.uThumb) //
                    .asBitmap() //
                    .transform(new CircleTrans(inviteUI)) //
                    .placeholder(R.drawable.default_user) //
                    .error(R.drawable.default_user) //
                    .into(inviteUserThumb);
            inviteUserName.setText(invite.uName);
            inviteUserDatetime.setText(invite.dtString);
            inviteTitle.setText(invite.name);

            // With sp "1", state "1" to "4" picks the label and the enabled or disabled
            // background; any other state gets the disabled background and an empty label. With sp
            // "0" or any other value, the comment button only shows a toast; sp "1" leaves its
            // listener unchanged.
            String state = "";
            if ("1".equals(invite.sp)) {
                if ("1".equals(invite.state)) {
                    inviteState.setBackgroundResource(R.drawable.detail_state_bg);
                    state = "未开始";
                } else if ("2".equals(invite.state)) {
                    inviteState.setBackgroundResource(R.drawable.detail_state_bg);
                    state = "已开始";
                } else if ("3".equals(invite.state)) {
                    inviteState.setBackgroundResource(R.drawable.detail_state_bg_un_enable);
                    state = "已结束";
                } else if ("4".equals(invite.state)) {
                    inviteState.setBackgroundResource(R.drawable.detail_state_bg_un_enable);
                    state = "已暂停";
                } else {
                    inviteState.setBackgroundResource(R.drawable.detail_state_bg_un_enable);
                    state = "";
                }

            } else if ("0".equals(invite.sp)) {
                state = "审核中";
                inviteState.setBackgroundResource(R.drawable.detail_state_bg_un_enable);
                inviteUI.detailComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.info("审核中,无法评论", false);
                    }
                });
            } else {
                state = "审核失败";
                inviteState.setBackgroundResource(R.drawable.detail_state_bg_un_enable);
                inviteUI.detailComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.info("审核失败,无法评论", false);
                    }
                });
            }
            inviteState.setText(state);

            // Dashes in the dates become slashes; if either date is null the replace throws, and
            // the catch joins the raw values instead.
            try {
                inviteDatetime.setText(invite.startDT.replace("-", "/") + " - " + invite.endDT.replace("-", "/"));
            } catch (Exception e) {
                inviteDatetime.setText(invite.startDT + "  -  " + invite.endDT);
            }

            inviteContact.setText(invite.contactName + " / " + invite.contactPhone);
            inviteAddress.setText(invite.address);
            inviteContent.setText(invite.content);

            // Every slot is hidden first, so thumbnails from an earlier bind do not stay. Each
            // click splits the thumbs string again and opens the full-image screen at that slot's
            // index.
            for (int i = 0; i < 6; i++) {
                final ImageView thumb = inviteThumbs[i];
                thumb.setVisibility(View.GONE);
                final int position = i;
                thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(inviteUI, FullImageUI.class);
                        intent.putExtra("intent:list", new ArrayList<String>(Arrays.asList(invite.thumbs.split(";"))));
                        intent.putExtra("intent:other", position);
                        inviteUI.startActivity(intent);
                    }
                });
            }

            // Slots fill row by row: i greater than 2 is the second row and gets a 5dp top margin,
            // and i % 3 == 1 is the middle column with 5dp on both sides. For example, i = 4 gets
            // the top margin and the side margins.
            if (!Util.isEmpty(invite.thumbs)) {
                String[] ts = invite.thumbs.split(";");
                for (int i = 0; i < ts.length; i++) {
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(side, side);
                    if (i > 2)
                        llp.topMargin = Util.dip2px(5);
                    else
                        llp.topMargin = 0;
                    if (i % 3 == 1) {
                        llp.leftMargin = Util.dip2px(5);
                        llp.rightMargin = Util.dip2px(5);
                    } else {
                        llp.leftMargin = 0;
                        llp.rightMargin = 0;
                    }
                    inviteThumbs[i].setLayoutParams(llp);
                    inviteThumbs[i].setVisibility(View.VISIBLE);

                    Glide.with(inviteUI).load(ts[i]) //
                            .into(inviteThumbs[i]);
                }
            }
        }
    }

    /**
     * Null until bindHeadValue runs; commentCall checks it before updating the header.
     */
    private HeadHolder headHolder;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("活动详情").build();
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        super.bindUIValue(savedInstanceState);

    }

    private View applyView;
    private TextView applyProgress, applyHint;

    /**
     * The button is inflated and added only on the first call, right-aligned and vertically
     * centred with a 10dp right margin (-2 is wrap_content). Later calls only refresh its text and
     * listener. The progress reads "3 / 20" for applyNum 3 and applyLimit "20"; an applyLimit of
     * "-1" shows the unlimited label instead.
     */
    public void bindMenu() {
        if (applyView == null) {
            applyView = getLayoutInflater().inflate(R.layout.layout_invite_apply, null);
            applyHint = (TextView) applyView.findViewById(R.id.apply_hint);
            applyProgress = (TextView) applyView.findViewById(R.id.apply_progress);

            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(-2, -2);
            llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            llp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            llp.rightMargin = Util.dip2px(10);
            getTitlebar().addView(applyView, llp);
        }

        applyProgress.setText(invite.applyNum + " / " + ("-1".equals(invite.applyLimit) ? "无限制" : invite.applyLimit));

        // Clearing first stops a listener from an earlier branch staying on the button when the
        // new branch sets none.
        applyView.setOnClickListener(null);
        // The poster opens the applicant list for this invite, with request code 102.
        if (!Util.isEmpty(invite.uId) && invite.uId.equals(Splite.uid())) {
            applyHint.setText("报名详情");
            applyView.setEnabled(true);
            applyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InviteDetailUI.this, InviteApplyUI.class);
                    intent.putExtra("intent:item", invite);
                    startActivityForResult(intent, 102);
                }
            });
        } else {
            // canApply 1 enables the button: it applies when isApply is 0 and exits otherwise. Any
            // other canApply disables it and only the label shows whether the viewer applied.
            if (invite.canApply == 1) {
                if (invite.isApply == 0) {
                    applyHint.setText("报名");
                    applyView.setEnabled(true);
                    applyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { // 报名
                            // A viewer who is not signed in is sent to the sign-in screen and no
                            // request is made.
                            if (Splite.isSign()) {
                                Dialog.loading(InviteDetailUI.this);

                                // The apply request uses the name and phone from the locally
                                // stored User row.
                                User user = (User) Sqlite.select(User.class).get();
                                Api.self(SpotAsk.class).inviteApplyAdd(invite.id, user.name, user.phone, "1", true) //
                                        .enqueue(new Callback<Abs<InviteApply>>() {
                                            @Override
                                            public void success(Abs<InviteApply> inviteApplyAbs) {
                                                Dialog.dismiss(InviteDetailUI.this);
                                                Toast.success("报名成功");
                                                // The in-memory invite and its Sqlite row get the
                                                // same three values; sqlText doubles quotes inside
                                                // the SQL strings. An exception is only printed, and
                                                // bindMenu still runs, so the button follows the
                                                // in-memory state.
                                                try {
                                                    invite.isApply = 1;
                                                    invite.applyId = inviteApplyAbs.data().id;
                                                    invite.applyNum++;
                                                    String update = "isApply = 1 ," +
                                                            "applyId ='" + sqlText(invite.applyId) + "', " +
                                                            "applyNum=" + invite.applyNum;

                                                    Sqlite.update(Invite.class, update, "id = '" + sqlText(invite.id) + "'");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                bindMenu();
                                            }

                                            @Override
                                            public void failure(int status, String msg) {
                                                Dialog.dismiss(InviteDetailUI.this);
                                                // A positive status shows the server's message;
                                                // otherwise a fixed failure text is shown.
                                                if (status > 0) {
                                                    Toast.error(msg);
                                                } else {
                                                    Toast.error("报名失败");
                                                }
                                            }
                                        });
                            } else {
                                startActivity(new Intent(InviteDetailUI.this, SignInUI.class));
                            }
                        }
                    });
                } else {
                    applyHint.setText("退出");
                    applyView.setEnabled(true);
                    applyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showPop(invite.id, invite.applyId);

                        }
                    });
                }
            } else {
                if (invite.isApply == 1) {
                    applyHint.setText("已报名");
                } else {
                    applyHint.setText("报名");
                }
                applyView.setEnabled(false);
            }
        }
    }

    private PopConfirm popConfirm;

    /**
     * One PopConfirm is created on first use and reused. The dismiss listener is cleared before
     * the request starts.
     */
    public void showPop(final String id, final String applyId) {
        if (popConfirm == null) popConfirm = new PopConfirm(this);
        popConfirm.show("确定退出此活动？", new PopConfirm.ConfirmListener() {
            @Override
            public void confirm(PopupWindow popWindow) {
                popWindow.setOnDismissListener(null);

                Dialog.loading(InviteDetailUI.this);

                Api.self(SpotAsk.class).inviteApplyExit(id, applyId, true) //
                        .enqueue(new Callback<Abs<InviteApply>>() {
                            @Override
                            public void success(Abs<InviteApply> inviteApplyAbs) {
                                Dialog.dismiss(InviteDetailUI.this);
                                Toast.success("退出成功");
                                try {
                                    invite.isApply = 0;
                                    invite.applyId = "";

                                    // The server reports how many applications were removed; for
                                    // applyNum 5 and num 2 the count becomes 3. Errors in this
                                    // block are swallowed without logging.
                                    invite.applyNum = invite.applyNum - inviteApplyAbs.data().num;

                                    String update = "isApply = 0 ," +
                                            "applyId ='" + sqlText(invite.applyId) + "' , " +
                                            "applyNum=" + invite.applyNum;

                                    Sqlite.update(Invite.class, update, "id = '" + sqlText(invite.id) + "'");
                                } catch (Exception e) {

                                }
                                bindMenu();
                            }

                            @Override
                            public void failure(int status, String msg) {
                                Dialog.dismiss(InviteDetailUI.this);
                                if (status > 0) {
                                    Toast.error(msg);
                                } else {
                                    Toast.error("退出失败");
                                }
                            }
                        });

            }
        });
    }

    /**
     * Replaced by the server response in bindHeadValue; bindMenu, commentCall and share all read
     * whichever object is current.
     */
    private Invite invite;
    /** 加载活动详情的请求 */
    private Call call;

    /**
     * The invite read here must be set before bindHeadValue runs, because that method dereferences
     * it. The returned id, fixed "3" and poster id go to the base class.
     */
    @Override
    public String[] getDataFromIntent() {
        invite = getIntent().getParcelableExtra("intent:item");
        String[] tmp = {invite.id,"3",invite.uId};
        return tmp;
    }

    @Override
    public View bindHeadValue() {
        View head = getLayoutInflater().inflate(R.layout.list_head_detail_invite, null);

        headHolder = new HeadHolder(this, head);
        headHolder.bindValue(invite);

        // 获取网络上的
        call = Api.self(SpotAsk.class).inviteDetail(invite.id, "TPL002");
        // On failure nothing happens, and the header keeps the cached values from the intent.
        call.enqueue(new Callback<Abs<Invite>>() {
            @Override
            public void success(Abs<Invite> response) {
                // The server's sp is blank-filled from the cached invite before the reassignment
                // below, since invite still points to the old object here.
                if (Util.isEmpty(response.data().sp)) {
                    response.data().sp = invite.sp;
                }
                invite = response.data;
                // The header and menu read uId, uName and uThumb, so the server's uId2, uName2 and
                // uThumb2 values are copied into them before rebinding.
                invite.uId = invite.uId2;
                invite.uName = invite.uName2;
                invite.uThumb = invite.uThumb2;
                headHolder.bindValue(invite);
            }

            @Override
            public void failure(int status, String msg) {
            }
        });

        return head;
    }

    /**
     * -1 means one more comment; any other value is the full count. For commentNum 7, -1 gives 8
     * and 12 gives 12. The count is saved to Sqlite and shown if the header exists.
     */
    @Override
    public void commentCall(int comment) {
        super.commentCall(comment);
        if (comment == -1) {
            invite.commentNum++;
        } else {
            invite.commentNum = comment;
        }

        Sqlite.update(Invite.class, "commentNum = " + invite.commentNum, "id= '" + sqlText(invite.id) + "'");

        if (headHolder != null) {
            headHolder.inviteComment.setText("" + invite.commentNum);
        }
    }

    /**
     * Without a share URL only a toast shows, and super.share is skipped. Index 0 uses the first
     * thumbnail or no image, 1 sends no image, and 2 sends the launcher icon as a bitmap.
     */
    @Override
    public void share(int index) {
        if (Util.isEmpty(invite.shareUrl)) {
            Toast.info("暂未获取到分享内容", false);
        } else {
            super.share(index);
            String shareUrl = invite.shareUrl;
            switch (index) {
                case 0: // tencent
                    Tencent.get(this).web(shareUrl, Util.isEmpty(invite.thumbs) ? null : invite.thumbs.split(";")[0],//
                            invite.shareTitle, invite.shareContent, null);
                    break;
                case 1: // sina
                    Weibo.get(this).shareWeb(//
                            shareUrl, //
                            null, //
                            invite.shareTitle, invite.shareContent);
                    break;
                case 2: // wechat
                    WeChat.get(InviteDetailUI.this).web(//
                            shareUrl, //
                            BitmapFactory.decodeResource(getResources(), R.drawable.launcher), //
                            invite.shareTitle, invite.shareContent, //
                            true);
                    break;
            }
        }
    }

    /**
     * Cancelling the detail request stops its callback from rebinding a header that belongs to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (call != null) call.cancel();
        super.onDestroy();
    }

    /**
     * Doubles single quotes so the value stays inside a quoted SQL literal, so a'b becomes a''b; a
     * null value turns into the text "null".
     */
    private static String sqlText(String value) {
        return String.valueOf(value).replace("'", "''");
    }

}
