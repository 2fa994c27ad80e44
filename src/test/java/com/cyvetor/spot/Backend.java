package com.cyvetor.spot;

import static org.robolectric.Shadows.shadowOf;

import abs.data.Api;
import abs.data.Ibs;
import abs.data.Splite;
import abs.data.ask.Call;
import abs.data.ask.Callback;
import abs.util.Util;

import android.os.Looper;

import com.cyvetor.spot.data.Sign;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.SpotServer;

/**
 * The backend stand-in for tests: one SpotServer per test JVM on a free loopback port, with the
 * system property spot.url pointing SpotAsk and UploadAsk at it. Call start() before the first
 * request (a test's @Before will do): it also sets up Util for the test's application.
 */
public final class Backend {
    private static SpotServer server;

    private Backend() {
    }

    public static synchronized SpotServer start() {
        if (server == null) {
            try {
                server = SpotServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("spot.url", server.url());
        }
        Util.init(RuntimeEnvironment.getApplication());
        Util.version("1.0.0");
        return server;
    }

    /** What a call answered: success's result, or failure's code and message. */
    public static final class Answer<T> {
        public T result;
        public int code;
        public String msg;
        boolean done;
    }

    /** Enqueues the call and waits for its answer. */
    public static <T extends Ibs> Answer<T> call(Call<T> call) {
        final Answer<T> answer = new Answer<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void success(T t) {
                answer.result = t;
                answer.done = true;
            }

            @Override
            public void failure(int code, String msg) {
                answer.code = code;
                answer.msg = msg;
                answer.done = true;
            }
        });
        await(() -> answer.done);
        return answer;
    }

    /** Signs a user in as SignInUI does for the requests that follow: its uid and token. */
    public static Sign signIn(String phone, String pwd) {
        Sign sign = call(Api.self(SpotAsk.class).signIn(phone, pwd)).result.data();
        Splite.uid(sign.uid);
        Splite.put("key:token", sign.token);
        return sign;
    }

    /**
     * Runs Robolectric's main looper until the condition holds: calls answer on other threads and
     * deliver on the main looper. Fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the backend stand-in");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
