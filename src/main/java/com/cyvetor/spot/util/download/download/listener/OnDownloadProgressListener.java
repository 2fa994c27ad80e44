/*
 * Callback contract through which a FileDownloadTask reports progress as current against totle.
 */
package com.cyvetor.spot.util.download.download.listener;

import com.cyvetor.spot.util.download.download.FileDownloadTask;

public interface OnDownloadProgressListener {
	void onProgressUpdate(FileDownloadTask task, long current, long totle);

}
