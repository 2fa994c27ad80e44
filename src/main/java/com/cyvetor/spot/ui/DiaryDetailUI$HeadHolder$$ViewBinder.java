/*
 * Attaches the head holder's fields to views in the inflated header through ButterKnife. Each view
 * is looked up by id in source, cast to the field's type and stored on the target. The user
 * thumbnail also gets a click listener that calls jump, and unbind sets every bound field back to
 * null.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class DiaryDetailUI$HeadHolder$$ViewBinder<T extends DiaryDetailUI.HeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source; the quoted text names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.detail_title, "field 'detailTitle'");
    target.detailTitle = finder.castView(view, R.id.detail_title, "field 'detailTitle'");
    view = finder.findRequiredView(source, R.id.detail_user_thumb, "field 'detailUserThumb' and method 'jump'");
    target.detailUserThumb = finder.castView(view, R.id.detail_user_thumb, "field 'detailUserThumb'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches jump once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.detail_user_name, "field 'detailUserName'");
    target.detailUserName = finder.castView(view, R.id.detail_user_name, "field 'detailUserName'");
    view = finder.findRequiredView(source, R.id.detail_datetime, "field 'detailDatetime'");
    target.detailDatetime = finder.castView(view, R.id.detail_datetime, "field 'detailDatetime'");
    view = finder.findRequiredView(source, R.id.detail_content, "field 'detailContent'");
    target.detailContent = finder.castView(view, R.id.detail_content, "field 'detailContent'");
    view = finder.findRequiredView(source, R.id.detail_comment, "field 'detailComment'");
    target.detailComment = finder.castView(view, R.id.detail_comment, "field 'detailComment'");
    view = finder.findRequiredView(source, R.id.detail_praise, "field 'detailPraise'");
    target.detailPraise = finder.castView(view, R.id.detail_praise, "field 'detailPraise'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's hold on the views; the listener set in bind stays on
    // the thumbnail view.
    target.detailTitle = null;
    target.detailUserThumb = null;
    target.detailUserName = null;
    target.detailDatetime = null;
    target.detailContent = null;
    target.detailComment = null;
    target.detailPraise = null;
  }
}
