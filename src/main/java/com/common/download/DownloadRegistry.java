/*
 * Keeps at most one DownloadTask per url in a static, synchronized map shared across the process;
 * VerifyThread.finish removes an entry once its file is done.
 */
package com.common.download;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载任务注册器，按文件地址保存任务
 */
public final class DownloadRegistry {
    public static Map tasks = Collections.synchronizedMap(new HashMap());

    public static DownloadTask get(String url) {
        return (DownloadTask) tasks.get(url);
    }

    public static void put(String url, DownloadTask task) {
        tasks.put(url, task);
    }

    public static void remove(String url) {
        tasks.remove(url);
    }
}
