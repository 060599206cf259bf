package com.melriza.hhhtgjj.adapter;

import android.content.Context;

/**
 * Spinner adapter over plain strings (bank names).
 */
public class ComSpinnerAdapter extends TitleSpinnerAdapter {

    public ComSpinnerAdapter(Context context, String[] items) {
        super(context, items);
    }
}
