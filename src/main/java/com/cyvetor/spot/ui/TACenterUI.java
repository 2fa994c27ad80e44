/*
 * Shows another user's profile and controls following them. The name, avatar, sign and follow
 * state first come from Intent extras. A taUserInfo request then replaces the sign and follow
 * state. Three tab pages (日志, 说说, 活动) each get the user's uid. The focus button reads the shared
 * isFocus field to choose between following and a confirmed unfollow. Both go through
 * mineFocusMar, rewrite the isFocus column of cached Say, Diary and Invite rows, and set RESULT_OK
 * for the caller.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.ui.AbsUI;
import abs.util.Dialog;
import abs.util.LG;
import abs.util.Toast;
import abs.widget.Titlebar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Diary;
import com.cyvetor.spot.data.Focus;
import com.cyvetor.spot.data.Invite;
import com.cyvetor.spot.data.Say;
import com.cyvetor.spot.data.User;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.view.FMPagerAdapter;
import com.cyvetor.spot.view.FMPagerItem;
import com.cyvetor.spot.view.PopConfirm;

public class TACenterUI extends AbsUI {
    /**
     * These are Intent extra keys. TA_IS_FOCUS must hold a String because it is read with
     * getStringExtra and then parsed.
     */
    public static final String TA_ID = "ta:uid";
    public static final String TA_NAME = "ta:name";
    public static final String TA_THUMB = "ta:thumb";
    public static final String TA_SIGN = "ta:sign";
    public static final String TA_IS_FOCUS = "ta:is_focus";

    @Bind(R.id.ta_thumb)
    ImageView taThumb;
    @Bind(R.id.ta_name)
    TextView taName;
    @Bind(R.id.ta_sign)
    TextView taSign;
    @Bind(R.id.ta_focus)
    TextView taFocus;
    @Bind(R.id.ta_fm_tab)
    SmartTabLayout taFmTab;
    @Bind(R.id.ta_fm_pager)
    ViewPager taFmPager;

    private String uid;
    private String thumb;
    private String name;
    private String sign;
    /**
     * The follow state: 1 means followed, 2 means mutual, and anything else, including the default
     * 0, means not followed. facus treats any value above 0 as followed.
     */
    private int isFocus;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("TA的发布").backDrawable(R.drawable.sport_back);
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_ta_center;
    }


    @Override
    public void bindUIValue(Bundle save) {
        uid = getIntent().getStringExtra(TA_ID);
        name = getIntent().getStringExtra(TA_NAME);
        thumb = getIntent().getStringExtra(TA_THUMB);
        sign = getIntent().getStringExtra(TA_SIGN);
        try {
            // If the extra is missing or not a number, parseInt throws, the catch ignores it, and
            // isFocus stays 0, so the button reads "加关注". An extra of "2" gives "互相关注".
            isFocus = Integer.parseInt(getIntent().getStringExtra(TA_IS_FOCUS));
        } catch (Exception e) {
            e.printStackTrace();
        }

        getTitlebar().setBackgroundColor(getResources().getColor(R.color.transparent));
        getTitlebar().findViewById(R.id.abs_titlebar_divider).setBackgroundColor(getResources().getColor(R.color.transparent));
        getTitlebar().getTitleView().setTextColor(Color.WHITE);

        // Must run before any bound field is touched; until then taThumb and the other fields are
        // null.
        ButterKnife.bind(this);

        // Loads the thumb URL as a bitmap through CircleTrans. default_user is shown while loading
        // and again if the load fails.
        Glide.with(this).load(thumb).asBitmap().transform(new CircleTrans(this)).placeholder(R.drawable.default_user).error(R.drawable.default_user).into(taThumb);

        taName.setText(name);
        taSign.setText("简介:" + sign);
        // Renders the follow state from the Intent right away, before the server reply.
        bindFocus();

        taFmTab.setDistributeEvenly(true);
        // The adapter is set before setViewPager because the tab strip builds its tabs from the
        // pager's adapter.
        taFmPager.setAdapter(new FMPagerAdapter.Builder(this).add(bindPMItems()).build());
        taFmTab.setViewPager(taFmPager);
        // With only three pages, a limit of 3 keeps every page alive once it has been created.
        taFmPager.setOffscreenPageLimit(3);
        // On success, the server's isFocus and introduce override the Intent values; name and
        // thumb keep their Intent values. On failure nothing changes and the Intent values stay on
        // screen.
        Api.self(SpotAsk.class).taUserInfo(uid).enqueue(new Callback<Abs<User>>() {
            @Override
            public void success(Abs<User> data) {
                LG.e(data.data());
                isFocus = data.data().isFocus;
                taSign.setText("简介:" + data.data().introduce);
                bindFocus();
            }

            @Override
            public void failure(int code, String message) {

            }
        });
    }


    /**
     * All three pages get the same Bundle, which carries the uid under "intent:other".
     */
    public FMPagerItem[] bindPMItems() {
        Bundle bundle = new Bundle();
        bundle.putString("intent:other", uid);
        return new FMPagerItem[]{
                FMPagerItem.create("日志", DiaryFM.class, bundle),
                FMPagerItem.create("说说", SayFM.class, bundle),
                FMPagerItem.create("活动", InviteFM.class, bundle),
        };
    }

    /**
     * 绑定关注
     */
    public void bindFocus() {
        if (isFocus == 1) {
            taFocus.setText("已关注");
        } else if (isFocus == 2) {
            taFocus.setText("互相关注");
        } else {
            taFocus.setText("加关注");
        }
    }


    @OnClick(R.id.ta_focus)
    void facus() {
        // A user who is not signed in is sent to SignInUI instead. For a signed-in user, both 1
        // and 2 lead to the unfollow confirmation.
        if (Splite.isSign()) {
            if (isFocus > 0) {
                showUnFocus();
            } else {
                Dialog.loading(this);
                // "1" asks the server to follow. The loading dialog stays up until either callback
                // dismisses it.
                Api.self(SpotAsk.class).mineFocusMar(uid, "1").enqueue(new Callback<Abs<Focus>>() {
                    @Override
                    public void success(Abs<Focus> data) {
                        // Tells the calling activity that the follow state changed.
                        setResult(Activity.RESULT_OK);
                        Dialog.dismiss(TACenterUI.this);
                        Toast.success("关注成功");
                        //刷新数据库相关字段状态
                        Sqlite.update(Say.class, "isFocus= " + data.data().focus, "uId = '" + uid + "'");
                        Sqlite.update(Diary.class, "isFocus= " + data.data().focus, "uId = '" + uid + "'");
                        Sqlite.update(Invite.class, "isFocus= " + data.data().focus, "uId = '" + uid + "'");
                        // The returned value can be 2 when the other user already follows back;
                        // bindFocus then shows "互相关注".
                        isFocus = data.data().focus;
                        bindFocus();
                    }

                    @Override
                    public void failure(int code, String message) {
                        Dialog.dismiss(TACenterUI.this);
                        // isFocus is left as it was, so the button keeps its old label.
                        Toast.error(message);
                    }
                });
            }


        } else {
            startActivity(new Intent(this, SignInUI.class));
        }
    }

    //取消关注
    private PopConfirm popConfirm;

    public void showUnFocus() {
        if (popConfirm == null) {
            popConfirm = new PopConfirm(this);
        }
        // The request is sent only when the user confirms in the popup.
        popConfirm.show("确定不再关注此人？", new PopConfirm.ConfirmListener() {
            @Override
            public void confirm(PopupWindow popupWindow) {
                popupWindow.setOnDismissListener(null);
                Dialog.loading(TACenterUI.this);
                // "0" asks the server to unfollow. Success takes the same path as following: the
                // returned focus, for example 0, is written to the three tables and the label
                // becomes "加关注".
                Api.self(SpotAsk.class).mineFocusMar(uid, "0").enqueue(new Callback<Abs<Focus>>() {
                    @Override
                    public void success(Abs<Focus> data) {
                        setResult(Activity.RESULT_OK);
                        Dialog.dismiss(TACenterUI.this);
                        Toast.success("取消成功");
                        //刷新关注状态
                        Sqlite.update(Say.class, "isFocus= " + data.data().focus, "uId = '" + uid + "'");
                        Sqlite.update(Diary.class, "isFocus= " + data.data().focus, "uId = '" + uid + "'");
                        Sqlite.update(Invite.class, "isFocus= " + data.data().focus, "uId = '" + uid + "'");
                        isFocus = data.data().focus;
                        bindFocus();
                    }

                    @Override
                    public void failure(int code, String message) {
                        Dialog.dismiss(TACenterUI.this);
                        Toast.error(message);
                    }
                });
            }
        });
    }


}
