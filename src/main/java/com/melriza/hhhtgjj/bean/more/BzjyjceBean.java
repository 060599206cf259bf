/*
 * Read-only reply with recode and msg strings and a flat result1 list of CommonBean records.
 */
package com.melriza.hhhtgjj.bean.more;

import java.util.List;

public class BzjyjceBean {

    private String recode;
    private String msg;
    private List<CommonBean> result1;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public List<CommonBean> getResult1() {
        return result1;
    }
}
