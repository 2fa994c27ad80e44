/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: a share's content.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    @Override
    public int type() {
        return TYPE_TEXT;
    }

    @Override
    public boolean checkArgs() {
        return text != null && text.length() > 0;
    }
}
