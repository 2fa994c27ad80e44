/*
 * Shows product categories as one block per first-level category, each holding a grid of
 * second-level names four to a row. Cached rows tagged other = 's' are drawn at once, then the
 * list is fetched, tagged, stored and drawn again. Tapping an expand or collapse cell rebuilds
 * only that block and records the state in isShowAll, which survives full redraws; other cells
 * open MallGoodsUI.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.ui.AbsUI;
import abs.widget.Titlebar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.MallClassify;
import com.cyvetor.spot.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallClassifyUI extends AbsUI {

    @Bind(R.id.root)
    LinearLayout root;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("商品分类").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mall_classify;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        Tools.addCart(getTitlebar());
        // Draws what is already cached before the network reply arrives.
        bindValue();

        Api.self(SpotAsk.class).mallSecondClassify().enqueue(new abs.data.ask.Callback<Abl<List<MallClassify>>>() {
            @Override
            public void success(Abl<List<MallClassify>> listAbl) {
                // Tags each fetched row so the queries in bindValue, which filter on other = 's',
                // find it.
                for (MallClassify m: listAbl.data()) {
                    m.other = "s";
                }
                Sqlite.insert(listAbl.data(), "other = 's'", new String[0]);
                bindValue();
            }

            @Override
            public void failure(int errorCode, String message) {

            }
        });
    }

    /*是否展开全部子项*/
    private Map<String, Boolean> isShowAll = new HashMap<>();

    public void bindValue(){
        // Cleared first because this runs again after each fetch, else blocks would be appended
        // twice.
        root.removeAllViews();
        // Grouping by id yields one row per first-level category.
        List<MallClassify> firsts = Sqlite.select(MallClassify.class).where("other = 's'").group("id").list();
        for (final MallClassify f: firsts) {
            final LinearLayout flView = (LinearLayout) getLayoutInflater().inflate(R.layout.linear_item_mall_first_classify, null);

            // Keeps a state already set by a toggle, so a refresh does not collapse an expanded
            // block.
            if (!isShowAll.containsKey(f.id))
                isShowAll.put(f.id, false);

            List<MallClassify> seconds = Sqlite.select(MallClassify.class).where("id ='"+ quoteLiteral(f.id) +"' and other = 's'").list();
            // This leading entry is no marker, so tapping it opens MallGoodsUI like any other
            // item.
            seconds.add(0, new MallClassify(f.id, "0", "全部"));

            bindSecondItem(isShowAll.get(f.id), f, flView, seconds);

            root.addView(flView);
        }
    }

    /**
     * Doubles single quotes so the value stays inside a quoted SQL literal, e.g. a'b becomes a''b;
     * null stays null.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public void bindSecondItem(boolean showAll, final MallClassify f, final LinearLayout flView, final List<MallClassify> seconds){

        final LinearLayout.LayoutParams sllp = new LinearLayout.LayoutParams(-1, -2);
        sllp.bottomMargin = 2;

        flView.removeAllViews();
        // With flView as root, the head is attached to it and flView itself is returned, so the
        // lookups search the whole block.
        View flHeadView = getLayoutInflater().inflate(R.layout.linear_item_mall_first_classify_head, flView);
        ImageView fiThumb = (ImageView) flHeadView.findViewById(R.id.item_thumb);
        TextView ftName = (TextView) flHeadView.findViewById(R.id.item_name);

        Glide.with(this).load(f.thumb).into(fiThumb);
        ftName.setText(f.name);

        int row = (int) Math.ceil(seconds.size()/4f);
        // Markers go into this copy only, so seconds stays free of them for the next toggle.
        List<MallClassify> use = new ArrayList<>(seconds);
        if (showAll) {
            if (use.size() > 12){
                // Expanded: the collapse marker goes last and rows follow the new size, so 14
                // entries become 15 and ceil(15/4) gives 4 rows.
                use.add(new MallClassify(f.id, "-0", "收起"));
                row = (int) Math.ceil(use.size()/4f);
            }
        } else {
            // Collapsed: three rows, with the expand marker inserted at index 11, so 14 entries
            // show entries 0 to 10 then the marker.
            if (use.size() > 12) {
                row = 3;
                use.add(11, new MallClassify(f.id, "-1", "展开"));
            }
        }

        for (int i = 0; i < row; i++) {

            LinearLayout slView = (LinearLayout) getLayoutInflater().inflate(R.layout.linear_item_mall_second_classify, null);
            TextView[] stName = new TextView[]{
                    (TextView)slView.findViewById(R.id.item_name_1),
                    (TextView)slView.findViewById(R.id.item_name_2),
                    (TextView)slView.findViewById(R.id.item_name_3),
                    (TextView)slView.findViewById(R.id.item_name_4)
            };

            for (int k=0; k<4; k++) {

                int index = i*4 + k;
                // Cells past the end of use throw IndexOutOfBoundsException and are left as
                // inflated, so a short last row gets no text or listener.
                try {
                    final MallClassify s = use.get(index);

                    stName[k].setClickable(true);
                    stName[k].setText(s.sName);

                    if ("-1".equals(s.sId) || "-0".equals(s.sId))
                        stName[k].setTextColor(getResources().getColor(R.color.main_menu_selected));

                    stName[k].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("-1".equals(s.sId)) { //展开
                                isShowAll.put(f.id, true);
                                bindSecondItem(true, f, flView, seconds);
                            } else if ("-0".equals(s.sId)){ // 收起
                                isShowAll.put(f.id, false);
                                bindSecondItem(false, f, flView, seconds);
                            } else{ //查询商品
                                Intent intent = new Intent(MallClassifyUI.this, MallGoodsUI.class);
                                intent.putExtra("intent:item", s);
                                startActivity(intent);
                            }
                        }
                    });
                } catch (Exception e){
                }
            }

            flView.addView(slView, sllp);
        }

    }

}
