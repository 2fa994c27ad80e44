/*
 * Binds MineAddressEditUI's views by id into its fields and wires its click handlers, in
 * ButterKnife's binder form. bind looks up each required view and casts it to its field's type. It
 * sets debounced listeners: the delete button calls delete() and the area row calls input() with
 * the clicked view. unbind clears every field set in bind, but the listeners stay on the views.
 * The description strings go to the finder, which uses them in its error when a required view is
 * missing or of the wrong type.
 */
package com.cyvetor.spot.ui;

import abs.widget.ClearEditText;
import abs.widget.SwitchView;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MineAddressEditUI$$ViewBinder<T extends MineAddressEditUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_name, "field 'addressName'");
    target.addressName = finder.castView(view, R.id.address_name, "field 'addressName'");
    view = finder.findRequiredView(source, R.id.address_tel, "field 'addressTel'");
    target.addressTel = finder.castView(view, R.id.address_tel, "field 'addressTel'");
    view = finder.findRequiredView(source, R.id.address_area, "field 'addressArea'");
    target.addressArea = finder.castView(view, R.id.address_area, "field 'addressArea'");
    view = finder.findRequiredView(source, R.id.address_addr, "field 'addressAddr'");
    target.addressAddr = finder.castView(view, R.id.address_addr, "field 'addressAddr'");
    view = finder.findRequiredView(source, R.id.address_switch_layout, "field 'addressSwitchLayout'");
    // Assigned without a cast because the field is a plain View.
    target.addressSwitchLayout = view;
    view = finder.findRequiredView(source, R.id.address_switch, "field 'addressSwitch'");
    target.addressSwitch = finder.castView(view, R.id.address_switch, "field 'addressSwitch'");
    view = finder.findRequiredView(source, R.id.address_delete, "field 'addressDelete' and method 'delete'");
    target.addressDelete = finder.castView(view, R.id.address_delete, "field 'addressDelete'");
    // Debounced, so rapid repeated taps do not each call delete().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
    // The area row is found only to attach its click handler; it has no field.
    view = finder.findRequiredView(source, R.id.address_area_layout, "method 'input'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.input(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.addressName = null;
    target.addressTel = null;
    target.addressArea = null;
    target.addressAddr = null;
    target.addressSwitchLayout = null;
    target.addressSwitch = null;
    target.addressDelete = null;
  }
}
