package com.melriza.hhhtgjj.adapter;

import android.content.Context;

import java.util.List;

/**
 * Title/info rows of the repayment signing form.
 */
public class GjjdkxywhfxAdapter extends DkmxcxAdapter {

    public GjjdkxywhfxAdapter(Context context, List datas) {
        super(context, datas);
    }
}
