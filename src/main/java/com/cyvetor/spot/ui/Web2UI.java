/*
 * Shows a web page in a BridgeWebView that can step back through its history. The title bar setup
 * reads the start URL and title from the Intent, and bindUIValue then configures and loads the
 * page. The WebViewClient hands tel: and sms: links to the system and closes the screen when a
 * client_back_native.jsp URL appears. It keeps every other link inside the view, hides the loading
 * overlay, or shows the error panel. The pageUrl field, written on page start, also decides
 * whether the AppFunLoader script interface gives out the stored token.
 */
package com.cyvetor.spot.ui;

import abs.data.Splite;
import abs.ui.AbsUI;
import abs.util.Toast;
import abs.widget.Titlebar;
import abs.widget.loading.Loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.cyvetor.spot.R;

/**
 * 有上一步的H5
 **/
public class Web2UI extends AbsUI {
    public static final String URL = "web:url";
    public static final String TITLE = "web:title";

    @Bind(R.id.web)
    BridgeWebView webView;
    @Bind(R.id.abs_load_view)
    Loading absLoadView;
    @Bind(R.id.abs_load_img)
    ImageView absLoadImg;
    @Bind(R.id.abs_load_text)
    TextView absLoadText;
    @Bind(R.id.abs_load_op)
    LinearLayout absLoadOp;
    @Bind(R.id.loading)
    FrameLayout loading;
    //是否加载成功
    private boolean loadSuccess = true;

    String url;
    //当前主页面地址
    private volatile String pageUrl;


    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        // Read here rather than in bindUIValue, which loads this url.
        url = getIntent().getStringExtra(URL);
        return builder.title(getIntent().getStringExtra(TITLE)).build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_web2;
    }

    @Override
    public void bindUIValue(Bundle save) {
        ButterKnife.bind(this);
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Network images stay blocked until the first successful page finish, so the page's text
        // appears first.
        webSettings.setBlockNetworkImage(true);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //不需要初始焦点
        webSettings.setNeedInitialFocus(false);
        //注入Token
        webView.addJavascriptInterface(new TokenObject(this), "AppFunLoader");


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //支持打电话发短息
                if (url.startsWith("tel:") || url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    // For example, a URL containing client_back_native.jsp?result=success shows
                    // "付款成功！", sets RESULT_OK and closes the screen. Without result=success, the
                    // screen closes without setting a result.
                    if (url.contains("client_back_native.jsp")) {
                        if (url.contains("result=success")) {
                            Toast.success("付款成功！");
                            setResult(Activity.RESULT_OK);
                        }
                        finish();

                    } else {
                        // Loads the link in this same view so it enters the history that the back
                        // key walks.
                        view.loadUrl(url);
                    }

                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the current main page so isTrustedPage can compare its host.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                super.onPageFinished(v, url);
                if (!loadSuccess) {
                    error();
                } else {
                    success();
                    webSettings.setBlockNetworkImage(false);
                }


            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Here url is the field, so only a failure of the start URL counts. Errors for any
                // other URL leave loadSuccess unchanged.
                if (failingUrl.equals(url)) {
                    loadSuccess = false;
                }

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 设置定位权限
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });


        webView.loadUrl(url);
        // Records the time of the first MOVE after it was reset. On UP over an image hit it
        // compares the elapsed time with 700 ms and resets the time to -1.
        webView.setOnTouchListener(new View.OnTouchListener() {
            long downTime = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (downTime == -1) {
                            downTime = System.currentTimeMillis();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        WebView.HitTestResult result = webView.getHitTestResult();
                        if (null == result) {
                            break;
                        }
                        int type = result.getType();
                        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ||
                                type == WebView.HitTestResult.IMAGE_ANCHOR_TYPE) {
                            if (System.currentTimeMillis() - downTime < 700) {
                            }
                            downTime = -1;
                        }
                        break;
                }
                // Returning false lets the WebView handle every touch as usual.
                return false;
            }
        });
    }

    //加载完成
    public void success() {
        // Hides the whole loading container, including its progress and error views.
        loading.setVisibility(View.GONE);
    }

    //加载错误
    public void error() {
        // Shows the absLoadOp panel and hides the progress view; the loading container itself
        // stays visible.
        absLoadOp.setVisibility(View.VISIBLE);
        absLoadView.setVisibility(View.GONE);
    }

    /**
     * 改写物理按键——返回的逻辑
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web history; the activity handles it only when there is
        // nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        try {
            // The view is detached from its parent before destroy. Any exception here is ignored
            // so super.onDestroy still runs.
            if (webView != null) {
                //先从父布局移除，再销毁
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }

                webView.removeAllViews();
                webView.destroy();
                System.gc();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Returns true only when the hosts of the start URL and the current page match, ignoring case;
     * "Pay.Host" matches "pay.host". Any null URL or a null start host gives false.
     */
    private boolean isTrustedPage() {
        String current = pageUrl;
        if (url == null || current == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    public class TokenObject {

        private Context context;

        public TokenObject(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getToken() {
            // A page on another host gets null instead of the token.
            if (!isTrustedPage()) {
                return null;
            }
            // Returns the stored "key:token" value, or "android" when none is stored.
            return Splite.getString("key:token", "android");
        }
    }
}
