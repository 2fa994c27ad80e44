/*
 * Integer codes telling network download failures (0) from all others (1).
 */
package com.cyvetor.spot.util.download.download;

public class DownloadErrorType {
    public static int ERROR_NETWORK = 0;
    public static int ERROR_OTHER = 1;
}
