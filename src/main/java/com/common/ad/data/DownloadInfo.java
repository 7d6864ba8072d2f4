/*
 * An ad entry plus its download progress, state code, source and whether its coin reward was
 * claimed; the query classes fill it from rows of file_download_finish.
 */
package com.common.ad.data;

/**
 * 下载信息数据类
 */
public final class DownloadInfo extends AdItemInfo {

    public int curFileSize = 0;//当前下载大小
    public int fileSize = 0;//文件下载大小
    public int speed = 0;//下载速度
    public int state = 0;//apk状态
    public int from = 0;//下载来源
    public boolean coinAdded = false;//是否已经领取过赏币

    @Override
    public final String toString() {
        return "WDI [curFileSize=" + this.curFileSize + ", fileSize=" + this.fileSize + ", speed=" + this.speed + ", state=" + this.state + ", from=" + this.from + ", coinAdded=" + this.coinAdded + "]";
    }
}
