/*
 * Serializable, read-only pair of title and info strings, with no setters.
 */
package com.melriza.hhhtgjj.bean.wdcx;

import java.io.Serializable;

public class ContentBean implements Serializable {

    private String title;
    private String info;

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }
}
