/*
 * Carries one response made of a bankname string plus the shared status, error, token and API type
 * strings, each behind a getter and setter with no checks. All fields are Strings that start as
 * null, so a value never set reads back as null, not as an empty string.
 */
package com.melriza.hhhtgjj.bean.more;

import java.io.Serializable;

public class Xhtq_FindyhmcBean implements Serializable {

    private String recode;
    /**
     * bankname is the only field here not repeated in the other Xhtq beans; the rest share their
     * layout.
     */
    private String bankname;
    private String code;
    private String msg;
    private String __errcode;
    private String __errmsg;
    private String __APITYPE;
    private String __token;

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

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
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

    public String get__token() {
        return __token;
    }

    public void set__token(String __token) {
        this.__token = __token;
    }
}
