/*
 * Read-only record of six strings: information, user_name, createtime, return_info, isreturn and
 * return_time. isreturn is a string too, so callers compare its text rather than testing a
 * boolean.
 */
package com.melriza.hhhtgjj.bean.more;

public class ZxlyBean {

    private String information;
    private String user_name;
    private String createtime;
    private String return_info;
    private String isreturn;
    private String return_time;

    public String getInformation() {
        return information;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getReturn_info() {
        return return_info;
    }

    public String getIsreturn() {
        return isreturn;
    }

    public String getReturn_time() {
        return return_time;
    }
}
