/*
 * Read-only pair of strings: an id and a sendmessage value.
 */
package com.melriza.hhhtgjj.bean.gjj;

public class MessageSetBean {

    private String id;
    private String sendmessage;

    public String getId() {
        return id;
    }

    public String getSendmessage() {
        return sendmessage;
    }
}
