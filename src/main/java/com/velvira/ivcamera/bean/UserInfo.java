package com.velvira.ivcamera.bean;

public class UserInfo {

    public String token;
    /**
     * 1 = VIP
     */
    public int vipState;
    public long vipExpireData;
    public String nickName;
    public String phone;
    public String email;
    public String onlyCode;

    public String getToken() {
        return token;
    }

    public long getVipExpireData() {
        return vipExpireData;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getOnlyCode() {
        return onlyCode;
    }
}
