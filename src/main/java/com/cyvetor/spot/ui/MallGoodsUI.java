/*
 * Shows a two-column, paged grid of mall goods for a category received in the starting intent,
 * with a sort bar above it. bindUIValue reads the category and derives a type key; requestNetwork
 * picks the first- or second-level goods request from the category's sId and sends the current
 * sort field and direction; success stamps every returned item with the type key that
 * requestSqlite filters on. Taps on the sort bar go through orderSwitch and doItem, which update
 * the sort state and highlights and then start a refresh. bindItemValue sizes each cell to half
 * the screen width.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.sql.select.Execute;
import abs.ui.AblUI;
import abs.ui.adapter.ItemHolder;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.cyvetor.spot.data.MallClassify;
import com.cyvetor.spot.data.MallGoods;
import com.cyvetor.spot.util.Tools;

import java.util.List;

/**
 * 类说明：商品
 */
public class MallGoodsUI extends AblUI<MallGoods, Abl<List<MallGoods>>> {

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mall_goods;
    }

    @Bind(R.id.goods_order_default_layout)
    LinearLayout goodsOrderDefaultLayout;
    @Bind(R.id.goods_order_default)
    TextView goodsOrderDefault;
    @Bind(R.id.goods_order_default_asc)
    ImageView goodsOrderDefaultAsc;
    @Bind(R.id.goods_order_default_desc)
    ImageView goodsOrderDefaultDesc;
    @Bind(R.id.goods_order_sale)
    TextView goodsOrderSale;
    @Bind(R.id.goods_order_sale_asc)
    ImageView goodsOrderSaleAsc;
    @Bind(R.id.goods_order_sale_desc)
    ImageView goodsOrderSaleDesc;
    @Bind(R.id.goods_order_price)
    TextView goodsOrderPrice;
    @Bind(R.id.goods_order_price_asc)
    ImageView goodsOrderPriceAsc;
    @Bind(R.id.goods_order_price_desc)
    ImageView goodsOrderPriceDesc;
    @Bind(R.id.goods_order_new)
    TextView goodsOrderNew;
    @Bind(R.id.goods_order_new_asc)
    ImageView goodsOrderNewAsc;
    @Bind(R.id.goods_order_new_desc)
    ImageView goodsOrderNewDesc;

    /**
     * The category from the intent; when its sId is "0" its own id is used with the first-level
     * request, otherwise sId is used with the second-level request.
     */
    private MallClassify classify;
    /**
     * The key written into every loaded item and used as the local query filter; it is the
     * category id or the sId, following the same rule as classify.
     */
    private String type;

    /**
     * The currently highlighted sort label; it starts as the default label.
     */
    private TextView oldOrderText;
    /**
     * The currently highlighted arrow; it stays null until the first doItem call, so it is
     * null-checked before use.
     */
    private ImageView oldOrderImage;
    //排序字段0：默认排序，1：价格排序，2：销量排序，3：最新排序
    private int orderField;
    //排序顺序0：默认顺序，1：升序，2：降序
    private int orderValue = 0;

    @Override
    public int bindDividerHeight() {
        return Util.dip2px(0.0f);
    }

    @Override
    public void bindUIValue(final Bundle savedInstanceState) {
        // Binding must happen first, because goodsOrderDefault is still null before it.
        ButterKnife.bind(this);
        oldOrderText = goodsOrderDefault;
        // The activity must be started with a MallClassify under "intent:item"; without one, the
        // next line throws a NullPointerException.
        classify = getIntent().getParcelableExtra("intent:item");
        type = "0".equals(classify.sId) ? classify.id : classify.sId;
        // classify and type are set before the base setup, because requestNetwork and
        // requestSqlite both read them.
        super.bindUIValue(savedInstanceState);
        Tools.addSearchCart(getTitlebar());
    }

    @Override
    public int bindPageLimit() {
        return 10;
    }

    @Override
    public RecyclerView.LayoutManager bindLayoutManager() {
        // Two columns; bindItemValue gives each cell half the screen width to match.
        return new GridLayoutManager(this, 2);
    }

    @OnClick(R.id.goods_top)
    void top() {
        getRecyclerView().scrollToPosition(0);
    }

    @OnClick({R.id.goods_order_default_layout, R.id.goods_order_sale_layout, R.id.goods_order_price_layout, R.id.goods_order_new_layout})
    void orderSwitch(View view) {
        oldOrderText.setSelected(false);
        if (oldOrderImage != null) oldOrderImage.setSelected(false);

        // The field codes follow the comment on orderField: sale sends 2 and price sends 1, not
        // their order in the bar.
        switch (view.getId()) {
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
        }

        // The refresh runs after doItem has updated orderField and orderValue, so the next request
        // carries the new sort.
        oldOrderText.setSelected(true);
        getRefreshView().autoRefreshing();
    }

    /**
     * Picking a different field always starts ascending (1); tapping the same field again toggles
     * between 1 and 2. For example, from the initial 0/0, tapping default keeps field 0 and sets
     * value 1, tapping it again gives 2, then tapping price gives field 1 and value 1.
     */
    public void doItem(int orderField, ImageView asc, ImageView desc) {
        asc.setSelected(false);
        desc.setSelected(false);

        if (this.orderField != orderField) {//排序字段改变：1
            this.orderField = orderField;
            orderValue = 1;
            asc.setSelected(true);
            oldOrderImage = asc;
            desc.setSelected(false);
            return;
        }

        // orderValue is 0 only before the first tap, so here it is treated like descending and
        // moves to ascending.
        if (orderValue == 0 || orderValue == 2) {//1
            orderValue = 1;
            asc.setSelected(true);
            oldOrderImage = asc;
            desc.setSelected(false);
        } else {//2
            orderValue = 2;
            asc.setSelected(false);
            desc.setSelected(true);
            oldOrderImage = desc;
        }
    }

    @Override
    public Execute<MallGoods> requestSqlite() {
        return Sqlite.select(MallGoods.class).where("type= '" + type + "'").build();
    }

    @Override
    public void requestNetwork(int currentPage, int limitNumber) {
        if ("0".equals(classify.sId)) {
            // The sort field and direction go as decimal strings such as "1" and "2";
            // enqueue(this) returns the result to this UI's success.
            Api.self(SpotAsk.class).mallFirstGoods(classify.id, orderField + "", orderValue + "", currentPage, limitNumber).enqueue(this);
        } else {
            Api.self(SpotAsk.class).mallSecondGoods(classify.sId, orderField + "", orderValue + "", currentPage, limitNumber).enqueue(this);
        }
    }

    @Override
    public void success(Abl<List<MallGoods>> listAbl) {
        // Items are stamped before the base handling, so they carry the same type that
        // requestSqlite filters on.
        for (MallGoods goods :
                listAbl.data()) {
            goods.type = type;
        }
        super.success(listAbl);
    }

    @Override
    public int bindItemLayout(final int viewType) {
        return R.layout.grid_item_mall;
    }

    @Override
    public void bindItemValue(final ItemHolder itemHolder, final MallGoods mallGoods) {
        // For example, if dip2px turns 8dp into 24px on a 1080px screen, then w = (1080 - 24) / 2
        // = 528, and each row is 528 + 12 + 12 + 528 = 1080px.
        int w = (Util.pixelsWidth() - Util.dip2px(8f)) / 2;
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With two columns, even positions fall in the left column and take a right margin, and
        // odd positions take a left margin, which leaves an 8dp gap between columns.
        if (itemHolder.getPosition() % 2 == 1) {
            llp.leftMargin = Util.dip2px(4f);
        } else {
            llp.rightMargin = Util.dip2px(4f);
        }
        llp.bottomMargin = Util.dip2px(10f);
        itemHolder.itemView.setLayoutParams(llp);

        // The thumbnail is a w by w square, one cell wide.
        LinearLayout.LayoutParams tllp = new LinearLayout.LayoutParams(w, w);
        ImageView thumb = (ImageView) itemHolder.getView(R.id.item_thumb);
        thumb.setLayoutParams(tllp);
        Glide.with(this)
                .load(mallGoods.thumb)
                .into(thumb);
        itemHolder.setText(R.id.item_name, mallGoods.name);
        // 现价
        String[] tmp = Tools.splitPrice(mallGoods.price + "");
        // The first part of the split price goes after the ￥ sign and the second into its own
        // view, so splitPrice must return at least two elements.
        itemHolder.setText(R.id.item_price_1, "￥" + tmp[0]);
        itemHolder.setText(R.id.item_price_2, tmp[1]);
        // 原价（删除线）
        TextView oldPrice = (TextView) itemHolder.getView(R.id.item_price_old);
        oldPrice.setText("￥" + mallGoods.priceOld);
        // setFlags keeps the existing flag set on this paint and adds strike-through.
        oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void itemClick(final View v, final MallGoods data, final int position, final boolean isLongClick) {
        // Opens the detail screen and passes the tapped goods under the same "intent:item" key
        // this screen reads its category from.
        startActivity(
                new Intent(this, MallGoodsDetailUI.class)
                        .putExtra("intent:item", data)
        );
    }
}
