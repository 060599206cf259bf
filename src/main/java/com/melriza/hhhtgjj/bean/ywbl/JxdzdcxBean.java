/*
 * Read-only response of recode, msg and filename strings, filled only by reflection.
 */
package com.melriza.hhhtgjj.bean.ywbl;

public class JxdzdcxBean {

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
