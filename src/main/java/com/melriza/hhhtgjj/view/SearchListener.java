package com.melriza.hhhtgjj.view;

/**
 * 自定义搜索框的回调接口
 */
public interface SearchListener{
    /**
     * 在触发搜索按钮时执行
     */
    public void onSearch();
}
