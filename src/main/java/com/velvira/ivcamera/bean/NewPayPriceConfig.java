/*
 * One price plan stored in Bmob, with payment and duration descriptions, a discount, a price, a
 * length in months and a sort number. It has only getters and setters. Nothing here computes a
 * price from the discount or the months, so each value is kept as stored.
 */
package com.velvira.ivcamera.bean;

import cn.bmob.v3.BmobObject;

public class NewPayPriceConfig extends BmobObject {
    public String payDesc;
    public String durDesc;
    /**
     * All the numbers are boxed, so any of them can be null, and unboxing one without a check
     * throws.
     */
    public Double discount;
    public Double price;
    public Integer durationMonth;
    /**
     * The sort number is not applied here; callers order the plans themselves.
     */
    public Integer sort;

    public Double getDiscount() {
        return this.discount;
    }

    public String getDurDesc() {
        return this.durDesc;
    }

    public Integer getDurationMonth() {
        return this.durationMonth;
    }

    public String getPayDesc() {
        return this.payDesc;
    }

    public Double getPrice() {
        return this.price;
    }

    public Integer getSort() {
        return this.sort;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setDurDesc(String durDesc) {
        this.durDesc = durDesc;
    }

    public void setDurationMonth(Integer durationMonth) {
        this.durationMonth = durationMonth;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
