/*
 * Looks up six views in the inflated layout by resource id and stores each, cast to its field
 * type, in a field of an AudioFM. Each lookup goes through findRequiredView, and each cast goes
 * through castView. The quoted field name is passed with each call so the finder can name the
 * field if the lookup or cast fails. unbind later clears the same six fields so the fragment holds
 * no views once its layout is gone.
 */
package com.cyvetor.spot.ui;

import abs.widget.SwitchView;
import abs.widget.Titlebar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.cyvetor.spot.R;
import com.cyvetor.spot.view.FlipLayout;

public class AudioFM$$ViewBinder<T extends AudioFM> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One scratch variable is reused for every lookup, and each lookup is followed at once by
        // the cast into its field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.audio_titlebar, "field 'audioTitlebar'");
        target.audioTitlebar = (Titlebar) finder.castView(view, R.id.audio_titlebar, "field 'audioTitlebar'");
        view = (View) finder.findRequiredView(source, R.id.audio_auto_layout, "field 'audioAutoLayout'");
        target.audioAutoLayout = (LinearLayout) finder.castView(view, R.id.audio_auto_layout, "field 'audioAutoLayout'");
        view = (View) finder.findRequiredView(source, R.id.audio_auto_switch, "field 'audioAutoSwitch'");
        target.audioAutoSwitch = (SwitchView) finder.castView(view, R.id.audio_auto_switch, "field 'audioAutoSwitch'");
        view = (View) finder.findRequiredView(source, R.id.audio_flip, "field 'audioFlip'");
        target.audioFlip = (FlipLayout) finder.castView(view, R.id.audio_flip, "field 'audioFlip'");
        view = (View) finder.findRequiredView(source, R.id.audio_list, "field 'audioList'");
        target.audioList = (RecyclerView) finder.castView(view, R.id.audio_list, "field 'audioList'");
        view = (View) finder.findRequiredView(source, R.id.audio_web, "field 'audioWeb'");
        target.audioWeb = (BridgeWebView) finder.castView(view, R.id.audio_web, "field 'audioWeb'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields set in bind, so after this call any access to them in the
        // target sees null.
        target.audioTitlebar = null;
        target.audioAutoLayout = null;
        target.audioAutoSwitch = null;
        target.audioFlip = null;
        target.audioList = null;
        target.audioWeb = null;
    }
}
