package com.common.update;

import android.content.Context;

import com.common.ad.data.AdContent;
import com.common.ad.data.AdNotifyInfo;
import com.common.ad.data.DownloadInfo;

import core.io.StreamUtil;
import core.net.HttpUtil;
import core.pkg.PackageHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 广告服务器的地址、注册和数据解析
 */
public final class UpdateChecker {
    /** the ad server's base url, ending in / */
    public static String serverUrl = System.getProperty("adserver.url", "http://localhost:8765/");

    /**
     * @return a new user id from the server, 0 on failure
     */
    public static long registerDevice(Context context) {
        try {
            // Only the first entry of the product info is sent.
            String product = PackageHelper.getProductInfo(context)[0];
            // A null body from getText, a non-numeric reply or any network error ends in the
            // catch, which gives 0.
            return Long.parseLong(HttpUtil.getText(serverUrl + "register.php?product=" + product).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @return the ad list; its dateline goes into DownloadInfo.dateline
     */
    public static ArrayList parseAdvertisements(InputStream in) {
        ArrayList list = new ArrayList();
        try {
            JSONObject root = new JSONObject(read(in));
            // Static, and set before the list is read, so it keeps the new dateline even if a
            // later item fails.
            DownloadInfo.dateline = root.optLong("dateline");
            // A missing "list" throws and empties the result. Missing item fields fall back to 0
            // or "" through opt*.
            JSONArray items = root.getJSONArray("list");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                DownloadInfo info = new DownloadInfo();
                info.id = item.optInt("id");
                info.icon = item.optString("icon");
                info.name = item.optString("name");
                info.describe = item.optString("describe");
                info.size = item.optString("size");
                info.url = item.optString("url");
                info.intro = item.optString("intro");
                info.packageName = item.optString("packagename");
                info.md5 = item.optString("md5");
                info.versionCode = item.optInt("versioncode");
                info.sdkCode = item.optInt("sdkcode");
                info.ourself = item.optInt("ourself");
                info.ifBanner = item.optInt("ifbanner");
                info.coin = item.optInt("coin");
                list.add(info);
            }
        } catch (Exception e) {
            // All or nothing: one malformed item discards the items parsed before it.
            list.clear();
        }
        return list;
    }

    /**
     * @return the notices as AdNotifyInfo items
     */
    public static ArrayList parseNotices(InputStream in) {
        ArrayList list = new ArrayList();
        try {
            // The notice body is a bare JSON array, not an object as for advertisements.
            JSONArray items = new JSONArray(read(in));
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                AdNotifyInfo info = new AdNotifyInfo();
                info.id = item.optInt("id");
                info.type = item.optString("type");
                // content is required: a notice without it fails the whole parse.
                JSONObject content = item.getJSONObject("content");
                // Writes into the content object the new AdNotifyInfo already holds.
                AdContent c = info.content;
                c.image = content.optString("image");
                c.name = content.optString("name");
                c.intro = content.optString("intro");
                c.url = content.optString("url");
                c.packageName = content.optString("packagename");
                c.md5 = content.optString("md5");
                c.versionCode = content.optInt("versioncode");
                c.sdkCode = content.optInt("sdkcode");
                c.ourself = content.optInt("ourself");
                // A missing notice_cancel gives 1, which AdNotification treats as a notice the
                // user may clear.
                c.noticeCancel = content.optInt("notice_cancel", 1);
                list.add(info);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * Decodes as UTF-8. StreamUtil closes the stream.
     */
    private static String read(InputStream in) throws Exception {
        return new String(StreamUtil.readBytes(in), "UTF-8");
    }
}
