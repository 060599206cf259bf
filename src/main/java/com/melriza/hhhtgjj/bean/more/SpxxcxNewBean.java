/*
 * Read-only recode and msg strings and result, a list whose elements are CommonBean lists.
 */
package com.melriza.hhhtgjj.bean.more;

import java.util.List;

public class SpxxcxNewBean {

    private String recode;
    private String msg;
    private List<List<CommonBean>> result;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public List<List<CommonBean>> getResult() {
        return result;
    }
}
