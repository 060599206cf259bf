/*
 * Read-only recode and msg strings and one instance string value, with no list payload.
 */
package com.melriza.hhhtgjj.bean.more;

public class GetSlhBean {

    private String recode;
    private String msg;
    private String instance;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public String getInstance() {
        return instance;
    }
}
