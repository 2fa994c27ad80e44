/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: a shared image, as bytes,
 * a local path or an address.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;
    public String imageUrl;

    @Override
    public int type() {
        return TYPE_IMAGE;
    }

    @Override
    public boolean checkArgs() {
        return imageData != null && imageData.length > 0 || imagePath != null || imageUrl != null;
    }
}
