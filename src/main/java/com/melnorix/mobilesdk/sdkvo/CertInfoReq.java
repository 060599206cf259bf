/*
 * Mutable parameter bean with twenty-four String fields and two Integer fields. Each field has a
 * getter and a setter that store or return the value unchanged, with no validation, defaults or
 * copying.
 */
package com.melnorix.mobilesdk.sdkvo;

/**
 * 证书管理接口参数
 */
public class CertInfoReq {

    private String alg;

    /**
     * Held as text, so whoever needs a number must parse it; nothing here checks its format.
     */
    private String len;

    /**
     * Stored as a plain String reference, and the setter simply replaces it.
     */
    private String pin;

    private String newPin;

    private String province;

    private String city;

    private String agent;

    private String agentTel;

    private String agentNumber;

    private String clientName;

    private String idCode;

    private String legalPersonTel;

    private String companyAdd;

    private String prjId;

    private String companyType;

    private String industryClassification;

    /**
     * Kept as text, so no numeric range, rounding or currency handling applies here.
     */
    private String registeredCapital;

    private String legalPerson;

    private String creditCode;

    private String registeredNo;

    private String mecCode;

    private String organization;

    private String department;

    private String companyTel;

    /**
     * This is a boxed Integer, so it is null until it is set, and unboxing it to int while it is
     * null throws NullPointerException.
     */
    private Integer certType;

    /**
     * This is also a boxed Integer that starts as null; the same unboxing rule applies to
     * certType.
     */
    private Integer certFlag;

    public String getAlg() {
        return alg;
    }

    /**
     * Setters accept null, which clears a previously set value; no setter checks length or
     * content.
     */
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

    public String getNewPin() {
        return newPin;
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getAgentTel() {
        return agentTel;
    }

    public void setAgentTel(String agentTel) {
        this.agentTel = agentTel;
    }

    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getLegalPersonTel() {
        return legalPersonTel;
    }

    public void setLegalPersonTel(String legalPersonTel) {
        this.legalPersonTel = legalPersonTel;
    }

    public String getCompanyAdd() {
        return companyAdd;
    }

    public void setCompanyAdd(String companyAdd) {
        this.companyAdd = companyAdd;
    }

    public String getPrjId() {
        return prjId;
    }

    public void setPrjId(String prjId) {
        this.prjId = prjId;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getIndustryClassification() {
        return industryClassification;
    }

    public void setIndustryClassification(String industryClassification) {
        this.industryClassification = industryClassification;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(String registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getRegisteredNo() {
        return registeredNo;
    }

    public void setRegisteredNo(String registeredNo) {
        this.registeredNo = registeredNo;
    }

    public String getMecCode() {
        return mecCode;
    }

    public void setMecCode(String mecCode) {
        this.mecCode = mecCode;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }

    public Integer getCertType() {
        return certType;
    }

    /**
     * Passing null resets the type to the unset state that a new instance starts with.
     */
    public void setCertType(Integer certType) {
        this.certType = certType;
    }

    public Integer getCertFlag() {
        return certFlag;
    }

    public void setCertFlag(Integer certFlag) {
        this.certFlag = certFlag;
    }
}
