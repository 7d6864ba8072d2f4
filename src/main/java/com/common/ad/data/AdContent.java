/*
 * Holds the content of one ad notification: display text, image, target url and the APK identity
 * (package name, version code, MD5) used when the ad is downloaded. Each instance is built by, and
 * points back to, the AdNotifyInfo that holds it.
 */
package com.common.ad.data;

import java.io.Serializable;

/**
 * 广告内容
 */
public final class AdContent implements Serializable {
    public String image;
    public String name;
    public String intro;
    public String url;
    public String packageName;
    public String md5;
    public int versionCode;
    public int sdkCode;
    public int ourself;
    public int noticeCancel;
    final AdNotifyInfo owner;

    public AdContent(AdNotifyInfo owner) {
        this.owner = owner;
        this.image = "";
        this.name = "";
        this.intro = "";
        this.url = "";
        this.packageName = "";
        this.md5 = "";
        this.versionCode = 0;
        this.sdkCode = 0;
        this.ourself = 0;
        // Notice cancel is the only field that does not start at zero or an empty string; it
        // starts at 1.
        this.noticeCancel = 1;
    }


    @Override
    public final String toString() {
        return "AdContent [image=" + this.image + ", name=" + this.name + ", intro=" + this.intro + ", url=" + this.url + ", packagename=" + this.packageName + ", md5=" + this.md5 + ", ourself=" + this.ourself + ", notice_cancel=" + this.noticeCancel + ", versioncode=" + this.versionCode + ", sdkcode=" + this.sdkCode + "]";
    }
}
