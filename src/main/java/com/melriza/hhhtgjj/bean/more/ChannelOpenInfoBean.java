/*
 * Mutable record of id, pidname and sendmessage strings, each with a getter and setter. It shares
 * id and sendmessage with MessageSetBean but, unlike that class, can be changed after creation.
 */
package com.melriza.hhhtgjj.bean.more;

public class ChannelOpenInfoBean {

    private String id;
    private String pidname;
    private String sendmessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPidname() {
        return pidname;
    }

    public void setPidname(String pidname) {
        this.pidname = pidname;
    }

    public String getSendmessage() {
        return sendmessage;
    }

    public void setSendmessage(String sendmessage) {
        this.sendmessage = sendmessage;
    }
}
