/*
 * Carries one response holding a loanflag string together with the usual status, error, token and
 * API type strings. Accessors pass values straight through with no checks, and every field starts
 * as null until a setter runs.
 */
package com.melriza.hhhtgjj.bean.more;

import java.io.Serializable;

public class Xhtq_isDkBean implements Serializable {

    private String recode;
    /**
     * loanflag is a String, so any flag it carries has to be compared as text, and null means it
     * was never set.
     */
    private String loanflag;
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

    public String getLoanflag() {
        return loanflag;
    }

    public void setLoanflag(String loanflag) {
        this.loanflag = loanflag;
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
