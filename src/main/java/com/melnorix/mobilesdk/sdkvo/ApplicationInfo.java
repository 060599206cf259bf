/*
 * Holds five String fields that are exposed only through getters; the class declares no setter or
 * constructor that assigns them.
 */
package com.melnorix.mobilesdk.sdkvo;

/**
 * 证书应用请求参数（本地证书通道，应用未用到）
 */
public class ApplicationInfo {

    private String certContainerID;

    private String certType;

    private String algorithm;

    private String oldSNCAPin;

    private String content;

    public String getCertContainerID() {
        return certContainerID;
    }

    public String getCertType() {
        return certType;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getOldSNCAPin() {
        return oldSNCAPin;
    }

    public String getContent() {
        return content;
    }
}
