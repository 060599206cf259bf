/*
 * Carries one response with a porttype string beside the common status, error, token and API type
 * strings. Getters return the field as stored and setters overwrite it with no validation, so null
 * or empty input is kept exactly as given.
 */
package com.melriza.hhhtgjj.bean.more;

import java.io.Serializable;

public class Xhtq_jsqdBean implements Serializable {

    private String recode;
    private String code;
    private String msg;
    private String __errcode;
    private String __errmsg;
    private String __APITYPE;
    private String __token;
    /**
     * porttype is the only field not shared with the other Xhtq beans; it is a String and defaults
     * to null.
     */
    private String porttype;

    public String get__errmsg() {
        return __errmsg;
    }

    public void set__errmsg(String __errmsg) {
        this.__errmsg = __errmsg;
    }

    public String get__APITYPE() {
        return __APITYPE;
    }

    public void set__APITYPE(String __APITYPE) {
        this.__APITYPE = __APITYPE;
    }

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String get__errcode() {
        return __errcode;
    }

    public void set__errcode(String __errcode) {
        this.__errcode = __errcode;
    }

    public String getPorttype() {
        return porttype;
    }

    public void setPorttype(String porttype) {
        this.porttype = porttype;
    }

    public String get__token() {
        return __token;
    }

    public void set__token(String __token) {
        this.__token = __token;
    }
}
