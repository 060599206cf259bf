/*
 * Mutable holder of time, info and timeid strings with getters and setters; time and timeid are
 * independent fields, and nothing keeps them consistent.
 */
package com.melriza.hhhtgjj.bean.wkf;

public class YysjListBean {

    private String time;
    private String info;
    private String timeid;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTimeid() {
        return timeid;
    }

    public void setTimeid(String timeid) {
        this.timeid = timeid;
    }
}
