/*
 * Runs phone-number registration. The code button checks the phone and requests an SMS code while
 * a countdown blocks repeat requests. The sign-up button checks code, password and agreement, then
 * chains signValidateCode, signUp and signIn, each started inside the previous call's success
 * callback. After sign-in it stores the account locally and either posts it and closes, or opens
 * SignPerfectUI, whose OK result also closes this screen. countdownSecond and handler are shared
 * by obtainStart, the countdown runnable, obtainReset and onDestroy.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.ui.AbsUI;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.ClearEditText;
import abs.widget.Titlebar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.CodeToken;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.service.LightBlueService;
import com.cyvetor.spot.util.Tools;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册
 */
public class SignUpUI extends AbsUI {

    /**
     * Set by SignUpUI$$ViewBinder when bindUIValue calls ButterKnife.bind; null before that and
     * after unbind.
     */
    @Bind(R.id.sign_phone)
    ClearEditText signPhone;
    @Bind(R.id.sign_code)
    ClearEditText signCode;
    @Bind(R.id.sign_code_apply)
    TextView signCodeApply;

    @Bind(R.id.sign_pwd)
    ClearEditText signPwd;

    @Bind(R.id.sign_up)
    TextView signUp;

    @Bind(R.id.sign_agreed)
    CheckBox signAgreed;
    @Bind(R.id.sign_agreement)
    TextView signAgreement;


    /**
     * Seconds left before another code can be requested; changed only through obtainStart and the
     * countdown runnable.
     */
    int countdownSecond = 90;
    Handler handler = new Handler();

    /**
     * Disabling the button stops a second request during the countdown. Removing pending callbacks
     * before restarting prevents two countdown chains from ticking together.
     */
    public void obtainStart() {
        signCodeApply.setEnabled(false);
        handler.removeCallbacks(countdown);
        countdownSecond = 90;
        handler.post(countdown);
    }

    /**
     * Each run shows the count, decrements it and reposts itself one second later. Starting at 90
     * it shows 90 down to 1 over 90 runs; the 91st run sees 0 and calls obtainReset, about 90
     * seconds after the start.
     */
    public Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (countdownSecond == 0) {
                obtainReset();
            } else {
                signCodeApply.setText("获取(" + countdownSecond + ")");
                countdownSecond--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Also called when the code request fails, so the button comes back at once instead of after
     * the countdown.
     */
    public void obtainReset() {
        signCodeApply.setEnabled(true);
        handler.removeCallbacks(countdown);
        signCodeApply.setText("获取");
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending runnable stops the countdown from touching views after the screen
        // is destroyed.
        handler.removeCallbacks(countdown);
        super.onDestroy();
    }


    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("注册").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_sign_up;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // Must run before any bound field is used; click and the countdown depend on these fields.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.sign_in_with_pwd, R.id.sign_code_apply, R.id.sign_up})
    void click(View view) {
        switch (view.getId()) {
            case R.id.sign_code_apply:
            case R.id.sign_up:
                final String phone = "" + signPhone.getText();
                if (Util.isEmpty(phone)) {
                    Toast.info("请输入手机号码");
                    return;
                }
                // Both buttons share the phone checks; the code button then leaves in the next
                // branch, and sign-up goes on to check the code and password.
                if (!Util.isPhone(phone)) {
                    Toast.info("请输入正确的手机号码");
                    return;
                }
                if (view.getId() == R.id.sign_code_apply) {
                    // The countdown starts before the request is sent, so the button is locked
                    // while it is in flight; the failure callback unlocks it.
                    obtainStart();
                    Api.self(SpotAsk.class).signApplyCode(phone, "1").enqueue(new abs.data.ask.Callback<Abs>() {
                        @Override
                        public void success(Abs response) {
                            Toast.success("发送成功");
                        }

                        @Override
                        public void failure(int errorCode, String message) {
                            obtainReset();
                            Toast.error(message);
                        }
                    });
                } else {
                    final String code = "" + signCode.getText();
                    if (Util.isEmpty(code)) {
                        Toast.info("请输入验证码");
                        return;
                    }
                    // Only a minimum is enforced: a 5-character code is rejected, while 6 or more
                    // characters go to the server.
                    if (code.length() < 6) {
                        Toast.info("验证码长度为6位");
                        return;
                    }
                    final String pwd = "" + signPwd.getText();
                    if (Util.isEmpty(pwd)) {
                        Toast.info("请输入密码");
                        return;
                    }
                    // The range is inclusive: lengths 8 and 16 pass, 7 and 17 are rejected.
                    if (pwd.length() < 8 || pwd.length() > 16) {
                        Toast.info("密码的长度为8～16位");
                        return;
                    }
                    if (!signAgreed.isChecked()) {
                        // The agreement link's own text is reused as the prompt to tick the box.
                        Toast.info("" + signAgreement.getText());
                        return;
                    }
                    // Only the failure callbacks turn this back on; on the success path the button
                    // stays off while the screen closes or moves on.
                    signUp.setEnabled(false);
                    Dialog.loading(this);
                    Util.hideSoftInput(signPhone);
                    // The token from a validated code is required by signUp, and only a successful
                    // signUp leads to signIn in signUpSuccess.
                    Api.self(SpotAsk.class).signValidateCode(phone, code).enqueue(new abs.data.ask.Callback<Abs<CodeToken>>() {
                        @Override
                        public void success(Abs<CodeToken> codeTokenAbs) {
                            Api.self(SpotAsk.class).signUp(phone, pwd, codeTokenAbs.data().smsValidateToken).enqueue(new abs.data.ask.Callback<Abs>() {
                                @Override
                                public void success(Abs response) {
                                    signUpSuccess(phone, pwd);
                                }

                                @Override
                                public void failure(int errorCode, String message) {
                                    // The loading dialog opened before the chain is dismissed on
                                    // each failure before the button is re-enabled.
                                    Dialog.dismiss(SignUpUI.this);
                                    Toast.error(message);
                                    signUp.setEnabled(true);
                                }
                            });
                        }

                        @Override
                        public void failure(int errorCode, String message) {
                            Dialog.dismiss(SignUpUI.this);
                            Toast.error(message);
                            signUp.setEnabled(true);
                        }
                    });
                }
                break;
            case R.id.sign_in_with_pwd:
                // Closes this screen without setting a result.
                finish();
                break;
        }
    }

    public void signUpSuccess(final String phone, final String pwd) {
        // The loading dialog from click stays up until this sign-in call answers.
        Api.self(SpotAsk.class).signIn(phone, pwd).enqueue(new abs.data.ask.Callback<Abs<Sign>>() {
            @Override
            public void success(final Abs<Sign> signAbs) {
                Dialog.dismiss(SignUpUI.this);
                LightBlueService.clearMac();
                Dialog.with(SignUpUI.this).title("").info("注册成功，您现在要？").button("完善资料", "直接登录", new Dialog.OnButtonClick() {
                    @Override
                    public void onClick(Dialog dialog, boolean leftClick) {
                        dialog.dismiss();
                        // Phone and password are put on the Sign object before it is inserted, so
                        // the stored record carries them.
                        signAbs.data().phone = phone;
                        signAbs.data().pwd = pwd;
                        Api.self(SpotAsk.class).cartSyn();
                        Util.put(Tools.genStepKey(), Util.getInt(Tools.genStepKeyNuSign()));
                        Sqlite.insert(signAbs.data(), "");
                        Splite.uid(signAbs.data().uid);
                        Splite.put("key:token", signAbs.data().token);
                        // The OK result is set before either branch. If the profile screen returns
                        // without OK, this screen stays open with OK already set.
                        setResult(RESULT_OK);
                        // This branch posts the Sign and closes. The other branch opens
                        // SignPerfectUI with request code 101, which onActivityResult handles.
                        if (leftClick) {
                            EventBus.getDefault().post(signAbs.data());
                            finish();
                        } else {
                            startActivityForResult(new Intent(SignUpUI.this, SignPerfectUI.class), 101);
                        }
                    }
                }).goneIcon().outside().show();
            }

            @Override
            public void failure(int errorCode, String message) {
                Dialog.dismiss(SignUpUI.this);
                // Registration has already succeeded here, so the screen closes and the user is
                // asked to sign in by hand.
                Toast.info("自动登录失败，请手动登录");
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 matches the request made in signUpSuccess. The Sign posted here is read
        // back from Sqlite, not taken from memory.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            EventBus.getDefault().post(Sqlite.select(Sign.class).get());
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.sign_agreement)
    void agreement() {
        // Opens AgreementUI with the title and the full agreement text passed as extras.
        Intent intent = new Intent(this, AgreementUI.class);
        intent.putExtra("title", "注册协议");
        intent.putExtra("content", "" +
                "1、您确认，在您完成注册程序或以其他九龙潭APP允许的方式实际使用九龙潭APP平台服务时，您应当是具备相应民事行为能力的自然人、法人或其他组织。若您不具备前述主体资格，则您及您的家长或法定监护人（以下统称\"监护人\"）应承担因此而导致的一切后果，且九龙潭APP有权注销您的账户，并向您及您的监护人索偿。\n" +
                "2、九龙潭APP非常重视对青少年个人信息搜集和使用的安全性的保护。九龙潭APP建议，任何未满18周岁的未成年人参加网上活动应事先取得其监护人可经查证的同意并遵守《青少年网络文明公约》。监护人应承担未成年人网络活动风险及保护未成年人相关网络隐私的首要责任。\n" +
                "3、在您签署本协议，完成注册程序时，九龙潭APP会向您提供唯一编号的九龙潭APP账户。您应对您的用户账户、登录密码、支付密码（如有）、验证码的安全，以及对通过您的账户和密码实施的行为负责；因此所衍生的任何损失或损害，九龙潭APP无法也不承担任何责任。除非有法律规定或行政司法机关的指令，且征得九龙潭APP的同意，否则您的用户账户、登录密码、支付密码（如有）和验证码不得以任何方式转让、借用、赠与或继承（与账户相关的财产权益除外）。否则，由此给您（或九龙潭APP、任何第三方）造成的一切损失，概由您自行承担（或者负责赔偿）。\n" +
                "4、如果发现任何人不当使用您的账户或有任何其他可能危及您的账户安全的情形时，您应当立即以有效方式通知九龙潭APP，要求九龙潭APP暂停相关服务。您理解九龙潭APP对您的请求采取行动需要合理时间，九龙潭APP对在采取行动前已经产生的后果（包括但不限于您的任何损失）不承担任何责任。\n" +
                "5、您在注册帐号或使用九龙潭APP平台服务的过程中，可能需要填写一些必要的信息。若国家法律法规有特殊规定的，您需要填写您的真实的身份信息。若您填写的信息不完整，则无法使用九龙潭APP平台服务或在使用过程中受到限制。\n" +
                "6、您了解并同意，如您符合并且遵守本协议条款，在通过九龙潭APP平台完成注册程序之后，即可成为九龙潭APP平台用户。对于您主动提交的相关信息，您授权九龙潭APP及/或九龙潭网站运营者及关联服务提供方委托的第三方通过合法渠道（包括但不限于征信机构等）了解、咨询、审查您的个人市场交易风险的真实情况，并据此判断您的风险状况。\n" +
                "7、您了解并同意，一经注册用户账号，即视为您同意九龙潭APP及/或其关联公司通过短信或者电子邮件的方式向您注册时填写的手机号码或者电子邮箱发送相应的产品服务广告信息、促销优惠等营销信息；您如果不同意发送，您可以通过相应的退订功能进行退订。\n");
        startActivity(intent);
    }
}
