/*
 * Holds app-wide settings stored in Bmob: several links, the field si, and two payment options
 * that start with built-in defaults. It has plain accessors only, and nothing here links the
 * fields to one another.
 */
package com.velvira.ivcamera.bean;

import cn.bmob.v3.BmobObject;

public class AppConfiguration extends BmobObject {
    /**
     * A fixed identifier that belongs to the class rather than to each row. The transient modifier
     * keeps it out of serializers that skip transient fields.
     */
    public static final transient String OBJ_ID = "kmTO666Y";
    public String managerAppUrl;
    public String shareUrl;
    public String helpUrl;
    public String privacyUrl;
    public String si;

//    WX pay
    public Boolean enableWXPay = false;
    /**
     * Starts at 2. It is boxed, so the setter can put null here, and readers must check before
     * unboxing.
     */
    public Integer defaultPaySel = 2;

    public Integer getDefaultPaySel() {
        return defaultPaySel;
    }

    public Boolean getEnableWXPay() {
        return enableWXPay;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public String getManagerAppUrl() {
        return managerAppUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSi() {
        return si;
    }

    public void setDefaultPaySel(Integer defaultPaySel) {
        this.defaultPaySel = defaultPaySel;
    }

    public void setEnableWXPay(Boolean enableWXPay) {
        this.enableWXPay = enableWXPay;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setManagerAppUrl(String managerAppUrl) {
        this.managerAppUrl = managerAppUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSi(String si) {
        this.si = si;
    }

}
