package com.bravonor.adsdk.bean;

/**
 * An app to download for an app ad: the ad's id, the file's URL, the app's name, the bytes
 * (length and done so far) and the app's package.
 */
public class FileInfo {
    private int id;
    private String url;
    private String name;
    private long length;
    private long finished;
    private String targetPack;

    public FileInfo(int id, String url, String name, long length, long finished, String targetPack) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.length = length;
        this.finished = finished;
        this.targetPack = targetPack;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
