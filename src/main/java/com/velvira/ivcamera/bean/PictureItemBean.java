/*
 * Groups a list of FileViewBean entries with a first-in-day flag. The constructor keeps the
 * caller's list reference, so later changes to that list show here. getFiles can return null.
 */
package com.velvira.ivcamera.bean;

import java.util.List;

public class PictureItemBean {
    public boolean isFirstInDay;
    public List<FileViewBean> files;

    public List<FileViewBean> getFiles() {
        return files;
    }

    public boolean isFirstInDay() {
        return isFirstInDay;
    }

    public PictureItemBean(boolean isFirstInDay, List<FileViewBean> files) {
        this.isFirstInDay = isFirstInDay;
        this.files = files;
    }

    public void setFiles(List<FileViewBean> files) {
        this.files = files;
    }

    public void setFirstInDay(boolean firstInDay) {
        isFirstInDay = firstInDay;
    }
}
