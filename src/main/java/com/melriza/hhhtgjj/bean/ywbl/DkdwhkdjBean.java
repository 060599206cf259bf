/*
 * Read-only response with recode and msg strings and a nested result, a list of lists of
 * CommonBean, filled only by reflection.
 */
package com.melriza.hhhtgjj.bean.ywbl;

import com.melriza.hhhtgjj.bean.more.CommonBean;

import java.util.List;

public class DkdwhkdjBean {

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
