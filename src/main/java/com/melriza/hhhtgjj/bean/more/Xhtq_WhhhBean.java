/*
 * Carries one response with an lbankcode string next to the common status, error, token and API
 * type strings. Each accessor reads or writes its own field directly, with no validation, trimming
 * or defaults, so an unset field stays null.
 */
package com.melriza.hhhtgjj.bean.more;

import java.io.Serializable;

public class Xhtq_WhhhBean implements Serializable {

    private String recode;
    /**
     * lbankcode is the one field that sets this bean apart from the other Xhtq beans; the
     * remaining fields share their names and types.
     */
    private String lbankcode;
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

    public String getLbankcode() {
        return lbankcode;
    }

    public void setLbankcode(String lbankcode) {
        this.lbankcode = lbankcode;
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

    public String get__token() {
        return __token;
    }

    public void set__token(String __token) {
        this.__token = __token;
    }
}
