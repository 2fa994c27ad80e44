/*
 * Connects the six views of a DiaryEditUI screen to its fields and sends clicks on four of them to
 * doThings. bind looks up each view by id in the source and fails with the quoted description if a
 * required view is absent. It then casts the view to the field's type, and for the four tool
 * buttons attaches a DebouncingOnClickListener, which drops rapid repeat clicks. unbind clears the
 * same six fields.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class DiaryEditUI$$ViewBinder<T extends com.cyvetor.spot.ui.DiaryEditUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.diary_title, "field 'diaryTitle'");
    target.diaryTitle = finder.castView(view, R.id.diary_title, "field 'diaryTitle'");
    view = finder.findRequiredView(source, R.id.diary_content, "field 'diaryContent'");
    target.diaryContent = finder.castView(view, R.id.diary_content, "field 'diaryContent'");
    view = finder.findRequiredView(source, R.id.diary_keyboard, "field 'diaryKeyboard' and method 'doThings'");
    target.diaryKeyboard = finder.castView(view, R.id.diary_keyboard, "field 'diaryKeyboard'");
    // The listener goes on the looked-up view rather than the cast field; both are the same
    // object, and each of the four handlers passes the clicked view so doThings can switch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.diary_photo, "field 'diaryPhoto' and method 'doThings'");
    target.diaryPhoto = finder.castView(view, R.id.diary_photo, "field 'diaryPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.diary_camera, "field 'diaryCamera' and method 'doThings'");
    target.diaryCamera = finder.castView(view, R.id.diary_camera, "field 'diaryCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.diary_privacy, "field 'diaryPrivacy' and method 'doThings'");
    target.diaryPrivacy = finder.castView(view, R.id.diary_privacy, "field 'diaryPrivacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.diaryTitle = null;
    target.diaryContent = null;
    target.diaryKeyboard = null;
    target.diaryPhoto = null;
    target.diaryCamera = null;
    target.diaryPrivacy = null;
  }
}
