/*
 * Holds one advertisement record as a Bmob object, with an image link, a target link, a remark and
 * an enable flag, plus plain accessors to read or replace each one.
 */
package com.velvira.ivcamera.bean;

import cn.bmob.v3.BmobObject;

public class AdInfoBean extends BmobObject {
    public String imageUrl;
    public boolean enable;
    public String targetUrl;
    public String remark;
    /**
     * The constructor assigns all four values directly, so any of the strings stays null if the
     * caller passes null.
     */
    public AdInfoBean(boolean enable, String imageUrl, String targetUrl, String remark) {
        this.enable = enable;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.remark = remark;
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

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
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
