/*
 * Lists the bonuses of one category, chosen by the "type" argument: 0 unclaimed, 1 claimed, 2
 * expired. The AblFM base loads through requestSqlite for cached rows and requestNetwork for
 * server pages, which return into success. bindItemValue draws each row according to its category.
 * Claiming an unclaimed bonus opens it via showBonus, which posts a Bonus on EventBus, and every
 * registered instance (one per tab) answers by reloading its list. The fragment must be hosted by
 * BonusUI, because success casts getUI() to it to update the tab titles.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.data.sql.select.Execute;
import abs.ui.AblFM;
import abs.ui.adapter.ItemHolder;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Bonus;
import com.cyvetor.spot.data.BonusOpen;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.service.LightBlueService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼品盒列表页面
 */
public class BonusFM extends AblFM<Bonus, Abl<List<Bonus>>> {

    private int type;

    @Override
    public void bindFMValue(View view, Bundle bundle) {
        // A missing "type" argument yields getInt's default of 0, which is the unclaimed list.
        type = getArguments().getInt("type");

        EventBus.getDefault().register(this);

        super.bindFMValue(view, bundle);
    }

    @Override
    public Execute<Bonus> requestSqlite() {
        // Cached rows are separated by the type field, which success copies from the fragment onto
        // every row received from the server.
        return Sqlite.select(Bonus.class).where("type = " + type).build();
    }

    @Override
    public void success(Abl<List<Bonus>> response) {
        for (Bonus bonus : response.data()) {
            bonus.type = type;
        }
        // Each tab title shows the count the server reports for its own category. For example,
        // type 1 with bonun2 equal to 3 gives the title 已领取(3).
        if(type == 0){
            ((BonusUI)getUI()).refreshTitle(type, "未领取(" + response.data.bonun1 + ")");
            Sqlite.update(Sign.class, "redEnvelope = " + response.data.bonun1); //更新sign中的红包数
        }else if(type == 1)
            ((BonusUI)getUI()).refreshTitle(type, "已领取(" + response.data.bonun2 + ")");
        else
            ((BonusUI)getUI()).refreshTitle(type, "已过期(" + response.data.bonun3 + ")");

        super.success(response);
    }

    /**
     * Any Bonus posted on the bus, including the one from showBonus, triggers a pull-to-refresh
     * reload of this list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Bonus bonus){
        getRefreshView().autoRefreshing();
    }

    @Override
    public void requestNetwork(int page, int pageSize) {
        Api.self(SpotAsk.class)
                .bonus(page, pageSize, type)
                .enqueue(this);
    }

    @Override
    public int bindItemLayout(int type) {
        return R.layout.list_item_bonus;
    }

    @Override
    public boolean[] hasItemClick() {
        // Item clicks are turned off, so itemClick stays empty; the only action is the claim
        // button in unclaimed rows.
        return new boolean[]{false, false};
    }

    @Override
    public void bindItemValue(ItemHolder holder, final Bonus bonus) {
        // Rows are recycled, so every case sets the button background and its click listener,
        // clearing the listener with null where no action applies.
        final LinearLayout opt = (LinearLayout) holder.getView(R.id.item_opt);
        switch (type){
            case 0: { //未领取
                holder.setText(R.id.item_name, bonus.name);
                holder.setText(R.id.item_des, bonus.des);
                holder.setText(R.id.item_date, "领取时限：" + bonus.endDate);
                holder.setText(R.id.item_opt_text, "立即领取");
                opt.setBackgroundResource(R.drawable.bonus_unget_bg);

                opt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog.loading(getUI());
                        Api.self(SpotAsk.class)
                                .bonusGet(bonus.id)
                                .enqueue(new Callback<Abs<BonusOpen>>() {
                                    @Override
                                    public void success(Abs<BonusOpen> bonusOpen) {
                                        Dialog.dismiss(BonusFM.this.getUI());
                                        showBonus(bonusOpen.data().name, bonusOpen.data().des);
                                    }

                                    @Override
                                    public void failure(int code, String message) {
                                        Dialog.dismiss(BonusFM.this.getUI());
                                        // Failure code 100001 is shown as an opened bonus whose
                                        // name is the server message; any other failure is shown
                                        // as an error toast.
                                        if(code == 100001)
                                            showBonus(message, "");
                                        else
                                            Toast.error(message);
                                    }
                                });
                    }
                });
                break;
            }
            case 1: { //已领取
                holder.setText(R.id.item_name, bonus.cName);
                holder.setText(R.id.item_des, bonus.cDes);
                holder.setText(R.id.item_date, "有效期：" + bonus.cEndDate);
                holder.setText(R.id.item_opt_text, "已领取");
                opt.setBackgroundResource(R.drawable.bonus_get_bg);

                opt.setOnClickListener(null);
                break;
            }
            case 2: { //过期
                opt.setBackgroundResource(R.drawable.bonus_stale_bg);
                holder.setText(R.id.item_opt_text, "已过期");

                // An expired row shows its claimed fields when cName is set and its unclaimed
                // fields otherwise. Its date appears without the label prefix used in the other
                // tabs.
                if(Util.isEmpty(bonus.cName)){
                    holder.setText(R.id.item_name, bonus.name);
                    holder.setText(R.id.item_des, bonus.des);
                    holder.setText(R.id.item_date, bonus.endDate);
                }else {
                    holder.setText(R.id.item_name, bonus.cName);
                    holder.setText(R.id.item_des, bonus.cDes);
                    holder.setText(R.id.item_date, bonus.cEndDate);
                }

                opt.setOnClickListener(null);
                break;
            }
        }
    }

    @Override
    public void itemClick(View view, Bonus bonus, int position, boolean longClick) {

    }

    /**
     * 显示打开的红包
     * @param name 页面中显示的名字
     * @param des 页面中显示的描述
     */
    public void showBonus(String name, String des){
        //显示打开的红包页
        Bonus bonus = new Bonus();
        // If showing the opened-bonus view throws, the name is shown as a success toast instead.
        // The refresh event is posted in either case.
        try {
            bonus.cName = name;
            bonus.cDes = des;
            LightBlueService.showOpenBonus(bonus);
        }catch (Exception e){
            Toast.success(name);
        }
        EventBus.getDefault().post(bonus); //刷新其它页面
    }

    @Override
    public void notifyChanged(boolean hasData) {
        super.notifyChanged(hasData);
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in bindFMValue, so a destroyed fragment receives no
        // more refresh events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
