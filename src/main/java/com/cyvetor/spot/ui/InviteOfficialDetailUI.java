/*
 * Shows one official invite as the header of a comment list, with an apply or exit button in the
 * titlebar. getDataFromIntent takes the Invite parcelable from the intent and returns its id, "3"
 * and uId to the base screen. bindHeadValue binds that cached invite at once, then requests the
 * detail from the server and rebinds with the reply. Each HeadHolder.bindValue calls bindMenu, so
 * the titlebar button follows the current invite field. Applying, exiting and comment changes
 * mutate that shared invite, write the same values to the local Invite row with the matching id,
 * and refresh the button or comment count.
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
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Comment;
import com.cyvetor.spot.data.Invite;
import com.cyvetor.spot.data.InviteApply;
import com.cyvetor.spot.data.User;
import com.cyvetor.spot.view.PopConfirm;
import com.cyvetor.spot.view.ReadMoreTextView;
import com.cyvetor.spot.view.slider.SliderLayout;
import com.cyvetor.spot.view.slider.SliderTypes.BaseSliderView;
import com.cyvetor.spot.view.slider.SliderTypes.TextSliderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List rows are Comment items and list responses arrive as Abl<List<Comment>>, as fixed by the
 * AbcUI type arguments.
 */
public class InviteOfficialDetailUI extends AbcUI<Comment, Abl<List<Comment>>> {

    /**
     * Shared invite state: set from the intent, replaced by the server detail, and mutated by the
     * apply, exit and comment callbacks.
     */
    private Invite invite;
    /**
     * Titlebar apply button and its two labels, created on the first bindMenu call.
     */
    private View applyView;
    private TextView applyHint, applyProgress;
    private PopConfirm popConfirm;
    /**
     * Pending detail request, kept so onDestroy can cancel it.
     */
    private Call call;
    private HeadHolder headHolder;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder
                .title("活动详情")
                .build();
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        super.bindUIValue(savedInstanceState);
    }

    /**
     * Builds the titlebar button on first use, then sets its labels, enabled state and click
     * listener from invite. It runs from HeadHolder.bindValue and again after each successful
     * apply or exit, so the null check keeps the view from being added twice.
     */
    public void bindMenu() {
        if(applyView == null) {
            applyView = getLayoutInflater().inflate(R.layout.layout_invite_apply, null);
            applyHint = (TextView) applyView.findViewById(R.id.apply_hint);
            applyProgress = (TextView) applyView.findViewById(R.id.apply_progress);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            llp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            llp.rightMargin = Util.dip2px(10);
            getTitlebar().addView(applyView, llp);
        }
        // Progress reads applyNum over applyLimit, with "-1" meaning no limit: applyNum 3 with
        // limit "-1" gives "3 / 无限制", and with limit "20" gives "3 / 20".
        applyProgress.setText(invite.applyNum + " / " +("-1".equals(invite.applyLimit)?"无限制":invite.applyLimit));
        // Drops any listener from an earlier bind so the disabled branch below leaves none behind.
        applyView.setOnClickListener(null);
        // canApply 1 with isApply 0 offers applying, and canApply 1 with isApply 1 offers exiting.
        // Any other canApply disables the button while still showing whether the user applied.
        if (invite.canApply == 1) {
            if (invite.isApply == 0) {
                applyHint.setText("报名");
                applyView.setEnabled(true);
                applyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Signed-out users are sent to SignInUI instead of the API being called.
                        if(Splite.isSign()) {
                            Dialog.loading(InviteOfficialDetailUI.this);
                            // Name and phone for the application come from the User row stored
                            // locally.
                            User user = (User) Sqlite.select(User.class).get();
                            Api.self(SpotAsk.class).inviteApplyAdd(invite.id,user.name,user.phone,"1",false)
                                    .enqueue(new Callback<Abs<InviteApply>>() {
                                        @Override
                                        public void success(Abs<InviteApply> response) {
                                            Dialog.dismiss(InviteOfficialDetailUI.this);
                                            Toast.success("报名成功");
                                            // Any exception while reading the reply or updating
                                            // the row is dropped, so bindMenu below still runs
                                            // with whatever in-memory changes were made before it.
                                            try {
                                                invite.isApply = 1;
                                                invite.applyId = response.data().id;
                                                invite.applyNum++;
                                                String vs = "isApply = 1 ,applyId =" + invite.applyId + " , applyNum=" + invite.applyNum;
                                                // Mirrors the new isApply, applyId and applyNum into
                                                // the stored Invite row whose id matches.
                                                Sqlite.update(Invite.class, vs, "id = '" + invite.id + "'");
                                            } catch (Exception e) {
                                            }
                                            bindMenu();
                                        }

                                        @Override
                                        public void failure(int code, String message) {
                                            Dialog.dismiss(InviteOfficialDetailUI.this);
                                            // A positive code shows the server message, and zero
                                            // or negative codes get a generic failure text.
                                            if (code > 0) {
                                                Toast.error(message);
                                            } else {
                                                Toast.error("报名失败");
                                            }
                                        }
                                    });
                        }else{
                            startActivity(new Intent(InviteOfficialDetailUI.this , SignInUI.class));
                        }
                    }
                });
            } else {
                applyHint.setText("退出");
                applyView.setEnabled(true);
                applyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPop(invite.id , invite.applyId);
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

    /**
     * Asks for confirmation, then calls the exit API for this invite and application. The popup is
     * built once and reused.
     */
    public void showPop(final String id , final String applyId){
        if (popConfirm == null) {
            popConfirm = new PopConfirm(this);
        }
        popConfirm.show("确定退出此活动？", new PopConfirm.ConfirmListener() {
            @Override
            public void confirm(PopupWindow popupWindow) {
                popupWindow.setOnDismissListener(null);
                Dialog.loading(InviteOfficialDetailUI.this);
                Api.self(SpotAsk.class).inviteApplyExit(id,applyId,false)
                        .enqueue(new Callback<Abs<InviteApply>>() {
                            @Override
                            public void success(Abs<InviteApply> response) {
                                Dialog.dismiss(InviteOfficialDetailUI.this);
                                Toast.success("退出成功");
                                try {
                                    invite.isApply = 0;
                                    invite.applyId = "";
                                    // The count drops by the num returned by the server, not by
                                    // one: applyNum 5 with num 2 leaves 3.
                                    invite.applyNum=invite.applyNum-response.data().num;
                                    String vs = "isApply = 0 ,applyId = ? , applyNum=" + invite.applyNum;
                                    // applyId, now empty, is passed as the argument for the ?
                                    // placeholder in the set clause.
                                    Sqlite.update(Invite.class, vs, "id = '"+invite.id +"'", invite.applyId);
                                } catch (Exception e) {
                                }
                                bindMenu();
                            }

                            @Override
                            public void failure(int code, String message) {
                                Dialog.dismiss(InviteOfficialDetailUI.this);
                                // Same failure rule as applying: positive codes show the server
                                // message.
                                if(code>0) {
                                    Toast.error(message);
                                }else{
                                    Toast.error("退出失败");
                                }
                            }
                        });
            }
        });
    }

    @Override
    public String[] getDataFromIntent() {
        // invite is set here and read by bindHeadValue, bindMenu and the callbacks, so the intent
        // must carry an Invite under "intent:item".
        invite = getIntent().getParcelableExtra("intent:item");
        return new String[]{invite.id, "3", invite.uId};
    }

    @Override
    public View bindHeadValue() {
        View head = getLayoutInflater().inflate(R.layout.list_head_detail_invite_official, null);
        headHolder = new HeadHolder(InviteOfficialDetailUI.this, head);
        // Binds the intent's copy first so the header shows data before the network reply arrives.
        headHolder.bindValue(invite);
        call = Api.self(SpotAsk.class).inviteDetail(invite.id, "TPL001");
        call.enqueue(new Callback<Abs<Invite>>() {
            @Override
            public void success(final Abs<Invite> response) {
                // Replaces the shared invite with the server copy before rebinding, so later
                // apply, exit and share steps use it.
                headHolder.bindValue(invite = response.data);
            }
            // On failure the header keeps the intent's data.
            @Override
            public void failure(int code, String message) {
            }
        });
        return head;
    }

    /**
     * A comment value of -1 adds one to the count, and any other value replaces it: commentNum 4
     * with -1 becomes 5, and with 7 becomes 7.
     */
    @Override
    public void commentCall(int comment) {
        super.commentCall(comment);
        if(comment == -1){
            invite.commentNum++;
        }else{
            invite.commentNum = comment;
        }
        Sqlite.update(Invite.class , "commentNum = "+ invite.commentNum , "id= '"+ invite.id+"'");
        // headHolder stays null until bindHeadValue runs, so before then only the stored count is
        // updated.
        if(headHolder != null) {
            headHolder.inviteComment.setText("" + invite.commentNum);
        }
    }

    @Override
    public void share(int index) {
        super.share(index);
        // Without a shareUrl nothing is shared and an info toast is shown.
        if(Util.isEmpty(invite.shareUrl)){
            Toast.info("暂未获取到分享内容" , false);
        }else {
            super.share(index);
            // Index 0 goes to Tencent, 1 to Weibo and 2 to WeChat. Other indexes share nothing.
            switch (index) {
                case 0:
                    // Uses the first entry of the semicolon-separated thumbs as the image, so
                    // "a.jpg;b.jpg" gives "a.jpg". An empty thumbs gives null.
                    Tencent.get(this).web(invite.shareUrl,
                            Util.isEmpty(invite.thumbs) ? null : invite.thumbs.split(";")[0],
                            invite.shareTitle,
                            invite.shareContent, null);
                    break;
                case 1:
                    Weibo.get(this).shareWeb(invite.shareUrl, null, invite.shareTitle, invite.shareContent);
                    break;
                case 2:
                    // WeChat gets the app launcher drawable as its thumbnail instead of an invite
                    // image.
                    WeChat.get(this).web(invite.shareUrl, BitmapFactory.decodeResource(getResources(), R.drawable.launcher), invite.shareTitle, invite.shareContent, true);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending detail request before the screen is torn down.
        if(call != null){
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * Holds the header views bound by ButterKnife and fills them from an Invite. It keeps a
     * reference to the screen to rebuild its menu and to start activities.
     */
    static class HeadHolder {

        @Bind(R.id.invite_images)
        SliderLayout inviteImages;
        @Bind(R.id.invite_title)
        TextView    inviteTitle;
        @Bind(R.id.invite_state)
        TextView    inviteState;
        @Bind(R.id.invite_datetime)
        TextView    inviteDatetime;
        @Bind(R.id.invite_contact)
        TextView    inviteContact;
        @Bind(R.id.invite_address)
        TextView    inviteAddress;
        @Bind(R.id.invite_content)
        ReadMoreTextView inviteContent;
        @Bind(R.id.invite_comment)
        TextView          inviteComment;
        InviteOfficialDetailUI inviteUI;

        HeadHolder(InviteOfficialDetailUI inviteUI, View view) {
            this.inviteUI = inviteUI;
            // Fields must be bound before inviteImages is used on the next line, where the slider
            // is linked to the screen's refresh view.
            ButterKnife.bind(this, view);
            inviteImages.setRMRecyclerView(inviteUI.getRefreshView());
        }

        public void bindValue(final Invite invite) {
            inviteUI.bindMenu();
            // Old slides are removed because bindValue runs twice, once with the intent copy and
            // once with the server copy. Without this the images would repeat.
            inviteImages.removeAllSliders();
            if (!Util.isEmpty(invite.thumbs)) {
                String[] ts = invite.thumbs.split(";");
                for (int i = 0; i < ts.length; i++) {
                    TextSliderView textSliderView = new TextSliderView(inviteUI);
                    textSliderView.image(ts[i]);
                    inviteImages.addSlider(textSliderView);
                    // Each slide captures its own index. A click opens FullImageUI with all image
                    // URLs and that index under "intent:other".
                    final int k = i;
                    textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            Intent intent = new Intent(inviteUI, FullImageUI.class);
                            intent.putExtra("intent:list", new ArrayList<String>(Arrays.asList(ts)));
                            intent.putExtra("intent:other", k);
                            inviteUI.startActivity(intent);
                        }
                    });
                }
            }
            inviteTitle.setText(invite.name);
            String stateText = "";
            // States "1" and "2" get the active background, and "3" and "4" get the disabled one.
            // Any other value gets the disabled background and empty text.
            if ("1".equals(invite.state)) {
                inviteState.setBackgroundResource(R.drawable.detail_state_bg);
                stateText = "未开始";
            } else if ("2".equals(invite.state)) {
                stateText = "已开始";
                inviteState.setBackgroundResource(R.drawable.detail_state_bg);
            } else if ("3".equals(invite.state)) {
                stateText = "已结束";
                inviteState.setBackgroundResource(R.drawable.detail_state_bg_un_enable);
            } else if ("4".equals(invite.state)) {
                stateText = "已暂停";
                inviteState.setBackgroundResource(R.drawable.detail_state_bg_un_enable);
            } else {
                inviteState.setBackgroundResource(R.drawable.detail_state_bg_un_enable);
            }
            inviteState.setText(stateText);

            // Dashes in both times become slashes. If either time is null, replace throws and the
            // raw values are joined with wider spacing instead.
            try {
                inviteDatetime.setText(invite.startDT.replace("-", "/") + " - " + invite.endDT.replace("-", "/"));
            }catch (Exception e){
                inviteDatetime.setText(invite.startDT + "  -  " + invite.endDT);
            }
            inviteContact.setText(invite.contactName + " / " + invite.contactPhone);
            inviteAddress.setText(invite.address);
            inviteContent.setText(invite.content);
        }
    }
}
