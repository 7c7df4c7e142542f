package com.bravonor.adsdk.bean;

/**
 * One of the server's own ads (Gson). isDownApp is "1" for an app to download, "0" for a landing
 * page at clickUrl.
 */
public class AdResponse {
    private int adId;
    private String uuid;
    private String picUrl;
    private String clickUrl;
    private String title;
    private String appName;
    private String targetPack;
    private String isDownApp;
    private String adJump;

    public int getAdId() {
        return adId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getAppName() {
        return appName;
    }

    public String getTargetPack() {
        return targetPack;
    }

    public String isDownApp() {
        return isDownApp;
    }

    public String getAdJump() {
        return adJump;
    }
}
