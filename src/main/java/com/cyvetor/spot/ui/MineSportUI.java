/*
 * Shows the signed-in user's step count, avatar and number of visited spots, above a ranking list
 * of other users and a horizontal strip of the spots the user has visited. The rankings come from
 * the local SQLite table, and a network fetch stores fresh rankings back into it. The spot strip
 * lives in the ranking list's head view, which is built once and triggers its own request. A
 * StepReceiver keeps the step text updated while the screen is open. The current step count is
 * reported to the server when the screen is set up and again when it is destroyed.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.sql.select.Execute;
import abs.ui.AbsUI;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.LineDecoration;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.data.SportRank;
import com.cyvetor.spot.data.SportSpot;
import com.cyvetor.spot.data.Spot;
import com.cyvetor.spot.receiver.StepReceiver;
import com.cyvetor.spot.service.AudioPlayService;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.util.trans.CornerTrans;

import java.util.List;

public class MineSportUI extends AbsUI {
    /**
     * Cached head view of the ranking list, together with its spot strip and adapter; they are
     * created once, in SportAdapter.bindHeadView.
     */
    private View headView;
    private RecyclerView sportSpot;
    private SpotAdapter spotAdapter;

    @Bind(R.id.sport_titlebar)
    Titlebar sportTitlebar;
    @Bind(R.id.sport_user)
    RecyclerView sportUser;
    @Bind(R.id.user_thumb)
    ImageView userThumb;
    @Bind(R.id.user_step)
    TextView userStep;
    @Bind(R.id.user_spot)
    TextView userSpot;

    private StepReceiver stepReceiver;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return null;
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // The "历史" menu item set in bindUser opens the sport history screen.
        startActivity(new Intent(this, MineSportHistoryUI.class));
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_sport;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // Must run before bindUser, which uses the bound title bar and text views.
        ButterKnife.bind(this);
        bindUser();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        sportUser.setLayoutManager(layoutManager);
        sportUser.addItemDecoration(new LineDecoration(getResources().getDrawable(R.drawable.line), 1));
        // The adapter is built from whatever rankings are already stored; the request below only
        // writes new rows to SQLite.
        sportUser.setAdapter(new SportAdapter(this, layoutManager, Sqlite.select(SportRank.class).build()));
        Api.self(SpotAsk.class).sportRanks(1, 100).enqueue(new abs.data.ask.Callback<Abl<List<SportRank>>>() {
            @Override
            public void success(Abl<List<SportRank>> listAbl) {
                Sqlite.insert(listAbl.data(), "");
            }

            @Override
            public void failure(int state, String info) {

            }
        });
    }

    public void bindUser() {
        // The locally stored step count under the key from Tools.genStepKey; it is both displayed
        // and reported.
        int step = Util.getInt(Tools.genStepKey());

        sportTitlebar.bindValue(new Titlebar.TitleBuilder(this).title("我的运动").menuText("历史").backDrawable(R.drawable.sport_back));
        // Transparent bar and divider with white title and menu text, so the bar sits over the
        // screen's own header.
        sportTitlebar.setBackgroundColor(0x0);
        sportTitlebar.findViewById(R.id.abs_titlebar_divider).setBackgroundColor(0x0);
        sportTitlebar.getTitleView().setTextColor(0xffffffff);
        sportTitlebar.getMenuView().setTextColor(0xffffffff);
        sportTitlebar.setOnTitleBarListener(this);
        userStep.setText(step + "");
        // The avatar comes from the stored Sign record; the default_user drawable covers loading
        // and failure.
        Glide.with(this).load(Sqlite.select(Sign.class).get().thumb).asBitmap().transform(new CircleTrans(this))
                .placeholder(R.drawable.default_user).error(R.drawable.default_user).into(userThumb);
        // The receiver holds the step TextView and is unregistered in onDestroy.
        stepReceiver = new StepReceiver(userStep, false);
        stepReceiver.register();
        reportStep(step);
    }

    /**
     * Fire-and-forget: neither success nor failure is acted on.
     */
    public void reportStep(int step) {
        Api.self(SpotAsk.class).sportReport(step).enqueue(new abs.data.ask.Callback<Abs>() {
            @Override
            public void success(Abs listAbl) {

            }

            @Override
            public void failure(int state, String info) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Reports the latest stored count, which may have grown while the screen was open, before
        // releasing the receiver.
        reportStep(Util.getInt(Tools.genStepKey()));
        if (stepReceiver != null) stepReceiver.unregister();
        super.onDestroy();
    }

    public class SpotAdapter extends AbrAdapter<Spot> {

        public SpotAdapter(Context context, RecyclerView.LayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public int bindItemLayout(int type) {
            return R.layout.list_item_mine_sport_spot;
        }

        @Override
        public void bindItemValue(ItemHolder holder, final Spot o) {
            ImageView imageView = (ImageView) holder.getView(R.id.item_thumb);
            // thumbs holds ';'-separated image URLs and only the first is shown; an empty value
            // loads a bare scheme so the default_thumb drawable appears instead.
            Glide.with(MineSportUI.this).load(Util.isEmpty(o.thumbs) ? "http://" : o.thumbs.split(";")[0]).asBitmap()
                    .transform(new CornerTrans(MineSportUI.this, Util.dip2px(6), 0)).placeholder(R.drawable.default_thumb).error(R.drawable.default_thumb).into(imageView);
            holder.setText(R.id.item_name, o.name);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the spot's detail screen with the spot itself, a false "other" flag
                    // and, as the title extra, whether AudioPlayService reports this id as its
                    // single audio.
                    Intent it = new Intent(getUI(), AudioDetailUI.class);
                    it.putExtra("intent:item", o);
                    it.putExtra("intent:other", false);
                    it.putExtra("intent:title", AudioPlayService.isOneAudio(o.id));
                    MineSportUI.this.startActivity(it);
                }
            });
        }
    }

    public class SportAdapter extends AbrAdapter<SportRank> {

        @Override
        public View bindHeadView() {
            // Built only once, so the spot request below is sent once per screen even if the head
            // view is requested again.
            if (headView == null) {
                headView = getLayoutInflater().inflate(R.layout.list_head_mine_sport, null);
                sportSpot = (RecyclerView) headView.findViewById(R.id.sport_spot);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getUI(), LinearLayoutManager.HORIZONTAL, false);
                sportSpot.setLayoutManager(layoutManager);
                sportSpot.addItemDecoration(new LineDecoration(new ColorDrawable(0x0), Util.dip2px(13)));
                spotAdapter = new SpotAdapter(getUI(), layoutManager);
                sportSpot.setAdapter(spotAdapter);
                Api.self(SpotAsk.class).sportMine().enqueue(new abs.data.ask.Callback<Abs<SportSpot>>() {
                    @Override
                    public void success(Abs<SportSpot> listAbl) {
                        // The visited-spot count always comes from this response.
                        userSpot.setText("到过" + listAbl.data().num + "个景点");
                        try {
                            // The server count replaces the displayed one only when it is larger.
                            // If the stored count is also smaller, it is saved too. Example: shown
                            // 500, stored 500, server 800 gives 800 shown and 800 stored.
                            if (listAbl.data().step > Integer.parseInt(userStep.getText() + "")) {
                                userStep.setText(listAbl.data().step + "");
                                int step = Util.getInt(Tools.genStepKey());
                                if (step < listAbl.data().step) {
                                    Util.put(Tools.genStepKey(), listAbl.data().step);
                                    userStep.setText(listAbl.data().step + "");
                                }
                            }
                        }catch (Exception e){
                        }
                        spotAdapter.refresh(listAbl.data().spots);
                    }

                    @Override
                    public void failure(int state, String info) {
                        Toast.error("获取到过景点失败");
                    }
                });
            }
            return headView;
        }

        public SportAdapter(Context context, RecyclerView.LayoutManager layoutManager, Execute<SportRank> execute) {
            super(context, layoutManager, execute);
        }

        @Override
        public int bindItemLayout(int type) {
            return R.layout.list_item_mine_sport;
        }

        @Override
        public void bindItemValue(ItemHolder holder, SportRank o) {
            TextView textView = (TextView) holder.getView(R.id.item_no);
            // Positions 1 to 3 show rank drawables with the text cleared. Every other position
            // clears the drawable and prints its number, because recycled holders may still carry
            // a previous row's drawable or text.
            if (holder.getPosition() == 1) {
                textView.setText("");
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sport_item_rank_1, 0, 0, 0);
            } else if (holder.getPosition() == 2) {
                textView.setText("");
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sport_item_rank_2, 0, 0, 0);
            } else if (holder.getPosition() == 3) {
                textView.setText("");
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sport_item_rank_3, 0, 0, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textView.setText(holder.getPosition() + "");
            }
            holder.setImage(R.id.item_thumb, Glide.with(getUI()).load(o.thumb).asBitmap().transform(new CircleTrans(getUI()))
                    .placeholder(R.drawable.default_user).error(R.drawable.default_user));
            holder.setText(R.id.item_name, o.name);
            holder.setText(R.id.item_step, o.step);
            // Suffixes the visited-spot count with the "个景点" label.
            holder.setText(R.id.item_num, o.num + "个景点");
        }
    }
}
