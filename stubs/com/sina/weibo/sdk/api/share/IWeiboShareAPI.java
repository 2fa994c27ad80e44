/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: the app's handle for shares.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
