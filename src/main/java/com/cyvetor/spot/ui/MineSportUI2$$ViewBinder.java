/*
 * Binds the avatar image and the step and spot text views of a MineSportUI2 to the target's
 * fields, and clears them again on unbind. Each lookup uses findRequiredView, so a layout missing
 * any of the three ids fails at bind time, naming the field in its message.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class MineSportUI2$$ViewBinder<T extends MineSportUI2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_thumb, "field 'userThumb'");
    target.userThumb = finder.castView(view, R.id.user_thumb, "field 'userThumb'");
    view = finder.findRequiredView(source, R.id.user_step, "field 'userStep'");
    target.userStep = finder.castView(view, R.id.user_step, "field 'userStep'");
    view = finder.findRequiredView(source, R.id.user_spot, "field 'userSpot'");
    target.userSpot = finder.castView(view, R.id.user_spot, "field 'userSpot'");
  }

  @Override
  public void unbind(T target) {
    target.userThumb = null;
    target.userStep = null;
    target.userSpot = null;
  }
}
