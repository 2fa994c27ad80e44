/*
 * Lets a user who signed in through a third-party account register a phone-based account linked to
 * it; the account's type, open id, name and avatar arrive as intent extras. The code button checks
 * the phone, requests an SMS code and runs a 90-second countdown on a Handler while the button
 * stays disabled. The sign-up button checks phone, code, password and agreement, then validates
 * the code to get a token. It passes that token to a second request that binds the accounts. On
 * success the returned account is saved locally with its uid and token, an event is posted, and
 * the screen closes with RESULT_OK.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Callback;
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

public class SignBindUpUI extends AbsUI {

    @Bind(R.id.sign_hint) TextView signHint;

    @Bind(R.id.sign_phone) ClearEditText signPhone;
    @Bind(R.id.sign_code) ClearEditText signCode;
    @Bind(R.id.sign_code_apply) TextView signCodeApply;
    @Bind(R.id.sign_pwd) ClearEditText signPwd;
    @Bind(R.id.sign_up) TextView signUp;

    @Bind(R.id.sign_agreed) CheckBox signAgreed;
    @Bind(R.id.sign_agreement) TextView signAgreement;

    /**
     * Third-party account details read from intent extras in bindUIValue and sent unchanged in the
     * bind request.
     */
    private String type;
    private String openId;
    private String name;
    private String thumb;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("关联新账号").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_sing_bind_up;
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        type = getIntent().getStringExtra("other:type");
        openId = getIntent().getStringExtra("other:open_id");
        name = getIntent().getStringExtra("other:name");
        thumb = getIntent().getStringExtra("other:thumb");

        // Binding has to happen before signHint is used just below, because the fields are null
        // until then.
        ButterKnife.bind(this);

        String typeName = "";
        // Type codes 1, 2 and 3 pick the platform name shown in the hint, and any other value
        // leaves the name empty.
        switch (type) {
            case "1":
                typeName = "QQ";
                break;
            case "2":
                typeName = "微信";
                break;
            case "3":
                typeName = "微博";
                break;
        }
        signHint.setText("注册后，您的旅游账号可以和" + typeName + "账号同时登录：");
    }

    /**
     * Seconds left before the code button can be used again; obtainStart and the countdown
     * runnable both use it.
     */
    int countdownSecond = 90;
    Handler handler = new Handler();

    /**
     * Pending callbacks are removed first so that a second start cannot run two countdowns at
     * once.
     */
    public void obtainStart() {
        signCodeApply.setEnabled(false);
        handler.removeCallbacks(countdown);
        countdownSecond = 90;
        handler.post(countdown);
    }

    /**
     * Called when the countdown reaches zero or the code request fails, so the user can ask for a
     * new code at once.
     */
    public void obtainReset() {
        signCodeApply.setEnabled(true);
        handler.removeCallbacks(countdown);
        signCodeApply.setText("获取");
    }

    /**
     * Each run shows the remaining seconds and schedules itself again one second later. Starting
     * from 90, it shows 获取(90) at once and 89 a second later. On the 91st run, about 90 seconds
     * after the start, it finds 0 and resets the button.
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

    @Override
    protected void onDestroy() {
        // Removing queued runs stops the countdown from touching views after the screen is gone.
        handler.removeCallbacks(countdown);
        super.onDestroy();
    }

    @OnClick({R.id.sign_up, R.id.sign_code_apply})
    void click(final View button) {
        switch (button.getId()) {
            case R.id.sign_code_apply: {
                // Adding the text to an empty string turns it into a String for the checks that
                // follow.
                String phone = "" + signPhone.getText();

                if (Util.isEmpty(phone)) {
                    Toast.info("请输入手机号码");
                    return;
                }

                if (!Util.isPhone(phone)) {
                    Toast.info("请输入正确的手机号码");
                    return;
                }

                // This check always holds inside this case, and every path here returns, so
                // control never falls through into the sign-up case.
                if (button.getId() == R.id.sign_code_apply) {
                    // The countdown starts before the request returns; a failure resets it, while
                    // a success leaves it running.
                    obtainStart();

                    Api.self(SpotAsk.class).signApplyCode(phone, "1").enqueue(new Callback<Abs>() {
                        @Override
                        public void success(Abs abs) {
                            Toast.success("发送成功");
                        }

                        @Override
                        public void failure(int errorCode, String message) {
                            obtainReset();

                            Toast.error(message);
                        }
                    });
                    return;
                }
            }
            case R.id.sign_up: {
                String phone = "" + signPhone.getText();

                if (Util.isEmpty(phone)) {
                    Toast.info("请输入手机号码");
                    return;
                }

                if (!Util.isPhone(phone)) {
                    Toast.info("请输入正确的手机号码");
                    return;
                }


                String code = "" + signCode.getText();

                if (Util.isEmpty(code)) {
                    Toast.info("请输入验证码");
                    return;
                }

                // Codes shorter than six characters are refused and longer ones pass, so 12345 is
                // rejected and 1234567 is accepted.
                if (code.length() < 6) {
                    Toast.info("验证码长度为6位");
                    return;
                }


                String pwd = "" + signPwd.getText();

                if (Util.isEmpty(pwd)) {
                    Toast.info("请输入密码");
                    return;
                }

                // Password length must be between 8 and 16 inclusive: 7 characters is refused, 8
                // and 16 pass, and 17 is refused.
                if (pwd.length() < 8 || pwd.length() > 16) {
                    Toast.info("密码的长度为8～16位");
                    return;
                }


                // When the box is unchecked, the agreement link's own text is shown as the prompt.
                if (!signAgreed.isChecked()) {
                    Toast.info(signAgreement.getText() + "");
                    return;
                }

                // The button stays disabled through both requests and only a failure enables it
                // again; on success the screen finishes instead.
                signUp.setEnabled(false);

                Dialog.loading(this);

                Util.hideSoftInput(signPhone);

                // The bind request needs the smsValidateToken from this response, so it is sent
                // only from this success callback.
                Api.self(SpotAsk.class).signValidateCode(phone, code).enqueue(new Callback<Abs<CodeToken>>() {
                    @Override
                    public void success(Abs<CodeToken> codeTokenAbs) {
                        // Bind the third-party account using the SMS validation token
                        Api.self(SpotAsk.class).otherBindUp(type, openId, phone, pwd, codeTokenAbs.data().smsValidateToken, name, thumb).enqueue(new Callback<Abs<Sign>>() {
                            @Override
                            public void success(Abs<Sign> signAbs) {
                                // The loading dialog is shown once for both requests, so it is
                                // dismissed here and in each of the two failure handlers.
                                Dialog.dismiss(SignBindUpUI.this);

                                LightBlueService.clearMac();

                                signAbs.data().phone = type;
                                signAbs.data().pwd = openId;

                                // Copies the int stored under the genStepKeyNuSign key to the
                                // genStepKey key.
                                Util.put(Tools.genStepKey(), Util.getInt(Tools.genStepKeyNuSign()));

                                // The record, uid and token are all stored before RESULT_OK is set
                                // and the event is posted, and only then does the screen finish.
                                Sqlite.insert(signAbs.data(), "");

                                Splite.uid(signAbs.data().uid);
                                Splite.put("key:token", signAbs.data().token);

                                setResult(RESULT_OK);

                                EventBus.getDefault().post(signAbs.data);

                                finish();
                            }

                            @Override
                            public void failure(int errorCode, String message) {
                                Dialog.dismiss(SignBindUpUI.this);

                                Toast.error(message);

                                signUp.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void failure(int errorCode, String message) {
                        // A failed code validation ends the flow before the bind request, and the
                        // server's message is shown.
                        Dialog.dismiss(SignBindUpUI.this);

                        Toast.error(message);

                        signUp.setEnabled(true);
                    }
                });
            }
            break;
        }
    }

    @OnClick(R.id.sign_agreement)
    void agreement() {
        // Opens AgreementUI with its title and the full agreement text passed in as intent extras.
        Intent intent = new Intent(this, AgreementUI.class);

        intent.putExtra("title", "注册协议");
        intent.putExtra("content", "1、您确认，在您完成注册程序或以其他青石湾APP允许的方式实际使用青石湾APP平台服务时，您应当是具备相应民事行为能力的自然人、法人或其他组织。若您不具备前述主体资格，则您及您的家长或法定监护人（以下统称\"监护人\"）应承担因此而导致的一切后果，且青石湾APP有权注销您的账户，并向您及您的监护人索偿。\n" +
                "2、青石湾APP非常重视对青少年个人信息搜集和使用的安全性的保护。青石湾APP建议，任何未满18周岁的未成年人参加网上活动应事先取得其监护人可经查证的同意并遵守《青少年网络文明公约》。监护人应承担未成年人网络活动风险及保护未成年人相关网络隐私的首要责任。\n" +
                "3、在您签署本协议，完成注册程序时，青石湾APP会向您提供唯一编号的青石湾APP账户。您应对您的用户账户、登录密码、支付密码（如有）、验证码的安全，以及对通过您的账户和密码实施的行为负责；因此所衍生的任何损失或损害，青石湾APP无法也不承担任何责任。除非有法律规定或行政司法机关的指令，且征得青石湾APP的同意，否则您的用户账户、登录密码、支付密码（如有）和验证码不得以任何方式转让、借用、赠与或继承（与账户相关的财产权益除外）。否则，由此给您（或青石湾APP、任何第三方）造成的一切损失，概由您自行承担（或者负责赔偿）。\n" +
                "4、如果发现任何人不当使用您的账户或有任何其他可能危及您的账户安全的情形时，您应当立即以有效方式通知青石湾APP，要求青石湾APP暂停相关服务。您理解青石湾APP对您的请求采取行动需要合理时间，青石湾APP对在采取行动前已经产生的后果（包括但不限于您的任何损失）不承担任何责任。\n" +
                "5、您在注册帐号或使用青石湾APP平台服务的过程中，可能需要填写一些必要的信息。若国家法律法规有特殊规定的，您需要填写您的真实的身份信息。若您填写的信息不完整，则无法使用青石湾APP平台服务或在使用过程中受到限制。\n" +
                "6、您了解并同意，如您符合并且遵守本协议条款，在通过青石湾APP平台完成注册程序之后，即可成为青石湾APP平台用户。对于您主动提交的相关信息，您授权青石湾APP及/或青石湾网站运营者及关联服务提供方委托的第三方通过合法渠道（包括但不限于征信机构等）了解、咨询、审查您的个人市场交易风险的真实情况，并据此判断您的风险状况。\n" +
                "7、您了解并同意，一经注册用户账号，即视为您同意青石湾APP及/或其关联公司通过短信或者电子邮件的方式向您注册时填写的手机号码或者电子邮箱发送相应的产品服务广告信息、促销优惠等营销信息；您如果不同意发送，您可以通过相应的退订功能进行退订。\n");

        startActivity(intent);
    }
}
