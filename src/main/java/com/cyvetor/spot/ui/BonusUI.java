/*
 * Hosts the bonus screen as three BonusFM tabs, one for each category type 0, 1 and 2, and passes
 * each its type in a Bundle. The first tab titles use counts from the local Bonus cache, and each
 * fragment later replaces its title with the server count. The title bar menu opens AgreementUI
 * with a help title and text.
 */
package com.cyvetor.spot.ui;

import abs.data.Sqlite;
import abs.widget.Titlebar;

import android.content.Intent;
import android.os.Bundle;

import com.cyvetor.spot.R;
import com.cyvetor.spot.data.Bonus;
import com.cyvetor.spot.view.FMPagerItem;

public class BonusUI extends AbpUI {

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("礼品盒").menuDrawable(R.drawable.bonus_help).build();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();

        // AgreementUI receives its heading and body as the "title" and "content" extras.
        Intent intent = new Intent(this, AgreementUI.class);
        intent.putExtra("title", "礼品盒帮助");
        intent.putExtra("content", "1.什么是红包？  \n" +
                "红包是景区给游客的一种优惠返利，所有商城宝贝都参与红包活动。游客成功后获得的积分可在景区购物中，直接作为现金抵用。  \n" +
                " \n" +
                "2.积分可以用来做什么？  ⑴ 在景区直接作为现金抵用。 ⑵ 在红驿道美食城，作为现金抵用。\n" +
                "\n" +
                "3.如何查看我拥有的积分？  登录“首页”-“礼品盒”-“已领取”即可查看拥有积分数。   \n" +
                "\n" +
                "4.如何获得积分？  ⑴ 整点红包。  ⑵ 走过每个景点，会有相应红包。\n" +
                "\n" +
                "5.积分的有效期限和使用范围  积分的有效期限为一年，可以全景区通用。\n" +
                "");
        startActivity(intent);
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        super.bindUIValue(bundle);
    }

    @Override
    public FMPagerItem[] bindPMItems() {
        Bundle b1 = new Bundle();
        b1.putInt("type", 0);
        Bundle b2 = new Bundle();
        b2.putInt("type", 1);
        Bundle b3 = new Bundle();
        b3.putInt("type", 2);

        // Counts are read from the cache when the tabs are built, so an empty cache shows (0) on
        // every tab until the fragments load.
        return new FMPagerItem[]{
                FMPagerItem.create("未领取(" + Sqlite.select(Bonus.class).where("type = 0").count() + ")", BonusFM.class, b1),
                FMPagerItem.create("已领取(" + Sqlite.select(Bonus.class).where("type = 1").count() + ")", BonusFM.class, b2),
                FMPagerItem.create("已过期(" + Sqlite.select(Bonus.class).where("type = 2").count() + ")", BonusFM.class, b3)};
    }
}
