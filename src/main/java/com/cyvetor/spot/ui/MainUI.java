/*
 * Runs the app's main screen. A bottom bar swaps four lazily created fragments in one container,
 * and a side drawer shows the signed-in user's profile, counters and menu rows. bindUIValue
 * performs start-up in a fixed order: view binding, permission and Bluetooth prompts, services,
 * push, EventBus registration, the home tab, cached sign-in, the update check and the area cache.
 * EventBus then delivers playback Status and Sign events that redraw the audio button and the
 * drawer, while drawer clicks go through jump. onDestroy stops the services, reports steps and
 * unregisters from EventBus.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.ui.AbsFM;
import abs.ui.AbsUI;
import abs.util.Dialog;
import abs.util.LG;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.Manifest;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotApp;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.IntegralSign;
import com.cyvetor.spot.data.MineAddressArea;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.data.Update;
import com.cyvetor.spot.data.User;
import com.cyvetor.spot.service.AudioPlayService;
import com.cyvetor.spot.service.LightBlueService;
import com.cyvetor.spot.service.StepCounterService;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.wx.goodview.GoodView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainUI extends AbsUI {

    /**
     * Holds the Bluetooth light service once the bindService call in startService connects.
     * blueService stays null until then and becomes null again on disconnect, so any use of it
     * must allow for null.
     */
    ServiceConnection blueConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            blueService = ((LightBlueService.ServiceBinder)iBinder).getService();
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            blueService = null;
        }
    };
    private LightBlueService blueService;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return null;
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_main;
    }

    /**
     * Reads the state from the beacon manager kept by the SpotApp application object; the cast
     * requires SpotApp to be the app's Application class.
     */
    public boolean isBluetoothEnabled() {
        return ((SpotApp) getApplication()).getBRTBeaconManager().isBluetoothEnabled();
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        // Must come first, because the Bluetooth dialog, menuSwitch, autoSign and the EventBus
        // handlers all use the bound fields.
        ButterKnife.bind(this);

        // Asks the server for the SOS number only when none is stored yet; the drawer's SOS call
        // dials whatever is saved under "sos:phone".
        if(Util.isEmpty(Util.getString("sos:phone"))){
            Api.self(SpotAsk.class).sos();
        }
        // When storage permission is granted, the public Music directory path is saved under
        // "key:audio_root". On denial nothing is saved, so that key keeps any earlier value or
        // stays absent.
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                Util.put("key:audio_root", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath());
            }
            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {}
            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Continues straight to the system prompt without first showing an explanation of
                // its own.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Rotation that spins the audio cover during playback. The linear interpolator keeps the
        // speed constant through each turn instead of easing at the ends.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        // The Bluetooth check runs 1000 ms later, after the screen is shown. If Bluetooth is off,
        // confirming the dialog starts the system enable prompt with request code 202, and its
        // result comes back through onActivityResult.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isBluetoothEnabled()){
                    Dialog.with(MainUI.this).title("打开蓝牙").info("如不打开蓝牙,红包、语音播报等功能会失效").button("取消", "确定", new Dialog.OnButtonClick() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            dialog.dismiss();
                            if(confirm) {
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableBtIntent, 202);
                            }
                        }
                    }).goneIcon().show();
                }
            }
        }, 1000);
        startService();
        Util.requestImei();

        // Push setup is wrapped so a failure there cannot stop the rest of start-up. Push is
        // resumed only while the message switch, which defaults to true, is on.
        try{
            JPushInterface.init(this);
            if(Util.getBoolean("key:message_switch", true)){
                JPushInterface.resumePush(this);
            }
        }catch (Exception e){}

        // Registers before the first tab, sign-in and playback updates, so bindSpot and bindSign
        // receive events posted from here on; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Opens the home tab. oldShowMenu is still null at this point, so there is no previous tab
        // to deselect.
        menuSwitch(mainMenuHome);

        autoSign();

        checkUpdate();

        initArea();
    }

    private HomeFM homeFM;
    private AbsFM audioFM, foundFM, mallFM;
    /**
     * Adds a hide step to the caller's transaction for every fragment created so far. Tabs never
     * opened are still null and are skipped.
     */
    private void hideFragments(FragmentTransaction transaction){
        if(homeFM != null){
            transaction.hide(homeFM);
        }
        if(audioFM != null){
            transaction.hide(audioFM);
        }
        if(foundFM != null){
            transaction.hide(foundFM);
        }
        if(mallFM != null){
            transaction.hide(mallFM);
        }
    }

    private View oldShowMenu;
    @OnClick({R.id.main_menu_home, R.id.main_menu_audio, R.id.main_menu_found, R.id.main_menu_mall})
    void menuSwitch(View v){
        if(oldShowMenu != null){
            if(oldShowMenu.getId() == v.getId()){
                return;
            }
            oldShowMenu.setSelected(false);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragments(transaction);

        switch (v.getId()){
            case R.id.main_menu_home:
                if(homeFM == null){
                    homeFM = new HomeFM();
                    transaction.add(R.id.main_fm_content, homeFM);
                }else {
                    transaction.show(homeFM);
                }
                // shake runs on every switch to home, including the first one, before this
                // transaction is committed.
                homeFM.shake();
                break;

            case R.id.main_menu_audio:
                if(audioFM == null){
                    audioFM = new AudioFM();
                    transaction.add(R.id.main_fm_content, audioFM);
                }else {
                    transaction.show(audioFM);
                }
                break;
            case R.id.main_menu_found:
                if(foundFM == null){
                    foundFM = new FoundFM();
                    transaction.add(R.id.main_fm_content, foundFM);
                }else {
                    transaction.show(foundFM);
                }
                break;
            case R.id.main_menu_mall:
                if(mallFM == null){
                    mallFM = new MallFM();
                    transaction.add(R.id.main_fm_content, mallFM);
                }else {
                    transaction.show(mallFM);
                }
                break;
        }
        transaction.commit();
        // The selected flag drives the tab's highlight. The view is kept so the next call can
        // deselect it and detect a repeat tap.
        v.setSelected(true);
        oldShowMenu = v;
    }

    @Bind(R.id.main_drawer)          DrawerLayout             mainDrawer;

    @Bind(R.id.main_mine)            LinearLayout             mainMine;
    @Bind(R.id.mine_sos)             ImageView                mineSos;                //求救
    @Bind(R.id.mine_thumb)           ImageView                mineThumb;              //头像
    @Bind(R.id.mine_sign_layout)     View                     mineSignLayout;
    @Bind(R.id.mine_sign)            ImageView                mineSign;               //签到
    @Bind(R.id.mine_name)            TextView                 mineName;               //名字
    @Bind(R.id.mine_unsign)          TextView                 mineUnSign;             //未登录
    @Bind(R.id.mine_age_and_sex)     TextView                 mineAgeAndSex;          //年龄和性别

    @Bind(R.id.mine_issued_num)      TextView                 mineIssuedNum;          //已发布
    @Bind(R.id.mine_issued)          LinearLayout             mineIssued;
    @Bind(R.id.mine_follower_num)    TextView                 mineFollowerNum;        //我关注的人
    @Bind(R.id.mine_follower)        LinearLayout             mineFollower;
    @Bind(R.id.mine_fans_num)        TextView                 mineFansNum;            //我的粉丝
    @Bind(R.id.mine_fans)            LinearLayout             mineFans;

    @Bind(R.id.mine_event_official)  TextView                 mineEventOfficial;      //官方活动
    @Bind(R.id.mine_sport)           TextView                 mineSport;              //我的运动
    @Bind(R.id.mine_event_mine)      TextView                 mineEventMine;          //我的活动
    @Bind(R.id.mine_order)           TextView                 mineOrder;              //我的订单

    @Bind(R.id.mine_message_num)     TextView                 mineMessageNum;         //消息数量
    @Bind(R.id.mine_message)         LinearLayout             mineMessage;
    @Bind(R.id.mine_setting)         TextView                 mineSetting;            //设置

    @Bind(R.id.mine_coupon_num)      TextView                 mineCouponNum;         //优惠券数量
    @Bind(R.id.mine_coupon)          LinearLayout             mineCoupon;
    @Bind(R.id.mine_integral)        TextView                 mineIntegral;

    @Bind(R.id.main_content)         FrameLayout             mainContent;
    @Bind(R.id.main_menu)            LinearLayout            mainMenu;
    @Bind(R.id.main_menu_home)       FrameLayout             mainMenuHome;
    @Bind(R.id.main_menu_audio)      FrameLayout             mainMenuAudio;
    @Bind(R.id.main_audio_image)     ImageView               mainAudioImage;
    @Bind(R.id.main_audio_state)     ImageView               mainAudioState;
    @Bind(R.id.main_menu_found)      FrameLayout             mainMenuFound;
    @Bind(R.id.main_menu_mall)       FrameLayout             mainMenuMall;


    /**
     * Opens the drawer at once, then refreshes its counters from the server. The coupon and
     * message badges appear only for counts above zero, following the same rule as bindCoupon and
     * bindMessage. On failure the values already shown stay as they are.
     */
    public void openDrawer(){
        mainDrawer.openDrawer(mainMine);
        Api.self(SpotAsk.class).user().enqueue(new abs.data.ask.Callback<Abs<Sign>>() {
            @Override
            public void success(Abs<Sign> result) {
                if(result.data() != null){
                    mineIssuedNum.setText("" + result.data().eventIssued);
                    mineFollowerNum.setText("" + result.data().follower);
                    mineFansNum.setText("" + result.data().fans);
                    if(result.data().coupon > 0){
                        mineCouponNum.setVisibility(View.VISIBLE);
                        mineCouponNum.setText("" + result.data().coupon);
                    }else{
                        mineCouponNum.setVisibility(View.GONE);
                    }
                    if(result.data().message > 0){
                        mineMessageNum.setVisibility(View.VISIBLE);
                        mineMessageNum.setText("" + result.data().message);
                    }else{
                        mineMessageNum.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void failure(int code, String error) {}
        });
    }

    @OnClick(R.id.main_audio_state)
    void audionState(){
        Object obj = mainAudioState.getTag();
        if(obj != null){
            AudioPlayService.Status status = (AudioPlayService.Status)obj;
            if(status.status == 1) {           //执行过程中
                AudioPlayService.Control control = status.status2Control();
                control.status = 2;
                EventBus.getDefault().post(control);
            }else {
                AudioPlayService.Control control = status.status2Control();
                control.status = 1;
                EventBus.getDefault().post(control);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSpot(AudioPlayService.Status status) {
        if (status.flag && status.status != -1) {
            mainAudioState.setTag(status);
            if(status.status == 1){
                mainAudioImage.startAnimation(operatingAnim);
                // Clearing the bitmap first keeps the previous cover off screen while Glide loads
                // the new one.
                mainAudioImage.setImageBitmap(null);
                Glide.with(this).load(status.thumb)
                        .asBitmap()
                        .transform(new CircleTrans(this))
                        .into(mainAudioImage);
                mainAudioState.setImageResource(R.drawable.main_menu_audio_pause);
            }else if(status.status == 2){
                mainAudioImage.clearAnimation();
                mainAudioImage.setImageBitmap(null);
                mainAudioState.setImageResource(R.drawable.main_menu_audio_play);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSign(Sign sign) {
        if(!Util.isEmpty(sign.uid)){
            bindSignValue(sign);
            refreshUser(sign.uid);
        }else{
            Splite.get(this).clear();
            Sqlite.delete(Sign.class);
            Sqlite.delete(User.class);

            bindSignValue(new Sign("立即登录"));
        }
    }

    /**
     * Saves the fetched User to the local database and redraws gender and age from it. On failure
     * the drawer keeps what bindSignValue showed.
     */
    private void refreshUser(final String uid){
        Api.self(SpotAsk.class).userInfo(uid).enqueue(new abs.data.ask.Callback<Abs<User>>() {
            @Override
            public void success(Abs<User> result) {
                Sqlite.insert(result.data(), "");
                bindGenderAndAge(result.data().gender, "" + Tools.calculateAge(result.data().birthday));
            }
            @Override
            public void failure(int code, String error) {}
        });
    }

    /**
     * The signed-in branch below is chosen by Splite.isSign(), not by the Sign passed in. The
     * passed Sign supplies only the displayed values, avatar, message count and coupon count.
     */
    public void bindSignValue(Sign sign) {
        bindIntegralSign(Util.getBoolean(getSignKey()));
        Glide.with(this).load(sign.thumb)
                .asBitmap()
                .transform(new CircleTrans(this))
                .placeholder(R.drawable.default_perfect)
                .error(R.drawable.default_perfect)
                .into(mineThumb);
        if (Splite.isSign()) {
            mineSignLayout.setVisibility(View.VISIBLE);
            mineUnSign.setVisibility(View.GONE);
            mineName.setText(sign.name);
            mineIssuedNum.setText("" + sign.eventIssued);
            mineFollowerNum.setText("" + sign.follower);
            mineFansNum.setText("" + sign.fans);
            bindGenderAndAge(sign.gender, Tools.calculateAge(sign.birthday) + "");
        } else {
            mineSignLayout.setVisibility(View.GONE);
            mineUnSign.setVisibility(View.VISIBLE);
            mineIssuedNum.setText("-");
            mineFollowerNum.setText("-");
            mineFansNum.setText("-");
            bindGenderAndAge(0, "-");
        }
        bindMessage(sign.message);
        bindCoupon(sign.coupon);

        if(Util.getBoolean("key:message_switch", true)){
            // The push alias is the uid when one is stored, and falls back to Util.imei() when
            // Splite.uid() is empty.
            JPushInterface.setAlias(MainUI.this.getApplicationContext(), Util.isEmpty(Splite.uid()) ? Util.imei() : Splite.uid(), null);
        }
    }

    /**
     * Gender 0, 1 and 2 select the secret, male and female icon and colour. Any other value keeps
     * the icon and colour set before, but the age text is always replaced.
     */
    private void bindGenderAndAge(int gender, String age){
        switch (gender) {
            case 0:
                mineAgeAndSex.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_secret, 0, 0, 0);
                mineAgeAndSex.setTextColor(getResources().getColor(R.color.gender_secret_color));
                break;
            case 1:
                mineAgeAndSex.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_male, 0, 0, 0);
                mineAgeAndSex.setTextColor(getResources().getColor(R.color.gender_male_color));
                break;
            case 2:
                mineAgeAndSex.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_female, 0, 0, 0);
                mineAgeAndSex.setTextColor(getResources().getColor(R.color.gender_female_color));
                break;
        }
        mineAgeAndSex.setText(age + "");
    }

    public void bindMessage(int message){
        if(message > 0){
            mineMessageNum.setVisibility(View.VISIBLE);
            mineMessageNum.setText("" + message);
        }else{
            mineMessageNum.setVisibility(View.GONE);
        }
    }

    public void bindCoupon(int coupon){
        if(coupon > 0){
            mineCouponNum.setVisibility(View.VISIBLE);
            mineCouponNum.setText("" + coupon);
        }else{
            mineCouponNum.setVisibility(View.GONE);
        }
    }

    /**
     * When signed in, a true flag shows the signed icon and disables the button, a false flag
     * re-enables it, and the flag is written back under today's key. When signed out, the button
     * is disabled and nothing is stored.
     */
    public void bindIntegralSign(boolean sign){
        if(Splite.isSign()){
            if(sign){
                mineSign.setImageResource(R.drawable.mine_signed);
                mineSign.setEnabled(false);
            }else{
                mineSign.setImageResource(R.drawable.mine_sign);
                mineSign.setEnabled(true);
            }
            Util.put(getSignKey(), sign);
        }else{
            mineSign.setImageResource(R.drawable.mine_sign);
            mineSign.setEnabled(false);
        }
    }

    /**
     * The key joins the uid with today's date in yyyyMM-dd form. Each user therefore gets a fresh
     * key every day, and an earlier day's sign-in no longer marks the button as signed.
     */
    private String getSignKey(){
        return "key:integral_start" + Splite.uid() + new SimpleDateFormat("yyyyMM-dd").format(new Date());
    }

    @OnClick({R.id.mine_sos, R.id.mine_thumb, R.id.mine_sign, R.id.mine_unsign, R.id.mine_issued,
            R.id.mine_follower, R.id.mine_fans, R.id.mine_event_official, R.id.mine_sport, R.id.mine_event_mine,
            R.id.mine_order, R.id.mine_message, R.id.mine_setting, R.id.mine_coupon, R.id.mine_integral,
            R.id.main_top})
    void jump(View v){
        Intent intent = new Intent();
        boolean needSign = true;
        switch (v.getId()){
            case R.id.main_top:
                // Clicks on the top area are taken here and ignored.
                return;

            case R.id.mine_sos:
                Dialog.with(this).title("确定求救").info("是否拨打电话求救？").button("取消", "确定", new Dialog.OnButtonClick() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        Dialog.dismiss(MainUI.this);
                        if(confirm){
                            // The call starts only after the dialog is confirmed and CALL_PHONE is
                            // granted. The permission is checked again right before startActivity,
                            // and any exception from placing the call is swallowed.
                            Dexter.checkPermission(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Util.getString("sos:phone")));
                                        if (ActivityCompat.checkSelfPermission(MainUI.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                            startActivity(intent);
                                        }
                                    }catch (Exception e){}
                                }
                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {
                                    Toast.error("您拒绝了");
                                }
                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    token.continuePermissionRequest();
                                }
                            }, Manifest.permission.CALL_PHONE);
                        }
                    }
                }).goneIcon().show();
                return;

            case R.id.mine_thumb:
                intent.setClass(this, MineProfileUI.class);
                break;

            case R.id.mine_sign:
                if(Splite.isSign()){
                    Api.self(SpotAsk.class).userSign().enqueue(new abs.data.ask.Callback<Abs<IntegralSign>>() {
                        @Override
                        public void success(Abs<IntegralSign> result) {
                            // Adds the returned score to the cached integral and saves it. With
                            // 120 cached and a score of 5, the stored Sign holds 125, a "+5" label
                            // rises over the sign button, and today's flag is set.
                            Sign sign = Sqlite.select(Sign.class).get();
                            int integral = sign.integral;
                            sign.integral = result.data().score + integral;
                            Sqlite.insert(sign, "");

                            GoodView goodView = new GoodView(MainUI.this);
                            goodView.setTextInfo("+" + result.data().score, getResources().getColor(R.color.main_menu_selected), 13);
                            goodView.show(mineSign);
                            bindIntegralSign(true);
                        }
                        @Override
                        public void failure(int code, String error) {
                            Toast.error(error);
                        }
                    });
                    return;
                }else{
                    startActivity(new Intent(this, SignInUI.class));
                    return;
                }

            case R.id.mine_unsign:
                startActivity(new Intent(this, SignInUI.class));
                return;

            case R.id.mine_issued:

                intent.setClass(this, MineIssuedUI.class);
                break;

            case R.id.mine_follower:
                intent.setClass(this, MineFFUI.class);
                // Followers and fans open the same screen; only this boolean extra tells them
                // apart, false here and true for fans.
                intent.putExtra("intent:other", false);
                break;

            case R.id.mine_fans:
                intent.setClass(this, MineFFUI.class);
                intent.putExtra("intent:other", true);
                break;

            case R.id.mine_event_official:
                // Official events, messages and settings open without requiring sign-in; every
                // other fall-through case keeps needSign true.
                needSign = false;
                intent.setClass(this, InviteOfficialUI.class);
                break;

            case R.id.mine_sport:
                intent.setClass(this, MineSportUI.class);
                break;

            case R.id.mine_event_mine:
                intent.setClass(this, MineInviteUI.class);
                break;

            case R.id.mine_order:
                intent.setClass(this, MineOrderUI.class);
                break;

            case R.id.mine_message:
                needSign = false;
                intent.setClass(this, MineMessageUI.class);
                break;

            case R.id.mine_setting:
                needSign = false;
                intent.setClass(this, SettingUI.class);
                break;

            case R.id.mine_coupon:
                intent.setClass(this, MineCouponUI.class);
                break;

            case R.id.mine_integral:
                intent.setClass(this, MineIntegralUI.class);
                break;
        }
        mainDrawer.closeDrawer(mainMine);
        if(needSign){
            if(!Splite.isSign()){
                intent.setClass(this, SignInUI.class);
            }
        }
        startActivity(intent);
    }

    /**
     * Switches to the audio tab, then after 1000 ms asks AudioFM to show its map, by which time a
     * newly added fragment has had time to attach.
     */
    public void showMap(){
        try {
            menuSwitch(mainMenuAudio);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((AudioFM)audioFM).showMap();
                }
            }, 1000);
        }catch (Exception e){}
    }

    Animation operatingAnim;
    /**
     * Restores a session from the cached Sign row, and only a row with a non-empty password
     * counts. The drawer is drawn from the cache first. A network sign-in is made only when
     * "key:auto_sign" reads false (default true); otherwise just the profile is refreshed.
     */
    private void autoSign(){
        final Sign sign = Sqlite.select(Sign.class).get();
        if(sign != null && !Util.isEmpty(sign.pwd)){
            bindSignValue(sign);
            if(!Splite.getBoolean("key:auto_sign", true)) {
                abs.data.ask.Callback<Abs<Sign>> cb = new abs.data.ask.Callback<Abs<Sign>>() {
                    @Override
                    public void success(Abs<Sign> result) {
                        // Copies phone and password from the cached row onto the returned Sign
                        // before saving it, so the next autoSign still finds a password to check.
                        result.data().phone = sign.phone;
                        result.data().pwd = sign.pwd;
                        Splite.put("key:token", result.data().token);
                        Sqlite.insert(result.data(), "");
                        bindSignValue(result.data());
                        refreshUser(sign.uid);

                        LG.e("auto    自动登录成功");
                    }
                    @Override
                    public void failure(int code, String error) {
                        // Code 100001 signs the user out through bindSign. Any other failure keeps
                        // the cached session and only refreshes the profile.
                        if (code == 100001) {
                            bindSign(new Sign("立即登录"));
                            Toast.error("自动登录失败");
                        } else {
                            refreshUser(sign.uid);
                        }
                    }
                };
                // A phone-format account signs in through signIn, and anything else goes through
                // signInWithOther; both share the callback above.
                if(Util.isPhone(sign.phone)){
                    Api.self(SpotAsk.class).signIn(sign.phone, sign.pwd).enqueue(cb);
                }else {
                    Api.self(SpotAsk.class).signInWithOther(sign.phone, sign.pwd).enqueue(cb);
                }
            }else{
                refreshUser(sign.uid);
            }
        }else{
            bindSignValue(new Sign("立即登录"));
        }
    }

    private void checkUpdate(){
        Api.self(SpotAsk.class).checkUpdate().enqueue(new abs.data.ask.Callback<Abs<Update>>() {
            @Override
            public void success(final Abs<Update> result) {
                if(judgeUpdate( result.data().clientVer)) {
                    // A forced update finishes the activity on cancel. Its key listener returns
                    // true, which consumes every key, back included, so the back key cannot
                    // dismiss the dialog.
                    if("Y".equals(result.data().forceUpdate)){
                        Dialog.with(MainUI.this).title("发现新版本").help(result.data().updateContent).button("取消", "升级", new Dialog.OnButtonClick() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if(confirm){
                                    dialog.dismiss();
                                    update(result.data().clientUrl, result.data().clientVer);
                                }else{
                                    finish();
                                }
                            }
                        }).outside().listener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return true;
                            }
                        }).show();
                    }else {
                        Dialog.with(MainUI.this).title("发现新版本").help(result.data().updateContent).button("取消", "升级", new Dialog.OnButtonClick() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                dialog.dismiss();
                                if (confirm) {
                                    update(result.data().clientUrl, result.data().clientVer);
                                }
                            }
                        }).show();
                    }
                }
            }
            @Override
            public void failure(int code, String error) {}
        });
    }

    /**
     * Compares the server version with the fixed "1.0.0" part by part, major first. "1.2.0" gives
     * equal majors, then 2 > 0, so true. "2.0" gives true from the major alone. "1.0.0" matches
     * everywhere and gives false. "1.0" runs out of parts and throws, as do non-numeric parts or a
     * null name; each exception is caught and the result is false.
     */
    private boolean judgeUpdate(String name){
        try {
            String[] tmp = name.split("\\.");      //最新版本
            String[] curr = "1.0.0".split("\\.");                            //当前版本

            //如果最新版本大于当前版本,则提示升级
            if(Integer.parseInt(tmp[0]) > Integer.parseInt(curr[0])) {
                return true;
            }else if(Integer.parseInt(tmp[0]) == Integer.parseInt(curr[0])) {
                if(Integer.parseInt(tmp[1]) > Integer.parseInt(curr[1])) {
                    return true;
                }else if(Integer.parseInt(tmp[1]) == Integer.parseInt(curr[1])){
                    if(Integer.parseInt(tmp[2]) > Integer.parseInt(curr[2])) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hands the APK download to the system DownloadManager over mobile or Wi-Fi, visible in the
     * Downloads UI. The file is saved in the app's external files directory as
     * "spot_<version>.apk", and the enqueue id is stored as a string under "key:download:id".
     */
    private void update(String url, String name){
        DownloadManager downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);

        request.setDestinationInExternalFilesDir(this, null, "spot_" + name + ".apk");

        long id = downloadManager.enqueue(request);
        Splite.put("key:download:id", id + "");
        Toast.info("请在通知栏查看进度");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Util.exit decides whether this key press is consumed; otherwise the normal activity
        // handling applies.
        if(Util.exit(this, keyCode, event)){
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The light service is bound with BIND_AUTO_CREATE, so it is created on demand and tied to
     * this binding. The step and audio services are started and keep running on their own until
     * stopService stops them.
     */
    public void startService() {
        bindService(new Intent(this, LightBlueService.class), blueConn, Context.BIND_AUTO_CREATE);
        startService(new Intent(this, StepCounterService.class));
        startService(new Intent(this, AudioPlayService.class));
    }

    public void stopService() {
        unbindService(blueConn);
        stopService(new Intent(this, StepCounterService.class));
        stopService(new Intent(this, AudioPlayService.class));
    }

    @Override
    protected void onDestroy() {
        // Services are stopped and steps reported before EventBus unregistration and the
        // superclass teardown.
        stopService();
        reportStep();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initArea() {

        // Downloads the area list only while its local table is empty, so it is fetched once and
        // reused. A failed request leaves the table empty, so the next start tries again.
        if (Sqlite.select(MineAddressArea.class).count() == 0) {
            Api.self(SpotAsk.class).addressArea().enqueue(new abs.data.ask.Callback<Abl<List<MineAddressArea>>>() {
                @Override
                public void success(Abl<List<MineAddressArea>> result) {
                    Sqlite.insert(result.data(), "");
                }

                @Override
                public void failure(int code, String error) {

                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends the step count stored under Tools.genStepKey(); both success and failure are ignored.
     */
    public void reportStep(){
        Api.self(SpotAsk.class).sportReport(Util.getInt(Tools.genStepKey())).enqueue(new abs.data.ask.Callback<Abs>() {
            @Override
            public void success(Abs result) {  }
            @Override
            public void failure(int code, String error) { }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the Bluetooth enable prompt, request code 202, pass through here as well, and
        // FoundFM receives them only if its tab has been opened.
        super.onActivityResult(requestCode, resultCode, data);
        // PopIssued's editors answer this screen; FoundFM hands them on to its lists
        if (foundFM != null) foundFM.onActivityResult(requestCode, resultCode, data);
    }
}
