/*
 * Read-only response of four strings, recode, msg, accname and certinum, filled only by reflection
 * since there are no setters.
 */
package com.melriza.hhhtgjj.bean.ywbl;

public class DwmmczBean {

    private String recode;
    private String msg;
    private String accname;
    private String certinum;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccname() {
        return accname;
    }

    public String getCertinum() {
        return certinum;
    }
}
