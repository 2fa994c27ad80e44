/*
 * Fills the four header fields of MallFM.HeadHolder from the inflated header view: the ad slider,
 * the category grid, the store container and the store list. Each id is looked up as required and
 * cast to its field's type, with no listeners attached, and unbind nulls the fields again.
 */
package com.cyvetor.spot.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;
import com.cyvetor.spot.view.slider.SliderLayout;

public class MallFM$HeadHolder$$ViewBinder<T extends MallFM.HeadHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup throws if the header layout lacks the id, so the HeadHolder constructor,
        // which binds before touching any field, never works with a null view from here.
        view = (View) finder.findRequiredView(source, R.id.mall_ad_pager, "field 'mallAdPager'");
        target.mallAdPager = (SliderLayout) finder.castView(view, R.id.mall_ad_pager, "field 'mallAdPager'");
        view = (View) finder.findRequiredView(source, R.id.mall_classify_recycler, "field 'mallClassifyRecycler'");
        target.mallClassifyRecycler = (RecyclerView) finder.castView(view, R.id.mall_classify_recycler, "field 'mallClassifyRecycler'");
        view = (View) finder.findRequiredView(source, R.id.mall_store_layout, "field 'mallStoreLayout'");
        target.mallStoreLayout = (LinearLayout) finder.castView(view, R.id.mall_store_layout, "field 'mallStoreLayout'");
        view = (View) finder.findRequiredView(source, R.id.mall_store_recycler, "field 'mallStoreRecycler'");
        target.mallStoreRecycler = (RecyclerView) finder.castView(view, R.id.mall_store_recycler, "field 'mallStoreRecycler'");
    }

    @Override
    public void unbind(T target) {
        target.mallAdPager = null;
        target.mallClassifyRecycler = null;
        target.mallStoreLayout = null;
        target.mallStoreRecycler = null;
    }
}
