/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: a shared web page.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String actionUrl;
    public String title;
    public String description;
    public byte[] thumbData;

    public boolean checkArgs() {
        return actionUrl != null && actionUrl.length() > 0;
    }
}
