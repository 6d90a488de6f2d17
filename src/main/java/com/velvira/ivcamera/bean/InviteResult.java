/*
 * An invite response whose getters put an empty data object or an empty prize list in place of
 * null, so callers can chain the calls.
 */
package com.velvira.ivcamera.bean;

import java.util.ArrayList;
import java.util.List;

public class InviteResult {

    public InviteData data;

    public InviteData getData() {
        if (data == null) data = new InviteData();
        return data;
    }

    public class InviteData {

        public boolean vipState;
        public List<LuckItem> prizeDetailVos;

        public List<LuckItem> getLuckItems() {
            if (prizeDetailVos == null) {
                prizeDetailVos = new ArrayList<>();
            }
            return prizeDetailVos;
        }

    }

    /**
     * id and price are ints, so a value that was never set reads as 0.
     */
    public class LuckItem {
        /**
         * 奖品id
         */
        public int id;
        public int price;

    }
}
