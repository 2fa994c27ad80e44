/*
 * Connects the settings screen's fields to views in its layout and routes their clicks. bind runs
 * once per screen: for each of nine ids it looks up the required view, casts it to the field's
 * type and stores it on the target, and it gives seven of them a click listener that calls the
 * target's single onClick. The message switch and the cache-size label get only a field. unbind
 * clears all nine fields so the target no longer holds on to those views.
 */
package com.cyvetor.spot.ui;

import abs.widget.SwitchView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

/**
 * Only usable with SettingUI or a subclass, since it writes that class's package-private fields
 * and calls its onClick directly.
 */
public class SettingUI$$ViewBinder<T extends com.cyvetor.spot.ui.SettingUI> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, so each cast and listener must follow the lookup
        // for the same id before the next lookup overwrites it.
        View view;
        // findRequiredView throws if the id is missing from the source; the description string
        // names the field and method so that error says which binding failed.
        view = finder.findRequiredView(source, R.id.setting_download, "field 'settingDownload' and method 'onClick'");
        target.settingDownload = finder.castView(view, R.id.setting_download, "field 'settingDownload'");
        // The debouncing listener drops rapid repeat clicks, so a double tap opens only one screen
        // or dialog. It forwards the clicked view, and onClick tells the rows apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
                view = finder.findRequiredView(source, R.id.setting_reset_pwd, "field 'settingResetPwd' and method 'onClick'");
                target.settingResetPwd = finder.castView(view, R.id.setting_reset_pwd, "field 'settingResetPwd'");
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
                        view = finder.findRequiredView(source, R.id.setting_unbind, "field 'settingUnbind' and method 'onClick'");
                        target.settingUnbind = finder.castView(view, R.id.setting_unbind, "field 'settingUnbind'");
                        view.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View p0) {
                                target.onClick(p0);
                            }
                        });
                                // The switch gets no click listener here; SettingUI sets its own
                                // state-change listener after binding.
                                view = finder.findRequiredView(source, R.id.setting_message_switch, "field 'settingMessageSwitch'");
                                target.settingMessageSwitch = finder.castView(view, R.id.setting_message_switch, "field 'settingMessageSwitch'");
                                // The cache-size label is display only. Taps are taken by the
                                // surrounding cache layout bound next.
                                view = finder.findRequiredView(source, R.id.setting_cache_size, "field 'settingCacheSize'");
                                target.settingCacheSize = finder.castView(view, R.id.setting_cache_size, "field 'settingCacheSize'");
                                view = finder.findRequiredView(source, R.id.setting_cache_layout, "field 'settingCacheLayout' and method 'onClick'");
                                target.settingCacheLayout = finder.castView(view, R.id.setting_cache_layout, "field 'settingCacheLayout'");
                                view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                });
                                        view = finder.findRequiredView(source, R.id.setting_feedback, "field 'settingFeedback' and method 'onClick'");
                                        target.settingFeedback = finder.castView(view, R.id.setting_feedback, "field 'settingFeedback'");
                                        view.setOnClickListener(new DebouncingOnClickListener() {
                                            @Override
                                            public void doClick(View p0) {
                                                target.onClick(p0);
                                            }
                                        });
                                                view = finder.findRequiredView(source, R.id.setting_about, "field 'settingAbout' and method 'onClick'");
                                                target.settingAbout = finder.castView(view, R.id.setting_about, "field 'settingAbout'");
                                                view.setOnClickListener(new DebouncingOnClickListener() {
                                                    @Override
                                                    public void doClick(View p0) {
                                                        target.onClick(p0);
                                                    }
                                                });
                                                        // The sign-out row is bound and made clickable even
                                                        // when SettingUI later hides it for signed-out
                                                        // users.
                                                        view = finder.findRequiredView(source, R.id.setting_sign_out, "field 'settingSignOut' and method 'onClick'");
                                                        target.settingSignOut = finder.castView(view, R.id.setting_sign_out, "field 'settingSignOut'");
                                                        view.setOnClickListener(new DebouncingOnClickListener() {
                                                            @Override
                                                            public void doClick(View p0) {
                                                                target.onClick(p0);
                                                            }
                                                        });
                                                            }

    @Override
    public void unbind(T target) {
        target.settingDownload = null;
        target.settingResetPwd = null;
        target.settingUnbind = null;
        target.settingMessageSwitch = null;
        target.settingCacheSize = null;
        target.settingCacheLayout = null;
        target.settingFeedback = null;
        target.settingAbout = null;
        target.settingSignOut = null;
    }
}
