package com.melriza.hhhtgjj.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter interface for wheel items
 */
public interface WheelViewAdapter {

	/**
	 * Returns the view for a slot that has no data item. convertView, when given, is an earlier
	 * view that can be reused instead of building a new one.
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
    /**
     * 注册数据集观察器
     *
     * @param observer
     */
    public void registerDataSetObserver(DataSetObserver observer);
    /**
     * 反注册数据集观察器
     *
     * @param observer
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
    /**
     * 取得适配的数据集个数
     *
     * @return
     */
    public int getItemsCount();
    /** 
     * 取得当前Item视图
     * 
     * @param index
     * @param convertView
     * @param parent
     * @return
     */
	public View getItem(int index, View convertView, ViewGroup parent);
}
