/*
 * Shows the signed-in user's own sport screen: a header with avatar, step count and number of
 * spots visited, a horizontal strip of those spots, and a paged ranking list below. The stored
 * step count is read on bind, kept live by a StepReceiver that writes into userStep, reported to
 * the server on bind and again on destroy, and raised to the server's figure when that is larger.
 * The base class drives paging through requestNetwork and the list-binding hooks, with this
 * activity as the network callback.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.ui.AblUI;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.LineDecoration;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class MineSportUI2 extends AblUI<SportRank, Abl<List<SportRank>>> {
    @Bind(R.id.user_thumb)
    ImageView userThumb;
    @Bind(R.id.user_step)
    TextView userStep;
    @Bind(R.id.user_spot)
    TextView userSpot;
    private View headView;
    private RecyclerView sportSpot;
    private SpotAdapter spotAdapter;
    private StepReceiver stepReceiver;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        // Title bar with a history menu text; its white text and colored background are applied
        // later in bindUser.
        return titleBuilder.title("我的运动").menuText("历史").backDrawable(R.drawable.sport_back);
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        startActivity(new Intent(this, MineSportHistoryUI.class));
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_sport;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // Views are bound first because bindUser writes to userStep and userThumb straight away;
        // binding after it would leave those fields null.
        ButterKnife.bind(this);
        bindUser();
        super.bindUIValue(savedInstanceState);
    }

    public void bindUser() {
        // The stored step total under the key from Tools.genStepKey(); the same key is read in
        // onDestroy and raised in bindHeadView's callback.
        int step = Util.getInt(Tools.genStepKey());
        getTitlebar().setBackgroundColor(getResources().getColor(R.color.main_menu_selected));
        getTitlebar().findViewById(R.id.abs_titlebar_divider).setBackgroundColor(getResources().getColor(R.color.main_menu_selected));
        getTitlebar().getTitleView().setTextColor(Color.WHITE);
        getTitlebar().getMenuView().setTextColor(Color.WHITE);
        userStep.setText(step + "");
        // The avatar comes from the first Sign row in local storage, shown as a circle with the
        // default user image as placeholder and on error.
        Sign sign = (Sign) Sqlite.select(Sign.class).get();
        Glide.with(this).load(sign.thumb).asBitmap().transform(new CircleTrans(this))
                .placeholder(R.drawable.default_user).error(R.drawable.default_user).into(userThumb);
        // The receiver keeps userStep updated while the screen lives; it is unregistered in
        // onDestroy.
        stepReceiver = new StepReceiver(userStep, false);
        stepReceiver.register();
        reportStep(step);
    }

    /**
     * Sends the step total to the server and ignores the outcome, since both callbacks are empty.
     */
    public void reportStep(int step) {
        Api.self(SpotAsk.class).sportReport(step).enqueue(new abs.data.ask.Callback<Abs>() {
            @Override
            public void success(Abs response) {

            }

            @Override
            public void failure(int code, String message) {

            }
        });
    }

    @Override
    public int bindPageLimit() {
        // Ranking pages are requested ten items at a time.
        return 10;
    }

    @Override
    public void requestNetwork(int index, int page) {
        // The activity itself is the callback, so the base class receives each page of rankings.
        Api.self(SpotAsk.class).sportRanks(index, page).enqueue(this);
    }

    @Override
    public View bindHeadView() {
        // The header is built once and cached; later calls return the same view without repeating
        // the sportMine request.
        if (headView == null) {
            headView = getLayoutInflater().inflate(R.layout.list_head_mine_sport, null);
            sportSpot = (RecyclerView) headView.findViewById(R.id.sport_spot);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            sportSpot.setLayoutManager(linearLayoutManager);
            // Horizontal spot strip with transparent 13dp gaps between items.
            sportSpot.addItemDecoration(new LineDecoration(new ColorDrawable(Color.TRANSPARENT), Util.dip2px(13)));
            spotAdapter = new SpotAdapter(this, linearLayoutManager);
            sportSpot.setAdapter(spotAdapter);
            Api.self(SpotAsk.class).sportMine().enqueue(new abs.data.ask.Callback<Abs<SportSpot>>() {
                @Override
                public void success(Abs<SportSpot> response) {
                    userSpot.setText("到过" + response.data().num + "个景点");
                    try {
                        // Keeps the larger of the shown, stored and server step counts. Example:
                        // shown 1200, stored 1200, server 1500 gives a shown 1500 and stores 1500;
                        // a server value of 900 changes nothing. If userStep does not hold a plain
                        // integer, parseInt throws and the catch skips straight to refreshing the
                        // spots.
                        if (response.data().step > Integer.parseInt(userStep.getText()+"")) {
                            userStep.setText(response.data().step + "");
                            int step = Util.getInt(Tools.genStepKey());
                            if (step < response.data().step) {
                                Util.put(Tools.genStepKey(), response.data().step);
                                userStep.setText(response.data().step + "");
                            }
                        }
                    } catch (Exception e) {
                    }
                    spotAdapter.refresh(response.data().spots);
                }

                @Override
                public void failure(int code, String message) {
                    Toast.error("获取到过景点失败");
                }
            });
        }
        return headView;
    }

    @Override
    public int bindItemLayout(int position) {
        return R.layout.list_item_mine_sport;
    }

    @Override
    public void bindItemValue(ItemHolder itemHolder, SportRank item) {
        TextView num = ((TextView) itemHolder.getView(R.id.item_no));
        // Positions 1 to 3 get a rank drawable and no text; every other position shows its number.
        // The else branch clears the drawable because item views are reused.
        if (itemHolder.getPosition() == 1) {
            num.setText("");
            num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sport_item_rank_1, 0, 0, 0);
        } else if (itemHolder.getPosition() == 2) {
            num.setText("");
            num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sport_item_rank_2, 0, 0, 0);
        } else if (itemHolder.getPosition() == 3) {
            num.setText("");
            num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sport_item_rank_3, 0, 0, 0);
        } else {
            num.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            num.setText(itemHolder.getPosition() + "");
        }
        itemHolder.setImage(R.id.item_thumb,
                Glide.with(this).load(item.thumb).asBitmap().transform(new CircleTrans(this))
                        .placeholder(R.drawable.default_user).error(R.drawable.default_user));
        itemHolder.setText(R.id.item_name, item.name);
        itemHolder.setText(R.id.item_step, item.step);
        itemHolder.setText(R.id.item_num, item.num + "个景点");
    }

    @Override
    public boolean[] hasItemClick() {
        // Both click flags are off, and itemClick has no body.
        return new boolean[]{false, false};
    }

    @Override
    public void itemClick(View convertView, SportRank item, int position, boolean isLongClick) {

    }


    @Override
    protected void onDestroy() {
        // The latest stored total is reported once more before the receiver is released; the null
        // check covers a destroy before bindUser ran.
        reportStep(Util.getInt(Tools.genStepKey()));
        if (stepReceiver != null) {
            stepReceiver.unregister();
        }
        super.onDestroy();
    }

    /**
     * Adapter for the header's horizontal strip of visited spots, filled by refresh in
     * bindHeadView's callback.
     */
    public class SpotAdapter extends AbrAdapter<Spot> {


        public SpotAdapter(Context context, RecyclerView.LayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public int bindItemLayout(int position) {
            return R.layout.list_item_mine_sport_spot;
        }

        @Override
        public void bindItemValue(ItemHolder itemHolder, final Spot spot) {
            ImageView thumb = (ImageView) itemHolder.getView(R.id.item_thumb);
            String file = Util.isEmpty(spot.thumbs) ? "http://" : spot.thumbs.split(";")[0];
            Glide.with(MineSportUI2.this)
                    .load(file)
                    .asBitmap().transform(new CornerTrans(MineSportUI2.this, Util.dip2px(6), 0))
                    .placeholder(R.drawable.default_thumb)
                    .error(R.drawable.default_thumb)
                    .into(thumb);
            itemHolder.setText(R.id.item_name, spot.name);
            // Tapping the thumbnail opens AudioDetailUI with this spot, false under intent:other,
            // and AudioPlayService.isOneAudio(spot.id) under intent:title.
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getUI(), AudioDetailUI.class);
                    intent.putExtra("intent:item", spot);
                    intent.putExtra("intent:other", false);
                    intent.putExtra("intent:title", AudioPlayService.isOneAudio(spot.id));
                    MineSportUI2.this.startActivity(intent);
                }
            });
        }

    }

}
