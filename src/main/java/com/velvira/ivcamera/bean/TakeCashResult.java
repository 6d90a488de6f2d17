/*
 * A paged withdrawal history response. getData and getList put empty objects in place of null, and
 * each item formats its amount and time as text.
 */
package com.velvira.ivcamera.bean;

import app.util.TimestampFormatter;

import java.util.ArrayList;
import java.util.List;

public class TakeCashResult {

    public TakeCash data;

    public TakeCash getData() {
        if (data == null) data = new TakeCash();
        return data;
    }

    public class TakeCash {

        public int currPage;
        public int totalPage;
        public List<TakeCashItem> list;

        public List<TakeCashItem> getList() {
            if (list == null) list = new ArrayList<>();
            return list;
        }
    }

    public class TakeCashItem {
        public int price;
        /**
         * 提现状态
         */
        public String state;
        /**
         * 提现备注，失败原因等
         */
        public String remark;
        /**
         * 提现时间
         */
        public long createDate;

        /**
         * For example, a price of 20 gives "¥20".
         */
        public String getCash() {
            return "¥" + price;
        }

        public String getDate() {
            // Passes createDate unchanged to TimestampFormatter with a year-month-day
            // hour:minute:second pattern, so its unit must match what the formatter expects.
            return TimestampFormatter.formatTimestamp(createDate, "yyyy-MM-dd HH:mm:ss");
        }

        /**
         * Returns the remark unchanged, possibly null, unlike getStatus, which replaces null with
         * an empty string.
         */
        public String getReason() {
            return remark;
        }

        public String getStatus() {
            if (state == null) state = "";
            return state;
        }

    }

}
