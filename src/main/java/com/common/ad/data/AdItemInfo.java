/*
 * One ad entry with its display text, download url and APK identity, ordered by sortValue so that
 * a list of entries can be sorted; DownloadInfo extends it with download progress and state.
 */
package com.common.ad.data;

import java.io.Serializable;

/**
 * 广告数据类
 */
public class AdItemInfo implements Serializable, Comparable {
    /**
     * Static, so a single value is shared by every instance.
     */
    public static long dateline = 0;
    //为了比较广告排序
    public int sortValue = 0;

    public int id = 0;
    public String icon = "";
    public String name = "";
    public String describe = "";
    public String size = "";
    public String url = "";
    public String intro = "";
    public String packageName = "";
    public String md5 = "";
    public int versionCode = 0;
    public int sdkCode = 0;
    public int ourself = 0;
    public int ifBanner = 0;
    public int coin = 0;

    @Override
    public int compareTo(Object i) {
        AdItemInfo info = (AdItemInfo) i;
        // Ascending by sortValue: an item with 3 compared to one with 5 returns -2, so it sorts
        // first.
        return sortValue - info.sortValue;
    }

    @Override
    public String toString() {
        return "WI [sortValue=" + sortValue + ", id=" + id + ", icon=" + icon + ", name=" + name + ", describe=" + describe + ", size=" + size + ", url=" + url + ", intro=" + intro + ", packagename=" + packageName + ", md5=" + md5 + ", versioncode=" + versionCode + ", sdkcode=" + sdkCode + ", ourself=" + ourself + ", ifbanner=" + ifBanner + ", coin=" + coin + "]";
    }
}
