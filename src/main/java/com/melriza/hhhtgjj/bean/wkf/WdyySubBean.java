/*
 * Mutable pair of title and info strings with getters and setters and no checks on either value.
 */
package com.melriza.hhhtgjj.bean.wkf;

public class WdyySubBean {

    private String title;
    private String info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
