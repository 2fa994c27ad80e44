/*
 * Finds each view of the first home header by id in the given source, stores it in the matching
 * HeadHolder1 field, and connects three of those views to holder methods through click listeners.
 * findRequiredView fails with the quoted field description when an id is absent, so every id
 * listed here must exist in the inflated header layout. unbind sets the same thirteen fields back
 * to null, but the click listeners stay attached to the views themselves.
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

/**
 * 注解生产类，用于处理View与注解关系的类
 */
public class HomeFM$HeadHolder1$$ViewBinder<T extends HomeFM.HeadHolder1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T t, Object source) {
        // castView checks the found view against the field's declared type, here a TextView, and
        // uses the quoted description in its error if the types do not match.
        View view1 = finder.findRequiredView(source, R.id.home_step_count, "field 'homeStepCount'");
        t.homeStepCount = finder.castView(view1, R.id.home_step_count, "field 'homeStepCount'");
        View view2 = finder.findRequiredView(source, R.id.home_spot_image, "field 'homeSpotImage'");
        t.homeSpotImage = finder.castView(view2, R.id.home_spot_image, "field 'homeSpotImage'");
        // This one view is both stored in homeSpotAudioState and given a click handler, so the
        // description names the field and the method.
        View view3 = finder.findRequiredView(source, R.id.home_spot_audio_state, "field 'homeSpotAudioState' and method 'audioState'");
        t.homeSpotAudioState = finder.castView(view3, R.id.home_spot_audio_state, "field 'homeSpotAudioState'");
        // DebouncingOnClickListener drops clicks that follow one another too closely, so a double
        // tap on the audio button forwards only one audioState call, which receives the clicked
        // view.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.audioState(view);
            }
        });
        // jumpAll takes no argument, so the clicked view is not passed on to it.
        View view4 = finder.findRequiredView(source, R.id.home_spot_all, "field 'homeSpotAll' and method 'jumpAll'");
        t.homeSpotAll = finder.castView(view4, R.id.home_spot_all, "field 'homeSpotAll'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.jumpAll();
            }
        });
        View view5 = finder.findRequiredView(source, R.id.home_spot_play_count, "field 'homeSpotPlayCount'");
        t.homeSpotPlayCount = finder.castView(view5, R.id.home_spot_play_count, "field 'homeSpotPlayCount'");
        View view6 = finder.findRequiredView(source, R.id.home_spot_des, "field 'homeSpotDes'");
        t.homeSpotDes = finder.castView(view6, R.id.home_spot_des, "field 'homeSpotDes'");
        View view7 = finder.findRequiredView(source, R.id.home_spot_title, "field 'homeSpotTitle'");
        t.homeSpotTitle = finder.castView(view7, R.id.home_spot_title, "field 'homeSpotTitle'");
        View view8 = finder.findRequiredView(source, R.id.home_event_official_thumb, "field 'homeEventOfficialThumb'");
        t.homeEventOfficialThumb = finder.castView(view8, R.id.home_event_official_thumb, "field 'homeEventOfficialThumb'");
        View view9 = finder.findRequiredView(source, R.id.home_event_official_title, "field 'homeEventOfficialTitle'");
        t.homeEventOfficialTitle = finder.castView(view9, R.id.home_event_official_title, "field 'homeEventOfficialTitle'");
        View view10 = finder.findRequiredView(source, R.id.home_event_official_des, "field 'homeEventOfficialDes'");
        t.homeEventOfficialDes = finder.castView(view10, R.id.home_event_official_des, "field 'homeEventOfficialDes'");
        // Clicks on the "more" view go to eventMore, which opens the list of official invites.
        View view11 = finder.findRequiredView(source, R.id.home_event_official_more, "field 'homeEventOfficialMore' and method 'eventMore'");
        t.homeEventOfficialMore = finder.castView(view11, R.id.home_event_official_more, "field 'homeEventOfficialMore'");
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.eventMore();
            }
        });
        View view12 = finder.findRequiredView(source, R.id.home_event_official_layout, "field 'homeEventOfficialLayout'");
        t.homeEventOfficialLayout = finder.castView(view12, R.id.home_event_official_layout, "field 'homeEventOfficialLayout'");
        // homeAdPager1 is the SliderLayout carousel that HeadHolder1 fills with the Ad rows cached
        // under code 3.
        View view13 = finder.findRequiredView(source, R.id.home_ad_pager_1, "field 'homeAdPager1'");
        t.homeAdPager1 = finder.castView(view13, R.id.home_ad_pager_1, "field 'homeAdPager1'");
    }

    /**
     * Only the fields are cleared here; the views keep the listeners that bind set on them.
     */
    @Override
    public void unbind(T t) {
        t.homeStepCount = null;
        t.homeSpotImage = null;
        t.homeSpotAudioState = null;
        t.homeSpotAll = null;
        t.homeSpotPlayCount = null;
        t.homeSpotDes = null;
        t.homeSpotTitle = null;
        t.homeEventOfficialThumb = null;
        t.homeEventOfficialTitle = null;
        t.homeEventOfficialDes = null;
        t.homeEventOfficialMore = null;
        t.homeEventOfficialLayout = null;
        t.homeAdPager1 = null;
    }
}
