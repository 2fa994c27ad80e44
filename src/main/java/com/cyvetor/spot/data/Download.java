package com.cyvetor.spot.data;

/**
 * A spot's audio to download. state: "0" not yet, "1" downloading, "2" done, "3" an update is
 * there, "4" stopped. length and progress are shown as they are.
 */
public class Download {
    public String id;
    public String name;
    public String url;
    public String state;
    public String length;
    public String progress;

    public static Download fromSpot(Spot spot) {
        Download download = new Download();
        download.id = spot.id;
        download.name = spot.name;
        download.url = spot.audio;
        download.length = spot.audioSize;
        download.progress = "";
        return download;
    }
}
