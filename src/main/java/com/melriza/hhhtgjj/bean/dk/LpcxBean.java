/*
 * Serializable wrapper that stores one list of LpcxlistBean title/info entries, replaceable
 * through setList.
 */
package com.melriza.hhhtgjj.bean.dk;

import java.io.Serializable;
import java.util.List;

public class LpcxBean implements Serializable {

    private List<LpcxlistBean> list;

    public List<LpcxlistBean> getList() {
        return list;
    }

    public void setList(List<LpcxlistBean> list) {
        this.list = list;
    }
}
