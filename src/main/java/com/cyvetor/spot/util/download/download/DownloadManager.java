package com.cyvetor.spot.util.download.download;

import abs.data.Sqlite;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Looper;

import com.cyvetor.spot.data.Download;
import com.cyvetor.spot.util.download.download.listener.OnDownloadProgressListener;
import com.cyvetor.spot.util.download.download.listener.OnDownloadingListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the downloads of spot audio, one FileDownloadTask per URL, and writes their course into the
 * Download rows of that URL: state "1" with the progress while it runs, "2" with the length once
 * the file is stored, "3" when it fails and "4" when it is cancelled. A download started again
 * resumes from the part already stored.
 */
public class DownloadManager implements OnDownloadProgressListener, OnDownloadingListener {
    private static DownloadManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, FileDownloadTask> tasks = new ConcurrentHashMap<>();
    private DownloadConfiguration configuration;
    private ExecutorService executor;

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** The first configuration sets the pool; each sets the folder. */
    public void init(DownloadConfiguration configuration) {
        this.configuration = configuration;
        if (executor == null) {
            executor = Executors.newFixedThreadPool(configuration.getThreadPoolCoreSize());
        }
    }

    /** The file that a URL downloads to: its last path segment in the folder. */
    public File getFile(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return new File(configuration.getCacheDir(), query < 0 ? name : name.substring(0, query));
    }

    public void downloadFile(String url) {
        if (tasks.containsKey(url)) {
            return;
        }
        FileDownloadTask task = new FileDownloadTask(url, getFile(url), this, this);
        tasks.put(url, task);
        update(url, "state = '1'");
        executor.execute(task);
    }

    public void cancelDownload(String url) {
        FileDownloadTask task = tasks.remove(url);
        if (task != null) {
            task.cancel();
        }
        update(url, "state = '4'");
    }

    @Override
    public void onProgressUpdate(final FileDownloadTask task, final long current, long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!task.isCancelled()) {
                    Sqlite.update(Download.class, "state = '1', progress = '" + format(current) + "'",
                            "url = " + DatabaseUtils.sqlEscapeString(task.getUrl()));
                }
            }
        });
    }

    @Override
    public void onDownloadSucc(FileDownloadTask task, File file) {
        tasks.remove(task.getUrl());
        update(task.getUrl(), "state = '2', progress = '" + format(file.length()) + "', length = '"
                + format(file.length()) + "'");
    }

    @Override
    public void onDownloadFailed(FileDownloadTask task, int errCode, String errMsg) {
        tasks.remove(task.getUrl());
        update(task.getUrl(), "state = '3'");
    }

    /** Writes the row of the URL on the main thread, where the table's observers draw. */
    private void update(final String url, final String set) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Sqlite.update(Download.class, set, "url = " + DatabaseUtils.sqlEscapeString(url));
            }
        });
    }

    static String format(long bytes) {
        DecimalFormat df = new DecimalFormat("###.##");
        return bytes < 1024 * 1024 ? df.format(bytes / 1024f) + "KB" : df.format(bytes / 1024f / 1024f) + "M";
    }
}
