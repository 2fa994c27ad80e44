/*
 * Connects the say-detail header holder to the views of its layout. bind finds each required view
 * by resource id in the source and casts it into the holder's matching field. It also sets a click
 * on the user avatar that calls the holder's jump method. The nine thumbnail views are gathered
 * into one array, and unbind clears every field that bind filled. The description strings passed
 * to the Finder only label a view in the error raised when a required id is missing.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class SayDetailUI$HeadHolder$$ViewBinder<T extends SayDetailUI.HeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.say_user_thumb, "field 'sayUserThumb' and method 'jump'");
    target.sayUserThumb = finder.castView(view, R.id.say_user_thumb, "field 'sayUserThumb'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // posted, so a quick double tap on the avatar calls jump only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jump(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.say_user_name, "field 'sayUserName'");
    target.sayUserName = finder.castView(view, R.id.say_user_name, "field 'sayUserName'");
    view = finder.findRequiredView(source, R.id.say_datetime, "field 'sayDatetime'");
    target.sayDatetime = finder.castView(view, R.id.say_datetime, "field 'sayDatetime'");
    view = finder.findRequiredView(source, R.id.say_title, "field 'sayTitle'");
    target.sayTitle = finder.castView(view, R.id.say_title, "field 'sayTitle'");
    view = finder.findRequiredView(source, R.id.say_comment, "field 'sayComment'");
    target.sayComment = finder.castView(view, R.id.say_comment, "field 'sayComment'");
    view = finder.findRequiredView(source, R.id.say_praise, "field 'sayPraise'");
    target.sayPraise = finder.castView(view, R.id.say_praise, "field 'sayPraise'");
    // The array keeps the order of the ids, so index 0 is say_thumb_1 and index 8 is say_thumb_9.
    // bindValue relies on this when it lays out the images in rows of three.
    target.sayThumbs = ButterKnife.Finder.arrayOf(
        finder.<ImageView>findRequiredView(source, R.id.say_thumb_1, "field 'sayThumbs'"), 
        finder.<ImageView>findRequiredView(source, R.id.say_thumb_2, "field 'sayThumbs'"), 
        finder.<ImageView>findRequiredView(source, R.id.say_thumb_3, "field 'sayThumbs'"), 
        finder.<ImageView>findRequiredView(source, R.id.say_thumb_4, "field 'sayThumbs'"), 
        finder.<ImageView>findRequiredView(source, R.id.say_thumb_5, "field 'sayThumbs'"), 
        finder.<ImageView>findRequiredView(source, R.id.say_thumb_6, "field 'sayThumbs'"), 
        finder.<ImageView>findRequiredView(source, R.id.say_thumb_7, "field 'sayThumbs'"), 
        finder.<ImageView>findRequiredView(source, R.id.say_thumb_8, "field 'sayThumbs'"), 
        finder.<ImageView>findRequiredView(source, R.id.say_thumb_9, "field 'sayThumbs'")
    );
  }

  /**
   * After unbind the holder no longer refers to the views, so it must not be used again until bind
   * runs.
   */
  @Override public void unbind(T target) {
    target.sayUserThumb = null;
    target.sayUserName = null;
    target.sayDatetime = null;
    target.sayTitle = null;
    target.sayComment = null;
    target.sayPraise = null;
    target.sayThumbs = null;
  }
}
