/*
 * Read-only reply that names its code field returnCode rather than recode. It also holds a msg
 * text and a data list of DataBean records of eight strings each.
 */
package com.melriza.hhhtgjj.bean.more;

import java.util.List;

public class SbcxResultBean {

    private String returnCode;
    private String msg;
    private List<DataBean> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Static nested type, so instances exist without an enclosing SbcxResultBean; it holds the
     * sbzt, jglx, rwlx, cjsj, title, flowName, zdjgmc and sbh strings, all read-only.
     */
    public static class DataBean {

        private String sbzt;
        private String jglx;
        private String rwlx;
        private String cjsj;
        private String title;
        private String flowName;
        private String zdjgmc;
        private String sbh;

        public String getSbzt() {
            return sbzt;
        }

        public String getJglx() {
            return jglx;
        }

        public String getRwlx() {
            return rwlx;
        }

        public String getCjsj() {
            return cjsj;
        }

        public String getTitle() {
            return title;
        }

        public String getFlowName() {
            return flowName;
        }

        public String getZdjgmc() {
            return zdjgmc;
        }

        public String getSbh() {
            return sbh;
        }
    }
}
