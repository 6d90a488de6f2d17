/*
 * A paged history response: getData and getList put empty objects in place of null fields. Each
 * item holds a nickname, a price string and a creation time.
 */
package com.velvira.ivcamera.bean;

import java.util.ArrayList;
import java.util.List;

public class LuckHistoryResult {


    public LuckHistory data;

    public LuckHistory getData() {
        if (data == null) data = new LuckHistory();
        return data;
    }

    public class LuckHistory {

        /**
         * Both page numbers read as 0 when they were never set.
         */
        public int currPage;
        public int totalPage;

        public List<LuckItem> list;

        public List<LuckItem> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }

    public class LuckItem {
        /**
         * 用户昵称
         */
        public String nickName;
        public String price;
        public long createDate;

        /**
         * Returns price unchanged, because here it is already a string, so no currency sign is
         * added.
         */
        public String getCash() {
            return price;
        }

        public long getCreateDate() {
            return createDate;
        }

        /**
         * Stores an empty string in place of a null nickname and returns it.
         */
        public String getName() {
            if (nickName == null) nickName = "";
            return nickName;
        }
    }
}
