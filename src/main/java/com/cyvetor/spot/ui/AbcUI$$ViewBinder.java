/*
 * Wires the comment screen's views into an AbcUI instance. bind looks up each required view by id
 * in the source, casts it to the field's type and stores it on the target. Eight of the views also
 * get a click listener that forwards to target.doThings, which tells them apart by id. unbind
 * clears the same eleven fields, so they can only be read between bind and unbind.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class AbcUI$$ViewBinder<T extends com.cyvetor.spot.ui.AbcUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with its quoted description when the id is absent from the source,
   * so every one of these views must exist in the inflated layout. The description names the
   * method too when the view also gets a click listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_focus_text, "field 'detailFocusText'");
    target.detailFocusText = finder.castView(view, R.id.detail_focus_text, "field 'detailFocusText'");
    view = finder.findRequiredView(source, R.id.detail_focus, "field 'detailFocus' and method 'doThings'");
    target.detailFocus = finder.castView(view, R.id.detail_focus, "field 'detailFocus'");
    // The debouncing listener ignores a click that comes while an earlier debounced click is still
    // being handled, so a fast double tap reaches doThings once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.doThings(clicked);
        }
      });
    // The field is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.detail_focus_line, "field 'detailFocusLine'");
    target.detailFocusLine = view;
    view = finder.findRequiredView(source, R.id.detail_comment, "field 'detailComment' and method 'doThings'");
    target.detailComment = finder.castView(view, R.id.detail_comment, "field 'detailComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.doThings(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_praise, "field 'detailPraise' and method 'doThings'");
    target.detailPraise = finder.castView(view, R.id.detail_praise, "field 'detailPraise'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.doThings(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_share, "field 'detailShare' and method 'doThings'");
    target.detailShare = finder.castView(view, R.id.detail_share, "field 'detailShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.doThings(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_comment_layout, "field 'detailCommentLayout' and method 'doThings'");
    target.detailCommentLayout = finder.castView(view, R.id.detail_comment_layout, "field 'detailCommentLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.doThings(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_comment_add_image, "field 'detailCommentAddImage' and method 'doThings'");
    target.detailCommentAddImage = finder.castView(view, R.id.detail_comment_add_image, "field 'detailCommentAddImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.doThings(clicked);
        }
      });
    // The text input gets no click listener; AbcUI listens for its editor action itself.
    view = finder.findRequiredView(source, R.id.detail_comment_content, "field 'detailCommentContent'");
    target.detailCommentContent = finder.castView(view, R.id.detail_comment_content, "field 'detailCommentContent'");
    view = finder.findRequiredView(source, R.id.detail_comment_content_layout, "field 'detailCommentContentLayout' and method 'doThings'");
    target.detailCommentContentLayout = finder.castView(view, R.id.detail_comment_content_layout, "field 'detailCommentContentLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.doThings(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_comment_image_layout, "field 'detailCommentImageLayout' and method 'doThings'");
    target.detailCommentImageLayout = finder.castView(view, R.id.detail_comment_image_layout, "field 'detailCommentImageLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.doThings(clicked);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.detailFocusText = null;
    target.detailFocus = null;
    target.detailFocusLine = null;
    target.detailComment = null;
    target.detailPraise = null;
    target.detailShare = null;
    target.detailCommentLayout = null;
    target.detailCommentAddImage = null;
    target.detailCommentContent = null;
    target.detailCommentContentLayout = null;
    target.detailCommentImageLayout = null;
  }
}
