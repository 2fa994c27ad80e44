/*
 * Looks up the required welcome_ad view in the source and stores it in WelcomeUI's welcomeAd field
 * on bind, then clears that field to null on unbind.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class WelcomeUI$$ViewBinder<T extends WelcomeUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome_ad, "field 'welcomeAd'");
    target.welcomeAd = finder.castView(view, R.id.welcome_ad, "field 'welcomeAd'");
  }

  @Override public void unbind(T target) {
    target.welcomeAd = null;
  }
}
