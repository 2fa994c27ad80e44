/*
 * Calls the SpotAsk and UploadAsk endpoints through Api against the SpotServer that Backend
 * starts, and checks both result data and failure messages. Each call goes through Backend.call,
 * which blocks until success or failure fills an Answer, so a null msg means the call succeeded.
 * Some steps read the server's tables directly, for example the SMS code it stored, to get values
 * a user would receive elsewhere. The server lives for the whole JVM, so its data can carry over
 * from one test to the next.
 */
package com.cyvetor.spot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import abs.data.Api;
import abs.data.Splite;

import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Ad;
import com.cyvetor.spot.data.CodeToken;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.data.Update;
import com.cyvetor.spot.data.Upload;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SpotServer;

/** The server calls of SpotAsk and UploadAsk against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpotAskTest {
    private SpotServer server;
    private SpotAsk ask;

    @Before
    public void setUp() {
        // start launches the server and sets spot.url only on the first call; every call re-runs
        // Util.init for this test's application.
        server = Backend.start();
        ask = Api.self(SpotAsk.class);
    }

    private String smsCode(String phone) {
        // Reads the code that the server recorded for this phone in its smsCodes table, in place
        // of the SMS a user would get.
        return server.find("smsCodes", "userTel", phone).get("smsCode").getAsString();
    }

    @Test
    public void signUpWithSmsCodeOnceAPhone() {
        String phone = "13900000011";
        assertNull(Backend.call(ask.signApplyCode(phone, "1")).msg);
        // Putting an x in front makes the code certain to mismatch.
        assertEquals("验证码错误", Backend.call(ask.signValidateCode(phone, "x" + smsCode(phone))).msg);
        Abs<CodeToken> token = Backend.call(ask.signValidateCode(phone, smsCode(phone))).result;
        // signUp takes the smsValidateToken returned by code validation, not the code itself.
        assertNull(Backend.call(ask.signUp(phone, "pass01", token.data().smsValidateToken)).msg);
        // A new user's default name comes from the phone number: for 13900000011 the expected name
        // ends in its last four digits, 0011.
        assertEquals("用户0011", Backend.call(ask.signIn(phone, "pass01")).result.data().name);

        // Once the phone is registered, both asking for a code and signing up again are refused,
        // even with the token that worked before.
        assertEquals("该手机号已注册", Backend.call(ask.signApplyCode(phone, "1")).msg);
        assertEquals("该手机号已注册", Backend.call(ask.signUp(phone, "pass02", token.data().smsValidateToken)).msg);
    }

    @Test
    public void signInChecksThePasswordAndSignOutEndsTheSession() {
        Backend.Answer<Abs<Sign>> wrong = Backend.call(ask.signIn("13800000002", "bad"));
        assertEquals(100001, wrong.code);
        assertEquals("手机号或密码错误", wrong.msg);

        // Backend.signIn also stores the uid and token in Splite, so the user() call that follows
        // is authenticated.
        Sign sign = Backend.signIn("13800000002", "654321");
        assertEquals("USER00000000000000002", sign.uid);
        assertEquals("阿景", sign.name);
        assertNotNull(sign.token);
        assertEquals("阿景", Backend.call(ask.user()).result.data().name);

        assertNull(Backend.call(ask.signOut()).msg);
        // After signOut the same stored token no longer gives access.
        assertEquals("请先登录", Backend.call(ask.user()).msg);
        // Clears the stored uid so that later tests do not start signed in.
        Splite.uid("");
    }

    @Test
    public void updateCheckAndAdsAnswerTheDataFileAndAClickIsRecorded() {
        Update update = Backend.call(ask.checkUpdate()).result.data();
        assertEquals("1.0.0", update.clientVer);
        assertEquals("N", update.forceUpdate);

        List<Ad> ads = Backend.call(ask.ads(3)).result.data();
        assertEquals(2, ads.size());
        // Image URLs come back absolute, with the server's base url in front.
        assertEquals(server.url() + "files/ad_home_1.png", ads.get(0).imgBig);
        assertEquals(4, ads.get(0).interval);

        int clicks = server.table("adClicks").size();
        // Nothing is awaited on this call itself; instead the test polls the adClicks table until
        // it grows past the size counted before.
        ask.adClick(ads.get(0).backParam);
        Backend.await(() -> server.table("adClicks").size() > clicks);
        // The count taken before the click is the index of the new row.
        assertEquals("ad-3-1", server.table("adClicks").get(clicks).getAsJsonObject().get("backParam").getAsString());
    }

    @Test
    public void anUploadedImageIsServedBack() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/user_1.png"));
        Sign sign = Backend.signIn("13800000001", "123456");
        // UploadAsk is obtained through Api.ask and cast to its inner Ask interface, unlike
        // SpotAsk, which comes from Api.self.
        Abs<Upload> upload = Backend.call(((UploadAsk.Ask) Api.ask(UploadAsk.class))
                .upload(sign.uid, "avatar", RequestBody.create(MediaType.parse("image/jpg"), png))).result;
        // The returned picPath is fetched over HTTP, and its bytes must equal the uploaded PNG
        // exactly.
        try (InputStream in = new URL(upload.data().picPath).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
    }
}
