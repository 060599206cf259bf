/*
 * Read-only pair of strings: an areaName and an areaId.
 */
package com.melriza.hhhtgjj.bean.wdcx;

public class AreaBean {

    private String areaName;
    private String areaId;

    public String getAreaName() {
        return areaName;
    }

    public String getAreaId() {
        return areaId;
    }
}
