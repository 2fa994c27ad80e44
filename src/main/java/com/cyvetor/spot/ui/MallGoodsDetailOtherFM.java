/*
 * Shows a product's description as text inside a scroll view. The text comes from the "data"
 * argument when the view is bound, or later from refresh, and back jumps the scroll view to the
 * top. Views are bound in bindFMValue and unbound in onDestroyView, so refresh and back work only
 * between those two calls.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsFM;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class MallGoodsDetailOtherFM extends AbsFM {

    @Bind(R.id.other_des)
    TextView otherDes;
    @Bind(R.id.other_root)
    ScrollView otherRoot;

    public static MallGoodsDetailGraphicFM get(String data){
        MallGoodsDetailGraphicFM fm = new MallGoodsDetailGraphicFM();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public int bindFMLayout() {

        return R.layout.fm_mall_goods_detail_other;
    }

    @Override
    public void bindFMValue(View view, Bundle bundle) {
        // Binding must come before the setText below, which uses otherDes.
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            otherDes.setText(getArguments().getString("data"));
        }
    }

    public void back() {
        // FOCUS_UP jumps straight to the top, unlike the animated scroll on the image page.
        otherRoot.fullScroll(ScrollView.FOCUS_UP);
    }

    public void refresh(String data) {
        otherDes.setText(data);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls otherDes and otherRoot, so later refresh or back calls throw.
        ButterKnife.unbind(this);
    }
}
