package com.melriza.hhhtgjj.adapter;

import android.content.Context;

import java.util.List;

/**
 * Title/info rows of the yearly statement, drawn as in ZhyecxAdapter.
 */
public class JxdzdAdapter extends ZhyecxAdapter {

    public JxdzdAdapter(Context context, List datas) {
        super(context, datas);
    }
}
