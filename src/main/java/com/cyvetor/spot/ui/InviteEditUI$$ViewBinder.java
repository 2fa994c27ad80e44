/*
 * Connects InviteEditUI's fields to views and click handlers using Butter Knife's finder: each
 * required view is looked up by id from the source, cast to its field's type, and stored on the
 * target. The start, end and sign-stop layouts are wired to the target's opt method, and the
 * agreement view to show. unbind nulls every field that bind set, so the binding has to come
 * first.
 */
package com.cyvetor.spot.ui;

import abs.widget.ClearEditText;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

/**
 * T must be InviteEditUI or a subclass, and every field assigned below must be visible from this
 * package.
 */
public class InviteEditUI$$ViewBinder<T extends com.cyvetor.spot.ui.InviteEditUI> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at once if an id is missing from the layout; the quoted description
   * names the field or method in that error. The single local view is reused for each lookup in
   * turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_title, "field 'inviteTitle'");
    target.inviteTitle = finder.castView(view, R.id.invite_title, "field 'inviteTitle'");
    view = finder.findRequiredView(source, R.id.invite_sign_stop, "field 'inviteSignStop'");
    target.inviteSignStop = finder.castView(view, R.id.invite_sign_stop, "field 'inviteSignStop'");
    // The description names both a field and a method because this view is stored and also gets a
    // click listener.
    view = finder.findRequiredView(source, R.id.invite_sign_stop_layout, "field 'inviteSignStopLayout' and method 'opt'");
    // Stored without castView, so inviteSignStopLayout must be declared as View or a supertype of
    // it.
    target.inviteSignStopLayout = view;
    // Butter Knife's debouncing listener drops clicks that follow another too closely. All three
    // layout listeners call the same opt, passing the clicked view so opt can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.opt(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_apply_limit, "field 'inviteApplyLimit'");
    target.inviteApplyLimit = finder.castView(view, R.id.invite_apply_limit, "field 'inviteApplyLimit'");
    view = finder.findRequiredView(source, R.id.invite_address, "field 'inviteAddress'");
    target.inviteAddress = finder.castView(view, R.id.invite_address, "field 'inviteAddress'");
    view = finder.findRequiredView(source, R.id.invite_address_layout, "field 'inviteAddressLayout'");
    target.inviteAddressLayout = finder.castView(view, R.id.invite_address_layout, "field 'inviteAddressLayout'");
    view = finder.findRequiredView(source, R.id.invite_start, "field 'inviteStart'");
    target.inviteStart = finder.castView(view, R.id.invite_start, "field 'inviteStart'");
    view = finder.findRequiredView(source, R.id.invite_start_layout, "field 'inviteStartLayout' and method 'opt'");
    target.inviteStartLayout = finder.castView(view, R.id.invite_start_layout, "field 'inviteStartLayout'");
    // The listener goes on the same view that was just cast into inviteStartLayout, so casting
    // does not replace the click target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.opt(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_end_line, "field 'inviteEndLine'");
    // Like inviteSignStopLayout, this field takes the raw View with no cast.
    target.inviteEndLine = view;
    view = finder.findRequiredView(source, R.id.invite_end, "field 'inviteEnd'");
    target.inviteEnd = finder.castView(view, R.id.invite_end, "field 'inviteEnd'");
    view = finder.findRequiredView(source, R.id.invite_end_layout, "field 'inviteEndLayout' and method 'opt'");
    target.inviteEndLayout = finder.castView(view, R.id.invite_end_layout, "field 'inviteEndLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.opt(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_contact_name, "field 'inviteContactName'");
    target.inviteContactName = finder.castView(view, R.id.invite_contact_name, "field 'inviteContactName'");
    view = finder.findRequiredView(source, R.id.invite_contact_phone, "field 'inviteContactPhone'");
    target.inviteContactPhone = finder.castView(view, R.id.invite_contact_phone, "field 'inviteContactPhone'");
    view = finder.findRequiredView(source, R.id.invite_content, "field 'inviteContent'");
    target.inviteContent = finder.castView(view, R.id.invite_content, "field 'inviteContent'");
    view = finder.findRequiredView(source, R.id.invite_thumbs, "field 'inviteThumbs'");
    target.inviteThumbs = finder.castView(view, R.id.invite_thumbs, "field 'inviteThumbs'");
    view = finder.findRequiredView(source, R.id.invite_agreement_check, "field 'inviteAgreementCheck'");
    target.inviteAgreementCheck = finder.castView(view, R.id.invite_agreement_check, "field 'inviteAgreementCheck'");
    // invite_agreement is bound only as a click target and gets no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.invite_agreement, "method 'show'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.show();
      }
    });
  }

  /**
   * Clears the 16 fields that bind assigned, so the target no longer holds view references. The
   * click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.inviteTitle = null;
    target.inviteSignStop = null;
    target.inviteSignStopLayout = null;
    target.inviteApplyLimit = null;
    target.inviteAddress = null;
    target.inviteAddressLayout = null;
    target.inviteStart = null;
    target.inviteStartLayout = null;
    target.inviteEndLine = null;
    target.inviteEnd = null;
    target.inviteEndLayout = null;
    target.inviteContactName = null;
    target.inviteContactPhone = null;
    target.inviteContent = null;
    target.inviteThumbs = null;
    target.inviteAgreementCheck = null;
  }
}
