package com.velvira.ivcamera.bean;

public class AudioViewBean extends FileViewBean {
    public boolean isFirstInDay = false;

    public AudioViewBean(String name, long createDate, String filePath, int sumByte) {
        super(name, createDate, filePath, "", sumByte);
    }

    public boolean isFirstInDay() {
        return isFirstInDay;
    }

    public void setFirstInDay(boolean firstInDay) {
        isFirstInDay = firstInDay;
    }
}
