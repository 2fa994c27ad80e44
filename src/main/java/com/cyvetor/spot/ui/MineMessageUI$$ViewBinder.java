/*
 * Connects MineMessageUI to its layout. bind stores the two count labels in messageSystemNum and
 * messageInviteNum, and makes taps on the two row layouts call target.jump with the tapped view.
 * The listeners are debouncing, so a repeat tap arriving at once after the first is dropped.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MineMessageUI$$ViewBinder<T extends MineMessageUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_system_num, "field 'messageSystemNum'");
    target.messageSystemNum = finder.castView(view, R.id.message_system_num, "field 'messageSystemNum'");
    view = finder.findRequiredView(source, R.id.message_invite_num, "field 'messageInviteNum'");
    target.messageInviteNum = finder.castView(view, R.id.message_invite_num, "field 'messageInviteNum'");
    view = finder.findRequiredView(source, R.id.message_system_layout, "method 'jump'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jump(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message_invite_layout, "method 'jump'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jump(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.messageSystemNum = null;
    target.messageInviteNum = null;
  }
}
