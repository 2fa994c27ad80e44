/*
 * Holds the two settings that the download manager reads, made through the nested Builder: the
 * folder the files go to, which falls back to the context's cache folder when none is set, and the
 * size of the thread pool, which is at least 1.
 */
package com.cyvetor.spot.util.download.download;

import android.content.Context;

import java.io.File;

/**
 * Settings of the DownloadManager: the folder the files go to and the number of downloads that
 * run at once.
 */
public class DownloadConfiguration {
    private final File cacheDir;
    private final int threadPoolCoreSize;

    private DownloadConfiguration(Builder builder) {
        // The context is read only here, and only when no folder was set.
        cacheDir = builder.cacheDir != null ? builder.cacheDir : builder.context.getCacheDir();
        // Zero or negative sizes become 1, so the fixed pool always gets a valid thread count; for
        // example, setThreadPoolCoreSize(0) gives 1.
        threadPoolCoreSize = Math.max(1, builder.threadPoolCoreSize);
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public int getThreadPoolCoreSize() {
        return threadPoolCoreSize;
    }

    public static class Builder {
        private final Context context;
        private File cacheDir;
        private int threadPoolCoreSize = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setThreadPoolCoreSize(int threadPoolCoreSize) {
            this.threadPoolCoreSize = threadPoolCoreSize;
            return this;
        }

        public DownloadConfiguration build() {
            return new DownloadConfiguration(this);
        }
    }
}
