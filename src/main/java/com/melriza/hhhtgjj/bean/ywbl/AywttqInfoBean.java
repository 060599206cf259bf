/*
 * Holds one flat record of string fields from a response whose keys match the field names, plus a
 * static helper that turns a JSON array into a list of such records with Gson. Gson fills the
 * private fields directly by name, so the getters and setters play no part in parsing. Each field
 * name, double underscores included, must stay spelled exactly as its JSON key. Instances are
 * plain mutable holders with no checks; every field starts as null and stays null when its key is
 * absent.
 */
package com.melriza.hhhtgjj.bean.ywbl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AywttqInfoBean {

    /**
     * loannum :
     * bankcardno :
     * qyzt : 1
     * relphone :
     * __errmsg :
     * bank :
     * __APITYPE : 500131
     * certinum : CERT就行了辞呈
     * recode : 000000
     * loanflag : 02
     * gjjzh : 110123
     * code : 0
     * msg : 成功
     * tqlx : 01
     * __errcode : APG000000
     * bankaccname :
     * __token : <TOKEN>
     */

    private String loannum;
    private String bankcardno;
    private String qyzt;
    private String relphone;
    private String __errmsg;
    private String bank;
    private String __APITYPE;
    private String certinum;
    private String recode;
    private String loanflag;
    private String gjjzh;
    private String code;
    private String msg;
    private String tqlx;
    private String __errcode;
    private String bankaccname;
    private String __token;

    /**
     * Parses a top-level JSON array. A top-level object or malformed text makes Gson throw
     * JsonSyntaxException, and a null string yields null rather than an empty list.
     */
    public static List<AywttqInfoBean> arrayAywttqInfoBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so each array element becomes an AywttqInfoBean and the result is an ArrayList; without
        // it Gson would build generic maps.
        Type listType = new TypeToken<ArrayList<AywttqInfoBean>>(){}.getType();

        // A new Gson with default settings is built per call, and default settings apply no field
        // renaming, which is why the field names must equal the keys.
        return new Gson().fromJson(str, listType);
    }

    public String getLoannum() {
        return loannum;
    }

    public void setLoannum(String loannum) {
        this.loannum = loannum;
    }

    public String getBankcardno() {
        return bankcardno;
    }

    public void setBankcardno(String bankcardno) {
        this.bankcardno = bankcardno;
    }

    public String getQyzt() {
        return qyzt;
    }

    public void setQyzt(String qyzt) {
        this.qyzt = qyzt;
    }

    public String getRelphone() {
        return relphone;
    }

    public void setRelphone(String relphone) {
        this.relphone = relphone;
    }

    public String get__errmsg() {
        return __errmsg;
    }

    public void set__errmsg(String __errmsg) {
        this.__errmsg = __errmsg;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String get__APITYPE() {
        return __APITYPE;
    }

    public void set__APITYPE(String __APITYPE) {
        this.__APITYPE = __APITYPE;
    }

    public String getCertinum() {
        return certinum;
    }

    public void setCertinum(String certinum) {
        this.certinum = certinum;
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

    public String getGjjzh() {
        return gjjzh;
    }

    public void setGjjzh(String gjjzh) {
        this.gjjzh = gjjzh;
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

    public String getBankaccname() {
        return bankaccname;
    }

    public void setBankaccname(String bankaccname) {
        this.bankaccname = bankaccname;
    }

    public String get__token() {
        return __token;
    }

    public void set__token(String __token) {
        this.__token = __token;
    }
}
