/*
 * Binds the title text, the applied-count text and the applicant list into an InviteApplyUI by id.
 * Each view must exist and be castable to its field's type, or binding fails.
 */
package com.cyvetor.spot.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class InviteApplyUI$$ViewBinder<T extends com.cyvetor.spot.ui.InviteApplyUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_title, "field 'applyTitle'");
    target.applyTitle = finder.castView(view, R.id.apply_title, "field 'applyTitle'");
    view = finder.findRequiredView(source, R.id.apply_apply, "field 'applyApply'");
    target.applyApply = finder.castView(view, R.id.apply_apply, "field 'applyApply'");
    view = finder.findRequiredView(source, R.id.apply_list, "field 'applyList'");
    target.applyList = finder.castView(view, R.id.apply_list, "field 'applyList'");
  }

  /**
   * Clears all three view references so the screen no longer holds its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.applyTitle = null;
    target.applyApply = null;
    target.applyList = null;
  }
}
