/*
 * Holds one field, result, a list of CommonBean lists read through its getter.
 */
package com.melriza.hhhtgjj.bean.gjj;

import com.melriza.hhhtgjj.bean.more.CommonBean;

import java.util.List;

public class DwmxcxBean {

    private List<List<CommonBean>> result;

    public List<List<CommonBean>> getResult() {
        return result;
    }
}
