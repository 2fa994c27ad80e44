/*
 * Fills the six view fields of a Web2UI from its layout by id, with no listeners, and unbind
 * clears the same six fields. Each lookup is required, and castView converts the found view to the
 * field's type, so a missing id or a view of the wrong type reports an error carrying the
 * description string.
 */
package com.cyvetor.spot.ui;

import abs.widget.loading.Loading;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.cyvetor.spot.R;

public class Web2UI$$ViewBinder<T extends Web2UI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field named webView is bound to the view whose id is web.
    view = finder.findRequiredView(source, R.id.web, "field 'webView'");
    target.webView = finder.castView(view, R.id.web, "field 'webView'");
    view = finder.findRequiredView(source, R.id.abs_load_view, "field 'absLoadView'");
    target.absLoadView = finder.castView(view, R.id.abs_load_view, "field 'absLoadView'");
    view = finder.findRequiredView(source, R.id.abs_load_img, "field 'absLoadImg'");
    target.absLoadImg = finder.castView(view, R.id.abs_load_img, "field 'absLoadImg'");
    view = finder.findRequiredView(source, R.id.abs_load_text, "field 'absLoadText'");
    target.absLoadText = finder.castView(view, R.id.abs_load_text, "field 'absLoadText'");
    view = finder.findRequiredView(source, R.id.abs_load_op, "field 'absLoadOp'");
    target.absLoadOp = finder.castView(view, R.id.abs_load_op, "field 'absLoadOp'");
    // loading is the overlay container that Web2UI hides once the page succeeds.
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
  }

  /**
   * Clears the fields so the target stops holding views after release.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.absLoadView = null;
    target.absLoadImg = null;
    target.absLoadText = null;
    target.absLoadOp = null;
    target.loading = null;
  }
}
