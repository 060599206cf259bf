/*
 * Holds recode and msg strings and both CommonBean shapes: result as a list of lists and result1
 * as a single flat list.
 */
package com.melriza.hhhtgjj.bean.more;

import java.util.List;

public class GrtqcxBean {

    private String recode;
    private String msg;
    private List<List<CommonBean>> result;
    private List<CommonBean> result1;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public List<List<CommonBean>> getResult() {
        return result;
    }

    public List<CommonBean> getResult1() {
        return result1;
    }
}
