/*
 * Serializable title/info pair. The static arrayLpcxlistBeanFromData builds a list of them from
 * JSON array text with Gson, and the anonymous TypeToken subclass keeps the element type that
 * erasure would drop.
 */
package com.melriza.hhhtgjj.bean.dk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class LpcxlistBean implements Serializable {

    private String title;
    private String info;

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public static List<LpcxlistBean> arrayLpcxlistBeanFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<List<LpcxlistBean>>() {
        }.getType());
    }
}
