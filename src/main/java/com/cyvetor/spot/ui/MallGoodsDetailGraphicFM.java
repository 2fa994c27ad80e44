/*
 * Shows a product's images as one stacked web page and opens a full-screen image viewer when one
 * is tapped. refresh(List) keeps the URL list in data and builds HTML in which each image sits
 * inside a link whose query is its list index, then refresh(String) loads that HTML. The
 * WebViewClient intercepts the tapped link, reads the index back from the query and sends it with
 * data to FullImageUI. back scrolls the page to the top, and onDestroyView detaches and destroys
 * the WebView.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsFM;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nineoldandroids.animation.ObjectAnimator;
import com.cyvetor.spot.R;

import java.util.ArrayList;
import java.util.List;

public class MallGoodsDetailGraphicFM extends AbsFM {

    /**
     * Set in bindFMValue; refresh(String) and back use it, so they must run only after the view is
     * bound.
     */
    WebView webView;

    /**
     * Shared state: refresh(List) replaces it, and the click handler sends it to the image viewer.
     */
    List<String> data = new ArrayList<String>();

    public static MallGoodsDetailGraphicFM get(List<String> graphic){
        MallGoodsDetailGraphicFM fm = new MallGoodsDetailGraphicFM();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("data", (ArrayList<String>)graphic);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public int bindFMLayout() {
        return R.layout.fm_mall_goods_detail_graphic;
    }

    @Override
    public void bindFMValue(View view, Bundle bundle) {
        webView = (WebView)view.findViewById(R.id.graphic_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below keeps the WebView from following the link, so a tap only
                // launches the viewer.
                Intent intent = new Intent(getUI(), FullImageUI.class);
                intent.putExtra("intent:list", (ArrayList<String>)data);

                // the link's query part is the index of the tapped image
                try {
                    // For a URL ending in ?3 the text after the question mark is "3", giving index
                    // 3; with no question mark indexOf returns -1, substring(0) keeps the whole
                    // URL, parseInt throws, and the viewer starts without an index extra.
                    intent.putExtra("intent:other", Integer.parseInt(url.substring(url.indexOf("?")+1)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                startActivity(intent);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // Arguments come from get(); any failure while building the page is swallowed so the
        // fragment still shows.
        if (getArguments() != null) {
            try {
                refresh(getArguments().getStringArrayList("data"));
            } catch (Exception e) {
            }
        }
    }

    public void refresh(List<String> data) {
        try {

            // Stored even when null or empty, but the page is rebuilt only for a non-empty list,
            // so the previous page stays on screen.
            this.data = data;

            if(data != null && data.size()>0){
                StringBuffer content = new StringBuffer();
                content.append("<html>");

                for (int i = 0; i < data.size(); i++) {

                    String url = data.get(i);
                    // Escapes & and " so a URL cannot end the src attribute early. For example,
                    // a&b becomes a&amp;b, which the HTML parser reads back as a&b.
                    String safeUrl = url == null ? null : url.replace("&", "&amp;").replace("\"", "&quot;");
                    // The index i in the query is what shouldOverrideUrlLoading reads back; width
                    // 100% fits each image to the page width.
                    content.append("<a href=\"https://www.baidu.com?"+i+"\"><img src=\""+safeUrl+"\" width=\"100%\" /></a>");

                }

                content.append("</html>");

                refresh(content.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refresh(String data) {

        webView.loadData(data, "text/html", "UTF-8");
    }

    public void back() {
        try {
            // Animates scrollY from the current offset to 0 over 400 ms; if the animator throws,
            // the catch jumps to the top at once.
            ObjectAnimator anim = ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), 0);
            anim.setDuration(400);
            anim.start();
        } catch (Exception e) {
            webView.scrollTo(0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            if (webView != null) {
                // WebView.destroy expects the view to be out of the view hierarchy, so it is
                // removed from its parent first.
                ViewGroup parent = (ViewGroup)webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }

                webView.removeAllViews();
                webView.destroy();
            }
            System.gc();
        } catch (Exception e) {
        }
        super.onDestroyView();
    }
}
