/*
 * Holds only a recode and a msg string, exposed through getters.
 */
package com.melriza.hhhtgjj.bean.more;

public class DkdwhkdjcxBean {

    private String recode;
    private String msg;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }
}
