/*
 * Generic request envelope: six String fields carry the call's signing data, and parameter carries
 * a payload of type T. Every field has a plain getter and setter.
 */
package com.melnorix.mobilesdk.sdkvo;

/**
 * 证书接口请求：签名信息与业务参数
 */
public class RestRequest<T> {

    private String appKey;

    private String userName;

    private String nonce;

    private String createTime;

    /**
     * Stored exactly as given; this class does not compute the digest from nonce, createTime or
     * any other value.
     */
    private String passwdDigest;

    private String groupType;

    /**
     * Typed by T, so for example a RestRequest<CertInfoReq> holds a CertInfoReq. The setter stores
     * the reference as passed, without copying.
     */
    private T parameter;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * No format is enforced, so the caller decides how the time is written.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPasswdDigest() {
        return passwdDigest;
    }

    public void setPasswdDigest(String passwdDigest) {
        this.passwdDigest = passwdDigest;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public T getParameter() {
        return parameter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
    }
}
