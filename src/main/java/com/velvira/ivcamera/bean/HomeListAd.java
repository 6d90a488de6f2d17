/*
 * One advertisement row for a home list, stored in Bmob with an image link, a target link, a
 * remark, an enable flag and a sort number. It has only getters and setters, and no sorting
 * happens here.
 */
package com.velvira.ivcamera.bean;

import cn.bmob.v3.BmobObject;

public class HomeListAd extends BmobObject {
    public String adImageUrl;
    /**
     * enable and sort are boxed, so both can be null, and unboxing either one without a check
     * throws a NullPointerException.
     */
    public Boolean enable;
    public String remark;
    public Integer sort;
    public String targetUrl;

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public Boolean getEnable() {
        return enable;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getSort() {
        return sort;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
