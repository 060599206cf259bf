/*
 * Shows a string array in a spinner: the closed spinner draws each item with simple_spinner_item,
 * and the open drop-down list uses simple_spinner_dropdown_item.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter over plain strings, for TitleSpinnerLayout.
 */
public class TitleSpinnerAdapter extends ArrayAdapter<String> {

    public TitleSpinnerAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
