/*
 * Runs a full-screen introduction of four fixed pages, each built from the same page layout with
 * its own text and icon drawables, plus a row of dots marking the current page. bindUIValue stores
 * the value 1 under "version", calls Util.requestImei, builds the four pages into views and hands
 * them to PhotoAdapter. Each page selection rebuilds the dot row through refresh. Tapping the skip
 * view opens MainUI and closes this screen.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;

import java.util.ArrayList;
import java.util.List;

public class GuideUI  extends AbsUI implements ViewPager.OnPageChangeListener {

    @Bind(R.id.guide_pager)
    ViewPager guidePager;
    @Bind(R.id.guide_hint)
    LinearLayout guideHint;
    @Bind(R.id.guide_jump)
    TextView guideJump;

    List<View> views;

    PhotoAdapter adapter;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return null;
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_guide;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void bindUIValue(Bundle instance) {

        // Written before anything else in setup, so it is stored even if a later step fails.
        Util.put("version", 1);
        ButterKnife.bind(this);

        Util.requestImei();

        views = new ArrayList<>();
        // Pages are inflated with no parent, so the root layout's own layout parameters are not
        // applied; the pager supplies them when adding the page.
        View item = getLayoutInflater().inflate(R.layout.pager_item_guide, null);
        ((ImageView) item.findViewById(R.id.item_text)).setImageResource(R.drawable.guide_1_text);
        ((ImageView) item.findViewById(R.id.item_icon)).setImageResource(R.drawable.guide_1_icon);
        views.add(item);

        item = getLayoutInflater().inflate(R.layout.pager_item_guide, null);
        ((ImageView) item.findViewById(R.id.item_text)).setImageResource(R.drawable.guide_2_text);
        ((ImageView) item.findViewById(R.id.item_icon)).setImageResource(R.drawable.guide_2_icon);
        views.add(item);

        item = getLayoutInflater().inflate(R.layout.pager_item_guide, null);
        ((ImageView) item.findViewById(R.id.item_text)).setImageResource(R.drawable.guide_3_text);
        ((ImageView) item.findViewById(R.id.item_icon)).setImageResource(R.drawable.guide_3_icon);
        views.add(item);

        item = getLayoutInflater().inflate(R.layout.pager_item_guide, null);
        ((ImageView) item.findViewById(R.id.item_text)).setImageResource(R.drawable.guide_4_text);
        ((ImageView) item.findViewById(R.id.item_icon)).setImageResource(R.drawable.guide_4_icon);
        views.add(item);

        guidePager.setAdapter(adapter = new PhotoAdapter());
        guidePager.setOnPageChangeListener(this);

        // The pager starts on page 0, so the dots are drawn for it directly rather than waiting
        // for a page-selected callback.
        refresh(0);
    }

    @OnClick({ R.id.guide_jump })
    void jump() {
        // Disabling the view first stops a second tap from starting MainUI again, and finish
        // removes the guide from the back stack.
        guideJump.setEnabled(false);
        Intent intent = new Intent(this, MainUI.class);
        startActivity(intent);
        finish();
    }

    /**
     * Rebuilds all dots on each call; the count of 4 matches the four pages added in bindUIValue
     * and must change with them. Each dot is a ViewGroup whose first child carries the selected
     * state: index 2 selects the third dot and clears the other three.
     */
    public void refresh(int index) {
        guideHint.removeAllViews();
        for (int i = 0; i < 4; i++) {
            ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.linear_item_guide_point, null);
            if (index == i) {
                view.getChildAt(0).setSelected(true);
            } else {
                view.getChildAt(0).setSelected(false);
            }
            guideHint.addView(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        refresh(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onDestroy() {
        // Clears Glide's memory cache before the base teardown.
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    /**
     * Same pattern as a fixed-view pager adapter: pages are the prebuilt views, attached on
     * instantiate and removed on destroy.
     */
    public class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position), 0);
            return views.get(position);
        }
    }
}
