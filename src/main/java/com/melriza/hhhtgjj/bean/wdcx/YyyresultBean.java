/*
 * Same shape as the ResultBean in this package: two lists and a MapBean, readable through getters
 * and filled only by reflection.
 */
package com.melriza.hhhtgjj.bean.wdcx;

import java.util.List;

public class YyyresultBean {

    private List<ListBean> list;
    private List<ContentBean> content;
    private MapBean map;

    public List<ListBean> getList() {
        return list;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public MapBean getMap() {
        return map;
    }
}
