/*
 * Pairs an ad's id and type with its content; the content is created with this object as its
 * owner, so each one has its own.
 */
package com.common.ad.data;

import java.io.Serializable;

/**
 * 广告通知信息数据类
 */
public final class AdNotifyInfo implements Serializable {
    public int id = 0;//广告ID

    public String type = "";

    public AdContent content = new AdContent(this);

    @Override
    public final String toString() {
        return "AdNotifyInfo [id=" + this.id + ", type=" + this.type + ", content=" + this.content + "]";
    }
}
