/*
 * Plays spot audio from a queue driven by EventBus events. A Spot event goes to addSpot and a
 * Control event to bindControl. Only the head of the static spots list is ever played. A Status
 * event is posted on every play and pause, and a Progress event about once a second from run().
 * When a track finishes, the service jumps to the most recently added entry and drops the entries
 * in between.
 */
package com.cyvetor.spot.service;

import abs.data.Api;
import abs.util.LG;
import abs.util.Util;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Spot;
import com.cyvetor.spot.util.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlayService extends Service implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Runnable {
    /**
     * Static and shared with the static helpers; index 0 is the current track. onDestroy sets this
     * to null and onCreate creates it again.
     */
    public static List<Spot> spots = new ArrayList<>();
    /**
     * Static so isPlaying() can be called without binding; it is null before onCreate and after
     * onDestroy.
     */
    private static MediaPlayer mediaPlayer;
    private AssetManager manager;
    /**
     * Schedules run() as the repeating progress tick on the thread that created the service.
     */
    private Handler handler = new Handler();

    public AudioPlayService() {
    }

    public static boolean isOneAudio(String id) {
        return spots != null && spots.size() > 0 && spots.get(0).id.equals(id);
    }

    public static boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        manager = getAssets();
        if (spots == null) {
            spots = new ArrayList<>();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Expects a non-empty queue. It resets the player and loads the head entry, preparing
     * synchronously on the calling thread, which is the main thread when reached through the
     * EventBus handlers. It then reports the play, starts playback and begins the progress ticks.
     * An IOException empties the queue.
     */
    private void playNew() {
        LG.e("audio>>>>>>>>>>>>>>开始播放新的");
        try {
            // Removes any pending tick so that two tick loops never run at once.
            handler.removeCallbacks(this);
            Spot spot = spots.get(0); //每次取第一个
            mediaPlayer.reset();
            String path = Tools.getPath(spot.id, spot.audio);
            if (Util.isEmpty(path)) {
                // An empty path counts as finished: with one queued entry the queue is cleared,
                // otherwise playback moves to the last entry.
                onCompletion(null);
            } else {
                // 以 mp3/ 开头的路径从 assets 中读取
                if (path.startsWith("mp3/")) {
                    // Asset files sit inside the APK, so the offset and length are needed to read
                    // only this entry; the descriptor is closed once the source is set.
                    AssetFileDescriptor fileDescriptor = manager.openFd(path);
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    fileDescriptor.close();
                } else {
                    mediaPlayer.setDataSource(path);
                }
                mediaPlayer.prepare();

                Api.self(SpotAsk.class).audioPlayReport(spot.id);

                play();
                // A delay of 0 sends the first Progress at once, and run() then posts itself again
                // every 1000 ms.
                handler.postDelayed(this, 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
            spots.clear();
        }
    }

    public void play() {
        mediaPlayer.start();

        Status status = Status.spot2Status(spots.get(0));
        // Status values follow run(): 1 means playing and 2 means paused.
        status.status = 1;
        EventBus.getDefault().post(status);
    }

    public void pause() {
        mediaPlayer.pause();

        Status status = Status.spot2Status(spots.get(0));
        status.status = 2;
        EventBus.getDefault().post(status);
    }

    //播放完毕
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        handler.removeCallbacks(this);
        //当前播放的已是最后一个时清除, 否则播放最后一个
        Spot spot = spots.get(spots.size() - 1);
        // Example: with the queue [A], the last entry is A, so playback stops and the queue is
        // cleared; with [A, B, C], only C is kept and played, so B is skipped.
        if (spots.get(0).id.equals(spot.id)) {
            pause();
            spots.clear();
        } else {   //只播放最新的
            spots.clear();
            spots.add(spot);
            playNew();
        }
    }

    //播放错误
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Reloads the head of the queue. Returning true keeps MediaPlayer from calling onCompletion
        // afterwards.
        playNew();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSpot(Spot spot) {
        // When idle, a new spot replaces the queue and starts unless it is already the head.
        // During playback it is appended, so onCompletion will later jump to it.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            if (spots.size() == 0) {
                spots.add(spot);
                playNew();
            } else {
                Spot tmp = spots.get(0);
                if (!tmp.id.equals(spot.id)) {      //添加第一个
                    spots.clear();
                    spots.add(spot);
                    playNew();
                }
            }
        } else {     //追加, 到最后
            spots.add(spot);
        }
    }

    //控制播放
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindControl(Control control) {
        // If the control matches the head: status 2 pauses while playing, 1 resumes while paused,
        // and 0 stops and clears the queue. A different id replaces the queue and plays it. With
        // an empty queue, any status other than 0 starts playback.
        if (mediaPlayer != null) {
            if (spots.size() > 0) {
                if (control.id.equals(spots.get(0).id)) {
                    if (mediaPlayer.isPlaying() && control.status == 2) {
                        pause();
                    } else if (!mediaPlayer.isPlaying() && control.status == 1) {
                        play();
                    } else if (control.status == 0) {
                        pause();
                        spots.clear();
                    }
                } else {
                    pause();
                    spots.clear();
                    spots.add(control.control2Spot());
                    playNew();
                }
            } else {    //点击第一个
                if (control.status != 0) {
                    spots.add(control.control2Spot());
                    playNew();
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            Progress progress = new Progress();
            // On an empty or null queue this throws. The catch swallows it, and the tick still
            // reschedules itself.
            progress.id = spots.get(0).id;
            progress.status = mediaPlayer.isPlaying() ? 1 : 2;
            progress.timeTotal = mediaPlayer.getDuration();
            progress.timeCurrent = mediaPlayer.getCurrentPosition();
            EventBus.getDefault().post(progress);
        } catch (Exception ignore){
        }
        handler.postDelayed(this, 1000);
    }

    @Override
    public void onDestroy() {
        // Stops the ticks first, then empties the queue and releases the player; setting it to
        // null makes isPlaying() return false.
        handler.removeCallbacks(this);
        if (mediaPlayer != null) {
            spots.clear();
            spots = null;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static class Status {
        public String id;
        public String name;
        public String thumb;
        public String sub;
        public String audio;
        public String playNum;
        public int status;
        public boolean flag = true;

        public Control status2Control() {
            Control audio = new Control();
            audio.id = this.id;
            audio.name = this.name;
            audio.thumb = this.thumb;
            audio.sub = this.sub;
            audio.audio = this.audio;
            audio.playNum = this.playNum;
            audio.status = this.status;
            audio.flag = flag;
            return audio;
        }

        public static Status spot2Status(Spot spot) {
            Status audio = new Status();
            audio.id = spot.id;
            audio.name = spot.name;
            audio.thumb = Util.isEmpty(spot.thumbs) ? "http://" : spot.thumbs.split(";")[0];
            audio.sub = spot.sub;
            audio.audio = spot.audio;
            audio.playNum = spot.playNum;
            audio.flag = spot.flag;
            return audio;
        }
    }

    public static class Progress {
        public String id;
        public int status;
        public int timeTotal;
        public int timeCurrent;
    }

    public static class Control {
        public String id;
        public String name;
        public String thumb;
        public String sub;
        public String audio;
        public String playNum;
        public int status;  //0 时停止并清除播放对象
        public boolean flag = true;

        public Spot control2Spot() {
            Spot spot = new Spot();
            spot.id = this.id;
            spot.name = this.name;
            // Only the single thumb from spot2Control comes back, so going from Spot to Control to
            // Spot keeps just the first thumb.
            spot.thumbs = this.thumb;
            spot.sub = this.sub;
            spot.audio = this.audio;
            spot.playNum = this.playNum;
            spot.flag = this.flag;
            return spot;
        }

        public static Control spot2Control(Spot spot) {
            // Uses a flag of true when none is given.
            return spot2Control(spot, true);
        }

        public static Control spot2Control(Spot spot, boolean flag) {
            Control control = new Control();
            control.id = spot.id;
            control.name = spot.name;
            control.thumb = Util.isEmpty(spot.thumbs) ? "http://" : spot.thumbs.split(";")[0];
            control.sub = spot.sub;
            control.audio = spot.audio;
            control.playNum = spot.playNum;
            control.flag = flag;
            return control;
        }
    }
}
