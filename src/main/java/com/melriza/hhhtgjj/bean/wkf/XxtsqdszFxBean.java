/*
 * Holds a response with the common status, error, token and API type strings plus a list of
 * ResultBean entries, with no buztype field, unlike XxqdszBean. Each accessor passes its value
 * through unchanged, so the fields hold null until set. The nested ResultBean has the same three
 * String fields as XxqdszBean's but is a distinct class, so lists of one cannot be assigned to the
 * other.
 */
package com.melriza.hhhtgjj.bean.wkf;

import java.io.Serializable;
import java.util.List;

public class XxtsqdszFxBean implements Serializable {

    private String recode;
    private String code;
    private String msg;
    private String __errcode;
    private String __errmsg;
    private String __APITYPE;
    private String __token;

    /**
     * Entries of the response; stays null until setResult is called.
     */
    private List<ResultBean> result;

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

    public String get__token() {
        return __token;
    }

    public void set__token(String __token) {
        this.__token = __token;
    }

    /**
     * Returns the stored list, not a copy, so changes made by the caller appear here.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Keeps the caller's list reference as is; null is accepted and clears the entries.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested entry type with three String fields, each null until its setter runs.
     */
    public static class ResultBean {
        private String id;
        private String pidname;
        private String sendmessage;

        public String getSendmessage() {
            return sendmessage;
        }

        public void setSendmessage(String sendmessage) {
            this.sendmessage = sendmessage;
        }

        public String getPidname() {
            return pidname;
        }

        public void setPidname(String pidname) {
            this.pidname = pidname;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
