/*
 * A single-string response; getData stores an empty string in place of null.
 */
package com.velvira.ivcamera.bean;

public class LuckResult {
    public String data;

    public String getData() {
        if (data == null) {
            data = "";
        }
        return data;
    }
}
