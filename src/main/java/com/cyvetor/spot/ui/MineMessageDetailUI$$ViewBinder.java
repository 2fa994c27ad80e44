/*
 * Connects MineMessageDetailUI to its layout. bind finds the required views message_name,
 * message_date and message_content, casts each to its field's type and stores it, raising an error
 * naming the field if one is missing. unbind sets all three fields back to null.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class MineMessageDetailUI$$ViewBinder<T extends MineMessageDetailUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_name, "field 'messageName'");
    target.messageName = finder.castView(view, R.id.message_name, "field 'messageName'");
    view = finder.findRequiredView(source, R.id.message_date, "field 'messageDate'");
    target.messageDate = finder.castView(view, R.id.message_date, "field 'messageDate'");
    view = finder.findRequiredView(source, R.id.message_content, "field 'messageContent'");
    target.messageContent = finder.castView(view, R.id.message_content, "field 'messageContent'");
  }

  @Override public void unbind(T target) {
    target.messageName = null;
    target.messageDate = null;
    target.messageContent = null;
  }
}
