/*
 * Connects an AudioDetailUI's layout views to the target's fields, sets up its click handlers, and
 * clears those fields again on unbind. bind finds each view by id through the Finder and casts it
 * to the field's type. The quoted text names the field, and any method, for the Finder's error
 * message if the view is missing. Clicks on the photo, audio-state, description-more and web views
 * are routed to the target's photo, state, desMore and web methods through
 * DebouncingOnClickListener. unbind nulls each field that bind assigned.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class AudioDetailUI$$ViewBinder<T extends com.cyvetor.spot.ui.AudioDetailUI> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view is reused for every lookup, so each listener is attached right after its
   * cast, before the next lookup replaces the reference.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_loading, "field 'detailLoading'");
    target.detailLoading = finder.castView(view, R.id.detail_loading, "field 'detailLoading'");
    view = finder.findRequiredView(source, R.id.detail_content, "field 'detailContent'");
    target.detailContent = finder.castView(view, R.id.detail_content, "field 'detailContent'");
    view = finder.findRequiredView(source, R.id.spot_logo, "field 'spotLogo'");
    target.spotLogo = finder.castView(view, R.id.spot_logo, "field 'spotLogo'");
    view = finder.findRequiredView(source, R.id.spot_photo, "field 'spotPhoto' and method 'photo'");
    target.spotPhoto = finder.castView(view, R.id.spot_photo, "field 'spotPhoto'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start the same
    // screen twice; target is final so the anonymous class can call it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.photo();
      }
    });
    view = finder.findRequiredView(source, R.id.spot_audio_state, "field 'spotAudioState' and method 'state'");
    target.spotAudioState = finder.castView(view, R.id.spot_audio_state, "field 'spotAudioState'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.state();
      }
    });
    view = finder.findRequiredView(source, R.id.spot_audio_time_layout, "field 'spotAudioTimeLayout'");
    // spotAudioTimeLayout is declared as a plain View, so it is assigned without castView.
    target.spotAudioTimeLayout = view;
    view = finder.findRequiredView(source, R.id.spot_audio_time_play, "field 'spotAudioTimePlay'");
    target.spotAudioTimePlay = finder.castView(view, R.id.spot_audio_time_play, "field 'spotAudioTimePlay'");
    view = finder.findRequiredView(source, R.id.spot_audio_seek, "field 'spotAudioSeek'");
    target.spotAudioSeek = finder.castView(view, R.id.spot_audio_seek, "field 'spotAudioSeek'");
    view = finder.findRequiredView(source, R.id.spot_audio_time_total, "field 'spotAudioTimeTotal'");
    target.spotAudioTimeTotal = finder.castView(view, R.id.spot_audio_time_total, "field 'spotAudioTimeTotal'");
    view = finder.findRequiredView(source, R.id.spot_des, "field 'spotDes'");
    target.spotDes = finder.castView(view, R.id.spot_des, "field 'spotDes'");
    view = finder.findRequiredView(source, R.id.spot_des_more, "field 'spotDesMore' and method 'desMore'");
    target.spotDesMore = finder.castView(view, R.id.spot_des_more, "field 'spotDesMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.desMore();
      }
    });
    view = finder.findRequiredView(source, R.id.spot_time_length, "field 'spotTimeLength'");
    target.spotTimeLength = finder.castView(view, R.id.spot_time_length, "field 'spotTimeLength'");
    view = finder.findRequiredView(source, R.id.spot_time_range, "field 'spotTimeRange'");
    target.spotTimeRange = finder.castView(view, R.id.spot_time_range, "field 'spotTimeRange'");
    view = finder.findRequiredView(source, R.id.spot_web, "field 'spotWeb' and method 'web'");
    target.spotWeb = finder.castView(view, R.id.spot_web, "field 'spotWeb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.web();
      }
    });
  }

  /**
   * Only the field references are dropped; the click listeners set in bind stay on the views, so
   * the views no longer hold the target but the target's listeners are still attached.
   */
  @Override public void unbind(T target) {
    target.detailLoading = null;
    target.detailContent = null;
    target.spotLogo = null;
    target.spotPhoto = null;
    target.spotAudioState = null;
    target.spotAudioTimeLayout = null;
    target.spotAudioTimePlay = null;
    target.spotAudioSeek = null;
    target.spotAudioTimeTotal = null;
    target.spotDes = null;
    target.spotDesMore = null;
    target.spotTimeLength = null;
    target.spotTimeRange = null;
    target.spotWeb = null;
  }
}
