package com.melriza.hhhtgjj.adapter;

import android.content.Context;

import java.util.List;

/**
 * One card per repayment record, drawn as in CxResultAdapter.
 */
public class DkhkjhAdapter extends CxResultAdapter {

    public DkhkjhAdapter(Context context, List datas) {
        super(context, datas);
    }
}
