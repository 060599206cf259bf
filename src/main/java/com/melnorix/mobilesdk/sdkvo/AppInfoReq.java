/*
 * Mutable request bean that collects the inputs of one application operation: algorithm and key
 * length, PIN, certificate type, credit and identity codes, plaintext, signature, certificate and
 * SMS code. Each field is set and read only through its plain getter and setter, and nothing is
 * validated or defaulted.
 */
package com.melnorix.mobilesdk.sdkvo;

public class AppInfoReq {

    private String alg;

    private String len;

    private String pin;

    /**
     * A boxed Integer, so it stays null until set, unlike a primitive int, which would read 0.
     */
    private Integer certType;

    private String creditCode;

    private String idCode;

    private String plaintext;

    private String signData;

    private String cert;

    private String smsCode;

    public String getAlg() {
        return alg;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Returns the boxed value, and unboxing it into an int while it is unset throws
     * NullPointerException.
     */
    public Integer getCertType() {
        return certType;
    }

    public void setCertType(Integer certType) {
        this.certType = certType;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getPlaintext() {
        return plaintext;
    }

    public void setPlaintext(String plaintext) {
        this.plaintext = plaintext;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
