/*
 * Read-only recode and msg strings, a result list of CommonBean lists, and a filename1 string
 * carried alongside them.
 */
package com.melriza.hhhtgjj.bean.more;

import java.util.List;

public class DwhjssdwmxBean {

    private String recode;
    private String msg;
    private List<List<CommonBean>> result;
    private String filename1;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public List<List<CommonBean>> getResult() {
        return result;
    }

    public String getFilename1() {
        return filename1;
    }
}
