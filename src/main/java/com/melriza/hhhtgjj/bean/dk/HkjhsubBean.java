/*
 * Holds one info string; arrayHkjhsubBeanFromData parses JSON array text into a list of these with
 * Gson and a TypeToken.
 */
package com.melriza.hhhtgjj.bean.dk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HkjhsubBean {

    private String info;

    public String getInfo() {
        return info;
    }

    public static List<HkjhsubBean> arrayHkjhsubBeanFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<List<HkjhsubBean>>() {
        }.getType());
    }
}
