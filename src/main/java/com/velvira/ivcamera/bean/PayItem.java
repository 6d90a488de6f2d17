/*
 * One payment option from a pay list response: type, text, name, price, original price and its
 * description, a Google product id, region and pid.
 */
package com.velvira.ivcamera.bean;

public class PayItem {

    public int type;
    public String content;
    public String name;
    /**
     * Amounts are floats, so a price such as 9.9 is stored only approximately.
     */
    public float price;
    // 套餐折扣的原价
    public float originalPrice;
    public String originalPriceDesc;

    public String googlePId;
    public int region;
    public int pid;

    public String getContent() {
        return content;
    }

    public String getGooglePId() {
        return googlePId;
    }

    public String getName() {
        return name;
    }

    public String getOriginalPriceDesc() {
        return originalPriceDesc;
    }

}
