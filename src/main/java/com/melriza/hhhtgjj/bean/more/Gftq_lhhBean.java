/*
 * Holds three read-only strings, recode, msg and khh, with no list payload.
 */
package com.melriza.hhhtgjj.bean.more;

public class Gftq_lhhBean {

    private String recode;
    private String msg;
    private String khh;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public String getKhh() {
        return khh;
    }
}
