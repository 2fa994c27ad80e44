/*
 * Resets a password by phone: the user asks for an SMS code, which starts a 90-second countdown on
 * the request button, then enters the code and a new password. The code is exchanged via
 * signValidateCode for a token, the token and password go to userUpdate, and on success the
 * password is also written to the local Sign row for that phone before the screen closes.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.ui.AbsUI;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.ClearEditText;
import abs.widget.Titlebar;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.CodeToken;
import com.cyvetor.spot.data.Sign;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdUI extends AbsUI {
    @Bind(R.id.reset_phone)
    ClearEditText resetPhone;
    @Bind(R.id.reset_code)
    ClearEditText resetCode;
    @Bind(R.id.reset_code_apply)
    TextView resetCodeApply;
    @Bind(R.id.reset_pwd)
    ClearEditText resetPwd;
    @Bind(R.id.reset)
    TextView reset;
    /**
     * Seconds left before the code button is enabled again; reset to 90 by obtainStart and counted
     * down by countdown.
     */
    int countdownSecond = 90;
    Handler handler = new Handler();

    public void obtainStart() {
        resetCodeApply.setEnabled(false);
        // Removing any running countdown first keeps a second request from starting a parallel
        // chain that would tick twice a second.
        handler.removeCallbacks(countdown);
        countdownSecond = 90;
        handler.post(countdown);
    }

    /**
     * Stops the countdown and restores the button label; called when the count reaches zero or the
     * code request fails.
     */
    public void obtainReset() {
        resetCodeApply.setEnabled(true);
        handler.removeCallbacks(countdown);
        resetCodeApply.setText("获取");
    }

    public Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Run immediately by obtainStart and then once a second: labels go 获取(90), 获取(89) …
            // 获取(1), and the run after that, about 90 seconds later, restores the button.
            if (countdownSecond == 0) {
                obtainReset();
            } else {
                resetCodeApply.setText("获取(" + countdownSecond + ")");
                countdownSecond--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep touching views after the screen is gone.
        handler.removeCallbacks(countdown);
        super.onDestroy();
    }

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("重置密码").build();
    }


    @Override
    public int bindUILayout() {
        return R.layout.ui_reset_pwd;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    @OnClick({R.id.reset, R.id.reset_code_apply})
    void click(View view) {
        switch (view.getId()) {
            case R.id.reset_code_apply:
            case R.id.reset:
                final String phone = resetPhone.getText() + "";
                if (Util.isEmpty(phone)) {
                    Toast.info("请输入手机号码");
                    return;
                }

                if (!Util.isPhone(phone)) {
                    Toast.info("请输入正确的手机号码");
                    return;
                }

                if (view.getId() == R.id.reset_code_apply) {
                    obtainStart();
                    // The countdown starts before the request so the button is locked at once; a
                    // failure unlocks it early through obtainReset.
                    Api.self(SpotAsk.class).signApplyCode(phone, "2").enqueue(new abs.data.ask.Callback<Abs>() {
                        @Override
                        public void success(Abs response) {
                            Toast.success("发送成功");
                        }

                        @Override
                        public void failure(int code, String message) {
                            obtainReset();
                            Toast.error(message);
                        }
                    });
                    return;
                }

                final String code = resetCode.getText() + "";
                if (Util.isEmpty(code)) {
                    Toast.info("请输入验证码");
                    return;
                }
                // Only a minimum length is checked, so codes longer than 6 characters are passed
                // on to the server.
                if (code.length() < 6) {
                    Toast.info("验证码长度为6位");
                    return;
                }


                final String pwd = resetPwd.getText() + "";
                if (Util.isEmpty(pwd)) {
                    Toast.info("请输入密码");
                    return;
                }
                // Passwords of 8 to 16 characters are accepted; 7 or 17 are refused.
                if (pwd.length() < 8 || pwd.length() > 16) {
                    Toast.info("密码的长度为8～16位");
                    return;
                }

                // The reset button stays disabled and the loading dialog shown until one of the
                // callbacks below dismisses it; each failure path re-enables the button.
                reset.setEnabled(false);
                Dialog.loading(this);

                Util.hideSoftInput(resetPhone);
                Api.self(SpotAsk.class).signValidateCode(phone, code).enqueue(new abs.data.ask.Callback<Abs<CodeToken>>() {
                    @Override
                    public void success(Abs<CodeToken> response) {
                        Map<String, String> map = new HashMap<>();
                        map.put("mgrField", "userPwd");
                        // The token returned by signValidateCode is sent along with the new
                        // password, so the code must be validated before this update can be made.
                        map.put("smsValidateToken", response.data().smsValidateToken);
                        map.put("userPwd", pwd);
                        map.put("userTel", phone);
                        Api.self(SpotAsk.class).userUpdate(map).enqueue(new abs.data.ask.Callback<Abs>() {
                            @Override
                            public void success(Abs response) {
                                Dialog.dismiss(ResetPwdUI.this);
                                // quotes in the password are doubled so the SQL literal stays intact
                                String sql = "pwd ='" + pwd.replace("'", "''") + "'";
                                String where = "phone = '" + phone + "'";
                                Sqlite.update(Sign.class, sql, where);
                                Toast.success("重置成功");
                                finish();
                            }

                            @Override
                            public void failure(int code, String message) {
                                Dialog.dismiss(ResetPwdUI.this);
                                Toast.error(message);
                                reset.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void failure(int code, String message) {
                        Dialog.dismiss(ResetPwdUI.this);
                        Toast.error(message);
                        reset.setEnabled(true);
                    }
                });
                break;
        }
    }
}
