/*
 * Describes one audio file as a FileViewBean, passing an empty string as the fourth constructor
 * argument, and adds a first-in-day flag that starts false.
 */
package com.velvira.ivcamera.bean;

public class AudioViewBean extends FileViewBean {
    public boolean isFirstInDay = false;

    public AudioViewBean(String filePath, long createTime, String fileName, int duration) {
        super(filePath, createTime, fileName, "", duration);
    }

    public boolean isFirstInDay() {
        return isFirstInDay;
    }

    public void setFirstInDay(boolean firstInDay) {
        isFirstInDay = firstInDay;
    }
}
