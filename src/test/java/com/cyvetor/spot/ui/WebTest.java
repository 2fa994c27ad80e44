/*
 * Tests WebUI and Web2UI under Robolectric. Each screen is opened on files/pano.html of the
 * Backend server. The tests play the WebView's part: they call the screen's WebViewClient directly
 * and push entries into the ShadowWebView history. They check the title, the loading and error
 * views, back-key navigation through that history, the token from the AppFunLoader JavaScript
 * interface, and Web2UI closing with RESULT_OK on a payment return link.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.data.Splite;
import abs.data.Sqlite;
import abs.util.Util;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Web pages with their title, going back a step, and the page's calls into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    String page;

    @Before
    public void init() {
        Util.init(RuntimeEnvironment.getApplication());
        Sqlite.init(RuntimeEnvironment.getApplication());
        // The page URL is built from the server's base URL, which is known only once Backend.start
        // has run.
        page = Backend.start().url() + "files/pano.html";
    }

    /**
     * Sends a full back press, key down then key up, because an Activity acts on back only when
     * the up follows a tracked down.
     */
    static void back(android.app.Activity ui) {
        ui.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ui.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void webPageShowsWithTitleAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebUI.class)
                .putExtra(WebUI.TITLE, "观音阁全景图").putExtra(WebUI.URL, page);
        WebUI ui = Robolectric.buildActivity(WebUI.class, intent).setup().get();
        assertEquals("观音阁全景图", ui.getTitlebar().getTitleView().getText().toString());
        ShadowWebView web = shadowOf(ui.webView);
        assertEquals(page, web.getLastLoadedUrl());
        WebViewClient client = web.getWebViewClient();
        // Robolectric's WebView loads no real page, so onPageFinished is called by hand. It must
        // hide the loading view.
        client.onPageFinished(ui.webView, page);
        assertEquals(View.GONE, ui.findViewById(R.id.loading).getVisibility());

        // a link opens in the same view (the test keeps the engine's history); back returns to
        // the page, and back again leaves
        web.pushEntryToHistory(page);
        client.shouldOverrideUrlLoading(ui.webView, page + "?next");
        assertEquals(page + "?next", web.getLastLoadedUrl());
        // The ?next entry is pushed after its load, so the shadow history holds two entries: the
        // first back returns to the page, and the second has nothing behind it.
        web.pushEntryToHistory(page + "?next");
        back(ui);
        assertEquals(page, ui.webView.getUrl());
        back(ui);
        assertTrue(ui.isFinishing());
    }

    @Test
    public void pageThatFailsShowsTheErrorState() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebUI.class)
                .putExtra(WebUI.TITLE, "全景图").putExtra(WebUI.URL, page);
        WebUI ui = Robolectric.buildActivity(WebUI.class, intent).setup().get();
        WebViewClient client = shadowOf(ui.webView).getWebViewClient();
        // The error comes before onPageFinished. Even though the page then reports finished, the
        // load operation view must stay shown and the loading view must stay gone.
        client.onReceivedError(ui.webView, WebViewClient.ERROR_HOST_LOOKUP, "down", page);
        client.onPageFinished(ui.webView, page);
        assertEquals(View.VISIBLE, ui.findViewById(R.id.abs_load_op).getVisibility());
        assertEquals(View.GONE, ui.findViewById(R.id.abs_load_view).getVisibility());
    }

    @Test
    public void web2PageReadsTheTokenThroughTheBridgeAndGoesBack() throws Exception {
        // Stores "token-1" under "key:token" in Splite. This is the value the bridge must hand
        // back.
        Splite.get(RuntimeEnvironment.getApplication()).put("key:token", "token-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Web2UI.class)
                .putExtra(Web2UI.TITLE, "活动").putExtra(Web2UI.URL, page);
        Web2UI ui = Robolectric.buildActivity(Web2UI.class, intent).setup().get();
        ShadowWebView web = shadowOf(ui.webView);
        // the page starts, as the WebView tells its client, and its script reads the token
        WebViewClient client = web.getWebViewClient();
        // onPageStarted is called by hand, as with the other callbacks, before the bridge is read.
        client.onPageStarted(ui.webView, page, null);
        // The test does not know the bridge object's class, so getToken is found and invoked by
        // reflection.
        Object loader = web.getJavascriptInterface("AppFunLoader");
        assertEquals("token-1", loader.getClass().getMethod("getToken").invoke(loader));

        // a payment page's return closes the screen with its result
        web.pushEntryToHistory(page);
        client.shouldOverrideUrlLoading(ui.webView, page + "?step=2");
        // As in WebUI, the step=2 entry is pushed by hand, so one back returns to the first page.
        web.pushEntryToHistory(page + "?step=2");
        back(ui);
        assertEquals(page, ui.webView.getUrl());
        // This return link reaches the client after the back step, and its result=success must
        // give RESULT_OK and finish the screen.
        client.shouldOverrideUrlLoading(ui.webView, "http://pay/client_back_native.jsp?result=success");
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(ui).getResultCode());
        assertTrue(ui.isFinishing());
    }
}
