/*
 * Shows the detail screen for one spot: it reads the spot and two flags from the launching intent,
 * requests the full detail from the API, fills the slider and text views, and drives audio
 * playback by posting AudioPlayService.Control messages on EventBus. Progress events come back on
 * the main thread and update the play button, seek bar and time labels, but only for this spot.
 * When a Download row exists for the spot and is not in state "2", a download button is added to
 * the title bar and redrawn whenever the Download table changes. bindUITitleBar sets spot, which
 * every later method reads, so it has to be called first. onDestroy cancels the request and
 * unregisters from Sqlite and EventBus.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.ask.Call;
import abs.data.ask.Callback;
import abs.data.sql.select.Observer;
import abs.ui.AbsUI;
import abs.util.Util;
import abs.widget.LoadView;
import abs.widget.Titlebar;
import abs.widget.state.ErrorView;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Download;
import com.cyvetor.spot.data.Spot;
import com.cyvetor.spot.service.AudioPlayService;
import com.cyvetor.spot.util.download.download.DownloadConfiguration;
import com.cyvetor.spot.util.download.download.DownloadManager;
import com.cyvetor.spot.view.ReadMoreTextView;
import com.cyvetor.spot.view.slider.SliderLayout;
import com.cyvetor.spot.view.slider.SliderTypes.TextSliderView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioDetailUI extends AbsUI implements
        LoadView.onLoadCallback, Observer {
    /**
     * Starts as the parcelable from the intent; loading replaces it with the server copy but
     * carries over the original thumbs string.
     */
    private Spot spot;
    @Bind(R.id.detail_loading)
    LoadView detailLoading;
    @Bind(R.id.detail_content)
    LinearLayout detailContent;
    @Bind(R.id.spot_logo)
    SliderLayout spotLogo;
    @Bind(R.id.spot_photo)
    TextView spotPhoto;
    @Bind(R.id.spot_audio_state)
    ImageView spotAudioState;
    @Bind(R.id.spot_audio_time_layout)
    View spotAudioTimeLayout;
    @Bind(R.id.spot_audio_time_play)
    TextView spotAudioTimePlay;
    @Bind(R.id.spot_audio_seek)
    SeekBar spotAudioSeek;
    @Bind(R.id.spot_audio_time_total)
    TextView spotAudioTimeTotal;
    @Bind(R.id.spot_des)
    TextView spotDes;
    @Bind(R.id.spot_des_more)
    TextView spotDesMore;
    @Bind(R.id.spot_time_length)
    TextView spotTimeLength;
    @Bind(R.id.spot_time_range)
    TextView spotTimeRange;
    ReadMoreTextView spotPlan;
    ReadMoreTextView spotTips;
    @Bind(R.id.spot_web)
    TextView spotWeb;
    private boolean autoPlay;
    /**
     * Chooses the spot2Control variant and no-restart rule in bindSpot, and whether onDestroy
     * posts a stop.
     */
    private boolean isOne;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        // A missing "intent:item" extra leaves spot null and the name read below throws.
        spot = this.getIntent().getParcelableExtra("intent:item");
        autoPlay = getIntent().getBooleanExtra("intent:other", false);
        isOne = this.getIntent().getBooleanExtra("intent:title", false);
        return titleBuilder.title(spot.name).build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_audio_detail;
    }

    @Override
    public void bindUIValue(Bundle state) {
        // Every @Bind field is null until this call, so all view access below depends on it.
        ButterKnife.bind(this);
        spotPlan = (ReadMoreTextView) findViewById(R.id.spot_plan);
        spotTips = (ReadMoreTextView)findViewById(R.id.spot_tips);

        // 进度条仅用于显示，屏蔽拖动
        spotAudioSeek.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops dragging; bindAudio still moves the bar through
                // setProgress.
                return true;
            }
        });

        // Lets bindAudio receive Progress events; undone in onDestroy.
        EventBus.getDefault().register(this);
        // Registers this activity as the LoadView's callback, whose loading() issues the detail
        // request.
        detailLoading.bindValue().loading(this).build();
        ((ErrorView) detailLoading.findViewById(R.id.abs_load_error)).setColor(
                getResources().getColor(R.color.abs_dialog_message)
        );
        detailLoading.loading();

        // 显示下载更新入口
        bindUpdate();
    }

    View downloadView;
    ImageView downloadIcon;
    TextView downloadState;
    TextView downLoadProgress;

    public void bindUpdate() {
        Download download = (Download) Sqlite.select(Download.class).
                where("id = '" + spot.id + "'").get();
        // With no row, or state "2", no button is made and downloadView stays null, which onChange
        // checks so it ignores table changes.
        if(download == null || "2".equals(download.state))
            return;

        downloadView = getLayoutInflater().inflate(R.layout.layout_audio_download, null);
        downloadIcon = (ImageView) downloadView.findViewById(R.id.download_icon);
        downloadState = (TextView) downloadView.findViewById(R.id.download_state);
        downLoadProgress = (TextView) downloadView.findViewById(R.id.download_progress);
        // 按下载状态更新视图
        bindDownload(download);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the button to the title bar's right edge, centred vertically, with a 10dp right
        // margin converted to pixels.
        llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        llp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        llp.rightMargin = Util.dip2px(10);
        getTitlebar().addView(downloadView, llp);
        // 初始化下载器
        initDownloader();
    }

    private DownloadManager downloadManager;

    /**
     * Starts observing the Download table and sets up the manager to store files under the path
     * saved under "key:audio_root", with a core pool of two threads.
     */
    public void initDownloader() {
        Sqlite.addObserver(this, Download.class);
        String path = Util.getString("key:audio_root");
        // 设置下载信息
        final DownloadConfiguration downloadConfiguration = new DownloadConfiguration.Builder(
                getApplicationContext())
                .setCacheDir(new File(path))
                .setThreadPoolCoreSize(2).build();
        downloadManager = DownloadManager.getInstance(this);
        downloadManager.init(downloadConfiguration);
    }

    /**
     * Maps the state string to icon, label, text and click action: "0", "3" and "4" start a
     * download of the url, "1" cancels it, "2" disables clicks. Any other state leaves the view as
     * it was. The listener captures this Download, so it uses the url read when it was bound.
     */
    public void bindDownload(final Download download) {
        switch (download.state) {
            case "0":
            case "3":
            case "4":
                downloadIcon.setImageResource(R.drawable.audio_download_un_icon);
                downloadState.setText("更新");
                downLoadProgress.setText(download.length);
                downloadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadManager.downloadFile(download.url);
                    }
                });
                break;
            case "1":
                downloadIcon.setImageResource(R.drawable.audio_download_ing_icon);
                downloadState.setText("取消");
                downLoadProgress.setText(download.progress);
                downloadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadManager.cancelDownload(download.url);
                    }
                });
                break;
            case "2":
                downloadIcon.setImageResource(R.drawable.audio_download_done_icon);
                downloadState.setText("已下载");
                downLoadProgress.setText(download.length);
                downloadView.setEnabled(false);
                downloadView.setOnClickListener(null);
                break;
        }
    }

    @Override
    public void onChange(Class aClass) {
        // downloadView is null when bindUpdate returned early, so no redraw happens for such
        // spots.
        if (downloadView != null)
            if (aClass.getName().equals(Download.class.getName())) {
                Download download = (Download) Sqlite.select(Download.class).
                        where("id= '" + spot.id + "'").get();
                // A deleted row or one with no state keeps the last drawn state.
                if (download != null && download.state != null)
                    bindDownload(download);
            }
    }

    @OnClick(R.id.spot_photo)
    void photo() {
        Intent intent = new Intent(this, AudioImageUI.class);
        try {
            // thumbs is a ";"-separated list, so "a.jpg;b.jpg" gives two entries; if the split
            // throws, the screen opens with an empty list and no "intent:id".
            intent.putExtra("intent:list", new ArrayList<>(Arrays.asList(spot.thumbs.split(";"))));
            intent.putExtra("intent:id", spot.id);
        } catch (Exception ex) {
            intent.putExtra("intent:list", new ArrayList<String>());
        }
        startActivity(intent);
    }

    @OnClick(R.id.spot_web)
    void web() {
        Intent intent = new Intent(this, WebUI.class);
        intent.putExtra("web:title", spot.name + "全景图");
        intent.putExtra("web:url", spot.webLink);
        startActivity(intent);
    }

    @OnClick(R.id.spot_des_more)
    void desMore() {
        // The tag holds the expanded state; any tag other than "0", including none, counts as
        // expanded, so that click collapses to 5 lines and sets "0".
        if ("0".equals(spotDesMore.getTag())) {
            // 100000 lines acts as no limit.
            spotDes.setMaxLines(100000);
            spotDesMore.setTag("1");
            spotDesMore.setText("点击收起");
        } else {
            spotDes.setMaxLines(5);
            spotDesMore.setTag("0");
            spotDesMore.setText("展开更多");
        }
    }


    Call<Abs<Spot>> call;

    @Override
    public void loading() {
        // Kept so onDestroy can cancel it if the screen closes first.
        call = Api.self(SpotAsk.class).spotDetail(spot.id);
        call.enqueue(new Callback<Abs<Spot>>() {
            @Override
            public void success(Abs<Spot> detail) {
                // The detail response replaces spot, so the intent's thumbs is saved and put back
                // for photo() to use.
                String thumbs = spot.thumbs;
                spot = detail.data;
                spot.thumbs = thumbs;
                detailLoading.setVisibility(View.GONE);
                detailContent.setVisibility(View.VISIBLE);
                bindSpot();
            }

            @Override
            public void failure(int code, String message) {
                // The content stays hidden and the LoadView shows its error state.
                detailLoading.error();
            }
        });
    }

    public void bindSpot() {
        try {
            // Old slides are cleared so a repeated load does not duplicate them; logo is
            // ";"-separated, one slide per image, and any exception leaves the slider as far as it
            // got.
            spotLogo.removeAllSliders();
            String[] tmps = spot.logo.split(";");
            for (int i = 0; i < tmps.length; i++) {
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView.image(tmps[i]);
                spotLogo.addSlider(textSliderView);
            }
            spotLogo.setDuration(3);
        } catch (Exception ex) {
        }

        // An exception here skips the remaining setText calls and the autoplay step.
        try {
            spotPhoto.setText(spot.thumbCount);
            spotDes.setText(spot.des);
            spotTimeLength.setText(spot.timeLength);
            spotTimeRange.setText(spot.timeRange);
            spotPlan.setText(spot.plan);
            spotTips.setText(spot.tips);

            // Status 1 is the value state() sends to start playback; with isOne it is posted only
            // if nothing is playing.
            if(autoPlay) {
                if (isOne) {
                    if (!AudioPlayService.isPlaying()) {
                        AudioPlayService.Control control =
                                AudioPlayService.Control.spot2Control(spot);
                        control.status = 1;
                        EventBus.getDefault().post(control);
                    }
                } else {
                    AudioPlayService.Control control =
                            AudioPlayService.Control.spot2Control(spot, false);
                    control.status = 1;
                    EventBus.getDefault().post(control);
                }
            }
        } catch (Exception ex) {
        }

    }

    @OnClick(R.id.spot_audio_state)
    void state() {
        AudioPlayService.Control control =
                AudioPlayService.Control.spot2Control(spot, false);
        // isPlaying takes no spot id, so the choice between pause (2) and play (1) follows
        // whatever audio is playing.
        if(AudioPlayService.isPlaying()) {
            control.status = 2;
        } else {
            control.status = 1;
        }
        EventBus.getDefault().post(control);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindAudio(final AudioPlayService.Progress progress) {
        if(progress.id.equals(spot.id)) {
            if(progress.status == 1) {
                spotAudioState.setImageResource(R.drawable.home_audio_pause);
                spotAudioTimeLayout.setVisibility(View.VISIBLE);
            } else {
                spotAudioState.setImageResource(R.drawable.home_audio_play);
                spotAudioTimeLayout.setVisibility(View.GONE);
            }
            spotAudioSeek.setProgress(progress.timeCurrent);
            spotAudioSeek.setMax(progress.timeTotal);
            // timeCurrent and timeTotal are formatted as total minutes and seconds.
            spotAudioTimePlay.setText(formatTime(progress.timeCurrent));
            spotAudioTimeTotal.setText(formatTime(progress.timeTotal));
        }
    }

    /**
     * Drops the millisecond remainder and prints zero-padded minutes and seconds: 125000 gives
     * "02:05". Minutes are not capped at 59, so 3725000 gives "62:05".
     */
    private static String formatTime(long millis) {
        long totalSeconds = millis / 1000;
        return String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    @Override
    protected void onDestroy() {
        // call is null if loading never ran.
        if (call != null)
            call.cancel();
        Sqlite.removeObserver(this);
        // Posts status 0 when the screen was not opened with isOne and AudioPlayService.isOneAudio
        // reports this spot.
        if (!isOne && AudioPlayService.isOneAudio(spot.id)) {
            AudioPlayService.Control control =
                    AudioPlayService.Control.spot2Control(spot, false);
            control.status = 0;
            EventBus.getDefault().post(control);
        }
        // Pairs with the register in bindUIValue, so no Progress event reaches this screen after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
