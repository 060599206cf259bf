/*
 * Mutable group with an orgId, a title, an info text and a nested list of YywdSubBean entries.
 * setYywdlist stores the caller's list reference as given, so later changes to that list show
 * through this object.
 */
package com.melriza.hhhtgjj.bean.wkf;

import java.util.List;

public class YywdListBean {

    private String orgId;
    private String title;
    private String info;
    private List<YywdSubBean> yywdlist;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<YywdSubBean> getYywdlist() {
        return yywdlist;
    }

    public void setYywdlist(List<YywdSubBean> yywdlist) {
        this.yywdlist = yywdlist;
    }
}
