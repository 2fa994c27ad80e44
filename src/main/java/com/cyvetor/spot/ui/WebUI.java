/*
 * Shows a web page in a WebView, with a loading overlay that is hidden once the page loads or
 * switches to an error panel if the starting address fails. bindUITitleBar reads the address and
 * title from the Intent, and bindUIValue loads that stored address. The WebViewClient hands tel
 * and sms links to the system and treats a client_back_native.jsp address as a payment return that
 * closes the screen. Any other link loads in place. onReceivedError and onPageFinished share the
 * loadSuccess flag to decide which panel to show.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.util.Toast;
import abs.widget.Titlebar;
import abs.widget.loading.Loading;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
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

import com.cyvetor.spot.R;

public class WebUI extends AbsUI{
    /**url*/
    public static final String URL = "web:url";
    /**title*/
    public static final String TITLE = "web:title";

    @Bind(R.id.web)
    WebView webView;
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
    String url;

    /**
     * Starts true and is only ever set to false, so once the starting address fails, every later
     * onPageFinished shows the error panel.
     */
    private boolean loadSuccess = true;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        // bindUIValue loads this field, so it has to be set before that method runs.
        url = getIntent().getStringExtra(URL);
        String title = getIntent().getStringExtra(TITLE);
        return titleBuilder.title(title).build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_web;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // Every @Bind field stays null until this call, so it must come before any use of the
        // views.
        ButterKnife.bind(this);

        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Network images stay blocked until onPageFinished sees a successful load and lifts the
        // block.
        webSettings.setBlockNetworkImage(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setNeedInitialFocus(false);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Phone and SMS links open in the matching system app through ACTION_VIEW instead
                // of loading in the page.
                if (url.startsWith("tel:")||url.startsWith("sms:")) {//相应拨号事件
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }else if (url.contains("client_back_native.jsp")) {
                    if(url.contains("result=success")){
                        Toast.success("付款成功！");
                        setResult(RESULT_OK);
                    }
                    finish();
                } else{
                    view.loadUrl(url);   //在当前的webview中跳转到新的url
                }
                // Returning true for every case means WebView never handles a link itself;
                // non-special links are loaded by hand above.
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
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
                // Here url is the activity field, so only a failure of the starting address marks
                // the load as failed; errors on other pages or resources are ignored.
                if (failingUrl.equals(url)) {
                    loadSuccess = false;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to this origin without remembering the grant, so the next
                // request asks again.
                callback.invoke(origin, true, false);//允许定位，不保存授权
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webView.loadUrl(url);
        webView.setOnTouchListener(new View.OnTouchListener() {
            // Time of the first ACTION_MOVE in a gesture; -1 means no move has been seen yet.
            long downTime = -1;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (downTime == -1) {
                            downTime = System.currentTimeMillis();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, the code checks whether the touch ended on an image or an
                        // image link.
                        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                        if (hitTestResult != null &&
                                (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                            long downT = System.currentTimeMillis() - downTime;
                            if (downT < 700) {  // 长按时间
                            }
                            downTime = -1;
                        }
                        break;
                }
                // Returning false lets WebView still handle every touch for scrolling and clicks.
                return false;
            }
        });
    }

    public void success(){
        // Hides the whole overlay, revealing the page.
        loading.setVisibility(View.GONE);
    }

    public void error(){
        // Keeps the overlay but swaps the loading view for the error panel.
        absLoadOp.setVisibility(View.VISIBLE);
        absLoadView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and leaves the screen only when there is no
        // history.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        try {
            if (webView != null) {
                // The WebView is detached from its parent before destroy() so no view hierarchy
                // still holds it.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
                System.gc();
            }
        }catch (Exception e) {

        }
        // Runs even if the cleanup above throws, because the exception is caught.
        super.onDestroy();
    }
}
