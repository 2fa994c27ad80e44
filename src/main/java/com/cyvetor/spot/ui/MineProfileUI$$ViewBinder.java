/*
 * Wires MineProfileUI's views from the source: each required view is looked up and cast into its
 * field, and six of them also get a debounced click listener. The thumb layout, gender and
 * birthday views forward clicks to oper. The sign, address and privacy views forward clicks to
 * jump. Each of those methods switches on the clicked view's id. The thumb, name and phone views
 * are bound as fields only, and unbind nulls all nine fields.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MineProfileUI$$ViewBinder<T extends MineProfileUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_thumb, "field 'profileThumb'");
    target.profileThumb = finder.castView(view, R.id.profile_thumb, "field 'profileThumb'");
    // The view found here is both stored in the field and given the listener below, so the field
    // and the click target are one object.
    view = finder.findRequiredView(source, R.id.profile_thumb_layout, "field 'profileThumbLayout' and method 'oper'");
    target.profileThumbLayout = finder.castView(view, R.id.profile_thumb_layout, "field 'profileThumbLayout'");
    // Butter Knife's DebouncingOnClickListener ignores clicks that come before it re-enables after
    // an accepted one, so a quick double tap runs oper once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.oper(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.profile_name, "field 'profileName'");
    target.profileName = finder.castView(view, R.id.profile_name, "field 'profileName'");
    view = finder.findRequiredView(source, R.id.profile_gender, "field 'profileGender' and method 'oper'");
    target.profileGender = finder.castView(view, R.id.profile_gender, "field 'profileGender'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.oper(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.profile_birthday, "field 'profileBirthday' and method 'oper'");
    target.profileBirthday = finder.castView(view, R.id.profile_birthday, "field 'profileBirthday'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.oper(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.profile_phone, "field 'profilePhone'");
    target.profilePhone = finder.castView(view, R.id.profile_phone, "field 'profilePhone'");
    // The description names both the field and the method, so the error for a missing view says
    // which binding needed it.
    view = finder.findRequiredView(source, R.id.profile_sign, "field 'profileSign' and method 'jump'");
    target.profileSign = finder.castView(view, R.id.profile_sign, "field 'profileSign'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.jump(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.profile_address, "field 'profileAddress' and method 'jump'");
    target.profileAddress = finder.castView(view, R.id.profile_address, "field 'profileAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.jump(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.profile_privacy, "field 'profilePrivacy' and method 'jump'");
    target.profilePrivacy = finder.castView(view, R.id.profile_privacy, "field 'profilePrivacy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.jump(p0);
        }
      });
  }

  /**
   * Nulling every bound field drops the target's references to views from the unbound layout.
   */
  @Override public void unbind(T target) {
    target.profileThumb = null;
    target.profileThumbLayout = null;
    target.profileName = null;
    target.profileGender = null;
    target.profileBirthday = null;
    target.profilePhone = null;
    target.profileSign = null;
    target.profileAddress = null;
    target.profilePrivacy = null;
  }
}
