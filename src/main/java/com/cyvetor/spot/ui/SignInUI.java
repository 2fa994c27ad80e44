/*
 * Runs the sign-in screen, which offers phone and password login plus third-party login through
 * WeChat, QQ and Weibo. For phone login it validates the input, disables the button, shows a
 * loading dialog and calls the signIn API; success goes to signSuccess, which stores the session
 * and closes the screen, while failure re-enables the button. A third-party login starts an SDK
 * auth whose result arrives in one of the three completed methods. Each passes an id and a source
 * code ("1" QQ, "2" WeChat, "3" Weibo) to signOther, which either signs in or opens SignBindUI.
 * Results from SignBindUI (101) and SignUpUI (102) finish this screen in onActivityResult.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.social.Tencent;
import abs.social.WeChat;
import abs.social.Weibo;
import abs.social.WeiboUser;
import abs.ui.AbsUI;
import abs.util.Dialog;
import abs.util.LG;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.ClearEditText;
import abs.widget.Titlebar;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.service.LightBlueService;
import com.cyvetor.spot.util.Tools;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the three SDK callback interfaces so that this activity itself is passed to each auth
 * call.
 */
public class SignInUI extends AbsUI implements Tencent.Callback<Tencent.User>, WeChat.Callback<WeChat.User>, Weibo.WeiboUserCallback {

    @Bind(R.id.sign_phone)
    ClearEditText signPhone;

    @Bind(R.id.sign_pwd)
    ClearEditText signPwd;

    @Bind(R.id.sign_pwd_see)
    ImageView signPwdSee;

    @Bind(R.id.sign_in)
    TextView signIn;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("登录").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_sign_in;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // Must run before any bound field or click handler is used; it fills them through
        // SignInUI$$ViewBinder.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.sign_pwd_see, R.id.sign_in, R.id.sign_reset_pwd, R.id.sign_up})
    void doThings(View v) {
        switch (v.getId()) {
            case R.id.sign_pwd_see:
                // The eye icon's tag records the state, with "1" meaning the password is shown. An
                // icon with no tag yet falls to the else branch, so the first tap reveals the
                // password.
                if ("1".equals(v.getTag())) {
                    signPwdSee.setImageResource(R.drawable.sign_pwd_see_off);
                    signPwdSee.setTag("0");
                    signPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    signPwdSee.setImageResource(R.drawable.sign_pwd_see_on);
                    signPwdSee.setTag("1");
                    signPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Puts the cursor after the last character once the input type has changed; this
                // is skipped when the field is empty.
                String tmp = signPwd.getText() + "";
                if (!Util.isEmpty(tmp)) signPwd.setSelection(tmp.length());
                break;

            case R.id.sign_in:
                final String phone = signPhone.getText() + "";
                if (Util.isEmpty(phone)) {
                    Toast.info("请输入手机号码");
                    break;
                }

                if (!Util.isPhone(phone)) {
                    Toast.info("请输入正确的手机号码");
                    break;
                }

                final String pwd = signPwd.getText() + "";
                if (Util.isEmpty(pwd)) {
                    Toast.info("请输入密码");
                    break;
                }

                // The button is disabled and the dialog shown before the request. failure undoes
                // both, and signSuccess closes the dialog and finishes, so a second request cannot
                // start while one is pending.
                Util.hideSoftInput(signPhone);
                signIn.setEnabled(false);
                Dialog.loading(SignInUI.this);

                Api.self(SpotAsk.class)
                        .signIn(phone, pwd)
                        .enqueue(new abs.data.ask.Callback<Abs<Sign>>() {
                            @Override
                            public void success(Abs<Sign> signAbs) {
                                signSuccess(signAbs.data(), phone, pwd);
                            }

                            @Override
                            public void failure(int code, String msg) {
                                Dialog.dismiss(SignInUI.this);
                                Toast.error(msg);
                                signIn.setEnabled(true);
                            }
                        });
                break;

            case R.id.sign_reset_pwd:
                startActivity(new Intent(this, ResetPwdUI.class));
                break;

            case R.id.sign_up:
                // Request code 102 is matched in onActivityResult, where a RESULT_OK return from
                // sign-up finishes this screen as well.
                startActivityForResult(new Intent(this, SignUpUI.class), 102);
                break;
        }
    }

    @OnClick({R.id.sign_wechat, R.id.sign_qq, R.id.sign_weibo})
    void signInWithOther(View v) {
        // The loading dialog opens before the branch. Each path must close it later: here when
        // WeChat is missing, or in a completed callback, a signOther failure or onActivityResult.
        Dialog.loading(this);
        switch (v.getId()) {
            case R.id.sign_wechat:
                if (WeChat.get(this).isInstalled()) {
                    WeChat.get(this).auth(this);
                } else {
                    Dialog.dismiss(this);
                    Toast.info("未安装微信");
                }
                break;

            case R.id.sign_qq:
                Tencent.get(this).auth(this);
                break;

            case R.id.sign_weibo:
                Weibo.get(this).auth(this);
                break;
        }
    }

    /**
     * Closes the dialog and saves the returned Sign, with phone and pwd filled in, to the local
     * database. It then records the uid and token, requests a cart sync and clears the stored MAC.
     * The Sign is posted on the EventBus before the screen finishes.
     */
    private void signSuccess(Sign sign, String phone, String pwd) {
        Dialog.dismiss(this);
        Toast.success("登录成功");

        sign.phone = phone;
        sign.pwd = pwd;
        Sqlite.insert(sign, "");

        Splite.uid(sign.uid);

        Api.self(SpotAsk.class).cartSyn();

        LightBlueService.clearMac();
        // Copies the int stored under Tools.genStepKeyNuSign() to the key Tools.genStepKey().
        Util.put(Tools.genStepKey(), Util.getInt(Tools.genStepKeyNuSign()));

        Splite.put("key:token", sign.token);

        EventBus.getDefault().post(sign);

        finish();
    }

    @Override
    public void completed(final Tencent.User tencentUser) {
        // An empty openId leaves nothing to sign in with, so only the loading dialog is closed.
        if (!Util.isEmpty(tencentUser.openId)) {
            signOther(tencentUser.openId, "1", tencentUser.nickname, tencentUser.figureurl_2);
        } else {
            Dialog.dismiss(this);
        }
    }

    @Override
    public void completed(final WeChat.User user) {
        // Runs the handling through runOnUiThread because it shows toasts and dismisses the
        // dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LG.e(user);
                if (user.success()) {
                    signOther(user.openid, "2", user.nickname, user.headimgurl);
                } else {
                    Toast.error(user.msg());
                    Dialog.dismiss(SignInUI.this);
                }
            }
        });
    }

    @Override
    public void completed(WeiboUser weiboUser) {
        LG.e(weiboUser);
        if (weiboUser.success()) {
            signOther(weiboUser.id, "3", weiboUser.name, weiboUser.avatar_hd);
        } else {
            Toast.error(weiboUser.msg());
            Dialog.dismiss(this);
        }
    }

    /**
     * Sends the source code and open id to signInWithOther, and on success takes the same
     * signSuccess path as phone login. A failure with a code above zero opens SignBindUI with the
     * type, open id, name and thumb extras under request 101, and the dialog stays open. A zero or
     * negative code closes the dialog and shows the message.
     */
    public void signOther(final String openId, final String from, final String name, final String thumb) {
        Api.self(SpotAsk.class)
                .signInWithOther(from, openId)
                .enqueue(new abs.data.ask.Callback<Abs<Sign>>() {
                    @Override
                    public void success(Abs<Sign> signAbs) {
                        signSuccess(signAbs.data(), from, openId);
                    }

                    @Override
                    public void failure(int code, String msg) {
                        if (code > 0) {
                            Intent intent = new Intent(SignInUI.this, SignBindUI.class);
                            intent.putExtra("other:type", from);
                            intent.putExtra("other:open_id", openId);
                            intent.putExtra("other:name", name);
                            intent.putExtra("other:thumb", thumb);
                            startActivityForResult(intent, 101);
                        } else {
                            Dialog.dismiss(SignInUI.this);
                            Toast.error(msg);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Tencent helper first, whatever its request code.
        Tencent.get(this).activityResult(requestCode, resultCode, data);
        // QQ login result
        if (requestCode == 10100 && resultCode == 10101) {
            Tencent.get(this).authResult(data);
        } else if (RESULT_OK == resultCode) {
            // For 101 the dialog opened by signInWithOther is still showing, so it is closed here.
            // The 102 path never opened one.
            if (requestCode == 101) {
                Dialog.dismiss(this);
                finish();
            } else if (requestCode == 102) {
                finish();
            }
        } else {
            // Any other result, such as a cancelled bind or sign-up, closes a loading dialog that
            // may still be showing.
            Dialog.dismiss(this);
        }
    }
}
