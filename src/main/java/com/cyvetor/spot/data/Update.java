/*
 * Plain holder for update-check values: model, clientUrl, forceUpdate, updateContent, channelId,
 * clientVer and property, all strings.
 */
package com.cyvetor.spot.data;

public class Update {
    public String model;
    public String clientUrl;
    public String forceUpdate;
    public String updateContent;
    public String channelId;
    public String clientVer;
    public String property;
}
