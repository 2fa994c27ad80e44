/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: the message of a share.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
