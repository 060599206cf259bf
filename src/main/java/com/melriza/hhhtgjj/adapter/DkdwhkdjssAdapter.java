package com.melriza.hhhtgjj.adapter;

import android.content.Context;

import java.util.List;

/**
 * Title/info rows of the repayment registration trial, grouped by "dkmx" like DkmxcxAdapter.
 */
public class DkdwhkdjssAdapter extends DkmxcxAdapter {

    public DkdwhkdjssAdapter(Context context, List datas) {
        super(context, datas);
    }
}
