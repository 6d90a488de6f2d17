/*
 * A home background setting stored in Bmob: an enable flag, a remark, a target link, and the image
 * given both as a link string and as an uploaded BmobFile. It has plain accessors only, and
 * nothing here prefers one image source over the other.
 */
package com.velvira.ivcamera.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class HomeBackground extends BmobObject {
    /**
     * A fixed identifier shared by the class; transient, so serializers that skip transient fields
     * ignore it.
     */
    public static final transient String OBJ_ID = "NnBw000E";
    public boolean enable;
    public String remark;
    public String imageUrl;
    public String targetUrl;

    /**
     * Kept beside imageUrl, and either one or both can be null.
     */
    public BmobFile imageFile;

    public BmobFile getImageFile() {
        return imageFile;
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

    public void setImageFile(BmobFile imageFile) {
        this.imageFile = imageFile;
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
