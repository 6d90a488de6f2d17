/*
 * A result envelope with a numeric code and a message; getMsg stores an empty string in place of
 * null.
 */
package com.velvira.ivcamera.bean;

public class BaseRequestResult {

    public int code;
    public String msg;

    public String getMsg() {
        if (msg==null){
            msg="";
        }
        return msg;
    }
}
