/*
 * Carries the outcome of an SDK operation: a return code and message, plus whichever of the
 * certificates, signature, verification code, ciphertext, plaintext, business number and PIN retry
 * count the operation fills. The constructors set only the code, the message and optionally the
 * business number. Every other field is filled through setters and read back through getters, and
 * toString prints all of them.
 */
package com.melnorix.mobilesdk.sdkvo;

/**
 * sdk操作结果返回对象
 */
public class ResultVo {
    /**
     * 操作结果 返回0 成功
     */
    private int ret;
    /**
     * 操作成功或失败的详细信息
     */
    private String msg;
    /**
     * 获取的签名证书
     */
    private String signCert;
    /**
     * 获取的加密证书
     */
    private String encCert;
    /**
     * 数字签名
     */
    private String signData;
    /**
     * 签名验证结果
     * return 0:验证通过
     * return -1:验证失败
     * return other:不合法的证书
     */
    private int checkData;

    /**
     * 加密的密文
     */
    private String encData;
    /**
     * 解密的明文
     */
    private String decData;

    /**
     * 业务流水号
     */
    private String SNCAbusinessNo;
    /**
     * 口令输入错误重试剩余次数
     */
    private int certPINReTry;

    /**
     * Leaves ret and checkData at 0, which the field comments define as success and verification
     * passed, so an unfilled instance reads as successful.
     */
    public ResultVo() {

    }

    /**
     * The third argument is stored as SNCAbusinessNo.
     */
    public ResultVo(int ret, String msg, String businessNo) {
        this.ret = ret;
        this.msg = msg;
        this.SNCAbusinessNo = businessNo;
    }

    /**
     * Leaves the business number null and every other field at its default.
     */
    public ResultVo(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    public int getRet() {
        return this.ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSignCert() {
        return this.signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public String getEncCert() {
        return this.encCert;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public String getSignData() {
        return this.signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public int getCheckData() {
        return this.checkData;
    }

    public void setCheckData(int checkData) {
        this.checkData = checkData;
    }

    public String getEncData() {
        return this.encData;
    }

    public void setEncData(String encData) {
        this.encData = encData;
    }

    public String getDecData() {
        return this.decData;
    }

    public void setDecData(String decData) {
        this.decData = decData;
    }

    public String getSNCAbusinessNo() {
        return this.SNCAbusinessNo;
    }

    public void setSNCAbusinessNo(String businessNo) {
        this.SNCAbusinessNo = businessNo;
    }

    /**
     * Reads 0 until set, which cannot be told apart from having no retries left.
     */
    public int getCertPINReTry() {
        return certPINReTry;
    }

    public void setCertPINReTry(int certPINReTry) {
        this.certPINReTry = certPINReTry;
    }

    @Override
    public String toString() {
        // Null strings appear as 'null' inside quotes, so new ResultVo(0, "ok") prints
        // ResultVo{ret=0, msg='ok', signCert='null', and so on through certPINReTry=0}.
        return "ResultVo{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", signCert='" + signCert + '\'' +
                ", encCert='" + encCert + '\'' +
                ", signData='" + signData + '\'' +
                ", checkData=" + checkData +
                ", encData='" + encData + '\'' +
                ", decData='" + decData + '\'' +
                ", SNCAbusinessNo='" + SNCAbusinessNo + '\'' +
                ", certPINReTry=" + certPINReTry +
                '}';
    }
}
