/*
 * A float-ball pricing record stored in Bmob, with a unit price, a discount price, a number of
 * months, a description and a total. No method derives the total from the other values, so each
 * one is kept as stored.
 */
package com.velvira.ivcamera.bean;

import cn.bmob.v3.BmobObject;

import com.base.common.util.AppVariant;

public class PayPriceConfig extends BmobObject {
    /**
     * Picks one of two fixed identifier strings from AppVariant.isAlternate() once, when the class
     * loads, so a later change of variant does not change it.
     */
    public static final transient String OBJ_ID = AppVariant.isAlternate()?"tQcHAAAK":"zN6O333J";
    /**
     * 悬浮球价格
     */
    public Double floatBallPrice;
    /**
     * Like the other numbers, it is boxed and may be null.
     */
    public Double discountPrice;
    /**
     * 购买月份数
     */
    public Integer buyMonth;
    /**
     * 描述
     */
    public String desc;
    /**
     * 总价
     */
    public Double totalPrice;

    public Integer getBuyMonth() {
        return this.buyMonth;
    }

    public String getDesc() {
        return this.desc;
    }

    public Double getDiscountPrice() {
        return this.discountPrice;
    }

    public Double getFloatBallPrice() {
        return this.floatBallPrice;
    }

    public Double getTotalPrice() {
        return this.totalPrice;
    }

    public void setBuyMonth(Integer buyMonth) {
        this.buyMonth = buyMonth;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setFloatBallPrice(Double floatBallPrice) {
        this.floatBallPrice = floatBallPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
