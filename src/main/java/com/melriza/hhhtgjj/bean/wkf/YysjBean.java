/*
 * Groups a title string with a list of YysjListBean; both start as null, and the getter returns
 * the stored list itself, not a copy.
 */
package com.melriza.hhhtgjj.bean.wkf;

import java.util.List;

public class YysjBean {

    private String title;

    private List<YysjListBean> yysjlist;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<YysjListBean> getYysjlist() {
        return yysjlist;
    }

    public void setYysjlist(List<YysjListBean> yysjlist) {
        this.yysjlist = yysjlist;
    }


}
