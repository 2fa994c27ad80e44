/*
 * Builds the home tab: a paged news list under three header views, with a title bar holding a
 * logo, a sidebar button and a bonus button. bindFMValue binds views and registers with EventBus,
 * then lets the base list fragment set up its recycler. Only after that does it inflate the
 * headers, because bindHeader adds them to getRecyclerAdapter(). Each header first fills itself
 * from the local Sqlite cache. On a page-1 request the holders fetch fresh ads, events and
 * timelines, write them back to the cache tagged by a code or type column, and rebind the ads and
 * the event card. Audio state reaches the first header as EventBus Status events, and its play
 * button posts Control events back.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.data.sql.select.Execute;
import abs.ui.AblFM;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.LineDecoration;
import abs.util.Dialog;
import abs.util.LG;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Ad;
import com.cyvetor.spot.data.Diary;
import com.cyvetor.spot.data.Event;
import com.cyvetor.spot.data.Focus;
import com.cyvetor.spot.data.HomeBox;
import com.cyvetor.spot.data.Invite;
import com.cyvetor.spot.data.News;
import com.cyvetor.spot.data.Say;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.data.Spot;
import com.cyvetor.spot.data.Timeline;
import com.cyvetor.spot.receiver.StepReceiver;
import com.cyvetor.spot.service.AudioPlayService;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.view.PopConfirm;
import com.cyvetor.spot.view.slider.SliderLayout;
import com.cyvetor.spot.view.slider.SliderTypes.BaseSliderView;
import com.cyvetor.spot.view.slider.SliderTypes.TextSliderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type arguments give the base list fragment its item type, News, and the reply wrapper
 * Abl<List<News>>; requestNetwork passes this fragment as the callback for that reply.
 */
public class HomeFM extends AblFM<News, Abl<List<News>>> {

    /**
     * HomeFM$$ViewBinder sets this during ButterKnife.bind in bindFMValue and sets it back to null
     * in onDestroyView, which is why shake checks it for null.
     */
    @Bind(R.id.home_titlebar) Titlebar homeTitlebar;

    private View headView1;
    /**
     * bindHeader assigns this only after the HeadHolder1 constructor returns, so requestNetwork
     * and bindSpot check it for null.
     */
    private HeadHolder1 headHolder1;
    /**
     * Writes step updates into the first header's step TextView; it is registered in bindHeader
     * and unregistered in onDestroyView.
     */
    private StepReceiver stepReceiver;
    private View headView2;
    private HeadHolder2 headHolder2;
    private View headView3;
    private HeadHolder3 headHolder3;

    /**
     * The shake animation for the bonus menu icon, loaded at the start of bindFMValue.
     */
    private Animation shake;



    @Override
    public int bindFMLayout() {
        return R.layout.fm_home;
    }

    @Override
    public void bindFMValue(View v, Bundle bundle) {
        // Loaded first so that shake() at the end of this method finds it non-null.
        this.shake = AnimationUtils.loadAnimation(getContext(), R.anim.abs_shank);
        // Must come before bindTitlebar, which dereferences homeTitlebar without a check.
        ButterKnife.bind(this, v);
        //创建bus
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        //绑定recycler
        super.bindFMValue(v, bundle);
        bindTitlebar();
        // Runs after EventBus registration, so the Status that HeadHolder1's constructor posts is
        // also delivered to bindSpot in this fragment.
        bindHeader();

        shake();
    }

    //红包动画
    public void shake() {
        // The icon shakes when no Sign row is cached, or when the cached Sign has redEnvelope
        // above zero. A cached Sign with redEnvelope 0 leaves the icon still.
        if (homeTitlebar != null && shake != null) {
            Sign sign = Sqlite.select(Sign.class).get();
            if (sign == null) {
                //未登录，直接摇动
                homeTitlebar.getMenuView().startAnimation(shake);
            } else if (sign != null && sign.redEnvelope > 0 ) {
                //已登录并且有红包
                homeTitlebar.getMenuView().startAnimation(shake);
            }
        }
    }

    /**
     * Inflates each header with a null parent and wraps it in its holder, whose constructor binds
     * the views and fills them from cache. The headers are then added to the list adapter in the
     * order 1, 2, 3.
     */
    public void bindHeader() {
        headView1 = getLayoutInflater(null).inflate(R.layout.list_head_home_1, null);
        this.headHolder1 = new HeadHolder1(headView1);
        // Created only after HeadHolder1 has bound homeStepCount, because the receiver writes into
        // that TextView.
        stepReceiver = new StepReceiver(headHolder1.homeStepCount);
        stepReceiver.register();
        headView2 = getLayoutInflater(null).inflate(R.layout.list_head_home_2, null);
        this.headHolder2 = new HeadHolder2(headView2);
        headView3 = getLayoutInflater(null).inflate(R.layout.list_head_home_3, null);
        this.headHolder3 = new HeadHolder3(headView3);
        //添加头到recycler内
        getRecyclerAdapter().addHeadView(headView1);
        getRecyclerAdapter().addHeadView(headView2);
        getRecyclerAdapter().addHeadView(headView3);
    }

    /**
     * Uses a centered logo ImageView with 3dp top and bottom margins as the title, the bonus
     * drawable as the menu icon and the sidebar drawable as the back icon.
     */
    public void bindTitlebar() {
        ImageView imageView = new ImageView(getUI());
        imageView.setImageResource(R.drawable.home_logo);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, Util.dip2px(3), 0, Util.dip2px(3));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(params);
        //绑定相关参数和监听
        homeTitlebar.bindValue(new Titlebar.TitleBuilder(getUI()).title(imageView).menuDrawable(R.drawable.home_bonus).backDrawable(R.drawable.home_sidebar));
        // The back button casts the host to MainUI to open its drawer, so this fragment must be
        // hosted by MainUI.
        homeTitlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
            @Override
            public void onBackClick() {
                ((MainUI) getUI()).openDrawer();
            }

            @Override
            public void onSpareClick() {}

            @Override
            public void onMenuClick() {
                // A signed-in user goes to BonusUI; anyone else is sent to SignInUI.
                if (Splite.isSign()) {
                    startActivity(new Intent(getUI(), BonusUI.class));
                } else {
                    startActivity(new Intent(getUI(), SignInUI.class));
                }
            }

            @Override
            public void onNetwork(boolean state, boolean isWIFI, int strength) {}
        });
    }

    @Override
    public void requestNetwork(int page, int code) {
        // Only page 1 also re-fetches header data, from headHolder1 and headHolder3. HeadHolder2
        // has no refresh of its own; its timeline rows are written by headHolder1's refresh.
        if (page == 1) {
            if (headHolder1 != null) headHolder1.refresh();
            if (headHolder3 != null) headHolder3.refresh();
        }
        // The fragment itself is the callback, so the base class handles the Abl<List<News>> reply
        // for this page and request code.
        Api.self(SpotAsk.class).news(page, code).enqueue(this);
    }

    //音频更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSpot(AudioPlayService.Status status) {
        // Called on the main thread for every posted Status. Events whose flag is false are
        // ignored here, and HeadHolder1.bindSpot checks flag again.
        if (headHolder1 != null && status.flag) headHolder1.bindSpot(status);
    }

    @Override
    public Drawable bindDividerDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public int bindPageLimit() {
        // Ten news items per page.
        return 10;
    }

    @Override
    public int bindDividerHeight() {
        // Leaves a 15dp gap between news items, drawn with the transparent divider from
        // bindDividerDrawable.
        return Util.dip2px(15);
    }

    @Override
    public int bindItemLayout(int i) {
        return R.layout.list_item_home;
    }

    @Override
    public void bindItemValue(ItemHolder itemHolder, News news) {
        itemHolder.setImage(R.id.item_thumb, Glide.with(getUI()).load(news.thumb).placeholder(R.drawable.default_thumb).error(R.drawable.default_thumb));
        itemHolder.setText(R.id.item_title, news.title);
        itemHolder.setText(R.id.item_des, news.des);
        TextView tag = (TextView) itemHolder.getView(R.id.item_tag);
        String type = news.type;
        // Splits the type label into two lines after its first two characters. For "ABCD", end is
        // "AB", start is "CD" and the tag shows "AB\nCD". A type shorter than two characters, or
        // null, throws inside the try, and the raw value is set as is.
        try {
            String end = type.substring(0, 2);
            String start = type.replace(end, "");
            type = end + "\n" + start;
        } catch (Exception ignored) {}
        tag.setText(type);
    }

    @Override
    public void itemClick(View itemView, News item, int position, boolean isLongClick) {
        // Only the news id is passed, under "intent:id". Long clicks take the same path, since
        // isLongClick is not checked.
        Intent intent = new Intent(getUI(), NewsDetailUI.class);
        intent.putExtra("intent:id", item.id);
        startActivity(intent);
    }
    
    @Override
    public void onDestroyView() {
        // Releases the step receiver and the fragment's own ButterKnife fields. The bus stays
        // registered until onDestroy, so a recreated view skips registration through the
        // isRegistered check in bindFMValue.
        if (stepReceiver != null) stepReceiver.unregister();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears Glide's in-memory image cache when the fragment is destroyed.
        Glide.get(getUI()).clearMemory();
        super.onDestroy();
    }

    /**
     * Adapter for the horizontal timeline strip in the second header; it reads its rows from the
     * Execute query it is given and hides its own RecyclerView when that query has no rows.
     */
    public class TimelineAdapter extends AbrAdapter<Timeline> {
        /**
         * Created on first use in showUnFocus and reused for later prompts.
         */
        PopConfirm popConfirm;
        private RecyclerView recyclerView;

        public TimelineAdapter(Context context, RecyclerView.LayoutManager layoutManager, Execute<Timeline> execute, RecyclerView recyclerView) {
            super(context, layoutManager, execute);
            this.recyclerView = recyclerView;
        }

        @Override
        public void notifyChanged(boolean hasData) {
            super.notifyChanged(hasData);
            // GONE rather than INVISIBLE, so an empty strip takes no space in the header.
            if (hasData) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public int bindItemLayout(int i) {
            return R.layout.list_item_home_timeline;
        }

        @Override
        public void bindItemValue(ItemHolder itemHolder, final Timeline item) {
            //进入ta的主页
            if (item.userId.equals(Splite.uid())) {
                // Rows are recycled, so a row for the signed-in user must clear any click listener
                // left on the avatar by an earlier row.
                itemHolder.getView(R.id.item_user_thumb).setOnClickListener(null);
            } else {
                itemHolder.getView(R.id.item_user_thumb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getUI(), TACenterUI.class);
                        intent.putExtra("ta:uid", item.userId);
                        intent.putExtra("ta:name", item.userName);
                        intent.putExtra("ta:sign", "");
                        intent.putExtra("ta:thumb", item.userThumb);
                        intent.putExtra("ta:is_focus", item.isFocus);
                        HomeFM.this.startActivity(intent);
                    }
                });
            }
            //thumb
            itemHolder.setImage(R.id.item_user_thumb, Glide.with(getUI()).load(item.userThumb)
                            .asBitmap()
                            .transform(new CircleTrans(getUI()))
                            .placeholder(R.drawable.default_user)
                            .error(R.drawable.default_user)
            );
            //name
            itemHolder.setText(R.id.item_user_name, item.userName);

            //photos
            final ImageView[] photos = new ImageView[]{
                    (ImageView) itemHolder.getView(R.id.item_photo_1),
                    (ImageView) itemHolder.getView(R.id.item_photo_2),
                    (ImageView) itemHolder.getView(R.id.item_photo_3)
            };

            // All three slots are hidden first because a recycled row may still show an earlier
            // row's photos. Up to three of the semicolon-separated URLs are then shown, so
            // "a;b;c;d" shows a, b and c. A null thumbs value throws inside the try and leaves all
            // three hidden.
            try {
                photos[0].setVisibility(View.INVISIBLE);
                photos[1].setVisibility(View.INVISIBLE);
                photos[2].setVisibility(View.INVISIBLE);
                final String[] photoUrls = item.thumbs.split(";");
                int length = photoUrls.length > 3 ? 3 : photoUrls.length;
                for (int i = 0; i < length; i++) {
                    photos[i].setVisibility(View.VISIBLE);
                    Glide.with(getUI()).load(photoUrls[i]).into(photos[i]);
                    // finalI captures the loop index, so each photo opens FullImageUI at its own
                    // position. The full URL list is passed, including any URLs past the third.
                    final int finalI = i;
                    photos[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getUI(), FullImageUI.class);
                            intent.putExtra("intent:list", new ArrayList<>(Arrays.asList(photoUrls)));
                            intent.putExtra("intent:other", finalI);
                            HomeFM.this.startActivity(intent);
                        }
                    });
                }
            } catch (Exception ignored) {}
            //follow
            TextView follow = (TextView) itemHolder.getView(R.id.item_follow);
            // The follow button stays hidden on the signed-in user's own rows. On other rows its
            // label comes from isFocus, where "1" means already followed.
            follow.setVisibility(View.INVISIBLE);
            if (!item.userId.equals(Splite.uid())) {
                follow.setVisibility(View.VISIBLE);
                if ("1".equals(item.isFocus)) {
                    follow.setText("已关注");
                } else {
                    follow.setText("加关注");
                }
                follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Signed-out users are sent to SignInUI. A followed user gets a
                        // confirmation prompt first; an unfollowed user is followed at once with
                        // mineFocusMar(uid, "1").
                        if (Splite.isSign()) {
                            if ("1".equals(item.isFocus)) {
                                showUnFocus(item.userId);
                            } else {
                                Dialog.loading(getUI());
                                Api.self(SpotAsk.class).mineFocusMar(item.userId, "1").enqueue(new Callback<Abs<Focus>>() {
                                    @Override
                                    public void success(Abs response) {
                                        // The loading dialog is dismissed on success and on
                                        // failure alike.
                                        Dialog.dismiss(getUI());
                                        Toast.success("关注成功");
                                        // 关注后更新状态
                                        String safeUid = item.userId.replace("'", "''");
                                        // Sets isFocus to 1 in every cached Say, Diary and
                                        // Timeline row of that user. The bound item object keeps
                                        // its own isFocus value.
                                        Sqlite.update(Say.class, "isFocus= 1", "uId = '" + safeUid + "'");
                                        Sqlite.update(Diary.class, "isFocus= 1", "uId = '" + safeUid + "'");
                                        Sqlite.update(Timeline.class, "isFocus= 1", "userId = '" + safeUid + "'");
                                    }

                                    @Override
                                    public void failure(int code, String message) {
                                        Dialog.dismiss(getUI());
                                        Toast.error(message);
                                    }
                                });
                            }
                        } else {
                            HomeFM.this.startActivity(new Intent(getUI(), SignInUI.class));
                        }
                    }
                });
            }
        }

        /**
         * Shows the confirmation popup and, on confirm, sends mineFocusMar(uid, "0"). On success
         * it sets isFocus to 0 in the cached Diary, Say and Timeline rows of that uid, quoting the
         * uid the same way as the follow path.
         */
        public void showUnFocus(final String uid) {
            if (popConfirm == null) popConfirm = new PopConfirm(getUI());
            popConfirm.show("确定不再关注此人？", new PopConfirm.ConfirmListener() {
                @Override
                public void confirm(PopupWindow pop) {
                    pop.setOnDismissListener(null);
                    // 取消关注
                    Dialog.loading(getUI());
                    Api.self(SpotAsk.class).mineFocusMar(uid, "0").enqueue(new Callback<Abs<Focus>>() {
                        @Override
                        public void success(Abs response) {
                            Dialog.dismiss(getUI());
                            Toast.success("取消成功");
                            // 取消关注后更新状态
                            String safeUid = uid.replace("'", "''");
                            Sqlite.update(Diary.class, "isFocus= 0", "uid = '" + safeUid + "'");
                            Sqlite.update(Say.class, "isFocus= 0", "uId = '" + safeUid + "'");
                            Sqlite.update(Timeline.class, "isFocus= 0", "userId = '" + safeUid + "'");
                        }

                        @Override
                        public void failure(int code, String message) {
                            Dialog.dismiss(getUI());
                            Toast.error(message);
                        }
                    });
                }
            });
        }
    }

    /**
     * Header holding the second ad carousel, which is fed from the Ad rows cached under code 5.
     */
    public class HeadHolder3 {
        @Bind(R.id.home_ad_pager_2) SliderLayout homeAdPager2;

        public HeadHolder3(View holder) {
            ButterKnife.bind(this, holder);
            homeAdPager2.setRMRecyclerView(getRefreshView());
            // Shows the cached ads at once; fresh ads arrive only through refresh, which runs on a
            // page-1 request.
            bindAd2();
        }

        public void bindAd2() {
            List<Ad> ads = Sqlite.select(Ad.class).where("code = 5").list();
            // The default slide interval is 3000 ms. When ads are cached, the first ad's interval
            // in seconds replaces it, so an interval of 5 gives 5000 ms.
            int duration = 3000;

            // Removing the old slides first keeps repeated calls, such as the one after a network
            // reply, from stacking duplicate slides.
            homeAdPager2.removeAllSliders();
            if (ads != null && ads.size() > 0) duration = ads.get(0).interval * 1000;
            for (int i = 0; i < ads.size(); i++) {
                final Ad ad = ads.get(i);
                TextSliderView view = new TextSliderView(getUI());
                view.image(ad.imgBig);
                homeAdPager2.addSlider(view);
                view.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        // Only ads of type "url" open WebUI, with an empty title. Every click,
                        // whatever the type, calls adClick with ad.backParam.
                        if ("url".equals(ad.type)) {
                            Intent intent = new Intent(getUI(), WebUI.class);
                            intent.putExtra("web:title", "");
                            intent.putExtra("web:url", ad.url);
                            startActivity(intent);
                        }
                        Api.self(SpotAsk.class).adClick(ad.backParam);
                    }
                });
            }
            homeAdPager2.setDuration(duration);
        }

        public void bindAd2Network() {
            Api.self(SpotAsk.class).ads(5).enqueue(new Callback<Abl<List<Ad>>>() {
                @Override
                public void success(Abl<List<Ad>> response) {
                    // Each fetched ad is tagged with code 5 before the insert, because bindAd2
                    // selects by that column; the same condition is passed to insert.
                    for (Ad ad : response.data()) ad.code = 5;
                    Sqlite.insert(response.data(), "code = 5");
                    bindAd2();
                }

                @Override
                public void failure(int code, String message) {}
            });
        }

        public void refresh() {
            bindAd2Network();
        }
    }

    /**
     * Header holding the horizontal strip of Timeline rows cached with type 'home'.
     */
    public class HeadHolder2 {
        @Bind(R.id.home_timeline_recycler) RecyclerView homeTimelineRecycler;

        private TimelineAdapter timelineAdapter;

        public HeadHolder2(View holder) {
            ButterKnife.bind(this, holder);
            bindHomeOther();
        }

        //绑定
        public void bindHomeOther() {
            //设置横向
            LinearLayoutManager manager = new LinearLayoutManager(getUI(), LinearLayoutManager.HORIZONTAL, false);

            // Inflates one timeline item and measures it with unspecified specs to get its natural
            // height. That height becomes the strip's fixed height, with a 15dp top margin.
            View tempView = getLayoutInflater(null).inflate(R.layout.list_item_home_timeline, null);
            tempView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = tempView.getMeasuredHeight();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            params.topMargin = Util.dip2px(15);
            homeTimelineRecycler.setLayoutParams(params);
            //布局管理器
            homeTimelineRecycler.setLayoutManager(manager);
            // 设置ItemDecoration
            homeTimelineRecycler.addItemDecoration(new LineDecoration(new ColorDrawable(Color.TRANSPARENT), Util.dip2px(0)));
            // 获取全部内容
            Execute<Timeline> execute = Sqlite.select(Timeline.class).where("type='home'").build();
            // The adapter reads the Timeline rows of type 'home', which are the rows
            // HeadHolder1.bindHomeOtherNetwork writes.
            timelineAdapter = new TimelineAdapter(getUI(), manager, execute, homeTimelineRecycler);
            timelineAdapter.bindItemClick(new AbrAdapter.ItemClickInvoke<Timeline>() {
                @Override
                public void itemClick(View itemView, Timeline item, int position, boolean isLongClick) {
                    // Mode "2" opens the entry as a diary through toDiary; any other mode,
                    // including null, opens it as a say through toSay.
                    if ("2".equals(item.mode)) {
                        Intent intent = new Intent(getUI(), DiaryDetailUI.class);
                        intent.putExtra("intent:item", item.toDiary());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getUI(), SayDetailUI.class);
                        intent.putExtra("intent:item", item.toSay());
                        startActivity(intent);
                    }
                }
            });
            homeTimelineRecycler.setAdapter(timelineAdapter);
        }
    }

    /**
     * First header, showing the step count, the featured spot with its audio control, the home
     * event card and the first ad carousel.
     */
    public class HeadHolder1 {
        @Bind(R.id.home_step_count) TextView homeStepCount;
        @Bind(R.id.home_spot_image) ImageView homeSpotImage;
        @Bind(R.id.home_spot_audio_state) ImageView homeSpotAudioState;
        @Bind(R.id.home_spot_all) TextView homeSpotAll;
        @Bind(R.id.home_spot_play_count) TextView homeSpotPlayCount;
        @Bind(R.id.home_spot_des) TextView homeSpotDes;
        @Bind(R.id.home_spot_title) TextView homeSpotTitle;
        @Bind(R.id.home_event_official_thumb) ImageView homeEventOfficialThumb;
        @Bind(R.id.home_event_official_title) TextView homeEventOfficialTitle;
        @Bind(R.id.home_event_official_des) TextView homeEventOfficialDes;
        @Bind(R.id.home_event_official_more) TextView homeEventOfficialMore;
        @Bind(R.id.home_event_official_layout) LinearLayout homeEventOfficialLayout;
        @Bind(R.id.home_ad_pager_1) SliderLayout homeAdPager1;

        public HeadHolder1(View holder) {
            ButterKnife.bind(this, holder);
            homeAdPager1.setRMRecyclerView(getRefreshView());
            // Shows the stored step count for the key from Tools.genStepKey until StepReceiver
            // updates it.
            homeStepCount.setText(Util.getInt(Tools.genStepKey()) + " 步");
            Spot latest = Sqlite.select(Spot.class).where("id = 'TSMP00000000000000001'").get();
            AudioPlayService.Status status = AudioPlayService.Status.spot2Status(latest);
            // EventBus delivers this main-thread post at once to HomeFM.bindSpot, but headHolder1
            // is still null while this constructor runs. That call therefore does nothing, and the
            // direct bindSpot call on the next line is what fills this header.
            EventBus.getDefault().post(status);
            bindSpot(status);
            bindAd1();
            bindHomeOther();
        }

        @OnClick(R.id.home_spot_audio_state) void audioState(View view) {
            // The tag is the last full Status stored by bindSpot. Before any tag is set, a tap
            // does nothing.
            Object object = homeSpotAudioState.getTag();
            if (object != null) {
                AudioPlayService.Status status = (AudioPlayService.Status) object;
                // Status 1, shown with the pause icon, posts a Control with status 2. Any other
                // status posts a Control with status 1.
                if (status.status == 1) {
                    AudioPlayService.Control control = status.status2Control();
                    control.status = 2;
                    EventBus.getDefault().post(control);
                } else {
                    AudioPlayService.Control control = status.status2Control();
                    control.status = 1;
                    EventBus.getDefault().post(control);
                }
            }
        }

        @OnClick(R.id.home_spot_all) void jumpAll() {
            // The host must be MainUI, which switches to its map view.
            MainUI mainUI = (MainUI) getUI();
            mainUI.showMap();
        }

        //跳转邀请列表
        @OnClick(R.id.home_event_official_more) void eventMore() {
            startActivity(new Intent(getUI(), InviteOfficialsUI.class));
        }



        public void bindSpot(AudioPlayService.Status status) {
            // Status -1 updates only the play count, and only when its id matches the spot already
            // shown in the tag. Any other status rebinds the image, count, title, subtitle and
            // tag, and changes the icon only for 1 or 2. An empty playNum shows "0".
            if (!status.flag) return;
            if (status.status == -1) {
                LG.e("audio>>>>>>>>>>>>>>只更新播放次数:" + status.playNum);
                Object object = homeSpotAudioState.getTag();
                if (object != null) {
                    AudioPlayService.Status oldStatus = (AudioPlayService.Status) object;
                    if (oldStatus.id.equals(status.id)) {
                        homeSpotPlayCount.setText(Util.isEmpty(status.playNum) ? "0" : status.playNum);
                    }
                }
            } else {
                Glide.with(getUI()).load(status.thumb).into(homeSpotImage);
                homeSpotPlayCount.setText(Util.isEmpty(status.playNum) ? "0" : status.playNum);
                homeSpotTitle.setText(status.name);
                homeSpotDes.setText(status.sub);
                homeSpotAudioState.setTag(status);
                if (status.status == 1) {
                    homeSpotAudioState.setImageResource(R.drawable.home_audio_pause);
                } else if (status.status == 2) {
                    homeSpotAudioState.setImageResource(R.drawable.home_audio_play);
                }
            }
        }

        //绑定
        public void bindHomeOther() {
            bindEvent();
            //推荐
            LinearLayoutManager manager = new LinearLayoutManager(getUI(), LinearLayout.HORIZONTAL, false);
            View tempView = getLayoutInflater(null).inflate(R.layout.list_item_home_timeline, null);
            tempView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = tempView.getMeasuredHeight();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            params.topMargin = Util.dip2px(15);
        }

        public void bindEvent() {
            // Binds a single cached Event of type 'home'. With none cached, the card keeps its
            // layout defaults and has no click listener.
            final Event event = Sqlite.select(Event.class).where("type= 'home'").get();
            if (event != null) {
                Glide.with(getUI()).load(event.thumb).into(homeEventOfficialThumb);
                homeEventOfficialTitle.setText(event.name);
                homeEventOfficialDes.setText(event.des);
                homeEventOfficialLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click builds an Invite from the event's id, name and description and
                        // opens InviteOfficialDetailUI with it.
                        Invite invite = new Invite();
                        invite.id = event.id;
                        invite.name = event.name;
                        invite.content = event.des;
                        Intent intent = new Intent(getUI(), InviteOfficialDetailUI.class);
                        intent.putExtra("intent:item", invite);
                        startActivity(intent);
                    }
                });
            }
        }

        //活动与 timelines
        public void bindHomeOtherNetwork() {
            Api.self(SpotAsk.class).homeOther().enqueue(new Callback<Abs<HomeBox>>() {
                @Override
                public void success(Abs<HomeBox> response) {
                    // Events and timelines are tagged with type 'home' before the insert, so
                    // bindEvent and HeadHolder2's query find them. Only the event card is rebound
                    // here.
                    for (Event event : response.data().events) event.type = "home";
                    Sqlite.insert(response.data().events, "type= 'home'");
                    for (Timeline timeline : response.data().timelines) timeline.type = "home";
                    Sqlite.insert(response.data().timelines, "type= 'home'");
                    bindEvent(); // 此处重新绑定数据
                }

                @Override
                public void failure(int code, String message) {}
            });
        }

        public void bindAd1() {
            // 初始化ad1广告图片列表
            List<Ad> ads = Sqlite.select(Ad.class).where("code = 3").list();
            // The default interval is 4000 ms; when ads are cached, the first ad's interval times
            // 1000 replaces it, so an interval of 6 gives 6000 ms.
            int duration = 4000;

            // Clears the old slides so a rebind after the network reply does not duplicate them.
            homeAdPager1.removeAllSliders();
            if (ads != null && ads.size() > 0) duration = ads.get(0).interval * 1000;
            for (int i = 0; i < ads.size(); i++) {
                final Ad ad = ads.get(i);
                TextSliderView view = new TextSliderView(getUI());
                view.image(ad.imgBig);
                homeAdPager1.addSlider(view);
                view.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        if ("url".equals(ad.type)) {
                            Intent intent = new Intent(getUI(), WebUI.class);
                            intent.putExtra("web:title", "");
                            intent.putExtra("web:url", ad.url);
                            startActivity(intent);
                        }
                        Api.self(SpotAsk.class).adClick(ad.backParam);
                    }
                });
            }
            homeAdPager1.setDuration(duration);
        }

        public void bindAd1Network() {
            Api.self(SpotAsk.class).ads(3).enqueue(new Callback<Abl<List<Ad>>>() {
                @Override
                public void success(Abl<List<Ad>> response) {
                    // Tagged with code 3 before the insert, because bindAd1 selects by that
                    // column.
                    for (Ad ad : response.data()) ad.code = 3;
                    Sqlite.insert(response.data(), "code = 3");
                    bindAd1();
                }

                @Override
                public void failure(int code, String message) {}
            });
        }

        /**
         * Called from requestNetwork on page 1. The two requests run independently, and each
         * rebinds its own part from the cache on success, so they can finish in either order.
         */
        public void refresh() {
            bindHomeOtherNetwork();
            bindAd1Network();
        }
    }
}
