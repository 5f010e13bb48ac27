/*
 * Holds one app listing's details as strings, set once through the constructor and read through
 * getters. Only the tag has a setter, though every field is public and can also be written
 * directly.
 */
package com.android.support.exitpage.model;

public class AdModel {

    /**
     * The empty-string defaults are always replaced in the constructor, so a field holds null
     * whenever null is passed for it.
     */
    public String appName = "";
    public String appIconUrl = "";
    public String appDesc = "";
    public String appBanner = "";
    public String appPkg = "";
    public String appRate = "";
    public String appSize = "";
    public String appDownload = "";
    public String appVer = "";
    public String appTag = "";

    /**
     * Argument order differs from field order: banner comes before package, and description and
     * tag come before size, rate, download count and version, so two swapped adjacent strings
     * still compile without error.
     */
    public AdModel(String appName,
                   String appIconUrl,
                   String appBanner,
                   String appPkg,
                   String appDesc,
                   String appTag,
                   String appSize,
                   String appRate,
                   String appDownload,
                   String appVer) {
        this.appName = appName;
        this.appIconUrl = appIconUrl;
        this.appPkg = appPkg;
        this.appBanner = appBanner;
        this.appDesc = appDesc;
        this.appSize = appSize;
        this.appRate = appRate;
        this.appDownload = appDownload;
        this.appVer = appVer;
        this.appTag = appTag;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppBanner() {
        return appBanner;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public String getAppRate() {
        return appRate;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getAppDownload() {
        return appDownload;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getAppTag() {
        return appTag;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }
}
