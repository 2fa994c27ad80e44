/*
 * Tests Api and Ask under Robolectric against a local HTTP server. The server answers by the
 * ending of the path: login returns a success body and records the sign header, refuse returns
 * code 3 with message no, gone returns 404, and any other path returns text that is not JSON.
 * send() posts one form request through TestAsk's service. It then sleeps and runs the main looper
 * until a callback adds a line, for about five seconds at most. Each line starts with whether the
 * callback ran on the main thread.
 */
package abs.data.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import abs.data.Api;
import abs.data.Ibs;
import abs.util.Util;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Api builds an Ask's interface; its Call delivers results and failures on the main thread, signed. */
@RunWith(RobolectricTestRunner.class)
public class AskTest {

    /**
     * Static so that bindUrl, on the instance Api creates, can read the server address set in
     * setUp.
     */
    static String url;
    static String sign;

    /**
     * The fields match the keys in the JSON bodies the server sends.
     */
    public static class Result implements Ibs<String> {
        int code;
        String msg;
        String data;

        @Override public String data() { return data; }
        @Override public String msg() { return msg; }
        @Override public int code() { return code; }
    }

    public static class TestAsk extends Ask<TestAsk.Service> {
        public interface Service {
            @FormUrlEncoded
            @POST("{path}")
            Call<Result> post(@retrofit2.http.Path("path") String path, @Field("name") String name);
        }

        @Override
        protected String bindUrl() {
            return url;
        }
    }

    private HttpServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Util.init(RuntimeEnvironment.getApplication());
        Util.version("1.0.0");
        // Port 0 lets the system choose a free port, which is read back into url below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("login")) sign = exchange.getRequestHeaders().getFirst("sign");
            String body = path.endsWith("login") ? "{\"code\":0,\"msg\":\"\",\"data\":\"hi\"}"
                    : path.endsWith("refuse") ? "{\"code\":3,\"msg\":\"no\"}" : "oops";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Only gone gets 404, which the test expects as failure 404 Not Found. Other paths get
            // 200, even with a body that is not JSON.
            exchange.sendResponseHeaders(path.endsWith("gone") ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String send(String path) throws InterruptedException {
        results.clear();
        ((TestAsk.Service) Api.ask(TestAsk.class)).post(path, "bob").enqueue(new Callback<Result>() {
            @Override
            public void success(Result result) {
                results.add((Looper.myLooper() == Looper.getMainLooper()) + " " + result.data());
            }

            @Override
            public void failure(int code, String msg) {
                results.add((Looper.myLooper() == Looper.getMainLooper()) + " " + code + " " + msg);
            }
        });
        // Up to 500 rounds of 10 ms, about five seconds. Each round runs the main looper so that
        // callbacks posted there can run.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Null means no callback arrived in time.
        return results.isEmpty() ? null : results.get(0);
    }

    @Test
    public void deliversResultsAndFailuresOnTheMainThread() throws Exception {
        // Two calls to self for one class return the same object.
        assertTrue(Api.self(TestAsk.class) == Api.self(TestAsk.class));
        assertEquals("true hi", send("login"));
        // sign = md5(md5("name=bob") + "login")
        assertEquals("994b1651df0da9838ff4bac4c415a3a9", sign);
        assertEquals("true 3 no", send("refuse"));
        assertEquals("true 404 Not Found", send("gone"));
        // A body that cannot be parsed maps to code -1; the message after it is not checked.
        assertTrue(send("garbled").startsWith("true -1 "));
    }
}
