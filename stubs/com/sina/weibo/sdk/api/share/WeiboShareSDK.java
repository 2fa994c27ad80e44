/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves. Its IWeiboShareAPI plays the
 * Weibo app of this device: a registered app's share of a web page with an address is sent.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = appKey != null && appKey.length() > 0;
                return registered;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return registered && request.multiMessage != null && request.multiMessage.mediaObject != null
                        && request.multiMessage.mediaObject.checkArgs();
            }
        };
    }
}
