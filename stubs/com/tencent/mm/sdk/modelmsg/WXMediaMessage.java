/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: the message of a share.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /** The content of a message: text, image, music, video or web page. */
    public interface IMediaObject {
        int TYPE_TEXT = 1;
        int TYPE_IMAGE = 2;
        int TYPE_MUSIC = 3;
        int TYPE_VIDEO = 4;
        int TYPE_URL = 5;

        int type();

        /** Whether the object holds what the WeChat app needs to show it. */
        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public final int getType() {
        return mediaObject == null ? 0 : mediaObject.type();
    }
}
