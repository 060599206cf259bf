/*
 * Holds thirty String fields that are exposed only through getters; no setter or constructor that
 * assigns them is declared.
 */
package com.melnorix.mobilesdk.sdkvo;

/**
 * 证书申请用户信息（本地证书通道，应用未用到）
 */
public class UserInfo {

    /**
     * The first four fields have the same names and types as those in ApplicationInfo.
     */
    private String certContainerID;

    private String certType;

    private String algorithm;

    private String oldSNCAPin;

    /**
     * SNCAPin is kept apart from oldSNCAPin, so each one is returned by its own getter.
     */
    private String SNCAPin;

    private String userType;

    private String userSource;

    private String name;

    private String cardType;

    private String cardNum;

    private String societyCode;

    private String taxpayerNum;

    private String sessionKeyID;

    private String fileID;

    private String sessionKeyAlgorithm;

    private String mobilePhone;

    private String email;

    private String company;

    private String postalCode;

    private String department;

    private String organization;

    private String address;

    private String province;

    private String city;

    private String countryName;

    /**
     * extend1 to extend5 are free String slots, and this class gives them no fixed meaning.
     */
    private String extend1;

    private String extend2;

    private String extend3;

    private String extend4;

    private String extend5;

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

    /**
     * JavaBeans introspection keeps the property name "SNCAPin" as written, because its first two
     * letters are uppercase.
     */
    public String getSNCAPin() {
        return SNCAPin;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserSource() {
        return userSource;
    }

    public String getName() {
        return name;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getSocietyCode() {
        return societyCode;
    }

    public String getTaxpayerNum() {
        return taxpayerNum;
    }

    public String getSessionKeyID() {
        return sessionKeyID;
    }

    public String getFileID() {
        return fileID;
    }

    public String getSessionKeyAlgorithm() {
        return sessionKeyAlgorithm;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getDepartment() {
        return department;
    }

    public String getOrganization() {
        return organization;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getExtend1() {
        return extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public String getExtend4() {
        return extend4;
    }

    public String getExtend5() {
        return extend5;
    }
}
