/*
 * Serializable, mutable title, name, info and format strings; it is the row type inside the result
 * and result1 lists of many response beans, and YwblcxFxAdapter shows its title.
 */
package com.melriza.hhhtgjj.bean.more;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class CommonBean implements Serializable {

    private String title;
    private String name;
    private String info;
    private String format;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Turns JSON array text into a List<CommonBean>; the TypeToken subclass carries the generic
     * element type that a plain List class literal would lose.
     */
    public static List<CommonBean> arrayCommonBeanFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<List<CommonBean>>() {
        }.getType());
    }
}
