/*
 * Shows one mall product. bindUIValue reads the item passed in the intent, closes the screen if
 * there is none, starts the load view and requests the parameter tabs. loading() fetches the full
 * detail, splits its spec tags and spec products into lists, hands the data to the PopSpec popup,
 * and lets bindValue fill the texts, the image slider and the store row. The popup reports the
 * chosen spec and quantity through done, which sets prod and num. doThings needs prod before it
 * posts to the cart, then either shows a toast or opens the order screen.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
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
import android.support.v4.view.ViewPager;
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
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Cart;
import com.cyvetor.spot.data.MallGoods;
import com.cyvetor.spot.data.MallGoodsParam;
import com.cyvetor.spot.data.MallStore;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.view.DragScrollDetailsLayout;
import com.cyvetor.spot.view.FMPagerAdapter;
import com.cyvetor.spot.view.FMPagerItem;
import com.cyvetor.spot.view.PopSpec;
import com.cyvetor.spot.view.slider.SliderLayout;
import com.cyvetor.spot.view.slider.SliderTypes.BaseSliderView;
import com.cyvetor.spot.view.slider.SliderTypes.TextSliderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品详情
 */

public class MallGoodsDetailUI extends AbsUI implements LoadView.onLoadCallback
        , DragScrollDetailsLayout.OnSlideFinishListener, PopSpec.DoneListener {
    @Bind(R.id.detail_root)
    FrameLayout detailRoot;
    //加载
    @Bind(R.id.loading)
    LoadView loading;
    //内容
    @Bind(R.id.detail_content)
    LinearLayout detailContent;
    //上拉加载更多
    @Bind(R.id.detail_drag)
    DragScrollDetailsLayout detailDrag;
    //图片
    @Bind(R.id.detail_images)
    SliderLayout detailImages;
    //商品名
    @Bind(R.id.detail_name)
    TextView detailName;
    //现价
    @Bind(R.id.detail_present_price)
    TextView detailPresentPrice;
    //原价
    @Bind(R.id.detail_original_price)
    TextView detailOriginalPrice;
    //库存
    @Bind(R.id.detail_inventory)
    TextView detailInventory;
    //月销件
    @Bind(R.id.detail_sales_out)
    TextView detailSalesOut;
    //快递
    @Bind(R.id.detail_courier)
    TextView detailCourier;
    //编号
    @Bind(R.id.detail_no)
    TextView detailNo;
    //规格
    @Bind(R.id.detail_spec)
    TextView detailSpec;
    //店铺Logo
    @Bind(R.id.detail_store_logo)
    ImageView detailStoreLogo;
    //店铺名
    @Bind(R.id.detail_store_name)
    TextView detailStoreName;
    //店铺描述
    @Bind(R.id.detail_store_des)
    TextView detailStoreDes;
    //店铺进入
    @Bind(R.id.detail_store_look)
    TextView detailStoreLook;
    //下拉进入提示
    @Bind(R.id.detail_hint)
    TextView detailHint;
    //Tab
    @Bind(R.id.abs_fm_tab)
    SmartTabLayout absFmTab;
    //ViewPager
    @Bind(R.id.abs_fm_pager)
    ViewPager absFmPager;
    //电话
    @Bind(R.id.detail_phone)
    TextView detailPhone;
    //加购
    @Bind(R.id.detail_add_cart)
    TextView detailAddCart;
    //购买
    @Bind(R.id.detail_buy_now)
    TextView detailBuyNow;
    //商品实体类
    private MallGoods mallGoods;
    //规格弹出控制
    private PopSpec popSpec;
    //选中商品规格
    private String prod;
    //选中商品数量
    private String num;
    //Adapter
    FMPagerAdapter adapter;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("商品详情").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mall_goods_detail;
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        // Must come first, because every line below uses the bound view fields.
        ButterKnife.bind(this);
        Tools.addCart(getTitlebar());
        // Only the id and thumb of this item are relied on: the id drives both requests, and the
        // thumb is carried over when the detail reload replaces the object.
        mallGoods = getIntent().getParcelableExtra("intent:item");
        // Without an item there is no id to request, so the screen closes; the return also skips
        // creating popSpec and the listeners.
        if (mallGoods == null) {
            finish();
            return;
        }
        popSpec = new PopSpec(this, this);
        detailDrag.setOnSlideDetailsListener(this);
        // Registers this activity as the load callback, whose loading() below runs the detail
        // request and switches the view to its error state on failure.
        loading.bindValue().loading(this).build();
        View errorView = loading.findViewById(R.id.abs_load_error);
        ((ErrorView) errorView).setColor(getResources().getColor(R.color.abs_dialog_message));
        loading.loading();
        // The parameter request is sent right away rather than after the detail arrives, so the
        // tabs and the main content can appear in either order.
        bindOther();
    }

    public void bindOther() {
        absFmTab.setDistributeEvenly(true);
        // Builds the two bottom tabs from a separate parameter request. The first tab gets content
        // split into a list, and the second gets des as one string.
        Api.self(SpotAsk.class).mallGoodsParam(mallGoods.id).enqueue(new abs.data.ask.Callback<Abs<MallGoodsParam>>() {
            @Override
            public void success(Abs<MallGoodsParam> mallGoodsParamAbs) {
                try {
                    Bundle b = new Bundle();
                    // For example, a content of "a;b;c" becomes ["a","b","c"]. If the data or its
                    // content is null, the catch below skips building the tabs.
                    b.putStringArrayList("data", new ArrayList<>(Arrays.asList(mallGoodsParamAbs.data().content.split(";"))));
                    Bundle b2 = new Bundle();
                    b2.putString("data",mallGoodsParamAbs.data().des);
                    // The adapter is also kept in the field so it stays reachable after the pager
                    // is set up.
                    absFmPager.setAdapter(adapter = new FMPagerAdapter.Builder(MallGoodsDetailUI.this)
                            .add(
                                    FMPagerItem.create(getString(R.string.goods_detail_graphic),
                                            MallGoodsDetailGraphicFM.class, b),
                                    FMPagerItem.create(getString(R.string.goods_detail_other),
                                            MallGoodsDetailOtherFM.class, b2)
                            ).build());
                    // Called after setAdapter so that the tab strip reads the two tab titles from
                    // the adapter.
                    absFmTab.setViewPager(absFmPager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failure is ignored, so the tab area stays empty and there is no retry.
            @Override
            public void failure(int i, String s) {
            }
        });
    }

    @Override
    public void loading() {
        Api.self(SpotAsk.class).mallGoodsDetail(mallGoods.id).enqueue(new abs.data.ask.Callback<Abs<MallGoods>>() {
            @Override
            public void success(Abs<MallGoods> mallGoodsAbs) {
                // Saved first, because the next line replaces mallGoods with the response. The
                // list item's thumb is later copied into the goods sent to the order screen.
                String thumb = mallGoods.thumb;
                mallGoods = mallGoodsAbs.data();
                mallGoods.thumb = thumb;
                if (mallGoods.specTags == null || mallGoods.specTags.size() <= 0) {
                    //没有规格
                } else {
                    //有规格
                    for (MallGoods.SpecTag item : mallGoods.specTags) {
                        // Splits each tag's value on ";", so "S;M;L" becomes [S, M, L]. A
                        // selectedIndex of -1 marks that no value is chosen yet.
                        item.values = new ArrayList<>(Arrays.asList(item.value.split(";")));
                        //默认点击的进度位-1
                        item.selectedIndex = -1;
                    }
                }
                //最小库存
                int minStoreNum = -1;
                // The minimum is the smallest actStoreNum that is 0 or more. For stocks 5, -1 and
                // 3 it ends as 3, and it stays -1 when there are no spec products.
                if (mallGoods.specProds == null || mallGoods.specProds.size() <= 0) {
                    //没有规格明细
                } else {
                    //有规格明细
                    for (MallGoods.SpecProd item : mallGoods.specProds) {
                        item.specs = new ArrayList<>();
                        // Negative stock values are skipped, and the first non-negative value
                        // seeds the minimum.
                        if (-1 < item.actStoreNum) {
                            if (minStoreNum == -1) minStoreNum = item.actStoreNum;
                            else minStoreNum = Math.min(item.actStoreNum, minStoreNum);
                        }
                        // specDesc is split on ";" like the tag values, so "红;L" gives the specs
                        // [红, L].
                        String[] temps = item.specDesc.split(";");
                        for (String temp : temps) {
                            try {
                                item.specs.add(temp);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // bindValue runs only after the popup is given its data, so the content becomes
                // visible only once the spec choices are ready.
                popSpec.bindValue(mallGoodsAbs.data());
                bindValue();
            }

            @Override
            public void failure(int i, String s) {
                // On failure the load view shows its error state, and mallGoods still holds the
                // item from the intent.
                loading.error();
            }
        });
    }

    public void bindValue() {
        // Swaps the load view for the content, then fills every field from the reloaded mallGoods.
        loading.setVisibility(View.GONE);
        detailContent.setVisibility(View.VISIBLE);
        bindPhoto();
        detailName.setText(mallGoods.name);
        detailPresentPrice.setText("￥" + mallGoods.price);
        detailOriginalPrice.setText("￥" + mallGoods.priceOld);
        // setFlags keeps the paint's existing flags and adds strike-through.
        detailOriginalPrice.getPaint().setFlags(detailOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        detailInventory.setText("库存" + mallGoods.storeNum);
        detailSalesOut.setText("月销" + mallGoods.saleNum + "件");
        detailCourier.setText("快递" + mallGoods.storeCourier + "元");
        detailNo.setText("编号:" + mallGoods.no);
        // The store logo is loaded as a bitmap and passed through the CircleTrans transform before
        // it goes into the image view.
        Glide.with(this)
                .load(mallGoods.storeLogo)
                .asBitmap()
                .transform(new CircleTrans(this))
                .into(detailStoreLogo);
        detailStoreName.setText(mallGoods.storeName);
        detailStoreDes.setText(mallGoods.storeDes);
        // The store screen receives a MallStore built from this product's store fields, not a
        // store object fetched separately.
        detailStoreLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MallGoodsDetailUI.this, MallStoreDetailUI.class);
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
        // The number is stored as the view's tag because doThings reads it back from the clicked
        // view, so each reload replaces it.
        detailPhone.setTag(mallGoods.storePhone);
    }

    public void bindPhoto() {
        // Cleared first so that a repeated bind does not add duplicate slides.
        detailImages.removeAllSliders();
        try {
            // thumbs is a ";"-separated list of image addresses. If thumbs is null the split
            // throws, the catch below swallows it, and the slider stays empty.
            final String[] ts = mallGoods.thumbs.split(";");
            for (int i = 0; i < ts.length; i++) {
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView.image(ts[i]);
                detailImages.addSlider(textSliderView);
                // The index is copied into a final local for the listener. Tapping the third slide
                // opens FullImageUI with the whole list and position 2.
                final int index = i;
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        Intent intent = new Intent(MallGoodsDetailUI.this, FullImageUI.class);
                        intent.putExtra("intent:list", new ArrayList<>(Arrays.asList(ts)));
                        intent.putExtra("intent:other", index);
                        startActivity(intent);
                    }
                });
            }
            detailImages.setDuration(3);
        } catch (Exception ignored) {
        }
    }

    @OnClick({R.id.detail_phone, R.id.detail_add_cart, R.id.detail_buy_now})
    void doThings(final View v) {
        switch (v.getId()) {
            case R.id.detail_phone:
                // Asks for confirmation first; the call only goes ahead on the 确定 button.
                Dialog.with(this)
                        .title("")
                        .info("是否拨打电话")
                        .button("取消", "确定", new Dialog.OnButtonClick() {
                            @Override
                            public void onClick(Dialog dialog, boolean yes) {
                                // The dialog closes on either answer, before the permission is
                                // requested.
                                Dialog.dismiss(MallGoodsDetailUI.this);
                                if (yes) {
                                    Dexter.checkPermission(new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted(PermissionGrantedResponse response) {
                                            try {
                                                // When the tag holds several numbers separated by
                                                // ";", only the first is dialled, so "123;456" calls
                                                // 123.
                                                String tels = "" + v.getTag();
                                                if (tels.indexOf(";") != -1)
                                                    tels = tels.split(";")[0];
                                                //告诉客户端系统需要拨打电话的服务
                                                Intent intent = new Intent(Intent.ACTION_CALL,
                                                        //在intent中放入要输入的电话的号码
                                                        Uri.parse("tel:" + tels));
                                                // ACTION_CALL needs CALL_PHONE. If it is still not
                                                // granted here, the method returns without calling
                                                // and without a message.
                                                if (ActivityCompat.checkSelfPermission(MallGoodsDetailUI.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                    return;
                                                }
                                                //开始执行intent
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                Toast.error("拨打失败");
                                            }
                                        }

                                        @Override
                                        public void onPermissionDenied(PermissionDeniedResponse response) {
                                            Toast.error("您拒绝了");
                                        }

                                        @Override
                                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                            // Continues straight to the system permission prompt
                                            // without showing a rationale first.
                                            token.continuePermissionRequest();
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
                // Until a spec has been chosen, both buttons open the popup instead. The user
                // picks a spec and then taps the button again.
                if(Util.isEmpty(prod)){
                    spec();
                    break;
                }
                // A blocking loading dialog stays up until the cart request either succeeds or
                // fails.
                Dialog.loading(this);
                Api.self(SpotAsk.class).cartAdd(mallGoods.id, mallGoods.storeId, prod, num).enqueue(new abs.data.ask.Callback<Abl<List<Cart>>>() {
                    @Override
                    public void success(Abl<List<Cart>> listAbl) {
                        Dialog.dismiss(MallGoodsDetailUI.this);
                        // goodsNum is set to the size of each cart's goods list. A cart with no
                        // list throws, is skipped by the catch, and keeps its previous value.
                        for (Cart cart : listAbl.data()) {
                            try {
                                cart.goodsNum = cart.goodses.size();
                            } catch (Exception ignored) {
                            }
                        }
                        // The returned cart list is saved locally for both buttons, before the
                        // code branches between add-to-cart and buy-now.
                        Sqlite.insert(listAbl.data(), "");
                        if (v.getId() == R.id.detail_add_cart) {
                            Toast.success("加入成功");
                            return;
                        }
                        // Buy now needs a signed-in user. Otherwise SignInUI opens, although the
                        // item has already been added to the cart.
                        if(!Splite.isSign()){
                            startActivity(new Intent(MallGoodsDetailUI.this, SignInUI.class));
                            return;
                        }
                        // Builds a single-store cart that holds only this product, for the order
                        // screen.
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
                        // prod and num are both set only in done, so a non-empty prod means num
                        // holds an integer string that parses here.
                        goods.num = Integer.parseInt(num);
                        goods.price = mallGoods.price;
                        goods.priceOld = mallGoods.priceOld;
                        goods.storeNum = mallGoods.storeNum;
                        cart.goodses.add(goods);
                        Intent i = new Intent(MallGoodsDetailUI.this,MallOrderCreateUI.class);
                        i.putExtra("intent:item",cart);
                        startActivity(i);
                    }

                    @Override
                    public void failure(int i, String s) {
                        Dialog.dismiss(MallGoodsDetailUI.this);
                        Toast.error(s);
                    }
                });
                break;
        }
    }

    @OnClick(R.id.detail_spec)
    void spec() {
        popSpec.show();
    }

    @Override
    public void done(String prod, int num) {
        // num is kept as a string because cartAdd takes it that way. For example, prod "红色" with
        // num 2 shows "型号:红色 x2".
        this.prod = prod;
        this.num = num + "";
        detailSpec.setText("型号:" + prod + " x" + num);
    }

    @Override
    public void onStatueChanged(DragScrollDetailsLayout.CurrentTargetIndex status) {
        // UPSTAIRS means the upper part is showing, so the hint invites a pull for more. Any other
        // state shows the hint for pulling back down.
        if (status == DragScrollDetailsLayout.CurrentTargetIndex.UPSTAIRS) {
            detailHint.setText("加载更多详情");
        } else {
            detailHint.setText("下拉返回");
        }
    }
}
