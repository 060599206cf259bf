/*
 * Read-only recode and msg strings together with spousename and spousecertinum strings; nothing in
 * this class sets them.
 */
package com.melriza.hhhtgjj.bean.more;

public class Gftq_MzxxBean {

    private String recode;
    private String msg;
    private String spousename;
    private String spousecertinum;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public String getSpousename() {
        return spousename;
    }

    public String getSpousecertinum() {
        return spousecertinum;
    }
}
