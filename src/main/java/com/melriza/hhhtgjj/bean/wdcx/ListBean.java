/*
 * Serializable holder of one read-only info string.
 */
package com.melriza.hhhtgjj.bean.wdcx;

import java.io.Serializable;

public class ListBean implements Serializable {

    private String info;

    public String getInfo() {
        return info;
    }
}
