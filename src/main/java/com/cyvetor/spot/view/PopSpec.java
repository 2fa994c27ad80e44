/*
 * Product spec picker popup. It shows a goods item's thumbnail, price and stock, lets the user
 * pick one value per spec group in order plus a quantity, and returns the chosen spec description
 * and amount through DoneListener. PopSpec owns the window and the current MallGoods, while its
 * ViewHolder holds the bound views and rebuilds the spec rows. Call bindValue before the popup is
 * shown, since the holder and sure both read pop.mallGoods. Tapping a value updates selectedIndex
 * on the goods' specTags, looks up the matching SpecProd, and rebinds price, stock and rows.
 */
package com.cyvetor.spot.view;

import abs.ui.AbsUI;
import abs.util.Toast;
import abs.util.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.MallGoods;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

/**
 * 商品规格
 */
public class PopSpec extends PopupWindow {
    /**
     * Selections are stored in this object's specTags selectedIndex fields. Binding the same goods
     * again therefore keeps the earlier choices.
     */
    private MallGoods mallGoods;
    /**
     * Kept so the holder can inflate a new row for each spec group on every rebuild.
     */
    private LayoutInflater inflater;
    private ViewHolder holder;
    private AbsUI absUI;
    private View popView;
    private DoneListener listener;

    public PopSpec(AbsUI absUI, DoneListener listener) {
        this.absUI = absUI;
        this.listener = listener;
        inflater = ((LayoutInflater) absUI.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        popView = inflater.inflate(R.layout.pop_spec, null);
        holder = new ViewHolder(popView, this);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_anim);
        update();
        setFocusable(true);
        Drawable dw = absUI.getResources().getDrawable(R.drawable.pop_bg);
        setBackgroundDrawable(dw);
    }

    public void show() {
        View layout = (View) absUI.getTitlebar().getParent();
        showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Replaces the goods and redraws every bound view from them.
     */
    public void bindValue(MallGoods mallGoods) {
        this.mallGoods = mallGoods;
        holder.bindValue();
    }

    public interface DoneListener {
        /**
         * specDesc is empty when the goods have no spec groups. con is the quantity from the
         * amount view.
         */
        void done(String specDesc, int con);
    }

    public MallGoods mallGoods() {
        return mallGoods;
    }

    /**
     * Its view fields are filled by ButterKnife.bind in the constructor and must not be used
     * before it.
     */
    static class ViewHolder {
        @Bind(R.id.pop_dismiss)
        View popDismiss;
        @Bind(R.id.pop_close)
        ImageView popClose;
        @Bind(R.id.pop_sure)
        TextView popSure;
        @Bind(R.id.pop_thumb)
        ImageView popThumb;
        @Bind(R.id.pop_price)
        TextView popPrice;
        @Bind(R.id.pop_store_num)
        TextView popStoreNum;
        @Bind(R.id.pop_spec_selected)
        TextView popSpecSelected;
        @Bind(R.id.pop_spec)
        LinearLayout popSpec;
        @Bind(R.id.pop_num)
        AmountView popNum;
        /**
         * Back-reference used to reach the goods, inflater, listener and dismiss.
         */
        private PopSpec pop;

        ViewHolder(View view, PopSpec pop) {
            this.pop = pop;
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.pop_dismiss, R.id.pop_close})
        void onClick(View v) {
            pop.dismiss();
        }

        @OnClick(R.id.pop_sure)
        void sure(View v) {
            // A spec is required only when the goods have spec groups. The choice is read from the
            // sure button's tag, which onTagClick sets to the matched product's specDesc or clears
            // to "" when no product matches.
            String tag = "";
            if (pop.mallGoods.specTags != null && pop.mallGoods.specTags.size() > 0) {
                tag = "" + v.getTag();
                if (Util.isEmpty("" + v.getTag())) {
                    Toast.info("请选择规格", false);
                    return;
                }
            }
            // The window closes before done is called. The listener is called without a null
            // check, so it must be set.
            pop.dismiss();
            pop.listener.done(tag, popNum.getAmount());
        }

        public void bindValue() {
            Glide.with(popThumb.getContext()).load(pop.mallGoods.thumb).into(popThumb);
            // Starts from the goods-level price and stock. Tapping a spec value later rebinds with
            // that product's values.
            bindChangeItems(pop.mallGoods.thumbs, pop.mallGoods.price + "", pop.mallGoods.priceOld + "", pop.mallGoods.storeNum);
            // The quantity view starts from mallGoods.sn.
            popNum.setAmount(pop.mallGoods.sn);
        }

        /**
         * Sets the quantity view's storage limit to num, then shows stock and price. The stock
         * label is a fixed prefix followed by num, and the price label is the yuan sign followed
         * by the price string.
         */
        public void bindBaseItems(String thumbs, String price, String originalPrice, int num) {
            popNum.setGoodsStorage(num);
            popStoreNum.setText("库存" + num);
            popPrice.setText("￥" + price);
        }

        /**
         * Rebuilds every spec row from scratch, so the row views hold no lasting state; selections
         * live in specTags. For row i, value j is enabled only when some product contains the
         * earlier rows' selections plus that value.
         */
        public void bindChangeItems(String thumbs, String price, String originalPrice, int num) {
            bindBaseItems(thumbs, price, originalPrice, num);

            if (pop.mallGoods.specTags != null && pop.mallGoods.specTags.size() > 0) {
                popSpecSelected.setVisibility(View.VISIBLE);
                popSpec.setVisibility(View.VISIBLE);

                // Old rows are removed first because this method runs again after every value tap;
                // otherwise rows would pile up.
                popSpec.removeAllViews();
                for (int i = 0; i < pop.mallGoods.specTags.size(); i++) {
                    MallGoods.SpecTag tag = pop.mallGoods.specTags.get(i);
                    View tView = pop.inflater.inflate(R.layout.linear_item_spec, null);
                    ((TextView) tView.findViewById(R.id.spec_name)).setText(tag.name);
                    TagCloudView tagView = (TagCloudView) tView.findViewById(R.id.spec_tag);
                    tagView.setTags(tag.values);
                    // The row index is stored as a string tag so the click handler can tell which
                    // group was tapped.
                    tagView.setTag(i + "");
                    tagView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                        @Override
                        public void onTagClick(int position) {
                            // Example with groups A, B, C: tapping a value in B (index 1) first
                            // checks that A has a selection, then stores the position in B and
                            // resets C to -1, because C's valid values depend on B.
                            int tagIndex = Integer.parseInt(tagView.getTag() + "");
                            int chosenIndex = position;
                            for (int k = 0; k < pop.mallGoods.specTags.size(); k++) {
                                MallGoods.SpecTag t = pop.mallGoods.specTags.get(k);
                                if (k < tagIndex) {
                                    // If an earlier group is unselected, an error toast appears
                                    // and the loop stops before the tapped group is updated.
                                    // chosenIndex -1 then skips the product lookup.
                                    if (t.selectedIndex == -1) {
                                        Toast.error("请选择 " + t.name);
                                        chosenIndex = -1;
                                        break;
                                    }
                                } else if (k > tagIndex) {
                                    t.selectedIndex = -1;
                                } else {
                                    t.selectedIndex = chosenIndex;
                                }
                            }
                            if (chosenIndex > -1) {
                                for (MallGoods.SpecProd p : pop.mallGoods.specProds) {
                                    // Value views are tagged below with the result of equals. A
                                    // tag matching a product's specDesc means the current
                                    // selections name exactly that product.
                                    if (p.specDesc.equals(tagView.getChildAt(position).getTag() + "")) {
                                        // bindChangeItems rebuilds all rows, including the one
                                        // that was tapped. The return ends the handler once a
                                        // product has been found.
                                        bindChangeItems(p.thumbs, p.curMny, p.orgMny + "", p.storeNum);
                                        popSure.setTag(p.specDesc);
                                        popSpecSelected.setTag(p.specDesc);
                                        popSpecSelected.setText(p.specDesc);
                                        return;
                                    }
                                }
                                // No product matches yet, for example when only the first group is
                                // chosen. The goods-level values come back and the chosen spec is
                                // cleared, so sure will refuse to proceed.
                                bindChangeItems(pop.mallGoods.thumbs, pop.mallGoods.price + "", pop.mallGoods.priceOld + "", pop.mallGoods.storeNum);
                                popSure.setTag("");
                                popSpecSelected.setText("");
                                popSpecSelected.setText("");
                            }
                        }
                    });

                    // Without any products, every value in the row is disabled and cannot be
                    // picked.
                    if (pop.mallGoods.specProds == null || pop.mallGoods.specProds.size() == 0) {
                        for (int k = 0; k < pop.mallGoods.specTags.get(i).values.size(); k++) {
                            tagView.getChildAt(k).setEnabled(false);
                        }
                    } else {
                        // Restores the selected highlight on the rebuilt row.
                        if (tag.selectedIndex > -1)
                            tagView.getChildAt(tag.selectedIndex).setSelected(true);
                        List<MallGoods.SpecTag> tmpTag = new ArrayList<>(pop.mallGoods.specTags);
                        List<String> selected = new ArrayList<>();
                        // Collects "name:value" entries for earlier groups that have a selection.
                        // These use the same form as the entries in a product's specs list.
                        for (int j = 0; j < i; j++) {
                            int sIndex = tmpTag.get(j).selectedIndex;
                            if (sIndex > -1)
                                selected.add(tmpTag.get(j).name + ":" + tmpTag.get(j).values.get(sIndex));
                        }
                        // The first row is always checked against the products. A later row is
                        // checked only if some earlier group has a selection; for example, with
                        // rows 0 and 1 unselected, all of row 2's values are disabled.
                        if ((i > 0 && selected.size() > 0) || (i == 0)) {
                            for (int j = 0; j < tmpTag.get(i).values.size(); j++) {
                                List<String> now = new ArrayList<>(selected);
                                now.add(tmpTag.get(i).name + ":" + tmpTag.get(i).values.get(j));
                                List<MallGoods.SpecProd> tmpProd = new ArrayList<>(pop.mallGoods.specProds);
                                // desc is non-empty when some product contains every entry in now,
                                // and only then is the value enabled.
                                String desc = equals(tmpProd, now);
                                tagView.getChildAt(j).setTag(desc);
                                tagView.getChildAt(j).setEnabled(!Util.isEmpty(desc));
                            }
                        } else {
                            for (int j = 0; j < tmpTag.get(i).values.size(); j++) {
                                tagView.getChildAt(j).setEnabled(false);
                            }
                        }
                    }
                    popSpec.addView(tView);
                }
            }
        }

        /**
         * Scans the products in order. For each, it removes from a copy of now every entry found
         * in that product's specs and returns as soon as the copy is empty. Example: now
         * ["color:red"] against specs ["color:red","size:M"] empties at once; the sizes differ (1
         * vs 2), so the fixed placeholder string is returned, which is non-empty and keeps the
         * value enabled. With now ["color:red","size:M"], the sizes match and the product's
         * specDesc is returned.
         */
        public String equals(List<MallGoods.SpecProd> tmpProd, List<String> now) {
            for (int j = 0; j < tmpProd.size(); j++) {
                List<String> tNow = new ArrayList<>(now);
                MallGoods.SpecProd prod = tmpProd.get(j);
                for (int l = 0; l < prod.specs.size(); l++) {
                    String spec = prod.specs.get(l);
                    if (tNow.contains(spec)) tNow.remove(spec);
                    if (tNow.size() == 0)
                        return now.size() == prod.specs.size() ? prod.specDesc : "saklhc";
                }
            }
            // No product contains every entry in now. The null result disables the value.
            return null;
        }
    }
}
