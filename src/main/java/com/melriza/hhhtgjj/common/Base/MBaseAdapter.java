/*
 * Holds a data list by reference and reports its size, items and positions to the list view.
 * Subclasses build the rows using mLayoutInflater.
 */
package com.melriza.hhhtgjj.common.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类只需实现 getView
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mLayoutInflater;

    public MBaseAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes later appear
     * at the next notifyDataSetChanged.
     */
    public void refreshDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }
}
