/*
 * Holds one flat status response of eight string fields with matching getters and setters and no
 * other behaviour. It is Serializable and carries no checks, so each field is null until set, and
 * the meaning of any code, including flag, is decided by the caller.
 */
package com.melriza.hhhtgjj.bean.ywbl;

import java.io.Serializable;

public class SqjyBean implements Serializable {

    /**
     * __errmsg :
     * __APITYPE : 401001
     * recode : 000000
     * code : 0
     * msg :
     * flag : 00
     * __errcode : APG000000
     * __token : <TOKEN>
     */

    private String __errmsg;
    private String __APITYPE;
    private String recode;
    private String code;
    private String msg;
    /**
     * flag is text, so a value such as "00" keeps both digits. Compare it with equals on the
     * string, since == on strings compares references.
     */
    private String flag;
    private String __errcode;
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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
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
