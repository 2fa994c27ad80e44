/*
 * Binds the guide pager, the dot container and the skip text into a GuideUI by id, and wires the
 * skip view's click to the target's jump method. Each view must exist and be castable to its
 * field's type.
 */
package com.cyvetor.spot.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class GuideUI$$ViewBinder<T extends com.cyvetor.spot.ui.GuideUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_pager, "field 'guidePager'");
    target.guidePager = finder.castView(view, R.id.guide_pager, "field 'guidePager'");
    view = finder.findRequiredView(source, R.id.guide_hint, "field 'guideHint'");
    target.guideHint = finder.castView(view, R.id.guide_hint, "field 'guideHint'");
    // The same view lookup serves both the field and the click handler, hence the combined
    // description used in failure messages.
    view = finder.findRequiredView(source, R.id.guide_jump, "field 'guideJump' and method 'jump'");
    target.guideJump = finder.castView(view, R.id.guide_jump, "field 'guideJump'");
    // A debouncing listener is used so that rapid repeated taps do not call jump more than once
    // before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.jump();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.guidePager = null;
    target.guideHint = null;
    target.guideJump = null;
  }
}
