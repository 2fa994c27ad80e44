/*
 * Drives the account screens as a user would. Helper methods type into fields, click and drain the
 * main looper, and open each next activity from the intent the previous screen started. Server
 * answers arrive asynchronously, so each step that depends on one waits through Backend.await for
 * a visible effect, such as a toast, a finishing activity or a changed label. SMS codes and the
 * final records are read straight from the SpotServer tables. The server is shared across tests in
 * the JVM, so data a test changes, such as a reset password, is put back at the end.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import abs.data.Splite;
import abs.data.Sqlite;
import abs.social.WeChat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.feiwu.wxapi.WXEntryActivity;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
    }

    /**
     * Sets the text through TextView, so it works for an EditText or any other text view found by
     * id.
     */
    static void type(Activity ui, int id, String text) {
        ((TextView) ui.findViewById(id)).setText(text);
    }

    /**
     * Draining the main looper after the click lets work posted by the click handler, such as
     * toasts and dialogs, run before the next assertion.
     */
    static void click(Activity ui, int id) {
        ui.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup takes the screen through create, start and resume with the given intent, so its extras
     * reach the screen as they would from a real start.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs in, keeping the session as SignInUI does. */
    static void signIn(String tel, String pwd) {
        // Besides the uid and token that Backend.signIn puts in Splite, the returned Sign is
        // stored through Sqlite as SignInUI does.
        Sqlite.insert(Backend.signIn(tel, pwd), "");
    }

    /** Asks the backend for an SMS code for the phone and answers the code that it sent. */
    private String smsCode(Activity ui, int phone, int apply, String tel) {
        type(ui, phone, tel);
        click(ui, apply);
        // Waiting for the success toast makes sure the server has answered before its smsCodes
        // table is read.
        Backend.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return server.find("smsCodes", "userTel", tel).get("smsCode").getAsString();
    }

    @Test
    public void signUpRefusesAShortPasswordThenCompletesTheProfile() {
        SignUpUI up = open(SignUpUI.class, new Intent(app, SignUpUI.class));
        type(up, R.id.sign_code, smsCode(up, R.id.sign_phone, R.id.sign_code_apply, "13900000071"));
        // Seven characters is below the eight-character minimum, and the toast is checked right
        // after the click without any wait, so the refusal happens before any request.
        type(up, R.id.sign_pwd, "1234567");
        click(up, R.id.sign_up);
        assertEquals("密码的长度为8～16位", ShadowToast.getTextOfLatestToast());
        type(up, R.id.sign_pwd, "12345678");
        click(up, R.id.sign_up);
        // Success shows an abs.util.Dialog, so waiting for that type skips any other dialog that
        // was shown earlier.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof abs.util.Dialog);
        ShadowDialog.getLatestDialog().findViewById(abs.R.id.abs_dialog_button_cancel).performClick(); // 完善资料
        // SignUpUI starts SignPerfectUI for a result, so the intent is taken from SignUpUI's
        // for-result queue.
        Intent next = shadowOf(up).getNextStartedActivityForResult().intent;
        assertEquals(SignPerfectUI.class.getName(), next.getComponent().getClassName());

        SignPerfectUI perfect = open(SignPerfectUI.class, next);
        click(perfect, R.id.perfect_done);
        // An empty nickname is refused at once, with no server round trip.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(perfect, R.id.perfect_name, "新游客");
        click(perfect, R.id.perfect_done);
        Backend.await(perfect::isFinishing);
        // The nickname is checked in the server's users record rather than in the UI.
        assertEquals("新游客", server.find("users", "userTel", "13900000071").get("userName").getAsString());
    }

    /** Signs in on SignInUI, which closes. */
    static void signInOn(SignInUI in, String tel, String pwd) {
        type(in, R.id.sign_phone, tel);
        type(in, R.id.sign_pwd, pwd);
        click(in, R.id.sign_in);
        // A successful sign-in closes SignInUI, so isFinishing serves as the signal that it has
        // finished.
        Backend.await(in::isFinishing);
    }

    @Test
    public void signInRefusesAWrongPasswordThenSignsIn() {
        SignInUI in = open(SignInUI.class, new Intent(app, SignInUI.class));
        type(in, R.id.sign_phone, "13800000001");
        type(in, R.id.sign_pwd, "wrong");
        click(in, R.id.sign_in);
        // Waiting until the button is enabled again lets the failure answer arrive before its
        // toast is checked.
        Backend.await(() -> in.findViewById(R.id.sign_in).isEnabled());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        signInOn(in, "13800000001", "123456");
        assertEquals("USER00000000000000001", Splite.uid());
    }

    @Test
    public void resetPasswordBySmsCode() {
        ResetPwdUI reset = open(ResetPwdUI.class, new Intent(app, ResetPwdUI.class));
        type(reset, R.id.reset_code, smsCode(reset, R.id.reset_phone, R.id.reset_code_apply, "13800000002"));
        // "short" has five characters, which is under the minimum of eight.
        type(reset, R.id.reset_pwd, "short");
        click(reset, R.id.reset);
        assertEquals("密码的长度为8～16位", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.reset_pwd, "newpass88");
        click(reset, R.id.reset);
        Backend.await(reset::isFinishing);
        // Signing in with the new password on a fresh SignInUI shows that the reset reached the
        // server.
        signInOn(open(SignInUI.class, new Intent(app, SignInUI.class)), "13800000002", "newpass88");
        assertEquals("USER00000000000000002", Splite.uid());
        JsonObject user = server.find("users", "userTel", "13800000002");
        assertEquals("newpass88", user.get("userPwd").getAsString());
        user.addProperty("userPwd", "654321"); // the seed's password, for the other tests
    }

    @Test
    public void weChatSignInBindsToAnAccountAndBindUIRemovesIt() throws Exception {
        // sWeChat is a private static field, so the test reaches it through reflection.
        Field weChat = WeChat.class.getDeclaredField("sWeChat");
        weChat.setAccessible(true);
        weChat.set(null, null); // a WeChat of this test's application
        SignInUI in = open(SignInUI.class, new Intent(app, SignInUI.class));
        click(in, R.id.sign_wechat);
        // Opening WXEntryActivity with the intent that the click started lets it handle the
        // sign-in answer.
        open(WXEntryActivity.class, shadowOf(app).getNextStartedActivity());
        // peek leaves the intent in the queue, so the next line can take it with get.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        SignBindUI choose = open(SignBindUI.class, shadowOf(app).getNextStartedActivity());
        // The choice screen shows the name of the third-party identity that has no account yet.
        assertEquals("微信游客", ((TextView) choose.findViewById(R.id.bind_name)).getText().toString());

        click(choose, R.id.bind_sign_in);
        SignBindInUI bindIn = open(SignBindInUI.class, shadowOf(app).getNextStartedActivity());
        type(bindIn, R.id.sign_phone, "13800000002");
        type(bindIn, R.id.sign_pwd, "654321");
        click(bindIn, R.id.sign_in);
        Backend.await(bindIn::isFinishing);
        // The otherBinds row for the identity's openId now holds the uid of the account that was
        // signed in with.
        assertEquals("USER00000000000000002", server.find("otherBinds", "openId", WXAPIFactory.OPEN_ID).get("uid").getAsString());

        BindUI binds = open(BindUI.class, new Intent(app, BindUI.class));
        TextView state = binds.findViewById(R.id.bind_wechat_state);
        // BindUI gets its states from the server, so the label is awaited rather than read at
        // once.
        Backend.await(() -> "已绑定".equals(state.getText().toString()));
        assertEquals("未绑定", ((TextView) binds.findViewById(R.id.bind_tencent_state)).getText().toString());
        click(binds, R.id.bind_wechat_switch);
        // Unbinding asks for confirmation in a popup window, whose confirm button is pressed
        // through the popup's content view.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_confirm).performClick();
        Backend.await(() -> "未绑定".equals(state.getText().toString()));
        // A null result from find means the bind row was removed.
        assertNull(server.find("otherBinds", "openId", WXAPIFactory.OPEN_ID));
    }

    /** A QQ identity with no account signs up a new one through SignBindUI and SignBindUpUI. */
    @Test
    public void qqSignInWithNoAccountSignsUpANewOne() {
        SignInUI in = open(SignInUI.class, new Intent(app, SignInUI.class));
        click(in, R.id.sign_qq);
        // For QQ the choice screen is started for a result from SignInUI itself, so SignInUI's
        // for-result queue is polled.
        Backend.await(() -> shadowOf(in).peekNextStartedActivityForResult() != null);
        SignBindUI choose = open(SignBindUI.class, shadowOf(in).getNextStartedActivityForResult().intent);
        assertEquals("QQ游客", ((TextView) choose.findViewById(R.id.bind_name)).getText().toString());

        click(choose, R.id.bind_sign_up);
        SignBindUpUI up = open(SignBindUpUI.class, shadowOf(choose).getNextStartedActivityForResult().intent);
        type(up, R.id.sign_code, smsCode(up, R.id.sign_phone, R.id.sign_code_apply, "13900000072"));
        type(up, R.id.sign_pwd, "qqpass88");
        click(up, R.id.sign_up);
        Backend.await(up::isFinishing);
        // SignBindUpUI was started for a result by the choice screen, and RESULT_OK is the success
        // it reports back.
        assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());
        JsonObject user = server.find("users", "userTel", "13900000072");
        assertEquals("QQ游客", user.get("userName").getAsString());
        // The new user's uid must match the QQ bind row and, on the next line, the stored session
        // uid.
        assertEquals(user.get("uid").getAsString(), server.find("otherBinds", "openId", com.tencent.tauth.Tencent.OPEN_ID).get("uid").getAsString());
        assertEquals(user.get("uid").getAsString(), Splite.uid());
    }
}
