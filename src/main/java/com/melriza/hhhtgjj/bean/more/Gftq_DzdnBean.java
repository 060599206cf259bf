/*
 * Read-only reply of seven strings: recode and msg, then busisub, busitype, busisubd, userkey and
 * dzda_Flag.
 */
package com.melriza.hhhtgjj.bean.more;

public class Gftq_DzdnBean {

    private String recode;
    private String msg;
    private String busisub;
    private String busitype;
    private String busisubd;
    private String userkey;
    /**
     * The getter for this field is getDzda_Flag, which keeps the underscore and the capital F of
     * the field name.
     */
    private String dzda_Flag;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public String getBusisub() {
        return busisub;
    }

    public String getBusitype() {
        return busitype;
    }

    public String getBusisubd() {
        return busisubd;
    }

    public String getUserkey() {
        return userkey;
    }

    public String getDzda_Flag() {
        return dzda_Flag;
    }
}
