package com.velvira.ivcamera.bean;

public class UserInfoResult {

    public UserInfo data;

    public UserInfo getUserInfo() {
        return data;
    }
}
