/*
 * An update check response; getData, getContent and getDownloadUrl store empty values in place of
 * null before returning them.
 */
package com.velvira.ivcamera.bean;

public class UpdateVersionResult {
    public UpdateVersionData data;

    public UpdateVersionData getData() {
        if (data == null) data = new UpdateVersionData();
        return data;
    }

    public class UpdateVersionData {
        public String downloadUrl;
        public String content;
        /**
         * An int, so its value is 0 when it was never set.
         */
        public int enforce;

        public String getContent() {
            if (content == null) content = "";
            return content;
        }

        public String getDownloadUrl() {
            if (downloadUrl == null) downloadUrl = "";
            return downloadUrl;
        }
    }
}
