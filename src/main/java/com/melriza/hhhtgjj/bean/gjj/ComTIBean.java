/*
 * Serializable, mutable record of three strings: title, name and info. ZhyecxAdapter and
 * ZhmxcxBean use it, and the adapter shows only title and info.
 */
package com.melriza.hhhtgjj.bean.gjj;

import java.io.Serializable;

public class ComTIBean implements Serializable {

    private String title;
    private String name;
    private String info;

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
}
