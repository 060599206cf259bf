/*
 * Read-only response holder with recode and msg strings plus a list of nested ResultBean records,
 * each a flat set of eighteen string fields with getters only. Dates and flags are kept as raw
 * strings, so any parsing or comparison is left to the caller.
 */
package com.melriza.hhhtgjj.bean.wkf;

import java.util.List;

public class WkfBean {

    private String recode;
    private String msg;
    /**
     * Has no initializer, so it stays null rather than empty when the response has no result key.
     */
    private List<ResultBean> result;

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Static nested, so a reflective deserializer can create it without an enclosing WkfBean; it
     * shares its simple name with the wdcx ResultBean, so code that uses both must qualify one.
     */
    public static class ResultBean {

        private String msgid;
        private String commsgid;
        private String centerid;
        private String title;
        private String detail;
        private String pusMessageType;
        private String theme;
        private String tsmsgtype;
        private String status;
        private String validflag;
        /**
         * datemodified and datecreated are plain strings with no format enforced, so sorting them
         * as text gives date order only if every value uses one fixed-width format.
         */
        private String datemodified;
        private String datecreated;
        private String freeuse3;
        private String isread;
        private String seqid;
        private String userid;
        private String themename;
        private String pushOrderNo;

        public String getMsgid() {
            return msgid;
        }

        public String getCommsgid() {
            return commsgid;
        }

        public String getCenterid() {
            return centerid;
        }

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        public String getPusMessageType() {
            return pusMessageType;
        }

        public String getTheme() {
            return theme;
        }

        public String getTsmsgtype() {
            return tsmsgtype;
        }

        public String getStatus() {
            return status;
        }

        public String getValidflag() {
            return validflag;
        }

        public String getDatemodified() {
            return datemodified;
        }

        public String getDatecreated() {
            return datecreated;
        }

        public String getFreeuse3() {
            return freeuse3;
        }

        public String getIsread() {
            return isread;
        }

        public String getSeqid() {
            return seqid;
        }

        public String getUserid() {
            return userid;
        }

        public String getThemename() {
            return themename;
        }

        public String getPushOrderNo() {
            return pushOrderNo;
        }
    }
}
