/*
 * Connects the invite-detail header holder to its layout. bind looks up each required view by
 * resource id in the source view and casts it into the matching holder field. It wires a debounced
 * click on the poster's avatar to the holder's jump method, and gathers six thumbnail image views
 * into one array. unbind nulls the same fields again. bind must run before any holder field is
 * read; the description strings name the field in the error raised when an id is missing from the
 * layout.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;
import com.cyvetor.spot.view.ReadMoreTextView;

public class InviteDetailUI$HeadHolder$$ViewBinder<T extends InviteDetailUI.HeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each field is assigned right after its own
    // findRequiredView call.
    View view;
    view = finder.findRequiredView(source, R.id.invite_title, "field 'inviteTitle'");
    target.inviteTitle = finder.castView(view, R.id.invite_title, "field 'inviteTitle'");
    view = finder.findRequiredView(source, R.id.invite_state, "field 'inviteState'");
    target.inviteState = finder.castView(view, R.id.invite_state, "field 'inviteState'");
    view = finder.findRequiredView(source, R.id.invite_datetime, "field 'inviteDatetime'");
    target.inviteDatetime = finder.castView(view, R.id.invite_datetime, "field 'inviteDatetime'");
    view = finder.findRequiredView(source, R.id.invite_contact, "field 'inviteContact'");
    target.inviteContact = finder.castView(view, R.id.invite_contact, "field 'inviteContact'");
    view = finder.findRequiredView(source, R.id.invite_address, "field 'inviteAddress'");
    target.inviteAddress = finder.castView(view, R.id.invite_address, "field 'inviteAddress'");
    view = finder.findRequiredView(source, R.id.invite_content, "field 'inviteContent'");
    target.inviteContent = finder.castView(view, R.id.invite_content, "field 'inviteContent'");
    view = finder.findRequiredView(source, R.id.invite_comment, "field 'inviteComment'");
    target.inviteComment = finder.castView(view, R.id.invite_comment, "field 'inviteComment'");
    // The avatar view is both stored and given a listener, so its description names the field and
    // the method.
    view = finder.findRequiredView(source, R.id.invite_user_thumb, "field 'inviteUserThumb' and method 'jump'");
    target.inviteUserThumb = finder.castView(view, R.id.invite_user_thumb, "field 'inviteUserThumb'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start the
    // profile screen twice before the first click is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_user_name, "field 'inviteUserName'");
    target.inviteUserName = finder.castView(view, R.id.invite_user_name, "field 'inviteUserName'");
    view = finder.findRequiredView(source, R.id.invite_user_datetime, "field 'inviteUserDatetime'");
    target.inviteUserDatetime = finder.castView(view, R.id.invite_user_datetime, "field 'inviteUserDatetime'");
    // Array order follows ids 1 to 6, and bindValue's index i and the position sent to the
    // full-image screen rely on it.
    target.inviteThumbs = ButterKnife.Finder.arrayOf(
        finder.<ImageView>findRequiredView(source, R.id.invite_thumb_1, "field 'inviteThumbs'"), 
        finder.<ImageView>findRequiredView(source, R.id.invite_thumb_2, "field 'inviteThumbs'"), 
        finder.<ImageView>findRequiredView(source, R.id.invite_thumb_3, "field 'inviteThumbs'"), 
        finder.<ImageView>findRequiredView(source, R.id.invite_thumb_4, "field 'inviteThumbs'"), 
        finder.<ImageView>findRequiredView(source, R.id.invite_thumb_5, "field 'inviteThumbs'"), 
        finder.<ImageView>findRequiredView(source, R.id.invite_thumb_6, "field 'inviteThumbs'")
    );
  }

  @Override
  public void unbind(T target) {
    // Only references are cleared; the avatar's click listener stays on the view and still points
    // at target.
    target.inviteTitle = null;
    target.inviteState = null;
    target.inviteDatetime = null;
    target.inviteContact = null;
    target.inviteAddress = null;
    target.inviteContent = null;
    target.inviteComment = null;
    target.inviteUserThumb = null;
    target.inviteUserName = null;
    target.inviteUserDatetime = null;
    target.inviteThumbs = null;
  }
}
