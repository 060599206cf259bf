/*
 * Only a returnCode and a msg string, both read-only.
 */
package com.melriza.hhhtgjj.bean.more;

public class SbcxqxBean {

    private String returnCode;
    private String msg;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }
}
