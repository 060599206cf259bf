/*
 * Read-only record of four upper-case string fields, ISSUEDTITLE, ISSUEDCONTENT, ISSUEDZHAIYAO and
 * ISSUEDDATA, whose getters keep the same spelling.
 */
package com.melriza.hhhtgjj.bean.more;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class QueueBean {

    private String ISSUEDTITLE;
    private String ISSUEDCONTENT;
    private String ISSUEDZHAIYAO;
    private String ISSUEDDATA;

    public String getISSUEDTITLE() {
        return ISSUEDTITLE;
    }

    public String getISSUEDCONTENT() {
        return ISSUEDCONTENT;
    }

    public String getISSUEDZHAIYAO() {
        return ISSUEDZHAIYAO;
    }

    public String getISSUEDDATA() {
        return ISSUEDDATA;
    }

    /**
     * Parses JSON array text into a List<QueueBean> with Gson; the TypeToken subclass keeps the
     * element type past erasure.
     */
    public static List<QueueBean> arrayQueueBeanFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<List<QueueBean>>() {
        }.getType());
    }
}
