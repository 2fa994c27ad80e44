/*
 * Callback contract for how a FileDownloadTask ends: failure with a code and message, or success
 * with its File.
 */
package com.cyvetor.spot.util.download.download.listener;

import com.cyvetor.spot.util.download.download.FileDownloadTask;

import java.io.File;

/**
 * 文件下载监听
 */
public interface OnDownloadingListener {

	void onDownloadFailed(FileDownloadTask task,int errCode,String errMsg);

	void onDownloadSucc(FileDownloadTask succ_fileinfo,File file_s);

}
