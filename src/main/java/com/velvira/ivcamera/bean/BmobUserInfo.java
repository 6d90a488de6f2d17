/*
 * Extends the Bmob user with extra columns: two phone id fields, an expiry date, a pay code, a
 * float status and repsd. It has plain accessors only, with no checks or links between the fields.
 */
package com.velvira.ivcamera.bean;

import cn.bmob.v3.BmobUser;

public class BmobUserInfo extends BmobUser {
    public String oriPhoneId;
    public String repsd;
    public String payCode;

    /**
     * Stored beside oriPhoneId, and nothing here keeps the two in step.
     */
    public String currPhoneId;

    /**
     * Kept as text with no format enforced, so it must be parsed before any date comparison.
     */
    public String expireDate;

    /**
     * Boxed with no default, so getFloatStatus can return null, unlike IphoneId, whose getter
     * turns null into 0.
     */
    public Integer floatStatus;

    public String getCurrPhoneId() {
        return currPhoneId;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public Integer getFloatStatus() {
        return floatStatus;
    }

    public String getOriPhoneId() {
        return oriPhoneId;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getRepsd() {
        return repsd;
    }

    public void setCurrPhoneId(String currPhoneId) {
        this.currPhoneId = currPhoneId;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFloatStatus(Integer floatStatus) {
        this.floatStatus = floatStatus;
    }

    public void setOriPhoneId(String oriPhoneId) {
        this.oriPhoneId = oriPhoneId;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setRepsd(String repsd) {
        this.repsd = repsd;
    }
}
