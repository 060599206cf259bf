/*
 * Mutable record of nine string fields. userid, username and chatid have setters but no getters,
 * so once set they can be read only by reflection, for example when a JSON library serializes the
 * object.
 */
package com.melriza.hhhtgjj.bean.wkf;

public class ZxzxBean {

    private String userid;
    private String username;
    private String msg;
    private String date;
    private String msgfrom;
    private String chatid;
    private String recordid;
    /**
     * cmd and current are free-form strings; this class checks no set of allowed values for
     * either.
     */
    private String cmd;
    private String current;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMsgfrom() {
        return msgfrom;
    }

    public void setMsgfrom(String msgfrom) {
        this.msgfrom = msgfrom;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
