/*
 * Downloads one URL on a pool thread: it appends to a temporary file beside the target and renames
 * that file to the target when the download is done, reporting progress and the result to two
 * listeners. cancel() can come from another thread; it sets a flag that the read loop checks and
 * asks the HTTP client to stop the call. After a cancel, no failure is reported and the partial
 * file stays, so a later run resumes from it.
 */
package com.cyvetor.spot.util.download.download;

import com.cyvetor.spot.util.download.CustomHttpClient;
import com.cyvetor.spot.util.download.download.listener.OnDownloadProgressListener;
import com.cyvetor.spot.util.download.download.listener.OnDownloadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one URL to a file. The bytes go to "file.tmp" first, so a cancelled download resumes
 * from where it stopped (a Range request); the finished file takes its name.
 */
public class FileDownloadTask implements Runnable {
    private final String url;
    private final File file;
    private final OnDownloadProgressListener progressListener;
    private final OnDownloadingListener downloadingListener;
    /**
     * Written by cancel() on another thread and read by the loop, so it is volatile.
     */
    private volatile boolean cancelled;

    public FileDownloadTask(String url, File file, OnDownloadProgressListener progressListener,
                            OnDownloadingListener downloadingListener) {
        this.url = url;
        this.file = file;
        this.progressListener = progressListener;
        this.downloadingListener = downloadingListener;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the download; its part stays for a resume. */
    public void cancel() {
        cancelled = true;
        CustomHttpClient.cancel(url);
    }

    @Override
    public void run() {
        File tmp = new File(file.getPath() + ".tmp");
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("无法创建目录 " + dir);
            }
            // A missing temp file has length 0, so the request starts at the beginning; with 4096
            // bytes stored it asks for "bytes=4096-".
            long done = tmp.length();
            Request.Builder request = new Request.Builder().url(url);
            if (done > 0) {
                request.header("Range", "bytes=" + done + "-");
            }
            Response response = CustomHttpClient.execute(request.build());
            try {
                if (!response.isSuccessful()) {
                    if (!cancelled) {
                        downloadingListener.onDownloadFailed(this, DownloadErrorType.ERROR_OTHER,
                                "下载失败: " + response.code());
                    }
                    return;
                }
                // Only a 206 reply carries the requested range; any other success sends the whole
                // file, so the temp file is overwritten and the count restarts at 0.
                boolean append = response.code() == 206;
                if (!append) {
                    done = 0;
                }
                long length = response.body().contentLength();
                // An unknown length (-1) gives a total of -1; otherwise, for example, 4096 bytes
                // stored plus 10000 coming gives 14096.
                long total = length < 0 ? -1 : done + length;
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(tmp, append);
                try {
                    byte[] buffer = new byte[8192];
                    // The loop stops on a cancel or at the end of the stream, and it reports the
                    // running byte count after each chunk, on this pool thread.
                    for (int n; !cancelled && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        progressListener.onProgressUpdate(this, done, total);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            // A cancelled download keeps its temp file and is not renamed.
            if (cancelled) {
                return;
            }
            // The old target is removed first so that the rename can put the new file in its
            // place.
            if (file.exists()) {
                file.delete();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("无法保存 " + file);
            }
            downloadingListener.onDownloadSucc(this, file);
        } catch (IOException e) {
            if (!cancelled) {
                downloadingListener.onDownloadFailed(this, DownloadErrorType.ERROR_NETWORK, "网络错误: " + e.getMessage());
            }
        } catch (RuntimeException e) {
            if (!cancelled) {
                downloadingListener.onDownloadFailed(this, DownloadErrorType.ERROR_OTHER, String.valueOf(e.getMessage()));
            }
        }
    }
}
