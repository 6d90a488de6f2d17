/*
 * Holds a list of PayItem options; getData swaps a null list for an empty one and keeps it.
 */
package com.velvira.ivcamera.bean;

import java.util.ArrayList;
import java.util.List;

public class PayResult {

    public List<PayItem> data;

    public List<PayItem> getData() {
        if (data == null) data = new ArrayList<>();
        return data;
    }
}
