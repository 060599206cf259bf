package com.melriza.hhhtgjj.adapter;

import android.content.Context;

import java.util.List;

/**
 * Title/info rows of the account fields on the withdrawal query.
 */
public class GrtqcxAdapter extends DkmxcxAdapter {

    public GrtqcxAdapter(Context context, List datas) {
        super(context, datas);
    }
}
