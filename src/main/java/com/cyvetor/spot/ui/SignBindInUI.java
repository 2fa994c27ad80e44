/*
 * Links a third-party login to an existing phone account. bindUIValue reads the provider type and
 * identity from the launching Intent, then binds views and names the provider in the hint.
 * doThings toggles password visibility, checks phone and password before sending the bind request,
 * or opens password reset. On success signSuccess stores the session, updates local state, posts
 * the result and closes with RESULT_OK.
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

public class SignBindInUI extends AbsUI {

    @Bind(R.id.sign_hint)
    TextView signHint;
    @Bind(R.id.sign_phone)
    ClearEditText signPhone;
    @Bind(R.id.sign_pwd)
    ClearEditText signPwd;
    @Bind(R.id.sign_pwd_see)
    ImageView signPwdSee;
    @Bind(R.id.sign_in)
    TextView signIn;
    @Bind(R.id.sign_reset_pwd)
    TextView signResetPwd;

    /**
     * These four values come from the launching Intent in bindUIValue; type and openId are later
     * sent with the bind request.
     */
    private String type;
    private String openId;
    private String name;
    private String thumb;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("关联账号").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_sign_bind_in;
    }

    @Override
    public void bindUIValue(Bundle paramsValue) {
        type = getIntent().getStringExtra("other:type");
        openId = getIntent().getStringExtra("other:open_id");
        name = getIntent().getStringExtra("other:name");
        thumb = getIntent().getStringExtra("other:thumb");

        ButterKnife.bind(this);

        String tName = "";
        // Type "1", "2" and "3" pick QQ, WeChat and Weibo; any other value leaves the name empty
        // in the hint.
        switch (type) {
            case "1":
                tName = "QQ";
                break;
            case "2":
                tName = "微信";
                break;
            case "3":
                tName = "微博";
                break;
        }
        signHint.setText("登录后，您的旅游账号可以和" + tName + "账号同时登录：");
    }

    @OnClick({R.id.sign_pwd_see, R.id.sign_in, R.id.sign_reset_pwd})
    void doThings(View view) {
        switch (view.getId()) {
            case R.id.sign_pwd_see:

                // The tag records the state: "1" means the password is shown. With no tag yet, the
                // first tap shows it.
                if ("1".equals(view.getTag())) {
                    signPwdSee.setImageResource(R.drawable.sign_pwd_see_off);
                    signPwdSee.setTag("0");
                    signPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    signPwdSee.setImageResource(R.drawable.sign_pwd_see_on);
                    signPwdSee.setTag("1");
                    signPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

                // Changing the input type moves the cursor, so it is put back at the end of any
                // text.
                String tmp = signPwd.getText() + "";
                if (!Util.isEmpty(tmp)) signPwd.setSelection(tmp.length());

                break;
            case R.id.sign_in:

                String phone = signPhone.getText() + "";
                // Checks run in order (empty phone, phone format, empty password), and the first
                // failure shows a toast and stops without a request.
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

                Util.hideSoftInput(signPhone);

                // Disabled while the request is pending; failure turns it back on, and success
                // closes the screen.
                signIn.setEnabled(false);

                Dialog.loading(this);

                Api.self(SpotAsk.class).otherBindIn(type, openId, phone, pwd).enqueue(new abs.data.ask.Callback<Abs<Sign>>() {
                    @Override
                    public void success(Abs<Sign> result) {
                        // The loading dialog stays up until signSuccess dismisses it.
                        signSuccess(result.data(), type, openId);
                    }

                    @Override
                    public void failure(int error, String notice) {
                        Dialog.dismiss(SignBindInUI.this);
                        Toast.error(notice);
                        signIn.setEnabled(true);
                    }
                });

                break;
            case R.id.sign_reset_pwd:

                startActivity(new Intent(this, ResetPwdUI.class));

                break;
        }
    }

    /**
     * Called only from the bind request's success callback, on the same path as the loading dialog
     * it dismisses.
     */
    private void signSuccess(Sign sign, String phone, String pwd) {
        Dialog.dismiss(SignBindInUI.this);

        Toast.success("绑定成功");

        sign.phone = phone;
        sign.pwd = pwd;

        Sqlite.insert(sign, "");
        Splite.uid(sign.uid);
        LightBlueService.clearMac();
        // Copies the step value back from the key SettingUI saved it under at sign-out.
        Util.put(Tools.genStepKey(), Util.getInt(Tools.genStepKeyNuSign()));
        Splite.put("key:token", sign.token);

        EventBus.getDefault().post(sign);

        // RESULT_OK tells the screen that launched this one that binding succeeded.
        setResult(RESULT_OK);

        finish();
    }

}
