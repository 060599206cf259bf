/*
 * Mutable pair of date and info strings; the date is stored as text without any format check.
 */
package com.melriza.hhhtgjj.bean.wkf;

public class YywdSubBean {

    private String date;
    private String info;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
