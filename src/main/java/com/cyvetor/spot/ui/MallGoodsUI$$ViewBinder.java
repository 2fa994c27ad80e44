/*
 * Connects MallGoodsUI's sort bar and scroll-to-top button to the inflated layout. bind looks up
 * each view by id through the ButterKnife finder, casts it into the matching field of the target,
 * and gives clickable views debounced listeners that call the target's top or orderSwitch. The
 * four sort layouts all call the same orderSwitch, which tells them apart by the clicked view's
 * id. unbind nulls the thirteen fields bind assigned.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

/**
 * T is bounded by MallGoodsUI so bind can write the target's view fields and call its handlers
 * directly; those members must therefore stay non-private and in this package.
 */
public class MallGoodsUI$$ViewBinder<T extends MallGoodsUI> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each block overwrites it before use.
        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field and method in that error.
        view = (View) finder.findRequiredView(source, R.id.goods_order_default_layout, "field 'goodsOrderDefaultLayout' and method 'orderSwitch'");
        // castView converts the view to the field's declared type; a type mismatch fails with the
        // same kind of described error.
        target.goodsOrderDefaultLayout = finder.castView(view, R.id.goods_order_default_layout, "field 'goodsOrderDefaultLayout'");
        // DebouncingOnClickListener suppresses a rapid repeated click, so a double tap cannot
        // toggle the sort direction twice in one go.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because orderSwitch chooses the sort field by that
                // view's id.
                target.orderSwitch(p0);
            }
        });

        // The labels and arrow images below are only bound to fields, with no listeners;
        // orderSwitch changes their selected state.
        view = (View) finder.findRequiredView(source, R.id.goods_order_default, "field 'goodsOrderDefault'");
        target.goodsOrderDefault = finder.castView(view, R.id.goods_order_default, "field 'goodsOrderDefault'");

        view = (View) finder.findRequiredView(source, R.id.goods_order_default_asc, "field 'goodsOrderDefaultAsc'");
        target.goodsOrderDefaultAsc = finder.castView(view, R.id.goods_order_default_asc, "field 'goodsOrderDefaultAsc'");

        view = (View) finder.findRequiredView(source, R.id.goods_order_default_desc, "field 'goodsOrderDefaultDesc'");
        target.goodsOrderDefaultDesc = finder.castView(view, R.id.goods_order_default_desc, "field 'goodsOrderDefaultDesc'");

        view = (View) finder.findRequiredView(source, R.id.goods_order_sale, "field 'goodsOrderSale'");
        target.goodsOrderSale = finder.castView(view, R.id.goods_order_sale, "field 'goodsOrderSale'");

        view = (View) finder.findRequiredView(source, R.id.goods_order_sale_asc, "field 'goodsOrderSaleAsc'");
        target.goodsOrderSaleAsc = finder.castView(view, R.id.goods_order_sale_asc, "field 'goodsOrderSaleAsc'");

        view = (View) finder.findRequiredView(source, R.id.goods_order_sale_desc, "field 'goodsOrderSaleDesc'");
        target.goodsOrderSaleDesc = finder.castView(view, R.id.goods_order_sale_desc, "field 'goodsOrderSaleDesc'");

        view = (View) finder.findRequiredView(source, R.id.goods_order_price, "field 'goodsOrderPrice'");
        target.goodsOrderPrice = finder.castView(view, R.id.goods_order_price, "field 'goodsOrderPrice'");

        view = (View) finder.findRequiredView(source, R.id.goods_order_price_asc, "field 'goodsOrderPriceAsc'");
        target.goodsOrderPriceAsc = finder.castView(view, R.id.goods_order_price_asc, "field 'goodsOrderPriceAsc'");

        view = (View) finder.findRequiredView(source, R.id.goods_order_price_desc, "field 'goodsOrderPriceDesc'");
        target.goodsOrderPriceDesc = finder.castView(view, R.id.goods_order_price_desc, "field 'goodsOrderPriceDesc'");

        view = (View) finder.findRequiredView(source, R.id.goods_order_new, "field 'goodsOrderNew'");
        target.goodsOrderNew = finder.castView(view, R.id.goods_order_new, "field 'goodsOrderNew'");

        view = (View) finder.findRequiredView(source, R.id.goods_order_new_asc, "field 'goodsOrderNewAsc'");
        target.goodsOrderNewAsc = finder.castView(view, R.id.goods_order_new_asc, "field 'goodsOrderNewAsc'");

        view = (View) finder.findRequiredView(source, R.id.goods_order_new_desc, "field 'goodsOrderNewDesc'");
        target.goodsOrderNewDesc = finder.castView(view, R.id.goods_order_new_desc, "field 'goodsOrderNewDesc'");
        // goods_top gets a click handler but no field, because the UI never touches this view
        // otherwise.
        view = (View) finder.findRequiredView(source, R.id.goods_top, "method 'top'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.top();
            }
        });

        // The price, sale and new layouts likewise only get listeners; all three call orderSwitch,
        // just like the default layout.
        view = (View) finder.findRequiredView(source, R.id.goods_order_price_layout, "method 'orderSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.orderSwitch(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.goods_order_sale_layout, "method 'orderSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.orderSwitch(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.goods_order_new_layout, "method 'orderSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.orderSwitch(p0);
            }
        });
    }

    /**
     * Only the fields are cleared here; the click listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.goodsOrderDefaultLayout = null;
        target.goodsOrderDefault = null;
        target.goodsOrderDefaultAsc = null;
        target.goodsOrderDefaultDesc = null;
        target.goodsOrderSale = null;
        target.goodsOrderSaleAsc = null;
        target.goodsOrderSaleDesc = null;
        target.goodsOrderPrice = null;
        target.goodsOrderPriceAsc = null;
        target.goodsOrderPriceDesc = null;
        target.goodsOrderNew = null;
        target.goodsOrderNewAsc = null;
        target.goodsOrderNewDesc = null;
    }
}
