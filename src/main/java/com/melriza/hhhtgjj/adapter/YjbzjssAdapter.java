package com.melriza.hhhtgjj.adapter;

import android.content.Context;

import java.util.List;

/**
 * Title/info rows of the chosen payee's group.
 */
public class YjbzjssAdapter extends DkmxcxAdapter {

    public YjbzjssAdapter(Context context, List datas) {
        super(context, datas);
    }
}
