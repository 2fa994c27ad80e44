/*
 * Connects SayEditUI to its layout: bind finds four views by ID, casts each into the matching
 * field of the target, and makes a click on the privacy row call target.show(). unbind clears the
 * same four fields.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class SayEditUI$$ViewBinder<T extends com.cyvetor.spot.ui.SayEditUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.say_content, "field 'sayContent'");
    target.sayContent = finder.castView(view, R.id.say_content, "field 'sayContent'");
    view = finder.findRequiredView(source, R.id.say_photos, "field 'sayPhotos'");
    target.sayPhotos = finder.castView(view, R.id.say_photos, "field 'sayPhotos'");
    view = finder.findRequiredView(source, R.id.say_privacy, "field 'sayPrivacy'");
    target.sayPrivacy = finder.castView(view, R.id.say_privacy, "field 'sayPrivacy'");
    // This view is used twice: once for the sayPrivacyLayout field and once to carry the click
    // listener below.
    view = finder.findRequiredView(source, R.id.say_privacy_layout, "field 'sayPrivacyLayout' and method 'show'");
    target.sayPrivacyLayout = finder.castView(view, R.id.say_privacy_layout, "field 'sayPrivacyLayout'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap calls show() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.show();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.sayContent = null;
    target.sayPhotos = null;
    target.sayPrivacy = null;
    target.sayPrivacyLayout = null;
  }
}
