/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: a share's content.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;

    @Override
    public int type() {
        return TYPE_MUSIC;
    }

    @Override
    public boolean checkArgs() {
        return musicUrl != null && musicUrl.length() > 0;
    }
}
