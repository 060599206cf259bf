/*
 * Holds a response that adds app_user_name and a String data field to the common status, error,
 * token and API type strings, plus two numeric fields. Every accessor reads or writes its field
 * directly, with no checks. The String fields start as null, while the two double fields start as
 * 0.0, so an unset number cannot be told apart from a real zero.
 */
package com.melriza.hhhtgjj.bean.wkf;

import java.io.Serializable;

public class GetTokenBean implements Serializable{

    /**
     * app_user_name keeps its underscore, so the accessors are getApp_user_name and
     * setApp_user_name.
     */
    private String app_user_name;
    private String recode;
    /**
     * data is a single String here, not a list as in SbcxxqBean, so any structure inside it must
     * be parsed by the caller.
     */
    private String data;
    private String code;
    private String msg;
    /**
     * totalCount is a double; a count of 12 reads back as 12.0 and must be cast for int use.
     */
    private double totalCount;
    private String __errcode;
    private String __errmsg;
    /**
     * extdata is also a double and reads 0.0 when it was never set.
     */
    private double extdata;
    private String __token;
    private String __APITYPE;

    public String getApp_user_name() {
        return app_user_name;
    }

    public void setApp_user_name(String app_user_name) {
        this.app_user_name = app_user_name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public double getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(double totalCount) {
        this.totalCount = totalCount;
    }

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

    public double getExtdata() {
        return extdata;
    }

    public void setExtdata(double extdata) {
        this.extdata = extdata;
    }

    public String get__token() {
        return __token;
    }

    public void set__token(String __token) {
        this.__token = __token;
    }
}
