/*
 * Mutable holder for one release entry that Gson fills from JSON. download_url, must_update and
 * publish_time reach their fields through @SerializedName, and the other four fields match keys of
 * their own names under Gson's default naming. Every value, including the flag-like mustUpdate and
 * size, stays a raw String, so callers parse it themselves and get null when a key is absent.
 */
package com.galronix.gs.online.lib.repository.bean;

import com.google.gson.annotations.SerializedName;

public class Version {
    @SerializedName("download_url")
    private String downloadUrl;
    private String version;
    private String content;
    private String name;
    /**
     * must_update is kept as a String, not a boolean, so any test of it is a string comparison
     * left to the caller.
     */
    @SerializedName("must_update")
    private String mustUpdate;
    @SerializedName("publish_time")
    private String publishTime;
    private String size;

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMustUpdate() {
        return mustUpdate;
    }

    public String getName() {
        return name;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMustUpdate(String mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
