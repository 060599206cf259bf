/*
 * Read-only response with recode and msg and three flat CommonBean lists under result, result1 and
 * result2. Each list is null on its own when its key is absent, so check each one before use.
 */
package com.melriza.hhhtgjj.bean.ywbl;

import com.melriza.hhhtgjj.bean.more.CommonBean;

import java.util.List;

public class Gjjdkxywhfx1Bean {

    private String recode;
    private String msg;
    private List<CommonBean> result;
    private List<CommonBean> result1;
    private List<CommonBean> result2;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public List<CommonBean> getResult() {
        return result;
    }

    public List<CommonBean> getResult1() {
        return result1;
    }

    public List<CommonBean> getResult2() {
        return result2;
    }
}
