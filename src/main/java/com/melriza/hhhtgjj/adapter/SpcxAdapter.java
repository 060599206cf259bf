package com.melriza.hhhtgjj.adapter;

import android.content.Context;

import java.util.List;

/**
 * Title/info rows of a query result.
 */
public class SpcxAdapter extends DkmxcxAdapter {

    public SpcxAdapter(Context context, List datas) {
        super(context, datas);
    }
}
