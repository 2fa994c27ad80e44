/*
 * Hosts the product detail screen as a two-page pager: page 0 shows the images in
 * MallGoodsDetailGraphicFM and page 1 the description in MallGoodsDetailOtherFM. Building the
 * title bar calls init, which fetches the product's parameters for the "intent:id" extra and
 * pushes the content and description into the two fragments. The back_top button is shown only on
 * page 0 and scrolls the current page to the top. Back, from the title bar or the key, closes the
 * screen with a slide-out animation.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.ask.Callback;
import abs.util.Dialog;
import abs.util.Toast;
import abs.widget.Titlebar;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.MallGoodsParam;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.view.FMPagerItem;

public class MallGoodsDetailGraphicUI extends Abp2UI {

    Bundle gBundle = null;
    Bundle sBundle = null;
    Bundle oBundle = null;

    @Bind(R.id.back_top)
    ImageView backTop;

    @Bind(R.id.detail_phone)
    TextView detailPhone;
    @Bind(R.id.detail_add_cart)
    TextView detailAddCart;
    @Bind(R.id.detail_buy_now)
    TextView detailBuyNow;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        init();
        return titleBuilder.title("图文详情").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mall_goods_detail_graphic;
    }

    @Override
    public FMPagerItem[] bindPMItems() {

        // The page order below fixes the indexes 0 and 1 that backTop and init use to reach each
        // fragment.
        Tools.addCart(getTitlebar());
        return new FMPagerItem[]{
                FMPagerItem.create(getString(R.string.goods_detail_graphic), MallGoodsDetailGraphicFM.class),
                FMPagerItem.create(getString(R.string.goods_detail_other), MallGoodsDetailOtherFM.class)
        };
    }

    @Override
    public void onBackClick() {
        // overridePendingTransition must follow finish directly to replace the default exit
        // animation with out_bottom over out_hold.
        finish();
        overridePendingTransition(R.anim.out_bottom, R.anim.out_hold);
    }

    @Override
    public void onPageSelected(int position) {
        // Only the image page shows back_top.
        if (position == 0) {
            backTop.setVisibility(View.VISIBLE);
        } else {
            backTop.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back_top)
    void backTop(){

        try {
            // Cases match the page order from bindPMItems; a failed lookup or cast is ignored, so
            // the tap then does nothing.
            switch (absFmPager.getCurrentItem()) {
                case 0:
                    ((MallGoodsDetailGraphicFM) adapter.getFragment(0)).back();
                    break;
                case 1:
                    ((MallGoodsDetailOtherFM) adapter.getFragment(1)).back();
                    break;
            }
        } catch (Exception e) {
        }

    }
    public void init(){
        // The loading dialog is dismissed first in both callbacks.
        Dialog.loading(this);
        Api.self(SpotAsk.class).mallGoodsParam(getIntent().getStringExtra("intent:id")).enqueue(new Callback<Abs<MallGoodsParam>>() {
            @Override
            public void success(Abs<MallGoodsParam> mallGoodsParamAbs) {

                Dialog.dismiss(MallGoodsDetailGraphicUI.this);

                // Each fragment is refreshed in its own try, so if one is not available the other
                // still gets its data.
                try {

                    ((MallGoodsDetailGraphicFM) adapter.getFragment(0)).refresh(mallGoodsParamAbs.data().content);

                } catch (Exception e) {

                }

                try {

                    ((MallGoodsDetailOtherFM) adapter.getFragment(1)).refresh(mallGoodsParamAbs.data().des);

                } catch (Exception e){

                }

            }

            @Override
            public void failure(int status, String message) {
                Dialog.dismiss(MallGoodsDetailGraphicUI.this);

                // The server message is shown as an error toast; both pages keep whatever they
                // showed before.
                Toast.error(message);
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackClick so it uses the same exit animation; returning true
        // stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
