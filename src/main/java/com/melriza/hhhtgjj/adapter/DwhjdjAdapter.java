package com.melriza.hhhtgjj.adapter;

import android.content.Context;

import java.util.List;

/**
 * Title/info rows of the unit remittance registration.
 */
public class DwhjdjAdapter extends DkmxcxAdapter {

    public DwhjdjAdapter(Context context, List datas) {
        super(context, datas);
    }
}
