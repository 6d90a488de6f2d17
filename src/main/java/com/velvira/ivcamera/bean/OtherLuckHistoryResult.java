package com.velvira.ivcamera.bean;

import java.util.ArrayList;
import java.util.List;

public class OtherLuckHistoryResult {

    public List<String> data;

    public List<String> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
