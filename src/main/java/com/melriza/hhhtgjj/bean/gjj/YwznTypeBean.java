/*
 * Serializable, read-only entry of id, pid, title and content strings; YwzxAdapter shows only the
 * title of each.
 */
package com.melriza.hhhtgjj.bean.gjj;

import java.io.Serializable;

public class YwznTypeBean implements Serializable {

    private String id;
    private String pid;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
