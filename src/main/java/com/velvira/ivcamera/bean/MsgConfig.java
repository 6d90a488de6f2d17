/*
 * One message setting stored in Bmob, with a numeric id, a title, an image link, content and an
 * enable flag, and plain accessors only.
 */
package com.velvira.ivcamera.bean;

import cn.bmob.v3.BmobObject;

public class MsgConfig extends BmobObject {
    /**
     * msgId and enable are boxed and can be null, so compare with equals or check for null before
     * unboxing.
     */
    public Integer msgId;
    public String title;
    public String imageUrl;
    public String content;
    public Boolean enable;

    public String getContent() {
        return content;
    }

    public Boolean getEnable() {
        return enable;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMsgId(Integer msgId) {
        this.msgId = msgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
