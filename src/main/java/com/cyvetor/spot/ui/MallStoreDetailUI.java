/*
 * Shows one mall store: a header with its photos, logo, name, description, address and call
 * button, above a two-column grid of the store's goods. The store arrives as a parcelable intent
 * extra and is shared by the header, the local query and the network request. HeadHolder keeps the
 * chosen sort field and direction; clicking a sort tab updates them and starts a refresh, and
 * requestNetwork sends them with each page request. On a refreshing response, success copies the
 * returned shop details into the store, rebinds the header, and tags each goods item with the
 * store id so the local query by type finds it.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.sql.select.Execute;
import abs.ui.AblUI;
import abs.ui.adapter.ItemHolder;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.MallGoods;
import com.cyvetor.spot.data.MallStore;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.view.slider.SliderLayout;
import com.cyvetor.spot.view.slider.SliderTypes.BaseSliderView;
import com.cyvetor.spot.view.slider.SliderTypes.TextSliderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MallStoreDetailUI extends AblUI<MallGoods, Abl<List<MallGoods>>> {

    /**
     * Set in bindUITitleBar from the intent; success overwrites its shop fields on each refreshing
     * response.
     */
    private MallStore mallStore;

    /**
     * Holds the header views and the sort state; created once in bindHeadView with the activity
     * and the inflated header view.
     */
    static class HeadHolder {
        @Bind(R.id.store_thumbs)
        SliderLayout storeThumbs;
        @Bind(R.id.store_logo)
        ImageView storeLogo;
        @Bind(R.id.store_name)
        TextView storeName;
        @Bind(R.id.store_des)
        TextView storeDes;
        @Bind(R.id.store_address)
        TextView storeAddress;
        @Bind(R.id.store_phone)
        ImageView storePhone;

        @Bind(R.id.goods_order_default)
        TextView goodsOrderDefault;
        @Bind(R.id.goods_order_default_asc)
        ImageView goodsOrderDefaultAsc;
        @Bind(R.id.goods_order_default_desc)
        ImageView goodsOrderDefaultDesc;
        @Bind(R.id.goods_order_default_layout)
        LinearLayout goodsOrderDefaultLayout;

        @Bind(R.id.goods_order_sale)
        TextView goodsOrderSale;
        @Bind(R.id.goods_order_sale_asc)
        ImageView goodsOrderSaleAsc;
        @Bind(R.id.goods_order_sale_desc)
        ImageView goodsOrderSaleDesc;
        @Bind(R.id.goods_order_sale_layout)
        LinearLayout goodsOrderSaleLayout;

        @Bind(R.id.goods_order_price)
        TextView goodsOrderPrice;
        @Bind(R.id.goods_order_price_asc)
        ImageView goodsOrderPriceAsc;
        @Bind(R.id.goods_order_price_desc)
        ImageView goodsOrderPriceDesc;
        @Bind(R.id.goods_order_price_layout)
        LinearLayout goodsOrderPriceLayout;

        @Bind(R.id.goods_order_new)
        TextView goodsOrderNew;
        @Bind(R.id.goods_order_new_asc)
        ImageView goodsOrderNewAsc;
        @Bind(R.id.goods_order_new_desc)
        ImageView goodsOrderNewDesc;
        @Bind(R.id.goods_order_new_layout)
        LinearLayout goodsOrderNewLayout;

        /**
         * The active sort tab: 0 default, 1 price, 2 sale, 3 new, as orderSwitch passes it to
         * doItem. It starts at 0, so the default tab counts as the current field before any click.
         */
        private int orderField;

        // 0 = none, 1 = ascending, 2 = descending
        private int orderValue = 0;

        /**
         * The label and arrow currently shown as selected, kept so the next orderSwitch can clear
         * them; both stay null until the first tab click.
         */
        private TextView oldOrderText;
        private ImageView oldOrderImage;

        public int getOrderField() {
            return orderField;
        }

        public int getOrderValue() {
            return orderValue;
        }

        private MallStoreDetailUI detailUI;

        HeadHolder(MallStoreDetailUI detailUI, View view) {
            this.detailUI = detailUI;
            ButterKnife.bind(this, view);
            // Uses storeThumbs, so this call must follow ButterKnife.bind.
            storeThumbs.setRMRecyclerView(detailUI.getRefreshView());
        }

        /**
         * Fills the header from mallStore. It runs once when the header is built and again after
         * each refreshing response, so it clears the slider before adding images.
         */
        public void bindValue(MallStore mallStore) {
            Glide.with(detailUI)
                    .load(mallStore.logo)
                    .asBitmap()
                    .transform(new CircleTrans(detailUI))
                    .into(storeLogo);
            storeName.setText(mallStore.name);
            storeDes.setText(mallStore.des);
            storeAddress.setText(mallStore.address);
            // The number is kept in the tag and read by phone() when the call is placed.
            storePhone.setTag(mallStore.phone);

            storeThumbs.removeAllSliders();
            String photos = mallStore.thumb;
            // Merges the single thumb with the semicolon-separated thumbs: thumb "a" and thumbs
            // "b;c;d" give "a;b;c;d". An empty thumb uses thumbs alone.
            if (Util.isEmpty(photos)) {
                photos = mallStore.thumbs;
            } else if (!Util.isEmpty(mallStore.thumbs)) {
                photos += ";" + mallStore.thumbs;
            }

            if (!Util.isEmpty(photos)) {
                storeThumbs.removeAllSliders();
                final String[] urls = photos.split(";");
                // show at most three images
                int lim = 3;
                // Caps the slides at three: four urls give lim 3, and two urls give lim 2.
                if (urls.length <= 3) {
                    lim = urls.length;
                }

                for (int i = 0; i < lim; ++i) {
                    TextSliderView sliderView = new TextSliderView(detailUI);
                    sliderView.image(urls[i]);
                    storeThumbs.addSlider(sliderView);

                    // Copied into a final local so each listener keeps its own slide index.
                    final int position = i;
                    sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            Intent intent = new Intent(detailUI, FullImageUI.class);
                            // The full url list is sent, including any urls beyond the shown
                            // slides, together with the clicked index.
                            intent.putExtra("intent:list", new ArrayList<String>(Arrays.asList(urls)));
                            intent.putExtra("intent:other", position);
                            detailUI.startActivity(intent);
                        }
                    });
                }
            }
        }

        /**
         * Asks for confirmation, then requests CALL_PHONE through Dexter before dialing the number
         * stored in storePhone's tag. A denial or a failure to start the call only shows an error
         * toast.
         */
        @OnClick(R.id.store_phone)
        void phone() {
            Dialog.with(detailUI)
                    .title("")
                    .info("是否拨打电话")
                    .button("取消", "确定", new Dialog.OnButtonClick() {
                        @Override
                        public void onClick(Dialog dialog, boolean isButton1) {
                            dialog.dismiss();
                            // Only the dialog's first button leads to the permission request and
                            // the call; the other button just closes the dialog.
                            if (isButton1) {
                                Dexter.checkPermission(new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted(PermissionGrantedResponse response) {
                                        // A failure to start the call is reported to the user.
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + storePhone.getTag()));
                                            detailUI.startActivity(intent);
                                        } catch (Exception e) {
                                            Toast.error("拨打电话失败");
                                        }
                                    }

                                    @Override
                                    public void onPermissionDenied(PermissionDeniedResponse response) {
                                        Toast.error("您拒绝了");
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                        // Goes on with the system request without showing a
                                        // rationale of its own.
                                        token.continuePermissionRequest();
                                    }
                                }, Manifest.permission.CALL_PHONE);
                            }
                        }
                    }).goneIcon().show();
        }


        /**
         * Moves the selection to the clicked tab. It clears the previous label and arrow, lets
         * doItem update the sort state and arrows, selects the new label, and then starts a
         * refresh of the list.
         */
        @OnClick({R.id.goods_order_default_layout, R.id.goods_order_sale_layout, R.id.goods_order_price_layout, R.id.goods_order_new_layout})
        void orderSwitch(View view) {
            if (oldOrderText != null) {
                oldOrderText.setSelected(false);
                oldOrderImage.setSelected(false);
            }

            switch (view.getId()) {
                // Tab-to-field mapping is default 0, price 1, sale 2, new 3, so price and sale are
                // numbered differently from their order in the layout.
                case R.id.goods_order_default_layout:
                    oldOrderText = goodsOrderDefault;
                    doItem(0, goodsOrderDefaultAsc, goodsOrderDefaultDesc);
                    break;
                case R.id.goods_order_sale_layout:
                    oldOrderText = goodsOrderSale;
                    doItem(2, goodsOrderSaleAsc, goodsOrderSaleDesc);
                    break;
                case R.id.goods_order_price_layout:
                    oldOrderText = goodsOrderPrice;
                    doItem(1, goodsOrderPriceAsc, goodsOrderPriceDesc);
                    break;
                case R.id.goods_order_new_layout:
                    oldOrderText = goodsOrderNew;
                    doItem(3, goodsOrderNewAsc, goodsOrderNewDesc);
                    break;
                default:
                    break;
            }

            oldOrderText.setSelected(true);
            detailUI.getRefreshView().autoRefreshing();
        }

        // A new field starts ascending; the same field toggles between ascending and descending.
        public void doItem(int field, ImageView asc, ImageView desc) {
            // Both arrows are cleared first; each branch below then selects exactly one.
            asc.setSelected(false);
            desc.setSelected(false);
            // From the initial state (field 0, value 0), clicking price sets field 1 and value 1;
            // clicking price again gives value 2, and a third click gives 1. Clicking default
            // first takes the else branch instead, where value 0 also becomes 1.
            if (orderField != field) {
                orderField = field;
                orderValue = 1;
                asc.setSelected(true);
                desc.setSelected(false);
                oldOrderImage = asc;
            } else {
                if (orderValue == 0 || orderValue == 2) {
                    orderValue = 1;
                    asc.setSelected(true);
                    oldOrderImage = asc;
                    desc.setSelected(false);
                } else {
                    orderValue = 2;
                    asc.setSelected(false);
                    desc.setSelected(true);
                    oldOrderImage = desc;
                }
            }
        }
    }

    /**
     * Inflated once and reused, so the sort state in headHolder survives refreshes.
     */
    private View headView;
    private HeadHolder headHolder;

    /**
     * Scrolls the goods grid back to its first position; this button is bound through
     * ButterKnife.bind(this) in bindUIValue.
     */
    @OnClick(R.id.goods_top)
    void top() {
        getRecyclerView().scrollToPosition(0);
    }

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        // requestSqlite, requestNetwork, bindHeadView and success all dereference mallStore, so
        // they depend on this assignment having run.
        mallStore = getIntent().getParcelableExtra("intent:item");
        return builder.title("").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mall_store_detail;
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        ButterKnife.bind(this);
        Tools.addSearchCart(getTitlebar());
        super.bindUIValue(bundle);
    }

    @Override
    public int bindPageLimit() {
        return 10;
    }

    @Override
    public RecyclerView.LayoutManager bindLayoutManager() {
        // Two columns; bindItemValue sizes each cell to roughly half the screen width to match.
        return new GridLayoutManager(this, 2);
    }

    @Override
    public int bindDividerHeight() {
        return Util.dip2px(.0f);
    }

    @Override
    public Execute<MallGoods> requestSqlite() {
        // Reads cached goods whose type equals the store id, the value that success writes into
        // each item.
        return Sqlite.select(MallGoods.class).where("type = '" + mallStore.id + "'").build();
    }

    @Override
    public void requestNetwork(int page, int limit) {
        // The sort field and direction are sent as strings. Before the header exists both are "0",
        // which matches the holder's initial state.
        Api.self(SpotAsk.class).mallStoreGoods(
                mallStore.id,
                (headHolder != null) ? "" + headHolder.getOrderField() : "0",
                (headHolder != null) ? "" + headHolder.getOrderValue() : "0",
                page,
                limit
        ).enqueue(this);
    }

    @Override
    public void success(Abl<List<MallGoods>> listResponse) {
        // Only a refreshing response updates the header; a later page leaves it unchanged.
        if (getRefreshView().isRefreshing()) {
            mallStore.name = listResponse.data.shopName;
            mallStore.thumbs = listResponse.data.shopHeadImg;
            // Clearing thumb makes bindValue show only the returned head images.
            mallStore.thumb = "";
            mallStore.des = listResponse.data.shopSmy;
            mallStore.phone = listResponse.data.shopContact;
            mallStore.address = listResponse.data.shopAddr;
            headHolder.bindValue(mallStore);
        }

        // Stamps each item with the store id so that requestSqlite can find it again.
        for (MallGoods goods : listResponse.data()) {
            goods.type = mallStore.id;
        }

        super.success(listResponse);
    }

    @Override
    public View bindHeadView() {
        // Built on the first call only; bindValue runs here with the store from the intent, before
        // any response arrives.
        if (headView == null) {
            headView = getLayoutInflater().inflate(R.layout.grid_head_mall_store_detail, null);
            headHolder = new HeadHolder(this, headView);
            headHolder.bindValue(mallStore);
        }
        return headView;
    }

    @Override
    public int bindItemLayout(int viewType) {
        return R.layout.grid_item_mall;
    }

    @Override
    public void bindItemValue(ItemHolder holder, MallGoods mallGoods) {
        // Each cell is half of the screen width minus 8dp. At 1080px wide, with dip2px(8) giving
        // 24 and dip2px(4) giving 12, origin is 1056, each cell and its square thumbnail are 528,
        // and the padding is 12.
        int origin = Util.pixelsWidth() - Util.dip2px(8);
        int thuimWidth = origin / 2;
        int padding = Util.dip2px(4);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thuimWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Even positions get the padding on the left and odd positions on the right.
        if (holder.getPosition() % 2 == 0) {
            layoutParams.leftMargin = padding;
        } else {
            layoutParams.rightMargin = padding;
        }
        layoutParams.topMargin = Util.dip2px(10);
        layoutParams.bottomMargin = Util.dip2px(2);
        holder.itemView.setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(thuimWidth, thuimWidth);
        ImageView thumb = (ImageView) holder.getView(R.id.item_thumb);
        thumb.setLayoutParams(layoutParams);
        Glide.with(this).load(mallGoods.thumb).into(thumb);

        holder.setText(R.id.item_name, mallGoods.name);
        // The two parts from splitPrice go into separate views, with the currency sign before the
        // first part.
        String[] prices = Tools.splitPrice("" + mallGoods.price);
        holder.setText(R.id.item_price_1, "￥" + prices[0]);
        holder.setText(R.id.item_price_2, prices[1]);

        TextView oldPrice = (TextView) holder.getView(R.id.item_price_old);
        oldPrice.setText("￥" + mallGoods.priceOld);
        // ORs in the strike-through flag so the old price is drawn crossed out while the paint's
        // other flags are kept.
        oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void itemClick(View itemView, MallGoods goods, int position, boolean isLongClick) {
        // Opens the goods detail screen with the clicked item as the intent:item extra.
        Intent intent = new Intent(this, MallGoodsDetailUI.class);
        intent.putExtra("intent:item", goods);
        startActivity(intent);
    }

}
