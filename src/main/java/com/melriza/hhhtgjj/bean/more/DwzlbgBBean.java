/*
 * Read-only recode and msg strings plus two upper-case fields, DWJJLX and SUBRE, whose getters
 * keep the same upper-case spelling.
 */
package com.melriza.hhhtgjj.bean.more;

public class DwzlbgBBean {

    private String recode;
    private String msg;
    private String DWJJLX;
    private String SUBRE;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public String getDWJJLX() {
        return DWJJLX;
    }

    public String getSUBRE() {
        return SUBRE;
    }
}
