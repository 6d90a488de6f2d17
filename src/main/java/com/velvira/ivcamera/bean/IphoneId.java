/*
 * A device record stored in Bmob: an identity string given at construction, a channel, a pay id,
 * an expiry date, a phone model and a float status. It has plain accessors, except that
 * getFloatStatus reads null as 0.
 */
package com.velvira.ivcamera.bean;

import cn.bmob.v3.BmobObject;

public class IphoneId extends BmobObject {
    public String identity;
    public String channel ;
    public String payId;
    /**当前设别有效期**/
    public String expireDate;
    /**手机型号**/
    public String phoneModel;
    /**
     * The field itself can stay null; only the getter substitutes 0.
     */
    public Integer floatStatus;

    /**
     * This is the only constructor, so every instance starts with an identity value, which is not
     * checked for null.
     */
    public IphoneId(String identity){
        this.identity = identity;
    }

    public String getChannel() {
        return channel;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public Integer getFloatStatus() {
        // For example, a record with no float status returns 0, while one after setFloatStatus(1)
        // returns 1.
        return floatStatus==null?0:floatStatus;
    }

    public String getIdentity() {
        return identity;
    }

    public String getPayId() {
        return payId;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFloatStatus(Integer floatStatus) {
        this.floatStatus = floatStatus;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}
