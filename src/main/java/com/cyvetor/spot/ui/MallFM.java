/*
 * Shows the mall home screen: a two-column grid of liked goods, loaded ten at a time, below a
 * header that holds an ad slider, a category grid and a horizontal store list. The header first
 * renders from the local Sqlite cache. When the first page is requested, it fetches ads,
 * categories and stores from SpotAsk and writes them back to the cache; ads and categories are
 * then rebound from the cache. Opening the view also syncs the cart into Sqlite. Taps on the
 * toolbar, the grid and the header start other screens, open the host's drawer or scroll back to
 * the top.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.data.sql.select.Execute;
import abs.ui.AblFM;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.LineDecoration;
import abs.util.Util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Ad;
import com.cyvetor.spot.data.Cart;
import com.cyvetor.spot.data.GoodsLike;
import com.cyvetor.spot.data.MallClassify;
import com.cyvetor.spot.data.MallStore;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.view.slider.SliderLayout;
import com.cyvetor.spot.view.slider.SliderTypes.BaseSliderView;
import com.cyvetor.spot.view.slider.SliderTypes.TextSliderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MallFM extends AblFM<GoodsLike, Abl<List<GoodsLike>>> {

    @Bind(R.id.mall_side)
    ImageView mallSide;
    @Bind(R.id.mall_search)
    TextView mallSearch;
    @Bind(R.id.mall_classify)
    ImageView mallCalssify;
    @Bind(R.id.mall_top)
    ImageView mallTop;

    @Override
    public int bindFMLayout() {
        return R.layout.fm_mall;
    }

    @Override
    public void bindFMValue(View layout, Bundle bundle) {
        ButterKnife.bind(this, layout);
        super.bindFMValue(layout, bundle);
        //启动购物车同步
        Api.self(SpotAsk.class).carts().enqueue(new Callback<Abl<List<Cart>>>() {
            @Override
            public void success(Abl<List<Cart>> listAbl) {
                // goodsNum is derived from the size of each cart's goods list before saving, so a
                // cart holding three goods entries is stored with goodsNum 3.
                for (Cart cart : listAbl.data()) {
                    cart.goodsNum = cart.goodses.size();
                }
                Sqlite.insert(listAbl.data(), "");
            }

            @Override
            public void failure(int code, String msg) {

            }
        });
    }

    @OnClick({R.id.mall_side, R.id.mall_search, R.id.mall_classify, R.id.mall_top})
    void doThings(View view) {
        // Each bound id has its own branch; the side button casts the host to MainUI, so hosting
        // this fragment in any other activity throws ClassCastException on that tap.
        switch (view.getId()) {
            case R.id.mall_side:
                ((MainUI) getUI()).openDrawer();
                break;
            case R.id.mall_search:
                startActivity(new Intent(getUI(), MallSearchUI.class));
                break;
            case R.id.mall_classify:
                startActivity(new Intent(getUI(), MallClassifyUI.class));
                break;
            case R.id.mall_top:
                // Jumps at once, without smooth scrolling, to adapter position 0.
                getRecyclerView().scrollToPosition(0);
                break;
        }
    }

    @Override
    public int bindPageLimit() {
        // Passed to requestNetwork as limit, so each goodsLikes call asks for ten items.
        return 10;
    }

    @Override
    public RecyclerView.LayoutManager bindLayoutManager() {
        // Two columns, matching bindItemValue, which sizes each cell to half the screen width.
        return new GridLayoutManager(getUI(), 2);
    }

    @Override
    public int bindDividerHeight() {
        return Util.dip2px(0);
    }

    @Override
    public void requestNetwork(int page, int limit) {
        // Only a page-1 load also refetches ads, categories and stores; headHolder stays null
        // until bindHeadView has run, and before that the header is skipped.
        if (page == 1 && headHolder != null) headHolder.refresh();
        // The fragment itself is passed as the callback for the goods page.
        Api.self(SpotAsk.class).goodsLikes(page, limit).enqueue(this);
    }

    @Override
    public View bindHeadView() {
        // The header is inflated once and then reused, so later calls return the same view and
        // HeadHolder instead of reading the cache again.
        if (headView == null) {
            headView = getLayoutInflater(null).inflate(R.layout.grid_head_mall, null);
            headHolder = new HeadHolder(headView);
        }
        return headView;
    }

    private View headView;
    private HeadHolder headHolder;
    /**
     * Item-sized layout params measured in bindStore and applied to the store list's footer so
     * that the footer matches one store cell.
     */
    private LinearLayout.LayoutParams flp;

    /**
     * Holds the header's views. Building it binds them and fills all three sections from the
     * cache, while refresh fetches new data for them.
     */
    public class HeadHolder {

        @Bind(R.id.mall_ad_pager)
        SliderLayout mallAdPager;
        @Bind(R.id.mall_classify_recycler)
        RecyclerView mallClassifyRecycler;
        @Bind(R.id.mall_store_layout)
        LinearLayout mallStoreLayout;
        @Bind(R.id.mall_store_recycler)
        RecyclerView mallStoreRecycler;

        HeadHolder(View view) {
            ButterKnife.bind(this, view);
            // Binding has to come first, because this call and the three that follow all use the
            // bound fields.
            mallAdPager.setRMRecyclerView(getRefreshView());
            bindAd();
            bindClassify();
            bindStore();
        }

        public void bindAd() {
            // Ads for this screen are cached under code 7, the same value bindAdNetwork stamps on
            // each downloaded ad.
            List<Ad> ads = Sqlite.select(Ad.class).where("code = 7").list();
            // Slide interval in milliseconds: 4000 when nothing is cached, otherwise the first
            // ad's interval in seconds times 1000, so an interval of 5 gives 5000.
            int duration = 4000;
            // Old slides are cleared first because bindAdNetwork calls this again after saving,
            // and the slides would otherwise be doubled.
            mallAdPager.removeAllSliders();
            if (ads != null && ads.size() > 0) {
                Ad ttAd = ads.get(0);
                duration = ttAd.interval * 1000;
            }
            for (int i = 0; i < ads.size(); i++) {
                final Ad ad = ads.get(i);
                TextSliderView textSliderView = new TextSliderView(getUI());
                textSliderView.image(ad.imgBig);
                mallAdPager.addSlider(textSliderView);
                //每个ad需要单独存储
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        // Only ads of type "url" open a web page, with an empty title and the ad's
                        // url.
                        if ("url".equals(ad.type)) {
                            Intent intent = new Intent(getUI(), WebUI.class);
                            intent.putExtra("web:title", "");
                            intent.putExtra("web:url", ad.url);
                            startActivity(intent);
                        }
                        // adClick is called with the ad's backParam for every tapped ad, whether
                        // or not it opened a page.
                        Api.self(SpotAsk.class).adClick(ad.backParam);
                    }
                });
            }
            mallAdPager.setDuration(duration);
        }


        public void bindAdNetwork() {
            Api.self(SpotAsk.class).ads(7).enqueue(new Callback<Abl<List<Ad>>>() {
                @Override
                public void success(Abl<List<Ad>> listAbl) {
                    for (Ad ad : listAbl.data()) {
                        // Stamping code 7 makes the saved rows match the query in bindAd, and the
                        // same condition is passed to insert.
                        ad.code = 7;
                    }
                    Sqlite.insert(listAbl.data(), "code = 7");
                    bindAd();
                }

                // A failed request changes nothing, so the slides already shown stay.
                @Override
                public void failure(int code, String msg) {

                }
            });
        }

        /**
         * Rebuilds the dot indicator with one inflated dot per slide, and only the dot at index is
         * selected. For index 1 and count 3 the dots read off, on, off, and an index outside 0 to
         * count-1 selects none.
         */
        public void adHint(LinearLayout hintLayout, int index, int count) {
            hintLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                ViewGroup item = (ViewGroup) getLayoutInflater(null).inflate(R.layout.linear_item_guide_point, null);
                if (index == i) {
                    ((View) item.getChildAt(0)).setSelected(true);
                } else {
                    ((View) item.getChildAt(0)).setSelected(false);
                }
                hintLayout.addView(item);
            }
        }

        //classify
        private ClassifyAdapter classifyAdapter;

        public void bindClassify() {
            // Four columns, which is why bindClassifyValue computes the grid's height from rows of
            // four.
            GridLayoutManager layoutManager = new GridLayoutManager(getUI(), 4);
            mallClassifyRecycler.setLayoutManager(layoutManager);
            mallClassifyRecycler.addItemDecoration(new LineDecoration(new ColorDrawable(Color.TRANSPARENT), Util.dip2px(0)));
            classifyAdapter = new ClassifyAdapter(getUI(), layoutManager);
            classifyAdapter.bindItemClick(new AbrAdapter.ItemClickInvoke<MallClassify>() {
                @Override
                public void itemClick(View view, MallClassify item, int position, boolean longClick) {
                    // Type "1" categories open their link in the web screen, titled with the
                    // category name; all others open the store screen.
                    if ("1".equals(item.type)) {
                        Intent intent = new Intent(getUI(), WebUI.class);
                        intent.putExtra("web:title", item.name);
                        intent.putExtra("web:url", item.link);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getUI(), MallStoreUI.class);
                        // The appended placeholder has no id and opens the store screen with 0. A
                        // real category passes its position plus one, so the third item, at
                        // position 2, passes 3.
                        if (Util.isEmpty(item.id)) {
                            intent.putExtra("intent:other", 0);
                        } else {
                            intent.putExtra("intent:other", position + 1);
                        }
                        startActivity(intent);
                    }
                }
            });
            mallClassifyRecycler.setAdapter(classifyAdapter);
            // Values are loaded last because bindClassifyValue refreshes classifyAdapter, which is
            // only created above.
            bindClassifyValue();
        }

        public void bindClassifyValue() {
            // Takes at most seven top-level categories, meaning those stored with sId '-1'.
            List<MallClassify> mallClassifies = Sqlite.select(MallClassify.class).where("sId = '-1'").limit(7).list();

            // Only a full set of seven gets an eighth, empty MallClassify, which ClassifyAdapter
            // shows as the all-categories entry, filling two rows of four.
            if (mallClassifies.size() == 7) {
                mallClassifies.add(new MallClassify());
            }
            View item = getLayoutInflater(null).inflate(R.layout.grid_item_mall_classify, null);
            // Measuring one unattached item with unspecified specs gives its natural height, which
            // is used as the row height.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int itemHight = item.getMeasuredHeight();
            // Height is rows times item height, with rows = ceil(count / 4). Eight items give 2
            // rows, five give ceil(1.25) = 2, and none give a height of 0.
            int recyclerHight = (int) (itemHight * Math.ceil(mallClassifies.size() / 4f));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recyclerHight);
            layoutParams.topMargin = Util.dip2px(15);
            mallClassifyRecycler.setLayoutParams(layoutParams);
            classifyAdapter.refresh(mallClassifies);
        }

        public void bindClassifyNetwork() {
            Api.self(SpotAsk.class).mallClassify().enqueue(new Callback<Abl<List<MallClassify>>>() {
                @Override
                public void success(Abl<List<MallClassify>> listAbl) {
                    // Saved with an empty condition, unlike ads and stores, and then shown again
                    // through bindClassifyValue.
                    Sqlite.insert(listAbl.data(), "");
                    bindClassifyValue();
                }

                @Override
                public void failure(int code, String msg) {

                }
            });
        }

        //store
        private StoreAdapter storeAdapter;

        public void bindStore() {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getUI(), LinearLayoutManager.HORIZONTAL, false);
            // One store cell is measured to size both the list's height and, through flp, the
            // footer.
            View item = getLayoutInflater(null).inflate(R.layout.list_item_mall_store_good, null);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            int height = item.getMeasuredHeight();
            int width = item.getMeasuredWidth();
            // flp is set before StoreAdapter is created, since the adapter's footer reads it.
            flp = new LinearLayout.LayoutParams(width, height);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            layoutParams.topMargin = Util.dip2px(15);
            mallStoreRecycler.setLayoutParams(layoutParams);
            mallStoreRecycler.setLayoutManager(layoutManager);
            mallStoreRecycler.addItemDecoration(new LineDecoration(new ColorDrawable(Color.TRANSPARENT), Util.dip2px(0)));
            // The adapter is given a query for rows tagged type 'mall' rather than a list, and
            // bindStoreNetwork tags downloaded stores with that same type.
            storeAdapter = new StoreAdapter(getUI(), layoutManager, Sqlite.select(MallStore.class).where("type='mall'").build());
            mallStoreRecycler.setAdapter(storeAdapter);
        }

        public void bindStoreNetwork() {
            Api.self(SpotAsk.class).mallStoreGood().enqueue(new Callback<Abl<List<MallStore>>>() {
                @Override
                public void success(Abl<List<MallStore>> listAbl) {
                    for (MallStore item : listAbl.data()) {
                        // The 'mall' tag is what the query in bindStore selects on, and the insert
                        // is given the matching condition.
                        item.type = "mall";
                    }
                    Sqlite.insert(listAbl.data(), "type  = 'mall'");
                }

                @Override
                public void failure(int code, String msg) {

                }
            });
        }

        /**
         * Starts three independent requests; each completes on its own and none waits for the
         * others.
         */
        public void refresh() {
            bindAdNetwork();
            bindClassifyNetwork();
            bindStoreNetwork();
        }
    }

    public class ClassifyAdapter extends AbrAdapter<MallClassify> {

        public ClassifyAdapter(Context context, RecyclerView.LayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public int bindItemLayout(int arg0) {
            return R.layout.grid_item_mall_classify;
        }

        @Override
        public void bindItemValue(ItemHolder itemHolder, MallClassify mallClassify) {
            // An empty id marks the placeholder added after seven categories. It gets a local icon
            // and the label 所有分类 (all categories) instead of a downloaded thumbnail.
            if (Util.isEmpty(mallClassify.id)) {
                itemHolder.setImage(R.id.item_thumb, R.drawable.mall_classify_all);
                itemHolder.setText(R.id.item_name, "所有分类");
            } else {
                itemHolder.setImage(R.id.item_thumb, Glide.with(getUI()).load(mallClassify.thumb));
                itemHolder.setText(R.id.item_name, mallClassify.name);
            }
        }
    }

    /**
     * Renders the header's horizontal store list from the cached 'mall' stores, ending in a footer
     * that opens the full store screen.
     */
    public class StoreAdapter extends AbrAdapter<MallStore> {

        public StoreAdapter(Context context, RecyclerView.LayoutManager layoutManager, Execute<MallStore> execute) {
            super(context, layoutManager, execute);
        }

        @Override
        public int bindItemLayout(int arg0) {
            return R.layout.list_item_mall_store_good;
        }

        @Override
        public View bindFootView() {
            View footer = MallFM.this.getLayoutInflater(null).inflate(R.layout.list_foot_mall_store, null);
            // flp gives the footer the measured size of one store cell, so it lines up with the
            // items.
            footer.setLayoutParams(flp);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getUI(), MallStoreUI.class);
                    MallFM.this.startActivity(intent);
                }
            });
            return footer;
        }

        @Override
        public void bindItemValue(ItemHolder itemHolder, final MallStore mallStore) {
            itemHolder.setImage(R.id.item_logo, Glide.with(getUI()).load(mallStore.logo).asBitmap().transform(new CircleTrans(getUI())));
            itemHolder.setText(R.id.item_name, mallStore.name);
            itemHolder.setText(R.id.item_des, mallStore.des);

            ImageView[] photos = {(ImageView) itemHolder.getView(R.id.item_photo_1), (ImageView) itemHolder.getView(R.id.item_photo_2), (ImageView) itemHolder.getView(R.id.item_photo_3)};
            // The photo list is thumb followed by the ';'-separated thumbs. With thumb "a" and
            // thumbs "b;c;d" the result is "a;b;c;d", and an empty thumb adds no leading
            // separator.
            String photoUrls = mallStore.thumb;
            if (Util.isEmpty(photoUrls)) {
                photoUrls = photoUrls + mallStore.thumbs;
            } else {
                photoUrls = photoUrls + ";" + mallStore.thumbs;
            }
            // All three slots are hidden first because item views are reused, and a store with
            // fewer photos must not show the previous store's images.
            photos[0].setVisibility(View.INVISIBLE);
            photos[1].setVisibility(View.INVISIBLE);
            photos[2].setVisibility(View.INVISIBLE);
            if (!Util.isEmpty(photoUrls)) {
                final String[] tmps = photoUrls.split(";");
                // At most three photos are shown: four urls fill all three slots, and one url
                // fills only the first.
                int count = tmps.length > 3 ? 3 : tmps.length;
                for (int i = 0; i < count; i++) {
                    final int position = i;
                    photos[i].setVisibility(View.VISIBLE);
                    Glide.with(getUI()).load(tmps[i]).into(photos[i]);
                    photos[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getUI(), FullImageUI.class);
                            // The viewer gets the full list, not just the three shown, along with
                            // the tapped slot's index; tapping the second of four urls sends all
                            // four and 1.
                            List<String> urls = new ArrayList<String>(Arrays.asList(tmps));
                            intent.putExtra("intent:list", (ArrayList<String>) urls);
                            intent.putExtra("intent:other", position);
                            MallFM.this.startActivity(intent);
                        }
                    });
                }
            }
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getUI(), MallStoreDetailUI.class);
                    intent.putExtra("intent:item", mallStore);
                    MallFM.this.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int bindItemLayout(int arg0) {
        return R.layout.grid_item_mall;
    }

    @Override
    public void bindItemValue(ItemHolder itemHolder, GoodsLike item) {
        // Cell width is half of the screen width minus 8dp. On a 1080 px screen at 3x density, 8dp
        // is 24 px and each cell is (1080 - 24) / 2 = 528 px.
        int length = (Util.pixelsWidth() - Util.dip2px(8)) / 2;
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(length, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The alternating 4dp side margins use up part of the 8dp taken from the width, so each
        // cell plus its margin stays within its half of the screen.
        if (itemHolder.getPosition() % 2 == 0) {
            llp.leftMargin = Util.dip2px(4);
        } else {
            llp.rightMargin = Util.dip2px(4);
        }
        llp.bottomMargin = Util.dip2px(10);
        itemHolder.itemView.setLayoutParams(llp);

        // The thumbnail is square, as wide and as tall as the cell.
        LinearLayout.LayoutParams tllp = new LinearLayout.LayoutParams(length, length);
        ImageView thumb = (ImageView) itemHolder.getView(R.id.item_thumb);
        thumb.setLayoutParams(tllp);
        Glide.with(getUI()).load(item.thumb).into(thumb);
        itemHolder.setText(R.id.item_name, item.name);
        // The first part from splitPrice follows the currency sign, and the second part is set in
        // its own view.
        String[] tmp = Tools.splitPrice(item.curMny + "");
        itemHolder.setText(R.id.item_price_1, "￥" + tmp[0]);
        itemHolder.setText(R.id.item_price_2, tmp[1]);
        TextView oldPrice = (TextView) itemHolder.getView(R.id.item_price_old);
        oldPrice.setText("￥" + item.orgMny);
        // setFlags keeps the paint's existing flags and adds strike-through.
        oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void itemClick(View view, GoodsLike item, int position, boolean longClick) {
        Intent intent = new Intent(getUI(), MallGoodsDetailUI.class);
        // like2Goods converts the liked entry into the goods object that the detail screen is
        // given.
        intent.putExtra("intent:item", item.like2Goods());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the superclass teardown nulls the four toolbar fields set in
        // bindFMValue.
        ButterKnife.unbind(this);
    }
}
