/*
 * Exposes recode, msg and filename as read-only strings; unlike most beans here, it carries no
 * list payload.
 */
package com.melriza.hhhtgjj.bean.more;

public class GjjdkqySuccessBean {

    private String recode;
    private String msg;
    private String filename;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public String getFilename() {
        return filename;
    }
}
