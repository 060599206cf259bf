/*
 * Gson target for a response holding recode, msg and a CommonBean list; it has no setters, so the
 * fields are filled only when Gson parses into it.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import com.melriza.hhhtgjj.bean.more.CommonBean;

import java.util.List;

public class DwfhcxBean {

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
