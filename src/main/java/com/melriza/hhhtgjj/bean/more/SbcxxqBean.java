/*
 * Holds one paged list response: status and error strings, a page position and total, and a list
 * of DataBean rows. Each member is a plain field behind a getter and setter pair with no checks or
 * conversion, so whatever fills the object sets every value. Nothing here ties the size of data to
 * totalSize or to any status field.
 */
package com.melriza.hhhtgjj.bean.more;

import java.io.Serializable;
import java.util.List;

/**
 * Marked Serializable without a declared serialVersionUID, so the JVM derives one from the class
 * shape, and adding or removing a field changes it.
 */
public class SbcxxqBean implements Serializable{

    /**
     * The status, error and token strings are independent: none is set or cleared when another
     * changes, and each starts as null.
     */
    private String recode;
    private String code;
    private String msg;
    private String buztype;
    private String __errcode;
    private String __errmsg;
    private String __token;
    private String returnCode;
    private String wfTrcode;
    private String __APITYPE;
    private String message;
    /**
     * currentPage is a double, so an unset value reads as 0.0 rather than null, and a page number
     * of 3 comes back as 3.0; cast it before using it as an int index.
     */
    private double currentPage;
    /**
     * totalSize is a String, unlike currentPage, so it must be parsed before any arithmetic, and
     * it stays null if never set.
     */
    private String totalSize;

    /**
     * Rows of the page; null until setData is called, and possibly an empty list.
     */
    private List<DataBean> data;

    public String get__errmsg() {
        return __errmsg;
    }

    public void set__errmsg(String __errmsg) {
        this.__errmsg = __errmsg;
    }

    public String getWfTrcode() {
        return wfTrcode;
    }

    public void setWfTrcode(String wfTrcode) {
        this.wfTrcode = wfTrcode;
    }

    public String get__APITYPE() {
        return __APITYPE;
    }

    public void set__APITYPE(String __APITYPE) {
        this.__APITYPE = __APITYPE;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBuztype() {
        return buztype;
    }

    public void setBuztype(String buztype) {
        this.buztype = buztype;
    }

    public String get__errcode() {
        return __errcode;
    }

    public void set__errcode(String __errcode) {
        this.__errcode = __errcode;
    }

    public double getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(double currentPage) {
        this.currentPage = currentPage;
    }

    public String get__token() {
        return __token;
    }

    public void set__token(String __token) {
        this.__token = __token;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's rows.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the given reference without copying; passing null clears the rows.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One row of data, static so it can be built without an outer instance; it only stores values.
     */
    public static class DataBean {
        private String cjsj;
        /**
         * xh is a double, so it defaults to 0.0 and whole values read back as, for example, 1.0.
         */
        private double xh;
        private String sbh;
        private String czy;
        private String sbztName;
        private String czyxm;
        private String sbzt;
        private String slh;
        private String reason;

        public double getXh() {
            return xh;
        }

        public void setXh(double xh) {
            this.xh = xh;
        }

        public String getCzy() {
            return czy;
        }

        public void setCzy(String czy) {
            this.czy = czy;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getSbztName() {
            return sbztName;
        }

        public void setSbztName(String sbztName) {
            this.sbztName = sbztName;
        }

        public String getCzyxm() {
            return czyxm;
        }

        public void setCzyxm(String czyxm) {
            this.czyxm = czyxm;
        }

        public String getSbzt() {
            return sbzt;
        }

        public void setSbzt(String sbzt) {
            this.sbzt = sbzt;
        }

        public String getSbh() {
            return sbh;
        }

        public void setSbh(String sbh) {
            this.sbh = sbh;
        }

        public String getCjsj() {
            return cjsj;
        }

        public void setCjsj(String cjsj) {
            this.cjsj = cjsj;
        }

        public String getSlh() {
            return slh;
        }

        public void setSlh(String slh) {
            this.slh = slh;
        }
    }
}
