package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import abs.data.Sqlite;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SpotServer;

/** Sign-up, sign-in, password reset and third-party binding, each from the screen that opens it. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private SpotServer server;
    private Application app;

    @Before
    public void start() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        Sqlite.init(app);
    }

    static void type(Activity ui, int id, String text) {
        ((TextView) ui.findViewById(id)).setText(text);
    }

    static void click(Activity ui, int id) {
        ui.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs in, keeping the session as SignInUI does. */
    static void signIn(String tel, String pwd) {
        Sqlite.insert(Backend.signIn(tel, pwd), "");
    }

    /** Asks the backend for an SMS code for the phone and answers the code that it sent. */
    private String smsCode(Activity ui, int phone, int apply, String tel) {
        type(ui, phone, tel);
        click(ui, apply);
        Backend.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return server.find("smsCodes", "userTel", tel).get("smsCode").getAsString();
    }

    @Test
    public void resetPasswordBySmsCode() {
        ResetPwdUI reset = open(ResetPwdUI.class, new Intent(app, ResetPwdUI.class));
        type(reset, R.id.reset_code, smsCode(reset, R.id.reset_phone, R.id.reset_code_apply, "13800000002"));
        type(reset, R.id.reset_pwd, "short");
        click(reset, R.id.reset);
        assertEquals("密码的长度为8～16位", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.reset_pwd, "newpass88");
        click(reset, R.id.reset);
        Backend.await(reset::isFinishing);
        JsonObject user = server.find("users", "userTel", "13800000002");
        assertEquals("newpass88", user.get("userPwd").getAsString());
        user.addProperty("userPwd", "654321"); // the seed's password, for the other tests
    }

    @Test
    public void bindUIListsTheBindingsAndRemovesOne() {
        signIn("13800000001", "123456");
        BindUI binds = open(BindUI.class, new Intent(app, BindUI.class));
        TextView state = binds.findViewById(R.id.bind_wechat_state);
        Backend.await(() -> "已绑定".equals(state.getText().toString()));
        assertEquals("未绑定", ((TextView) binds.findViewById(R.id.bind_tencent_state)).getText().toString());

        click(binds, R.id.bind_wechat_switch);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_confirm).performClick();
        Backend.await(() -> "未绑定".equals(state.getText().toString()));
        JsonObject bind = server.find("otherBinds", "uid", "1");
        assertNull(bind);
        server.table("otherBinds").add(new JsonParser().parse("{uid: '1', regFrom: '2', openId: 'wechat-open-1'}"));
    }
}
