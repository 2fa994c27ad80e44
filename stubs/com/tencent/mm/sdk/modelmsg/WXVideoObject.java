/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: a share's content.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;

    @Override
    public int type() {
        return TYPE_VIDEO;
    }

    @Override
    public boolean checkArgs() {
        return videoUrl != null && videoUrl.length() > 0;
    }
}
