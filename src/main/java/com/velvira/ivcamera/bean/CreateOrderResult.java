/*
 * An order creation response; getOrderId returns the raw data string, which may be null.
 */
package com.velvira.ivcamera.bean;

public class CreateOrderResult {

    public String data;

    public String getOrderId() {
        return data;
    }
}
