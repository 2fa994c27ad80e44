/*
 * Connects an InviteOfficialUI to its layout. bind looks up ten views by resource id and stores
 * them in the target's fields. Four of those views also get click listeners that forward to the
 * target's doThings method. unbind sets the same ten fields back to null. Every lookup is
 * required, so bind must run after the layout is in place; InviteOfficialUI reaches it through
 * ButterKnife.bind in bindUIValue.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;
import com.cyvetor.spot.view.slider.SliderLayout;

public class InviteOfficialUI$$ViewBinder<T extends InviteOfficialUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from source, so
    // a layout missing any of these views stops binding here. castView then casts the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.official_ad, "field 'officialAd'");
    target.officialAd = finder.castView(view, R.id.official_ad, "field 'officialAd'");
    view = finder.findRequiredView(source, R.id.official_more, "field 'officialMore' and method 'doThings'");
    target.officialMore = finder.castView(view, R.id.official_more, "field 'officialMore'");
    // DebouncingOnClickListener ignores clicks that follow too closely after an accepted one, so a
    // quick double tap reaches doThings only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.doThings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.official_one, "field 'officialOne' and method 'doThings'");
    // The field is declared as a plain View, so no cast is needed.
    target.officialOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.doThings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.official_thumb, "field 'officialThumb'");
    target.officialThumb = finder.castView(view, R.id.official_thumb, "field 'officialThumb'");
    view = finder.findRequiredView(source, R.id.official_name, "field 'officialName'");
    target.officialName = finder.castView(view, R.id.official_name, "field 'officialName'");
    view = finder.findRequiredView(source, R.id.official_time, "field 'officialTime'");
    target.officialTime = finder.castView(view, R.id.official_time, "field 'officialTime'");
    view = finder.findRequiredView(source, R.id.official_addr, "field 'officialAddr'");
    target.officialAddr = finder.castView(view, R.id.official_addr, "field 'officialAddr'");
    view = finder.findRequiredView(source, R.id.official_state, "field 'officialState'");
    target.officialState = finder.castView(view, R.id.official_state, "field 'officialState'");
    view = finder.findRequiredView(source, R.id.official_answer, "field 'officialAnswer' and method 'doThings'");
    target.officialAnswer = finder.castView(view, R.id.official_answer, "field 'officialAnswer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.doThings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.official_lucky, "field 'officialLucky' and method 'doThings'");
    target.officialLucky = finder.castView(view, R.id.official_lucky, "field 'officialLucky'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.doThings(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulling each field drops the target's references to the views of the old layout.
    target.officialAd = null;
    target.officialMore = null;
    target.officialOne = null;
    target.officialThumb = null;
    target.officialName = null;
    target.officialTime = null;
    target.officialAddr = null;
    target.officialState = null;
    target.officialAnswer = null;
    target.officialLucky = null;
  }
}
