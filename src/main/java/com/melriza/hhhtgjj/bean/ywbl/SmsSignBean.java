/*
 * Mutable record of eight strings with setters. Every field except signType also has a getter, so
 * signType can be written but is readable only by reflection.
 */
package com.melriza.hhhtgjj.bean.ywbl;

public class SmsSignBean {

    private String accname;
    private String signType;
    private String idcard;
    /**
     * surplusAccount is text, so any amount formatting or arithmetic is left to callers.
     */
    private String surplusAccount;
    /**
     * signPhoneNumber is stored as given; no mobile-number pattern is applied here, unlike
     * isMobileNumber in BaseActivity.
     */
    private String signPhoneNumber;
    private String signResultStatus;
    /**
     * endDate is a raw string with no date parsing or range check.
     */
    private String endDate;
    private String loanaccnum;

    public String getAccname() {
        return accname;
    }

    public void setAccname(String accname) {
        this.accname = accname;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getSurplusAccount() {
        return surplusAccount;
    }

    public void setSurplusAccount(String surplusAccount) {
        this.surplusAccount = surplusAccount;
    }

    public String getSignPhoneNumber() {
        return signPhoneNumber;
    }

    public void setSignPhoneNumber(String signPhoneNumber) {
        this.signPhoneNumber = signPhoneNumber;
    }

    public String getSignResultStatus() {
        return signResultStatus;
    }

    public void setSignResultStatus(String signResultStatus) {
        this.signResultStatus = signResultStatus;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLoanaccnum() {
        return loanaccnum;
    }

    public void setLoanaccnum(String loanaccnum) {
        this.loanaccnum = loanaccnum;
    }
}
