/*
 * Shows a list of image addresses full screen, one zoomable page per image, opening at a chosen
 * page with an "n/total" counter above. bindUIValue reads the list and start index from the
 * intent, inflates and loads every page up front into views, and hands that list to ImageAdapter,
 * which only attaches and detaches those same instances. Page-selected callbacks keep the counter
 * in step with the pager. A single tap, the back key and the back click all close the screen, and
 * the last two use the fade animation pair. Glide's memory cache is cleared when the screen is
 * destroyed.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.widget.Titlebar;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

public class FullImageUI extends AbsUI implements ViewPager.OnPageChangeListener {

    @Bind(R.id.image_pager)
    ViewPager imagePager;

    @Bind(R.id.image_hint)
    TextView imageHint;

    List<View> views;

    ImageAdapter adapter;

    public List<String> images;
    public int index;

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Applies the alpha_in / alpha_out pair to the activity transition left pending by the
        // base back handling, giving a fade instead of the default exit.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        // A blank title of two spaces leaves the bar showing no text.
        return builder.title("  ").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_full_image;
    }

    @Override
    public void bindUIValue(Bundle instance) {
        ButterKnife.bind(this);
        // The bar and its divider are made transparent so the image is not framed by a solid
        // strip.
        getTitlebar().setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.abs_titlebar_divider).setBackgroundColor(Color.TRANSPARENT);

        // The list extra must be present, since the loop below iterates it directly; the start
        // index defaults to 0.
        images = getIntent().getStringArrayListExtra("intent:list");
        index  = getIntent().getIntExtra("intent:other", 0);

        views = new ArrayList<>();
        for (String image : images) {
            // Every page is built and its image load started here, not lazily in the adapter, so
            // memory grows with the list length.
            View item = getLayoutInflater().inflate(R.layout.pager_item_image, null);
            final ImageViewTouch imageView = (ImageViewTouch) item.findViewById(R.id.image);
            imageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
                @Override
                public void onSingleTapConfirmed() {
                    // Tapping once anywhere on the image closes the viewer.
                    finish();
                }
            });
            imageView.setDoubleTapEnabled(false);
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            Glide.with(this).load(image).into(imageView);
            views.add(item);
        }

        imagePager.setAdapter(adapter = new ImageAdapter());
        imagePager.setOnPageChangeListener(this);
        // refresh is called directly so the counter is set even when no page-selected callback
        // fires, as when the pager is already on the start page.
        imagePager.setCurrentItem(index);
        refresh(index);
    }



    public void refresh(int position) {
        // Converts the zero-based position to one-based: position 2 of 5 images shows "3/5".
        imageHint.setText((position + 1) + "/" + images.size());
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Routes the hardware back key through onBackClick so it gets the same fade animation, and
        // reports it as handled.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackClick();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onDestroy() {
        Glide.get(this).clearMemory();
        super.onDestroy();
    }



    /**
     * Serves the prebuilt page views; because instantiateItem returns the view itself,
     * isViewFromObject can compare by identity.
     */
    public class ImageAdapter  extends PagerAdapter {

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
            // Removes the stored view for that position; the view stays in views for reuse when
            // the page is instantiated again.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position), 0);
            return views.get(position);
        }
    }
}
