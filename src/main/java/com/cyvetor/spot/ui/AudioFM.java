/*
 * Shows the audio-guide screen as a fragment with two faces inside a flip layout: a list of spots
 * read from the local database, and a web map page. Either face opens the spot detail screen for a
 * chosen spot. A title bar drives the screen: its back button opens the drawer, its spare button
 * flips between list and map, and its menu button slides an auto-play panel in or out. The panel's
 * switch stores an auto-play preference and asks for Bluetooth first when it is off. Playback
 * status arrives over EventBus from the audio service and is kept in two fields that the list
 * adapter reads to pick each row's play or pause icon.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.ui.AbsFM;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.ui.decoration.LineDecoration;
import abs.util.Util;
import abs.widget.SwitchView;
import abs.widget.Titlebar;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Spot;
import com.cyvetor.spot.service.AudioPlayService;
import com.cyvetor.spot.util.trans.CornerTrans;
import com.cyvetor.spot.view.FlipLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioFM extends AbsFM implements SwitchView.OnSwitchStateChangeListener {

    @Bind(R.id.audio_titlebar)
    Titlebar audioTitlebar;
    @Bind(R.id.audio_auto_layout)
    LinearLayout audioAutoLayout;
    @Bind(R.id.audio_auto_switch)
    SwitchView audioAutoSwitch;
    @Bind(R.id.audio_flip)
    FlipLayout audioFlip;
    @Bind(R.id.audio_list)
    RecyclerView audioList;
    @Bind(R.id.audio_web)
    BridgeWebView audioWeb;

    /**
     * Created in bindList; bindSpot checks it for null because a status event may arrive before it
     * exists.
     */
    private SpotAdapter adapter;
    private Animation down, up;
    /**
     * Id of the spot named in the last accepted playback status, together with status; both stay
     * unset until the first event with a status other than -1.
     */
    private String id;
    private int status;

    @Override
    public int bindFMLayout() {
        return R.layout.fm_audio;
    }

    @Override
    public void bindFMValue(View view, Bundle savedInstanceState) {
        // Views must be bound before the listeners and helpers below touch them, and registration
        // must precede any status event this fragment should see.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // The switch starts on only when Bluetooth is enabled and the stored preference, which
        // defaults to true, is also true.
        audioAutoSwitch.setOn(((MainUI) getUI()).isBluetoothEnabled() && Util.getBoolean("key:audio_audio", true));
        audioAutoSwitch.setOnSwitchStateChangeListener(this);
        bindTitlebar();
        bindWeb();
        bindList();
        down = AnimationUtils.loadAnimation(getContext(), R.anim.down);
        up = AnimationUtils.loadAnimation(getContext(), R.anim.up);
    }

    @Override
    public void onSwitchStateChange(boolean isOn) {
        // Turning on with Bluetooth off stores nothing yet; the preference is written in
        // onActivityResult once the user answers the enable request with request code 100.
        if (isOn) {
            if (!((MainUI) getUI()).isBluetoothEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 100);
            } else Util.put("key:audio_audio", true);
        } else Util.put("key:audio_audio", false);
    }

    public void bindTitlebar() {
        ImageView logo = new ImageView(getUI());
        logo.setImageResource(R.drawable.home_logo);
        logo.setScaleType(ImageView.ScaleType.CENTER);
        // The -2 values are wrap-content for both width and height, so the logo keeps its own
        // size, centred with 3dp above and below.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(-2, -2);
        logoParams.setMargins(0, Util.dip2px(3), 0, Util.dip2px(3));
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        logo.setLayoutParams(logoParams);
        audioTitlebar.bindValue(new Titlebar.TitleBuilder(getUI())
                .title(logo)
                .menuDrawable(R.drawable.audio_hide)
                .spareDrawable(R.drawable.audio_map)
                .backDrawable(R.drawable.home_sidebar));
        audioTitlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
            @Override
            public void onBackClick() {
                ((MainUI) getUI()).openDrawer();
            }

            @Override
            public void onNetwork(boolean connect, boolean is4G, int normal) {
            }

            @Override
            public void onSpareClick() {
                // The spare button's icon is chosen from the state after the flip: audio_map when
                // the layout now reports flipped, audio_list otherwise.
                audioFlip.flip();
                if (audioFlip.isFlipped())
                    audioTitlebar.getSpareView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_map, 0, 0, 0);
                else
                    audioTitlebar.getSpareView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_list, 0, 0, 0);
            }

            @Override
            public void onMenuClick() {
                // The panel's visibility is the toggle state: hiding plays the up animation,
                // showing plays down, and the menu icon switches between audio_hide and audio_show
                // to match.
                if (audioAutoLayout.getVisibility() == View.VISIBLE) {
                    audioAutoLayout.startAnimation(up);
                    audioAutoLayout.setVisibility(View.GONE);
                    audioTitlebar.getMenuView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_hide, 0, 0, 0);
                } else {
                    audioAutoLayout.startAnimation(down);
                    audioAutoLayout.setVisibility(View.VISIBLE);
                    audioTitlebar.getMenuView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_show, 0, 0, 0);
                }
            }
        });
    }

    /**
     * Flips only when the layout is not already flipped, so repeated calls leave it on the same
     * face.
     */
    public void showMap() {
        if (!audioFlip.isFlipped()) {
            audioFlip.flip();
            audioTitlebar.getSpareView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_list, 0, 0, 0);
        }
    }

    public void bindList() {
        LinearLayoutManager manager = new LinearLayoutManager(getUI());
        audioList.setLayoutManager(manager);
        // A transparent 1dp line keeps rows apart without a visible divider.
        audioList.addItemDecoration(new LineDecoration(new ColorDrawable(Color.TRANSPARENT),
                Util.dip2px(1)));
        adapter = new SpotAdapter(getUI(), manager);
        // Only spots with state 1 are listed, in orderNum order, straight from the local database
        // when the list is built.
        adapter.refresh(Sqlite.select(Spot.class).where("state = 1").order("orderNum").list());
        adapter.bindItemClick(new AbrAdapter.ItemClickInvoke<Spot>() {
            @Override
            public void itemClick(View view, Spot spot, int position, boolean longClick) {
                Intent intent = new Intent(getUI(), AudioDetailUI.class);
                intent.putExtra("intent:item", spot);
                intent.putExtra("intent:other", false);
                intent.putExtra("intent:title", AudioPlayService.isOneAudio(spot.id));
                startActivity(intent);
            }
        });
        audioList.setAdapter(adapter);
        // Starts the spots request; its result is not used in this method, so the list shows the
        // local rows at this point.
        Api.self(SpotAsk.class).spots();
    }

    /**
     * Runs on the main thread, so the adapter can be refreshed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSpot(AudioPlayService.Status status) {
        // Events with status -1 are dropped and keep the last id and status as they were; any
        // other status redraws every row so that only the matching spot can show the pause icon.
        if (status.status != -1) {
            id = status.id;
            this.status = status.status;
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inner class so it can read the fragment's id and status fields when binding each row.
     */
    public class SpotAdapter extends AbrAdapter<Spot> {

        public SpotAdapter(Context context, RecyclerView.LayoutManager manager) {
            super(context, manager);
        }

        @Override
        public int bindItemLayout(int position) {
            return R.layout.list_item_audio;
        }

        @Override
        public void bindItemValue(ItemHolder holder, final Spot spot) {
            // The thumbnail is the first entry of the semicolon-separated thumbs string, drawn
            // with 6dp rounded corners; the default image is used as both placeholder and error
            // image.
            holder.setImage(R.id.item_thumb, Glide.with(getUI())
                    .load(Util.isEmpty(spot.thumbs) ? "http://" : spot.thumbs.split(";")[0])
                    .asBitmap()
                    .transform(new CornerTrans(getUI(), Util.dip2px(6), 0))
                    .placeholder(R.drawable.default_thumb)
                    .error(R.drawable.default_thumb));
            holder.setText(R.id.item_title, spot.name);
            holder.setText(R.id.item_des, spot.sub);
            ImageView imageView = (ImageView) holder.getView(R.id.item_state);
            if (spot.id.equals(AudioFM.this.id)) {
                // status 1 means this spot's audio is playing
                if (AudioFM.this.status == 1) {
                    imageView.setImageResource(R.drawable.home_audio_pause);
                } else
                    imageView.setImageResource(R.drawable.home_audio_play);
            } else {
                imageView.setImageResource(R.drawable.home_audio_play);
            }
            // The state icon opens the same detail screen as a row tap but sets intent:other to
            // true, which a row tap leaves false.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getUI(), AudioDetailUI.class);
                    intent.putExtra("intent:item", spot);
                    intent.putExtra("intent:other", true);
                    intent.putExtra("intent:title", AudioPlayService.isOneAudio(spot.id));
                    AudioFM.this.startActivity(intent);
                }
            });
        }
    }

    public void bindWeb() {
        audioWeb.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = audioWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setNeedInitialFocus(false);
        // Later calls override earlier ones, so the layout algorithm that takes effect is
        // NARROW_COLUMNS, set further down.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // Scales the page so that 720 pixels of content fill the screen width: on a 1080-pixel
        // screen, 1080 / 720 * 100 gives an initial scale of 150.
        float scale = (float) Util.pixelsWidth() / 720f * 100;
        audioWeb.setInitialScale((int) scale);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        audioWeb.setDefaultHandler(new DefaultHandler());
        // the map page sends the id of a tapped spot
        audioWeb.registerHandler("click", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Doubling single quotes keeps the id inside the quoted SQL literal built
                    // below; null data becomes the text null in the query and matches only a spot
                    // with that id.
                    String spotId = data == null ? null : data.replace("'", "''");
                    // Only spots with state 1 can be opened, matching the spots shown in the list.
                    Spot spot = (Spot) Sqlite.select(Spot.class).where("state = 1 and id= '" + spotId + "'").get();
                    if (spot != null) {
                        Intent intent = new Intent(getUI(), AudioDetailUI.class);
                        intent.putExtra("intent:item", spot);
                        intent.putExtra("intent:other", false);
                        intent.putExtra("intent:title", AudioPlayService.isOneAudio(spot.id));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
                // The page always gets the reply back, whether a spot was found, not found, or the
                // lookup threw.
                function.onCallBack("back");
            }
        });
        audioWeb.loadUrl("file:///android_asset/map/index.html");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 100 is the Bluetooth enable request from onSwitchStateChange; if the
            // user declines, the switch is turned back off and the stored preference is left
            // unchanged.
            case 100:
                if (resultCode == Activity.RESULT_OK) Util.put("key:audio_audio", true);
                else audioAutoSwitch.setOn(false);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops status events before the bound views are cleared.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
