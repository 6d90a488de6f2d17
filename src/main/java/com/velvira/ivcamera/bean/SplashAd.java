/*
 * A splash advertisement record stored in Bmob, with an image link, a target link, a remark and an
 * enable flag, and plain accessors only.
 */
package com.velvira.ivcamera.bean;

import cn.bmob.v3.BmobObject;

public class SplashAd extends BmobObject {
    /**
     * A fixed identifier shared by the class; transient, so serializers that skip transient fields
     * ignore it.
     */
    public static final transient String OBJ_ID = "yNt2kkkw";
    public String imageUrl;
    public String remark;
    /**
     * Boxed, so enable can be null and must be checked before unboxing.
     */
    public Boolean enable;
    public String targetUrl;

    public Boolean getEnable() {
        return enable;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
