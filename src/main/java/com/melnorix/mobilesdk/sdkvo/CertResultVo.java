/*
 * Extends ResultVo with eight certificate detail fields. It declares setters only, so these fields
 * cannot be read back through this class's own methods.
 */
package com.melnorix.mobilesdk.sdkvo;

/**
 * 证书请求结果，含证书解析信息
 */
public class CertResultVo extends ResultVo {

    private String encKey;

    private String subject;

    private String trustNum;

    private String serialNumber;

    private String issuer;

    /**
     * startDate and endDate are plain text, so no date parsing or range check happens here.
     */
    private String startDate;

    private String endDate;

    private String algorithm;

    /**
     * Leaves all eight detail fields null.
     */
    public CertResultVo() {
    }

    /**
     * Hands ret, msg and businessNo to the ResultVo constructor. The detail fields stay null until
     * their setters run.
     */
    public CertResultVo(int ret, String msg, String businessNo) {
        super(ret, msg, businessNo);
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTrustNum(String trustNum) {
        this.trustNum = trustNum;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }
}
