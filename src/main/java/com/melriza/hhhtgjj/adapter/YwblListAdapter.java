package com.melriza.hhhtgjj.adapter;

import android.content.Context;

import java.util.List;

/**
 * Menu rows of the account-query tab: the icon/title rows of MyFragmentListviewAdapter, without
 * the dot.
 */
public class YwblListAdapter extends MyFragmentListviewAdapter {

    public YwblListAdapter(Context context, List datas) {
        super(context, datas, false);
    }
}
