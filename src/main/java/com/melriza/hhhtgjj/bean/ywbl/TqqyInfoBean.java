/*
 * Holds one flat record of string fields describing an account and a bound card, plus a static
 * helper that builds a list of such records from a JSON array with Gson. Gson writes the private
 * fields directly by their names, so the JSON keys must equal the field names exactly, the
 * double-underscore ones included. The getters and setters only serve other callers. No field is
 * checked or converted: each is null until filled, and a key missing from the JSON leaves its
 * field null.
 */
package com.melriza.hhhtgjj.bean.ywbl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TqqyInfoBean {

    /**
     * yhkzjhm : 110000199001011234
     * gjjkhyh :
     * qyzt : 1
     * yhkkhh : 百百里银行
     * grxm : 某某
     * qyyhkh : 6200000000000000000
     * __errmsg :
     * __APITYPE : 500127
     * sjh : 13800000000
     * recode : 000000
     * gjjzh : 110250110000199001011234
     * zhye : 116108.79
     * code : 0
     * msg : 成功
     * djbz :
     * tqlx : 07
     * yhkzhm :
     * zjlx : 01
     * __errcode : APG000000
     * __token : <TOKEN>
     * zjhm : CERT1234567
     * zhzt : 0
     */

    private String yhkzjhm;
    private String gjjkhyh;
    private String qyzt;
    private String yhkkhh;
    private String grxm;
    private String qyyhkh;
    private String __errmsg;
    private String __APITYPE;
    private String sjh;
    private String recode;
    private String gjjzh;
    /**
     * zhye is kept as text, so a value like "116108.79" is not rounded. new BigDecimal(zhye) keeps
     * the two decimals exactly, while Double.parseDouble gives the nearest binary double, and both
     * throw on null or empty text.
     */
    private String zhye;
    private String code;
    private String msg;
    private String djbz;
    private String tqlx;
    private String yhkzhm;
    private String zjlx;
    private String __errcode;
    private String __token;
    private String zjhm;
    private String zhzt;

    /**
     * Expects a JSON array at the top level, and each element becomes one TqqyInfoBean in an
     * ArrayList. A null string returns null, and malformed text or a top-level object makes Gson
     * throw JsonSyntaxException.
     */
    public static List<TqqyInfoBean> arrayTqqyInfoBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps ArrayList<TqqyInfoBean> past erasure, so elements
        // are built as this class rather than as generic maps.
        Type listType = new TypeToken<ArrayList<TqqyInfoBean>>(){}.getType();

        // Creates a default Gson per call, which applies no naming policy; renaming a field
        // without a @SerializedName annotation would leave that field null after parsing.
        return new Gson().fromJson(str, listType);
    }

    public String getYhkzjhm() {
        return yhkzjhm;
    }

    public void setYhkzjhm(String yhkzjhm) {
        this.yhkzjhm = yhkzjhm;
    }

    public String getGjjkhyh() {
        return gjjkhyh;
    }

    public void setGjjkhyh(String gjjkhyh) {
        this.gjjkhyh = gjjkhyh;
    }

    public String getQyzt() {
        return qyzt;
    }

    public void setQyzt(String qyzt) {
        this.qyzt = qyzt;
    }

    public String getYhkkhh() {
        return yhkkhh;
    }

    public void setYhkkhh(String yhkkhh) {
        this.yhkkhh = yhkkhh;
    }

    public String getGrxm() {
        return grxm;
    }

    public void setGrxm(String grxm) {
        this.grxm = grxm;
    }

    public String getQyyhkh() {
        return qyyhkh;
    }

    public void setQyyhkh(String qyyhkh) {
        this.qyyhkh = qyyhkh;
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

    public String getSjh() {
        return sjh;
    }

    public void setSjh(String sjh) {
        this.sjh = sjh;
    }

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getGjjzh() {
        return gjjzh;
    }

    public void setGjjzh(String gjjzh) {
        this.gjjzh = gjjzh;
    }

    public String getZhye() {
        return zhye;
    }

    public void setZhye(String zhye) {
        this.zhye = zhye;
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

    public String getDjbz() {
        return djbz;
    }

    public void setDjbz(String djbz) {
        this.djbz = djbz;
    }

    public String getTqlx() {
        return tqlx;
    }

    public void setTqlx(String tqlx) {
        this.tqlx = tqlx;
    }

    public String get__errcode() {
        return __errcode;
    }

    public void set__errcode(String __errcode) {
        this.__errcode = __errcode;
    }

    public String getYhkzhm() {
        return yhkzhm;
    }

    public void setYhkzhm(String yhkzhm) {
        this.yhkzhm = yhkzhm;
    }

    public String getZjlx() {
        return zjlx;
    }

    public void setZjlx(String zjlx) {
        this.zjlx = zjlx;
    }

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String get__token() {
        return __token;
    }

    public void set__token(String __token) {
        this.__token = __token;
    }

    public String getZhzt() {
        return zhzt;
    }

    public void setZhzt(String zhzt) {
        this.zhzt = zhzt;
    }
}
