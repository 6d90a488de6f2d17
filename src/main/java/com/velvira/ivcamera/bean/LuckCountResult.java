/*
 * Wraps a count and a price; getData creates an empty LuckCount when data is null.
 */
package com.velvira.ivcamera.bean;

public class LuckCountResult {
    public LuckCount data;

    public LuckCount getData() {
        if (data==null) data = new LuckCount();
        return data;
    }

    public class LuckCount {

        public int price;
        public int count;

        /**
         * Prefixes the yen sign, so a price of 5 gives "¥5".
         */
        public String getPrice() {
            return "¥" + price;
        }
    }
}
