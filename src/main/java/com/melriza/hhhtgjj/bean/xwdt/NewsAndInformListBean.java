/*
 * Holds one entry of a list, with a title, introduction, release time, image address and collect
 * marker, all kept as strings. Every setter returns the same object, so an entry can be filled in
 * one chained expression. The class is Serializable, so any field added to it must be serializable
 * too.
 */
package com.melriza.hhhtgjj.bean.xwdt;

import java.io.Serializable;

public class NewsAndInformListBean implements Serializable{

    /**
     * titleId : 111111
     * title : 标题
     * introduction : 简介
     * releaseDate : 发布时间
     * imgUrl : 图片url
     * collect : 是否收藏
     */

    private String titleId;
    private String title;
    private String introduction;
    private String releaseDate;
    private String imgUrl;
    /**
     * collect is a String, not a boolean, so callers test its text, and it is null until set.
     */
    private String collect;

    public String getTitleId() {
        return titleId;
    }

    /**
     * Returning this lets calls chain, for example bean.setTitleId(id).setTitle(t).
     */
    public NewsAndInformListBean setTitleId(String titleId) {
        this.titleId = titleId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NewsAndInformListBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getIntroduction() {
        return introduction;
    }

    public NewsAndInformListBean setIntroduction(String introduction) {
        this.introduction = introduction;
        return this;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public NewsAndInformListBean setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public NewsAndInformListBean setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getCollect() {
        return collect;
    }

    public NewsAndInformListBean setCollect(String collect) {
        this.collect = collect;
        return this;
    }
}
