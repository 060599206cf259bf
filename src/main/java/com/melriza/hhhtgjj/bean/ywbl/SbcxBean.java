/*
 * Holds one page of a list response: top-level status strings, a total count and current page as
 * text, and a list of nested DataBean records. Each DataBean describes one item with its flow,
 * step and status codes. All scalar fields are strings except two numeric counters in DataBean, so
 * codes with leading zeros survive intact. The outer class is Serializable and exposes the nested
 * list through plain getters and setters. Nothing here parses, checks or converts values, so
 * callers decide what every code means and must handle null for any field that was never filled.
 */
package com.melriza.hhhtgjj.bean.ywbl;

import java.io.Serializable;
import java.util.List;

public class SbcxBean implements Serializable {

    /**
     * totalSize : 1256
     * __errmsg :
     * __APITYPE : 402010
     * recode : 000000
     * code : 0
     * msg :
     * __errcode : APG000000
     * currentPage : 100
     * __token : <TOKEN>
     * data : [{"title":"职工(代理人)必须携带有效证件","sbh":"NB201904041e6000020","flowName":"公积金板卡一体机缴存业务联网申报复核","wtlcbh":"C1123","zdjgmc":"","cjsj":"2019-04-0414:38:05","hxslh":1112,"prtinfo":[],"flowid":"NB201904041e","jglx":"001","wtlcmc":"公积金板卡一体机缴存业务联网申报","rwlx":"01","sbrzh":"200000002","wtslh":0,"sbrzjhm":"110000199001011234","stepid":"00020","zdjg":"AVG350200","sbzt":"00"},{"title":"职工本人必须携带有效证件","sbh":"NB2019040416b000030","flowName":"公积金板卡一体机住房公积金提取款联网申报复核","wtlcbh":"C1116","zdjgmc":"","cjsj":"2019-04-0414:19:46","hxslh":1107,"prtinfo":[],"flowid":"NB2019040416","jglx":"001","wtlcmc":"公积金板卡一体机住房公积金提取款联网申报","rwlx":"01","sbrzh":"200000002","wtslh":0,"sbrzjhm":"110000199001011234","stepid":"00030","zdjg":"AVG350200","sbzt":"00"},{"title":"","sbh":"NB201904041600030","flowName":"公积金板卡一体机住房贷款信息同步审核","wtlcbh":"C1115","zdjgmc":"","cjsj":"2019-04-0414:09:07","hxslh":1106,"prtinfo":[],"flowid":"NB201904041","jglx":"001","wtlcmc":"公积金板卡一体机住房贷款信息同步","rwlx":"01","sbrzh":"200000002","wtslh":0,"sbrzjhm":"110000199001011234","stepid":"00030","zdjg":"AVG350200","sbzt":"00"},{"title":"","sbh":"NB201904041600030","flowName":"公积金板卡一体机住房贷款信息同步审核","wtlcbh":"C1115","zdjgmc":"","cjsj":"2019-04-0414:04:59","hxslh":1105,"prtinfo":[],"flowid":"NB201904041","jglx":"001","wtlcmc":"公积金板卡一体机住房贷款信息同步","rwlx":"01","sbrzh":"200000002","wtslh":0,"sbrzjhm":"110000199001011234","stepid":"00030","zdjg":"AVG350200","sbzt":"00"},{"title":"","sbh":"NB201904041600040","flowName":"公积金板卡一体机住房贷款信息同步申报(其它机构)复核","wtlcbh":"C1115","zdjgmc":"","cjsj":"2019-04-0413:57:27","hxslh":1104,"prtinfo":[],"flowid":"NB201904041","jglx":"001","wtlcmc":"公积金板卡一体机住房贷款信息同步","rwlx":"01","sbrzh":"200000002","wtslh":0,"sbrzjhm":"110000199001011234","stepid":"00040","zdjg":"AVG350200","sbzt":"00"},{"title":"职工(代理人)必须携带有效证件","sbh":"NB20190404168000000","flowName":"公积金板卡一体机销户申请业务联网申报","wtlcbh":"C1102","zdjgmc":"","cjsj":"2019-04-0414:43:58","hxslh":1112,"prtinfo":[],"flowid":"NB20190404168","jglx":"001","wtlcmc":"公积金板卡一体机销户申请业务联网申报","rwlx":"01","sbrzh":"200000002","wtslh":0,"sbrzjhm":"110000199001011234","stepid":"00000","zdjg":"AVG350200","sbzt":"00"},{"title":"职工本人必须携带有效证件","sbh":"NB20190404d5600040","flowName":"公积金板卡一体机缴存业务联网申报复核","wtlcbh":"C1123","zdjgmc":"","cjsj":"2019-04-041:39:38","hxslh":1098,"prtinfo":[],"flowid":"NB20190404d5","jglx":"001","wtlcmc":"公积金板卡一体机缴存业务联网申报","rwlx":"01","sbrzh":"200000002","wtslh":0,"sbrzjhm":"110000199001011234","stepid":"00040","zdjg":"AVG350200","sbzt":"00"},{"title":"","sbh":"NB201904041600000","flowName":"公积金板卡一体机住房贷款信息同步申报(其它机构)","wtlcbh":"C1115","zdjgmc":"","cjsj":"2019-04-0413:55:53","hxslh":1103,"prtinfo":[],"flowid":"NB201904041","jglx":"001","wtlcmc":"公积金板卡一体机住房贷款信息同步","rwlx":"01","sbrzh":"200000002","wtslh":0,"sbrzjhm":"110000199001011234","stepid":"00000","zdjg":"AVG350200","sbzt":"00"},{"title":"职工(代理人)必须携带有效证件","sbh":"NB201904041e6000040","flowName":"公积金板卡一体机缴存业务联网申报复核","wtlcbh":"C1123","zdjgmc":"","cjsj":"2019-04-0414:33:26","hxslh":1111,"prtinfo":[],"flowid":"NB201904041e","jglx":"001","wtlcmc":"公积金板卡一体机缴存业务联网申报","rwlx":"01","sbrzh":"200000002","wtslh":0,"sbrzjhm":"110000199001011234","stepid":"00040","zdjg":"AVG350200","sbzt":"00"},{"title":"","sbh":"NB2019040416600030","flowName":"公积金板卡一体机单笔分户撤消业务联网申报复核","wtlcbh":"C1119","zdjgmc":"","cjsj":"2019-04-0414:29:31","hxslh":1110,"prtinfo":[],"flowid":"NB20190404166","jglx":"001","wtlcmc":"公积金板卡一体机单笔分户撤消业务联网申报","rwlx":"01","sbrzh":"200000002","wtslh":0,"sbrzjhm":"110000199001011234","stepid":"00030","zdjg":"AVG350200","sbzt":"00"}]
     */

    private String totalSize;
    private String __errmsg;
    private String __APITYPE;
    private String recode;
    private String code;
    private String msg;
    private String __errcode;
    /**
     * currentPage and totalSize are strings even though the sample shows numbers, so paging
     * arithmetic needs Integer.parseInt first, which throws NumberFormatException on null or empty
     * text.
     */
    private String currentPage;
    private String __token;
    /**
     * returnCode, message and wfTrcode do not appear in the sample above; they stay null unless
     * something sets them, so code that reads them must cope with null.
     */
    private String returnCode;
    private String message;
    private String wfTrcode;
    /**
     * Holds the item records in the order given. It is null, not empty, until set, so loops over
     * getData() need a null check.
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

    public String get__errcode() {
        return __errcode;
    }

    public void set__errcode(String __errcode) {
        this.__errcode = __errcode;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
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
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this bean's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Describes one item of the page. As a static nested class it needs no enclosing SbcxBean, so
     * it can be created on its own as new SbcxBean.DataBean().
     */
    public static class DataBean {
        /**
         * title : 职工(代理人)必须携带有效证件
         * sbh : NB201904041e6000020
         * flowName : 公积金板卡一体机缴存业务联网申报复核
         * wtlcbh : C1123
         * zdjgmc :
         * cjsj : 2019-04-0414:38:05
         * hxslh : 1112
         * prtinfo : []
         * flowid : NB201904041e
         * jglx : 001
         * wtlcmc : 公积金板卡一体机缴存业务联网申报
         * rwlx : 01
         * sbrzh : 200000002
         * wtslh : 0
         * sbrzjhm : 110000199001011234
         * stepid : 00020
         * zdjg : AVG350200
         * sbzt : 00
         */

        private String title;
        /**
         * sbh values need not be unique: in the sample above two items share the same sbh, so it
         * cannot serve as a key without checking.
         */
        private String sbh;
        private String flowName;
        private String wtlcbh;
        private String zdjgmc;
        /**
         * cjsj is kept as the text received and is never parsed here. Any ordering by time is left
         * to callers, and comparing the raw strings only matches time order when all values share
         * one fixed layout.
         */
        private String cjsj;
        /**
         * hxslh and wtslh are double while the sample shows whole numbers, so 1112 is held as
         * 1112.0 and String.valueOf gives "1112.0"; callers that show it as an integer must cast
         * or format it. When never set they hold 0.0, which cannot be told apart from a real zero.
         */
        private double hxslh;
        private String flowid;
        private String jglx;
        private String wtlcmc;
        private String rwlx;
        private String sbrzh;
        private double wtslh;
        private String sbrzjhm;
        /**
         * stepid, sbzt, jglx and rwlx are text codes. As strings, a value like "00020" keeps its
         * leading zeros, whereas turning it into a number would give 20 and break comparisons with
         * the text form.
         */
        private String stepid;
        private String zdjg;
        private String sbzt;
        /**
         * prtinfo is a wildcard list, so its elements have no declared type. Code that reads them
         * must check and cast each element, and through this type the compiler lets nothing but
         * null be added.
         */
        private List<?> prtinfo;

        public String getZdjg() {
            return zdjg;
        }

        public void setZdjg(String zdjg) {
            this.zdjg = zdjg;
        }

        public String getStepid() {
            return stepid;
        }

        public void setStepid(String stepid) {
            this.stepid = stepid;
        }

        public String getSbzt() {
            return sbzt;
        }

        public void setSbzt(String sbzt) {
            this.sbzt = sbzt;
        }

        public String getFlowid() {
            return flowid;
        }

        public void setFlowid(String flowid) {
            this.flowid = flowid;
        }

        public String getJglx() {
            return jglx;
        }

        public void setJglx(String jglx) {
            this.jglx = jglx;
        }

        public String getWtlcmc() {
            return wtlcmc;
        }

        public void setWtlcmc(String wtlcmc) {
            this.wtlcmc = wtlcmc;
        }

        public String getRwlx() {
            return rwlx;
        }

        public void setRwlx(String rwlx) {
            this.rwlx = rwlx;
        }

        public String getSbrzh() {
            return sbrzh;
        }

        public void setSbrzh(String sbrzh) {
            this.sbrzh = sbrzh;
        }

        public double getWtslh() {
            return wtslh;
        }

        public void setWtslh(double wtslh) {
            this.wtslh = wtslh;
        }

        public String getSbrzjhm() {
            return sbrzjhm;
        }

        public void setSbrzjhm(String sbrzjhm) {
            this.sbrzjhm = sbrzjhm;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSbh() {
            return sbh;
        }

        public void setSbh(String sbh) {
            this.sbh = sbh;
        }

        public String getFlowName() {
            return flowName;
        }

        public void setFlowName(String flowName) {
            this.flowName = flowName;
        }

        public String getWtlcbh() {
            return wtlcbh;
        }

        public void setWtlcbh(String wtlcbh) {
            this.wtlcbh = wtlcbh;
        }

        public String getZdjgmc() {
            return zdjgmc;
        }

        public void setZdjgmc(String zdjgmc) {
            this.zdjgmc = zdjgmc;
        }

        public String getCjsj() {
            return cjsj;
        }

        public void setCjsj(String cjsj) {
            this.cjsj = cjsj;
        }

        /**
         * Returns the counter as a double; to show it as a count, (long) getHxslh() turns 1106.0
         * into 1106.
         */
        public double getHxslh() {
            return hxslh;
        }

        public void setHxslh(double hxslh) {
            this.hxslh = hxslh;
        }

        /**
         * Returns the stored list itself; because its type is List<?>, callers get elements only
         * as Object.
         */
        public List<?> getPrtinfo() {
            return prtinfo;
        }

        public void setPrtinfo(List<?> prtinfo) {
            this.prtinfo = prtinfo;
        }
    }
}
