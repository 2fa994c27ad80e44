/*
 * Connects HeadHolder's eight annotated view fields to the header layout through ButterKnife. bind
 * looks up each id in the source with the finder, casts the found view to the field's declared
 * type and assigns it on the target. unbind sets the same eight fields back to null, so the holder
 * no longer refers to those views.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;
import com.cyvetor.spot.view.ReadMoreTextView;
import com.cyvetor.spot.view.slider.SliderLayout;

public class InviteOfficialDetailUI$HeadHolder$$ViewBinder<T extends InviteOfficialDetailUI.HeadHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup, and each find is followed at once by its cast into
        // the matching field.
        View view;
      // findRequiredView is the required form, so a layout that lacks this id makes binding fail,
      // with the quoted field description in the message.
      view = finder.findRequiredView(source, R.id.invite_images, "field 'inviteImages'");
    target.inviteImages = finder.castView(view, R.id.invite_images, "field 'inviteImages'");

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

  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, in the same order.
    target.inviteImages = null;
    target.inviteTitle = null;
    target.inviteState = null;
    target.inviteDatetime = null;
    target.inviteContact = null;
    target.inviteAddress = null;
    target.inviteContent = null;
    target.inviteComment = null;

  }
}
