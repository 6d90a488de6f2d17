package com.velvira.ivcamera.bean;

public class FileViewBean {
    public String filePath;
    public long createTime;
    public String fileName;
    public String fileSize;
    public int duration;

    public FileViewBean(String filePath, long createTime, String fileName, String fileSize, int duration) {
        this.filePath = filePath;
        this.createTime = createTime;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public int getDuration() {
        return duration;
    }
}
