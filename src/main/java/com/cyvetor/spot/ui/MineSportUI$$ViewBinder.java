/*
 * Uses ButterKnife to wire the views of MineSportUI's layout into its fields. bind looks up each
 * id in the given source, and the required lookup fails when a view is absent. It then casts the
 * view to the field's type and stores it. unbind clears the same five fields so the target no
 * longer holds its views.
 */
package com.cyvetor.spot.ui;

import abs.widget.Titlebar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class MineSportUI$$ViewBinder<T extends com.cyvetor.spot.ui.MineSportUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sport_titlebar, "field 'sportTitlebar'");
    target.sportTitlebar = finder.castView(view, R.id.sport_titlebar, "field 'sportTitlebar'");
    view = finder.findRequiredView(source, R.id.sport_user, "field 'sportUser'");
    target.sportUser = finder.castView(view, R.id.sport_user, "field 'sportUser'");
    view = finder.findRequiredView(source, R.id.user_thumb, "field 'userThumb'");
    target.userThumb = finder.castView(view, R.id.user_thumb, "field 'userThumb'");
    view = finder.findRequiredView(source, R.id.user_step, "field 'userStep'");
    target.userStep = finder.castView(view, R.id.user_step, "field 'userStep'");
    view = finder.findRequiredView(source, R.id.user_spot, "field 'userSpot'");
    target.userSpot = finder.castView(view, R.id.user_spot, "field 'userSpot'");
  }

  @Override
  public void unbind(T target) {
    // Cleared in the same set as bind assigned, so no view reference outlives the binding.
    target.sportTitlebar = null;
    target.sportUser = null;
    target.userThumb = null;
    target.userStep = null;
    target.userSpot = null;
  }
}
