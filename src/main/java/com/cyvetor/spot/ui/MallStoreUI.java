/*
 * Builds a pager of mall category tabs from locally stored categories whose sId is '-1'. An added
 * "所有分类" tab with id "0" comes first. Categories of type "2" open a store list fragment given
 * their id; others open a web fragment given their link. The tab index from the "intent:other"
 * extra, default 0, is selected after the base class has built the pager.
 */
package com.cyvetor.spot.ui;

import abs.data.Sqlite;
import abs.util.Util;
import abs.widget.Titlebar;

import android.os.Bundle;

import com.cyvetor.spot.data.MallClassify;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.view.FMPagerItem;

import java.util.List;

/**
 * 商城商户
 */
public class MallStoreUI extends Abp2UI {

    int index = 0;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("").build();
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        Tools.addSearchCart(getTitlebar(), false);
        // Read before the base binding; it is used only after the pager exists, to select the
        // starting tab.
        index = getIntent().getIntExtra("intent:other", 0);
        super.bindUIValue(savedInstanceState);
        absFmPager.setPadding(0, Util.dip2px(15), 0, 0);
        absFmPager.setCurrentItem(index);
    }

    @Override
    public boolean hasDistributeEvenly() {
        return false;
    }

    @Override
    public FMPagerItem[] bindPMItems() {
        FMPagerItem[] items;
        List<MallClassify> list = Sqlite.select(MallClassify.class).where("sId = '-1'").list();
        MallClassify allItem = new MallClassify();
        allItem.id = "0";
        allItem.name = "所有分类";
        // Type "2" routes this tab to MallStoreFM with id "0" rather than to a web page.
        allItem.type = "2";
        list.add(0, allItem);
        if (list.size() > 0) {
            items = new FMPagerItem[list.size()];
            for (int i = 0; i < list.size(); i++) {
                MallClassify item = list.get(i);
                Bundle bundle = new Bundle();
                // Routes a tab by type: "2" gets the category id for MallStoreFM, any other value
                // gets its link for WebFM.
                if ("2".equals(item.type)) {
                    bundle.putString("intent:id", item.id);
                    items[i] = FMPagerItem.create(item.name, MallStoreFM.class, bundle);
                } else {
                    bundle.putString("web:url", item.link);
                    items[i] = FMPagerItem.create(item.name, WebFM.class, bundle);
                }
            }
        } else {
            finish();
            items = new FMPagerItem[]{};
        }
        return items;
    }

}
