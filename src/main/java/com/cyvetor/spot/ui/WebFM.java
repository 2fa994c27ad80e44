package com.cyvetor.spot.ui;

import abs.ui.AbsFM;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvetor.spot.R;

/**
 * A web page in a tab: the address comes as the argument "web:url".
 */
public class WebFM extends AbsFM {

    @Override
    public int bindFMLayout() {
        return R.layout.fm_web;
    }

    @Override
    public void bindFMValue(View view, Bundle savedInstanceState) {
        WebView web = (WebView) view.findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getArguments().getString("web:url"));
    }
}
