/*
 * Three read-only strings, recode, msg and filepath, with no list payload.
 */
package com.melriza.hhhtgjj.bean.more;

public class DyUrlBean {

    private String recode;
    private String msg;
    private String filepath;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public String getFilepath() {
        return filepath;
    }
}
