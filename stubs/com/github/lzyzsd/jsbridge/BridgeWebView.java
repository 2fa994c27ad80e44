/*
 * Stand-in for jsbridge's BridgeWebView (com.github.lzyzsd), which no registry serves: a WebView
 * whose pages call Java handlers by name. A page calls
 * window.WebViewJavascriptBridge.callHandler(name, data, callback): the script that the view puts
 * into each page once it has loaded hands the call to the "WebViewBridge" interface below, which runs the registered
 * handler (or the default one) on the main thread and answers the page's callback.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    /** The name of the Java side of the bridge in the page. */
    public static final String BRIDGE = "WebViewBridge";
    /** Defines window.WebViewJavascriptBridge in a page over the Java side. */
    static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;var n=0,cbs={};"
            + "window.WebViewJavascriptBridge={callHandler:function(name,data,cb){var id='cb_'+(++n);"
            + "cbs[id]=cb;" + BRIDGE + ".callHandler(name,data==null?null:''+data,id);},"
            + "_answer:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);}};})()";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE);
        setWebViewClient(null);
    }

    /** The client given runs as it is; the bridge script goes into each page that finishes. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new Client(client));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    class Client extends WebViewClient {
        final WebViewClient client;

        Client(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client != null ? client.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (client != null) {
                client.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            evaluateJavascript(SCRIPT, null);
            if (client != null) {
                client.onPageFinished(view, url);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (client != null) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    /** The Java side of the bridge that the page's script calls. */
    class Bridge {

        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
                    if (handler != null) {
                        handler.handler(data, new CallBackFunction() {
                            @Override
                            public void onCallBack(String answer) {
                                evaluateJavascript("window.WebViewJavascriptBridge._answer("
                                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")", null);
                            }
                        });
                    }
                }
            });
        }
    }
}
