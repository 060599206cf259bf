/*
 * Read-only item of five strings, plus a static factory that turns a JSON array string into a list
 * of these items with Gson.
 */
package com.melriza.hhhtgjj.bean.xwdt;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class XwdtBean {

    private String titleId;
    private String title;
    private String introduction;
    private String releaseDate;
    private String imgUrl;

    public String getTitleId() {
        return titleId;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * The anonymous TypeToken subclass keeps List<XwdtBean> at runtime, which List.class alone
     * would lose. A new Gson is built on each call, and malformed JSON makes fromJson throw
     * JsonSyntaxException.
     */
    public static List<XwdtBean> arrayXwdtBeanFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<List<XwdtBean>>() {
        }.getType());
    }
}
