package com.melriza.hhhtgjj.adapter;

import android.content.Context;

import java.util.List;

/**
 * Download/policy/news rows, drawn as in NewsListAdapter.
 */
public class CyxzListAdapter extends NewsListAdapter {

    public CyxzListAdapter(Context context, List datas) {
        super(context, datas);
    }
}
