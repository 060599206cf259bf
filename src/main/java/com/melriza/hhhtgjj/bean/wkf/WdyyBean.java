/*
 * Pairs an id with a list of WdyySubBean; the list is held in field morelist, but its accessors
 * are named getWdyylist and setWdyylist.
 */
package com.melriza.hhhtgjj.bean.wkf;

import java.util.List;

public class WdyyBean {
    private String id;
    private List<WdyySubBean> morelist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<WdyySubBean> getWdyylist() {
        return morelist;
    }

    public void setWdyylist(List<WdyySubBean> morelist) {
        this.morelist = morelist;
    }
}
