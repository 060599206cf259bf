/*
 * Mutable record of five strings, fpdm, fphm, kjje, kprq and jyhm, each with a getter and setter.
 * Every value stays text, so this class checks no format on any of them.
 */
package com.melriza.hhhtgjj.bean.ywbl;

public class FpxxBean {

    private String fpdm;
    private String fphm;
    private String kjje;
    private String kprq;
    private String jyhm;

    public String getFpdm() {
        return fpdm;
    }

    public void setFpdm(String fpdm) {
        this.fpdm = fpdm;
    }

    public String getFphm() {
        return fphm;
    }

    public void setFphm(String fphm) {
        this.fphm = fphm;
    }

    public String getKjje() {
        return kjje;
    }

    public void setKjje(String kjje) {
        this.kjje = kjje;
    }

    public String getKprq() {
        return kprq;
    }

    public void setKprq(String kprq) {
        this.kprq = kprq;
    }

    public String getJyhm() {
        return jyhm;
    }

    public void setJyhm(String jyhm) {
        this.jyhm = jyhm;
    }
}
