/*
 * Mutable holder for apprflagID, apprflagMSG and apprflagDate strings; the ID and the message each
 * have a getter and setter, while the date has only a setter.
 */
package com.melriza.hhhtgjj.bean.dk;

public class DkjdcxBean {

    private String apprflagID;
    private String apprflagMSG;
    private String apprflagDate;

    public String getApprflagID() {
        return apprflagID;
    }

    public void setApprflagID(String apprflagID) {
        this.apprflagID = apprflagID;
    }

    public String getApprflagMSG() {
        return apprflagMSG;
    }

    public void setApprflagMSG(String apprflagMSG) {
        this.apprflagMSG = apprflagMSG;
    }

    public void setApprflagDate(String apprflagDate) {
        this.apprflagDate = apprflagDate;
    }
}
