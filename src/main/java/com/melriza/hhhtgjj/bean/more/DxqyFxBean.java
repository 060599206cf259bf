/*
 * Exposes recode and msg strings and a flat result list of CommonBean entries through getters.
 */
package com.melriza.hhhtgjj.bean.more;

import java.util.List;

public class DxqyFxBean {

    private String recode;
    private String msg;
    private List<CommonBean> result;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public List<CommonBean> getResult() {
        return result;
    }
}
