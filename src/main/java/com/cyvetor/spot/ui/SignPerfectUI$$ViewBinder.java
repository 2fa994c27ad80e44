/*
 * Connects SignPerfectUI to its layout. bind stores the five profile views in the target's fields
 * and routes clicks on the avatar, gender and birthday views to oper. A click on the done view
 * calls both done(View) and the no-argument done(). unbind clears all five fields. A missing or
 * mistyped view makes findRequiredView or castView throw, naming the field in the message.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class SignPerfectUI$$ViewBinder<T extends com.cyvetor.spot.ui.SignPerfectUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Debounced listeners drop a rapid second tap, so a double tap on done does not send two
   * updates.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View thumbView = finder.findRequiredView(source, R.id.perfect_thumb, "field 'perfectThumb' and method 'oper'");
    target.perfectThumb = finder.castView(thumbView, R.id.perfect_thumb, "field 'perfectThumb'");
    thumbView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oper(p0);
      }
    });
    View nameView = finder.findRequiredView(source, R.id.perfect_name, "field 'perfectName'");
    target.perfectName = finder.castView(nameView, R.id.perfect_name, "field 'perfectName'");
    View genderView = finder.findRequiredView(source, R.id.perfect_gender, "field 'perfectGender' and method 'oper'");
    target.perfectGender = finder.castView(genderView, R.id.perfect_gender, "field 'perfectGender'");
    genderView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oper(p0);
      }
    });
    View birthdayView = finder.findRequiredView(source, R.id.perfect_birthday, "field 'perfectBirthday' and method 'oper'");
    target.perfectBirthday = finder.castView(birthdayView, R.id.perfect_birthday, "field 'perfectBirthday'");
    birthdayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oper(p0);
      }
    });
    View doneView = finder.findRequiredView(source, R.id.perfect_done, "field 'perfectDone', method 'done', and method 'done'");
    target.perfectDone = finder.castView(doneView, R.id.perfect_done, "field 'perfectDone'");
    // Two @OnClick methods are bound to the same id, so both run on every click in this order, and
    // done(View) does all the work.
    doneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done(p0);
        target.done();
      }
    });
  }

  /**
   * All five stored references are cleared; the listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.perfectThumb = null;
    target.perfectName = null;
    target.perfectGender = null;
    target.perfectBirthday = null;
    target.perfectDone = null;
  }
}
