/*
 * Shows the shopping cart as cards per store, each listing its goods, and lets the user select
 * goods, change quantity or spec, delete them and move on to order creation. requestNetwork loads
 * the whole cart, success resets edit mode and fills goodsNum, and bindItemValue rebuilds each
 * card in normal or edit form from the shared editStore flag. Selection and quantity changes are
 * written back to the local cart rows, while deletes and spec changes go to the API. Spec editing
 * spans updateAll, which remembers the goods in uCart and uGoods and opens PopSpec, and done,
 * which PopSpec calls back.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.ui.AblUI;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.LineDecoration;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Cart;
import com.cyvetor.spot.data.MallGoods;
import com.cyvetor.spot.view.AmountView;
import com.cyvetor.spot.view.PopSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 购物车
 */
public class MallCartUI extends AblUI<Cart, Abl<List<Cart>>> implements PopSpec.DoneListener {

    /**
     * The menu starts with the edit label; onMenuClick and success swap it with the done label.
     */
    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("购物车")
                .menuText("编辑").build();
    }

    /**
     * Toggles global edit mode: showing the bottom bar sets editStore to "0" so every store card
     * renders in edit form, hiding it sets "-1" so none does; the adapter refresh makes
     * bindItemValue redraw all cards with the new flag.
     */
    @Override
    public void onMenuClick() {
        if (cartAllLayout.getVisibility() == View.VISIBLE) {
            cartAllLayout.setVisibility(View.GONE);
            editStore   = "-1";
            setMenuText("编辑");
        } else {
            cartAllLayout.setVisibility(View.VISIBLE);
            editStore   = "0";
            setMenuText("完成");
        }
        getRecyclerAdapter().notifyDataSetChanged();
    }

    /**
     * Bottom bar holding the select-all and delete buttons, visible only in global edit mode.
     */
    @Bind(R.id.cart_edit_layout)
    View cartAllLayout;

    @Bind(R.id.cart_all)
    TextView cartAll;

    @Bind(R.id.cart_delete)
    TextView cartDelete;

    /**
     * Handles both bottom-bar buttons; it loops over a copy of the adapter's list, but the Cart
     * objects in it are the same ones the adapter shows, so changes to their goods reach the
     * displayed data.
     */
    @OnClick({R.id.cart_all, R.id.cart_delete})
    void doThings(View v) {
        List<Cart> carts = new ArrayList<>(getRecyclerAdapter().data());
        switch (v.getId()) {
            case R.id.cart_all:
                // The button's own selected state is flipped first and then copied to every goods
                // item in every store, so repeated clicks alternate between select-all and
                // clear-all.
                v.setSelected(!v.isSelected());
                for (Cart cart : carts) {
                    for (Cart.Goods g : cart.goodses) {
                        g.selected = v.isSelected() ? 1 : 0;
                    }
                }
                // The changed carts are passed to Sqlite.insert so the stored cart data carries
                // the new selection.
                Sqlite.insert(carts, "");
                break;
            case R.id.cart_delete:
                // deleteSize counts delete requests still waiting for a reply; the loading dialog
                // opens only for the first store with selected goods, and each reply, success or
                // failure, calls deleteDone. Example: of three stores, two have selected goods, so
                // two requests go out and the dialog closes after the second reply.
                deleteSize = 0;
                for (Cart cart : carts) {
                    List<Cart.Goods> sgs = new ArrayList<Cart.Goods>();
                    for (Cart.Goods g : cart.goodses) {
                        if (g.selected == 1) sgs.add(g);
                    }
                    if (sgs.size() > 0) {
                        if (deleteSize == 0) Dialog.loading(this);
                        deleteSize ++;
                        Api.self(SpotAsk.class).cartDelete(cart.id, sgs).enqueue(new Callback<Abs>() {
                            @Override
                            public void success(Abs abs) {
                                deleteDone();
                            }

                            @Override
                            public void failure(int msgCode, String msg) {
                                deleteDone();
                            }
                        });
                    }
                }
                // Still zero means no store had a selected item, so no request was sent and only a
                // hint is shown.
                if (deleteSize == 0) Toast.info("请选择至少一个商品", false);
                break;
        }
    }

    /**
     * Pending delete request count shared by doThings and deleteDone.
     */
    int deleteSize  = 0;

    /**
     * Decrements the pending count and, once it reaches zero or below, closes the loading dialog
     * and starts an automatic refresh of the list.
     */
    public void deleteDone() {
        deleteSize --;
        if (deleteSize <= 0) {
            Dialog.dismiss(this);
            getRefreshView().autoRefreshing(false);
        }
    }

    /**
     * Edit mode marker: "-1" means no card is in edit mode, "0" means all cards are (global edit
     * from the title menu), and any other value is the id of the single store card being edited.
     */
    private String editStore = "-1";

    @Override
    public int bindUILayout() {
        return R.layout.ui_mall_cart;
    }

    @Override
    public void bindUIValue(Bundle saveInstance) {
        // Fields are bound before the base class setup; the spec popup receives this screen twice,
        // the second time as its DoneListener.
        ButterKnife.bind(this);
        super.bindUIValue(saveInstance);
        popSpec = new PopSpec(this, this);
    }

    @Override
    public RecyclerView.ItemDecoration bindItemDecoration() {
        // Transparent 10dp gap between store cards.
        return new LineDecoration(new ColorDrawable(Color.TRANSPARENT), Util.dip2px(10));
    }

    /**
     * The limit of 1000 never reaches the server: requestNetwork ignores both page and limit and
     * calls carts() without paging arguments.
     */
    @Override
    public int bindPageLimit() {
        return 1000;
    }

    @Override
    public void requestNetwork(int page, int limit) {
        Api.self(SpotAsk.class).carts().enqueue(this);
    }

    /**
     * Each load leaves every edit mode, resetting the flag, menu label and bottom bar before the
     * list goes to the base class. goodsNum is filled from the goods list size so bindItemValue
     * can tell whether all goods of a store are selected.
     */
    @Override
    public void success(Abl<List<Cart>> listAbl) {
        editStore   = "-1";
        setMenuText("编辑");
        cartAllLayout.setVisibility(View.GONE);
        for (Cart cart : listAbl.data()) {
            cart.goodsNum   = cart.goodses.size();
        }
        super.success(listAbl);
    }

    @Override
    public int bindItemLayout(int i) {
        return R.layout.list_item_mall_cart;
    }

    /**
     * Builds one store card. edit is true in global mode or when this store is the one being
     * edited; only the single-store case shows the footer with the delete button, while global
     * mode hides the footer and leaves deleting to the bottom bar.
     */
    @Override
    public void bindItemValue(ItemHolder itemHolder, final Cart cart) {
        itemHolder.setText(R.id.item_name, cart.name);
        final TextView opt       = (TextView) itemHolder.getView(R.id.item_opt);
        LinearLayout goods  = (LinearLayout) itemHolder.getView(R.id.item_goods);
        final View layout         = itemHolder.getView(R.id.item_layout);
        final TextView all        = (TextView) itemHolder.getView(R.id.item_all);
        final TextView money      = (TextView) itemHolder.getView(R.id.item_money);
        final TextView buy        = (TextView) itemHolder.getView(R.id.item_buy);
        final TextView delete     = (TextView) itemHolder.getView(R.id.item_delete);
        boolean edit     = "0".equals(editStore) || editStore.equals(cart.id);
        if (edit) {
            opt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Single-store edit: the option text becomes a done button that clears editStore, and
            // the footer swaps price and buy for delete.
            if (editStore.equals(cart.id)) {
                opt.setText("完成");
                opt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editStore   = "-1";
                        getRecyclerAdapter().notifyDataSetChanged();
                    }
                });
                layout.setVisibility(View.VISIBLE);
                money.setVisibility(View.GONE);
                buy.setVisibility(View.GONE);
                delete.setVisibility(View.VISIBLE);
            } else {
                opt.setText("");
                opt.setOnClickListener(null);
                layout.setVisibility(View.GONE);
            }
        } else {
            // Normal mode: the option shows an edit icon whose click puts only this store into
            // edit mode.
            opt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address_edit, 0, 0, 0);
            opt.setText("");
            opt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editStore   = cart.id;
                    getRecyclerAdapter().notifyDataSetChanged();
                }
            });
            layout.setVisibility(View.VISIBLE);
            money.setVisibility(View.VISIBLE);
            buy.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
        }
        // Goods rows are inflated anew on every bind, so rows from a previous bind of this holder
        // are removed first to avoid duplicates.
        goods.removeAllViews();
        // sgs collects this store's selected goods and m their total price; both feed the footer
        // text and listeners below.
        final List<Cart.Goods> sgs = new ArrayList<Cart.Goods>();
        float m = 0f;
        for (final Cart.Goods g : cart.goodses) {
            View gView  = getLayoutInflater().inflate(R.layout.list_item_mall_cart_goods, null);
            final ImageView iSelected = (ImageView) gView.findViewById(R.id.item_selected);
            ImageView iThumb = (ImageView) gView.findViewById(R.id.item_thumb);
            Glide.with(this).load(g.thumb).into(iThumb);
            View iNormalLayout  = gView.findViewById(R.id.item_normal_layout);
            View iEditLayout    = gView.findViewById(R.id.item_edit_layout);
            if (edit) {
                iNormalLayout.setVisibility(View.GONE);
                iEditLayout.setVisibility(View.VISIBLE);
                // In edit form each row gets a quantity stepper set up with the stock storeNum and
                // the current num, and a spec label that opens the spec popup for this goods.
                AmountView iAmount  = (AmountView) gView.findViewById(R.id.item_amount);
                TextView iSpecOpt   = (TextView) gView.findViewById(R.id.item_spec_opt);
                iAmount.setGoodsStorage(g.storeNum);
                iAmount.setAmount(g.num);
                iAmount.setListener(new AmountView.OnAmountChangeListener() {
                    @Override
                    public void onAmountChange(View view, int amount) {
                        // Quantity changes go to the server first; the local data changes only in
                        // numChange's success callback.
                        numChange(cart, g.cId, g.gId, g.spec, amount);
                    }
                });
                iSpecOpt.setText("型号:" + g.spec);
                iSpecOpt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateAll(cart, g);
                    }
                });
            } else {
                iEditLayout.setVisibility(View.GONE);
                iNormalLayout.setVisibility(View.VISIBLE);
                TextView iName      = (TextView) gView.findViewById(R.id.item_name);
                TextView iSpec      = (TextView) gView.findViewById(R.id.item_spec);
                TextView iPrice     = (TextView) gView.findViewById(R.id.item_price);
                TextView iNum       = (TextView) gView.findViewById(R.id.item_num);
                iName.setText(g.name);
                iSpec.setText(g.spec);
                iPrice.setText("￥" + g.price);
                iNum.setText("x" + g.num);
            }
            // Only selected goods count toward the total: for example price 12.5 with num 2 adds
            // 25.0 to m.
            if (g.selected == 1) {
                iSelected.setSelected(true);
                m += g.price * g.num;
                sgs.add(g);
            } else {
                iSelected.setSelected(false);
                iSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            // A click asks switchSelected for the opposite of the icon's current state, applied
            // only to the goods with this cId.
            iSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchSelected(cart, g.cId, !v.isSelected());
                }
            });
            goods.addView(gView);
        }
        // The store checkbox shows selected only when the selected count equals goodsNum; a store
        // with no goods counts as all selected because both are zero.
        all.setSelected(sgs.size() == cart.goodsNum);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cId "0" tells switchSelected to apply the new state to every goods of this
                // store.
                switchSelected(cart, "0", !v.isSelected());
            }
        });
        // The total uses the default float text of m, for example 25.0, inside an orange font tag.
        money.setText(Html.fromHtml("合计：<font color ='#ff7d00'>" + m + "</font>"));
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying needs at least one selected goods and a signed-in user; otherwise a hint
                // is shown or the sign-in screen opens.
                if (sgs.size() == 0) Toast.info("请选择至少一个商品", false);
                else {
                    if (!Splite.isSign()) {
                        startActivity(new Intent(MallCartUI.this, SignInUI.class));
                        return;
                    }
                    // A copy of the store holding only the selected goods is passed to order
                    // creation under the key intent:item, so the cart's own goods list is left
                    // unchanged.
                    Cart tmp    = new Cart();
                    tmp.id                  = cart.id;
                    tmp.name                = cart.name;
                    tmp.courier             = cart.courier;
                    tmp.goodses             = new ArrayList<Cart.Goods>();
                    tmp.goodses.addAll(sgs);
                    Intent intent   = new Intent(MallCartUI.this, MallOrderCreateUI.class);
                    intent.putExtra("intent:item", tmp);
                    startActivity(intent);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sgs.size() == 0) Toast.info("请选择至少一个商品", false);
                else {
                    // Deletes this store's selected goods in one request; the list refreshes only
                    // on success.
                    deleteSelected(cart.id, sgs);
                }
            }
        });
    }

    /**
     * Sends the new quantity for one goods; on success the first goods with a matching cId gets
     * num, and the store's goods list is written back as JSON into its local row, matched by store
     * id. On failure the local num stays as it was.
     */
    public void numChange(final Cart cart, final String cId, String gId, String spec, final int num) {
        Api.self(SpotAsk.class).cartUpdateNum(cId, gId, cart.id, spec, num + "").enqueue(new Callback<Abs>() {
            @Override
            public void success(Abs response) {
                for (Cart.Goods g : cart.goodses) {
                    if (cId.equals(g.cId)) {
                        g.num   = num;
                        break;
                    }
                }
                // quotes in the JSON are doubled so they stay inside the SQL literal
                Sqlite.update(Cart.class, "goodses = '" + new Gson().toJson(cart.goodses).replace("'", "''") + "'", "id = '" + String.valueOf(cart.id).replace("'", "''") + "'");
            }

            @Override
            public void failure(int msgCode, String msg) {
                Toast.error("更改数量失败");
            }
        });
    }

    /**
     * Sets the selection of one goods (matched by cId, stopping at the first match) or, with cId
     * "0", of every goods in the store, then writes the store's goods JSON back to its local row.
     * No server call is made and no view is redrawn here.
     */
    public void switchSelected(Cart cart, String cId, boolean selected) {
        for (Cart.Goods g : cart.goodses) {
            if ("0".equals(cId)) {
                g.selected  = selected ? 1 : 0;
            } else {
                if (cId.equals(g.cId)) {
                    g.selected  = selected ? 1 : 0;
                    break;
                }
            }
        }
        // quotes in the JSON are doubled so they stay inside the SQL literal
        Sqlite.update(Cart.class, "goodses = '" + new Gson().toJson(cart.goodses).replace("'", "''") + "'", "id = '" + String.valueOf(cart.id).replace("'", "''") + "'");
    }

    /**
     * The popup plus the store and goods whose spec is being edited; updateAll sets uCart and
     * uGoods and done reads them, so done has to follow an updateAll.
     */
    private PopSpec popSpec;
    private Cart uCart;
    private Cart.Goods uGoods;

    /**
     * Loads the goods detail, seeds it with the cart item's num and thumb, and prepares the spec
     * data before showing the popup.
     */
    public void updateAll(final Cart cart, final Cart.Goods goods) {
        this.uCart  = cart;
        this.uGoods = goods;
        Dialog.loading(this);
        Api.self(SpotAsk.class).mallGoodsDetail(goods.gId).enqueue(new Callback<Abs<MallGoods>>() {
            @Override
            public void success(Abs<MallGoods> mallGoodsAbs) {
                Dialog.dismiss(MallCartUI.this);
                mallGoodsAbs.data().sn  = goods.num;
                mallGoodsAbs.data().thumb   = goods.thumb;
                if (mallGoodsAbs.data().specTags != null && mallGoodsAbs.data().specTags.size() > 0) {
                    for (MallGoods.SpecTag item : mallGoodsAbs.data().specTags) {
                        // Each tag's semicolon list becomes values, and selectedIndex comes from
                        // the cart item's spec string. Example: value "red;blue" with spec
                        // "color:blue;size:L" gives values [red, blue] and, for the tag named
                        // color, selectedIndex 1; a missing or malformed part leaves -1.
                        item.values = new ArrayList<String>(Arrays.asList(item.value.split(";")));
                        item.selectedIndex  = -1;
                        try {
                            String[] ss = goods.spec.split(";");
                            for (String s : ss) {
                                String[] ts = s.split(":");
                                if (item.name.equals(ts[0])) {
                                    int si  = item.values.indexOf(ts[1]);
                                    if (si > -1) {
                                        item.selectedIndex  = si;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                // hdkc ends as the smallest actStoreNum of zero or more among the spec products,
                // or -1 if none has one; each product's specDesc is split on semicolons into
                // specs.
                int hdkc    = -1;
                if (mallGoodsAbs.data().specProds != null && mallGoodsAbs.data().specProds.size() > 0) {
                    for (MallGoods.SpecProd item : mallGoodsAbs.data().specProds) {
                        item.specs      = new ArrayList<>();
                        if (-1 < item.actStoreNum) {
                            if (hdkc == -1) {
                                hdkc    = item.actStoreNum;
                            } else {
                                hdkc    = Math.min(item.actStoreNum, hdkc);
                            }
                        }
                        String[] temps = item.specDesc.split(";");
                        for (String temp : temps) {
                            try {
                                item.specs.add(temp);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                // The popup is bound and shown only after a successful detail load; the user's
                // choice comes back through done.
                popSpec.bindValue(mallGoodsAbs.data());
                popSpec.show();
            }

            @Override
            public void failure(int msgCode, String msg) {
                Dialog.dismiss(MallCartUI.this);
                Toast.error(msg);
            }
        });
    }

    /**
     * Called by the popup with the chosen product and quantity; updates the remembered goods
     * through cartUpdateAll and stores the returned carts locally after filling goodsNum. A store
     * whose goods list is null keeps goodsNum unset because of the catch.
     */
    @Override
    public void done(String prod, int num) {
        Api.self(SpotAsk.class).cartUpdateAll(uGoods.cId, uGoods.gId, uCart.id, prod, num + "").enqueue(new Callback<Abl<List<Cart>>>() {
            @Override
            public void success(Abl<List<Cart>> listAbl) {
                for (Cart cart : listAbl.data()) {
                    try {
                        cart.goodsNum   = cart.goodses.size();
                    } catch (Exception e) {

                    }
                }
                Sqlite.insert(listAbl.data(), "");
            }

            @Override
            public void failure(int msgCode, String msg) {
                Toast.error(msg);
            }
        });
    }

    public void deleteSelected(String sId, List<Cart.Goods> goodses) {
        Api.self(SpotAsk.class).cartDelete(sId, goodses).enqueue(new Callback<Abs>() {
            @Override
            public void success(Abs response) {
                getRefreshView().autoRefreshing(false);
            }

            @Override
            public void failure(int msgCode, String msg) {
                Toast.error("删除失败");
            }
        });
    }

    /**
     * Both item click flags are off, and the itemClick handler below is empty.
     */
    @Override
    public boolean[] hasItemClick() {
        return new boolean[]{false, false};
    }

    @Override
    public void itemClick(View itemView, Cart item, int dataPos, boolean isLongClick) {

    }

    /**
     * The edit menu is enabled only when there is data; the bottom select-all button is marked
     * selected only if every goods in every store is selected, and the loops stop at the first
     * unselected one. With no data its state is left as it was.
     */
    @Override
    public void notifyChanged(boolean hasData) {
        super.notifyChanged(hasData);
        getTitlebar().getMenuView().setEnabled(hasData);
        if (hasData) {
            List<Cart> carts = new ArrayList<Cart>(getRecyclerAdapter().data());
            boolean all = true;
            for (Cart cart : carts) {
                for (Cart.Goods g : cart.goodses) {
                    if (g.selected == 0) {
                        all = false;
                        break;
                    }
                }
                if (!all) break;
            }
            cartAll.setSelected(all);
        }
    }
}
