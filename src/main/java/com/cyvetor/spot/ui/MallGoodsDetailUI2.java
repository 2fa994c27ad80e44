/*
 * Shows one mall product. It takes the product passed in the intent, fetches its full detail by
 * id, splits the semicolon-separated spec and image strings into lists, and fills the views and
 * the image slider. The user picks a spec and quantity in the PopSpec popup, whose done callback
 * stores them in prod and num. The add-to-cart and buy-now buttons post to the cart API only when
 * a spec has been picked; otherwise they open the popup. After the post, buy-now goes to sign-in
 * or to order creation. The phone button dials after a confirm dialog and a permission grant, and
 * dragging to the second page opens the graphic detail screen.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.ui.AbsUI;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.LoadView;
import abs.widget.Titlebar;
import abs.widget.state.ErrorView;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.FrameLayout;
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
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Cart;
import com.cyvetor.spot.data.MallGoods;
import com.cyvetor.spot.data.MallStore;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.view.DragLayout;
import com.cyvetor.spot.view.PopSpec;
import com.cyvetor.spot.view.slider.SliderLayout;
import com.cyvetor.spot.view.slider.SliderTypes.BaseSliderView;
import com.cyvetor.spot.view.slider.SliderTypes.TextSliderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the load view's retry callback, the drag layout's page listener and the spec popup's
 * done listener, so each of those widgets calls back into this one object.
 */
public class MallGoodsDetailUI2 extends AbsUI
        implements LoadView.onLoadCallback, DragLayout.onPageNotifier,PopSpec.DoneListener {
    /**
     * These fields are filled by ButterKnife.bind in bindUIValue. They stay package-private
     * because the view binder, in the same package, assigns them directly.
     */
    @Bind(R.id.detail_root)
    FrameLayout detailRoot;
    @Bind(R.id.loading)
    LoadView loading;
    @Bind(R.id.detail_content)
    LinearLayout detailContent;
    @Bind(R.id.detail_drag)
    DragLayout detailDrag;

    //商品基本信息
    @Bind(R.id.detail_images)
    SliderLayout detailImages;
    @Bind(R.id.detail_name)
    TextView detailName;
    @Bind(R.id.detail_present_price)
    TextView detailPresentPrice;
    @Bind(R.id.detail_original_price)
    TextView detailOriginalPrice;
    @Bind(R.id.detail_inventory)
    TextView detailInventory;
    @Bind(R.id.detail_sales_out)
    TextView detailSalesOut;
    @Bind(R.id.detail_courier)
    TextView detailCourier;
    @Bind(R.id.detail_no)
    TextView detailNo;
    @Bind(R.id.detail_spec)
    TextView detailSpec;

    //商家
    @Bind(R.id.detail_store_logo)
    ImageView detailStoreLogo;
    @Bind(R.id.detail_store_name)
    TextView detailStoreName;
    @Bind(R.id.detail_store_des)
    TextView detailStoreDes;
    @Bind(R.id.detail_store_look)
    TextView detailStoreLook;

    //底部提示和按钮
    @Bind(R.id.detail_hint)
    TextView detailHint;
    @Bind(R.id.detail_phone)
    TextView detailPhone;
    @Bind(R.id.detail_add_cart)
    TextView detailAddCart;
    @Bind(R.id.detail_buy_now)
    TextView detailBuyNow;

    /**
     * Starts as the item from the intent. loading() replaces it with the server copy but keeps the
     * intent's thumb.
     */
    private MallGoods mallGoods;
    /**
     * Created once in bindUIValue, and given the product data only after the detail request
     * succeeds.
     */
    private PopSpec popSpec;
    /**
     * The quantity as a string, set together with prod in done(). Buy-now parses it back with
     * Integer.parseInt.
     */
    private String num;
    /**
     * The chosen spec text. While it is empty, the cart buttons open the spec popup instead of
     * posting.
     */
    private String prod;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("商品详情").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mall_goods_detail2;
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        // Binding must come first, because every view used below is a bound field.
        ButterKnife.bind(this);
        Tools.addCart(getTitlebar());

        mallGoods = getIntent().getParcelableExtra("intent:item");
        // Without an intent item the screen closes. The else branch is skipped, so no popup,
        // listener or request is ever set up.
        if (mallGoods == null) finish();
        else {
            popSpec = new PopSpec(this, this);

            // Called directly to set the initial hint text, before the drag layout starts
            // reporting page changes.
            onPage(0);
            detailDrag.setPageListener(this);

            //初始化加载控件
            loading.bindValue()
                    .loading(this)
                    .build();

            ErrorView errorView = (ErrorView) loading.findViewById(R.id.abs_load_error);
            errorView.setColor(getResources().getColor(R.color.abs_dialog_message));

            // Puts the load view into its loading state. This screen was registered above as its
            // loading callback.
            loading.loading();

        }
    }


    @Override
    public void loading() {
        // Uses the id of the intent item, so this must only run after bindUIValue has confirmed
        // mallGoods is non-null.
        Api.self(SpotAsk.class).mallGoodsDetail(mallGoods.id).enqueue(new Callback<Abs<MallGoods>>() {
            @Override
            public void success(Abs<MallGoods> mallGoodsAbs) {
                // The thumb is saved because the server object replaces mallGoods. Buy-now later
                // copies this kept thumb into the order line.
                String thumb = mallGoods.thumb;
                mallGoods = mallGoodsAbs.data();
                mallGoods.thumb = thumb;

                if (mallGoods.specTags != null && mallGoods.specTags.size() > 0) {
                    for (MallGoods.SpecTag item : mallGoods.specTags) {
                        // For example, a value of "Red;Blue" becomes values [Red, Blue]. Wrapping
                        // in ArrayList makes the list resizable, and selectedIndex -1 marks no
                        // choice yet.
                        item.values = new ArrayList<>(Arrays.asList(item.value.split(";")));
                        item.selectedIndex = -1;
                    }
                }

                int minStoreNum = -1;
                if (mallGoods.specProds != null && mallGoods.specProds.size() > 0) {
                    for (MallGoods.SpecProd item : mallGoods.specProds) {
                        item.specs = new ArrayList<>();
                        if (-1 < item.actStoreNum) {
                            if (minStoreNum == -1) minStoreNum = item.actStoreNum;
                            else minStoreNum = Math.min(item.actStoreNum, minStoreNum);
                        }

                        // For example, a specDesc of "M;Red" gives specs [M, Red], one entry per
                        // semicolon-separated part.
                        String[] temps = item.specDesc.split(";");
                        for (String temp : temps) {
                            try {
                                item.specs.add(temp);
                            } catch (Exception ex) {
                                continue;
                            }
                        }
                    }
                }

                // Passes the same object that mallGoods now refers to, so the popup sees the
                // parsed tag values and spec lists.
                popSpec.bindValue(mallGoodsAbs.data());

                bindValue();
            }

            @Override
            public void failure(int code, String message) {
                // On failure only the error state is shown; the content stays hidden and mallGoods
                // keeps the intent item.
                loading.error();
            }
        });
    }

    public void bindValue() {
        // Swaps the loading view for the content now that mallGoods holds the full server data.
        loading.setVisibility(View.GONE);
        detailContent.setVisibility(View.VISIBLE);

        bindPhoto();

        //商家商品信息
        detailName.setText(mallGoods.name);
        detailPresentPrice.setText("￥" + mallGoods.price);
        detailOriginalPrice.setText("￥" + mallGoods.priceOld);
        // The strike-through flag is ORed into the existing paint flags, so flags already set on
        // the old price paint are kept.
        detailOriginalPrice.getPaint().setFlags(detailOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        detailInventory.setText("库存" + mallGoods.storeNum);
        detailSalesOut.setText("月销" + mallGoods.saleNum + "件");
        detailCourier.setText("快递" + mallGoods.storeCourier + "元");
        detailNo.setText("编号:" + mallGoods.no);

        // Loads the store logo as a bitmap and passes it through CircleTrans before showing it.
        Glide.with(this).load(mallGoods.storeLogo)
                .asBitmap()
                .transform(new CircleTrans(this))
                .into(detailStoreLogo);
        detailStoreName.setText(mallGoods.storeName);
        detailStoreDes.setText(mallGoods.storeDes);
        detailStoreLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a store object from the store fields the goods detail carries inline, so
                // the store screen gets id, name, logo, description and phone without a separate
                // fetch.
                Intent intent = new Intent(MallGoodsDetailUI2.this, MallStoreDetailUI.class);
                MallStore store = new MallStore();
                store.id = mallGoods.storeId;
                store.name = mallGoods.storeName;
                store.logo = mallGoods.storeLogo;
                store.des = mallGoods.storeDes;
                store.phone = mallGoods.storePhone;

                intent.putExtra("intent:item", store);
                startActivity(intent);
            }
        });

        // Stores the phone on the button's tag, which the dial path in doThings reads back from
        // the clicked view.
        detailPhone.setTag(mallGoods.storePhone);
    }


    public void bindPhoto() {
        // Clearing first keeps a repeated load from stacking a second set of slides.
        detailImages.removeAllSliders();

        try {
            // Image URLs are semicolon-separated, so "a.jpg;b.jpg" gives two slides. Any exception
            // here is caught, leaving the slider with whatever was added before it.
            final String[] ts = mallGoods.thumbs.split(";");
            for (int i = 0; i < ts.length; i++) {
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView.image(ts[i]);
                detailImages.addSlider(textSliderView);

                // The loop index is copied to a final local so each click listener opens the
                // full-image screen at its own slide, along with the whole URL list.
                final int index = i;
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        Intent intent = new Intent(MallGoodsDetailUI2.this, FullImageUI.class);
                        intent.putExtra("intent:list", new ArrayList(Arrays.asList(ts)));
                        intent.putExtra("intent:other", index);
                        startActivity(intent);
                    }
                });
            }

            detailImages.setDuration(3L);
        } catch (Exception ex) {
        }
    }

    @OnClick({R.id.detail_phone, R.id.detail_add_cart, R.id.detail_buy_now})
    void doThings(final View v) {
        // The three buttons share this handler, which branches on the clicked view's id.
        switch (v.getId()) {
            case R.id.detail_phone:
                // Asks whether to place a call. Only a confirmed press goes on to the permission
                // request.
                Dialog.with(this)
                        .title("")
                        .info("是否拨打电话")
                        .button("取消", "确定", new Dialog.OnButtonClick() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirmed) {
                                Dialog.dismiss(MallGoodsDetailUI2.this);
                                if (confirmed) {
                                    Dexter.checkPermission(new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                                            try {
                                                // The tag is turned into a string. When it holds
                                                // several numbers joined by ";", only the first is
                                                // dialled, so "111;222" dials 111.
                                                String tels = v.getTag() + "";
                                                if (tels.indexOf(";") != -1) tels = tels.split(";")[0];

                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tels));
                                                // Permission is checked again right before
                                                // ACTION_CALL, and the call starts only if
                                                // CALL_PHONE is granted at that moment.
                                                if (ActivityCompat.checkSelfPermission(MallGoodsDetailUI2.this, Manifest.permission.CALL_PHONE)
                                                        == PackageManager.PERMISSION_GRANTED)
                                                    MallGoodsDetailUI2.this.startActivity(intent);
                                            } catch (Exception ex) {
                                            }
                                        }

                                        @Override
                                        public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                                            Toast.error("您拒绝了");
                                        }

                                        @Override
                                        public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                                            // Continues the request without showing a rationale
                                            // first.
                                            permissionToken.continuePermissionRequest();
                                        }
                                    }, Manifest.permission.CALL_PHONE);

                                }
                            }
                        })
                        .goneIcon()
                        .show();

                break;
            case R.id.detail_add_cart:
            case R.id.detail_buy_now:
                // A chosen spec is required. Without one, the else branch opens the spec popup so
                // the user picks first.
                if(!Util.isEmpty(prod)){
                    // The loading dialog is dismissed in both success and failure, so it never
                    // outlives the request.
                    Dialog.loading(this);
                    Api.self(SpotAsk.class).cartAdd(mallGoods.id,mallGoods.storeId,prod,num)
                        .enqueue(new Callback<Abl<List<Cart>>>() {
                            @Override
                            public void success(Abl<List<Cart>> listAbl) {
                                Dialog.dismiss(MallGoodsDetailUI2.this);
                                // Sets each cart's goodsNum to its number of goods lines. A cart
                                // whose list cannot be read is skipped by the catch.
                                for (Cart cart : listAbl.data()){
                                    try{
                                        cart.goodsNum = cart.goodses.size();
                                    }catch (Exception ex){}
                                }
                                // Saves the returned carts locally before either branch, so the
                                // cart post counts for buy-now too, even when sign-in is still
                                // needed.
                                Sqlite.insert(listAbl.data(),"");

                                // Uses the captured clicked view to tell the two buttons apart.
                                // Add-to-cart ends with a success toast.
                                if(v.getId() == R.id.detail_add_cart){
                                    Toast.success("加入成功");

                                }else{
                                    // Buy-now needs a signed-in user. Otherwise the user is sent
                                    // to sign-in and no order screen opens.
                                    if (!Splite.isSign()) {
                                        startActivity(new Intent(MallGoodsDetailUI2.this, SignInUI.class));
                                    } else {
                                        // Builds a one-store cart holding a single goods line from
                                        // the current product, chosen spec and quantity, and hands
                                        // it to the order screen.
                                        Cart cart = new Cart();
                                        cart.id = mallGoods.storeId;
                                        cart.name = mallGoods.storeName;
                                        cart.courier = mallGoods.storeCourier;
                                        cart.goodses = new ArrayList<>();
                                        Cart.Goods goods = new Cart.Goods();
                                        goods.gId = mallGoods.id;
                                        goods.name = mallGoods.name;
                                        goods.spec = prod;
                                        goods.thumb = mallGoods.thumb;
                                        // The value "2" becomes 2. num is set together with prod
                                        // in done(), so a chosen prod means num is filled too.
                                        goods.num = Integer.parseInt(num);
                                        goods.price = mallGoods.price;
                                        goods.priceOld = mallGoods.priceOld;
                                        goods.storeNum = mallGoods.storeNum;

                                        cart.goodses.add(goods);

                                        Intent intent = new Intent(MallGoodsDetailUI2.this, MallOrderCreateUI.class);
                                        intent.putExtra("intent:item", cart);
                                        startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void failure(int code, String message) {
                                Dialog.dismiss(MallGoodsDetailUI2.this);
                                Toast.error(message);
                            }
                        });

                }else spec();
                break;
        }
    }

    @OnClick({R.id.detail_spec})
    void spec(){
        popSpec.show();
    }

    @Override
    public void done(String prod, int num) {
        this.prod = prod;
        this.num = num+"";

        detailSpec.setText("型号:" + prod + " x" + num);
    }

    @Override
    public void onPage(int page) {
        if (page == 0) {
            detailHint.setText("加载更多详情");
        } else if (page == 1) {
            Intent intent = new Intent(this, MallGoodsDetailGraphicUI.class);
            intent.putExtra("intent:id", mallGoods.id);
            startActivity(intent);
            overridePendingTransition(R.anim.in_bottom, R.anim.in_hold);
        }
    }

}
