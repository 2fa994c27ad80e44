/*
 * Fills MineProfilePrivacyUI's switch array from the given source, with the phone switch at index
 * 0 and the sport switch at index 1, and clears it on unbind; the screen's two-character result
 * depends on that index order.
 */
package com.cyvetor.spot.ui;

import abs.widget.SwitchView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class MineProfilePrivacyUI$$ViewBinder<T extends MineProfilePrivacyUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.hideSwitchs = ButterKnife.Finder.arrayOf(
        finder.<SwitchView>findRequiredView(source, R.id.privacy_phone_switch, "field 'hideSwitchs'"),
        finder.<SwitchView>findRequiredView(source, R.id.privacy_sport_switch, "field 'hideSwitchs'")
    );
  }

  @Override public void unbind(T target) {
    target.hideSwitchs = null;
  }
}
