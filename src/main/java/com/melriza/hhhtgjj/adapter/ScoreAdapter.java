/*
 * Each ScoreBean in the inherited mDatas list becomes one platform simple_list_item_1 row, and the
 * row's text1 view shows the bean's detail string; the list and the inflater come from
 * MBaseAdapter.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.bean.wkf.ScoreBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * One rating choice per row of the rating dialog.
 */
public class ScoreAdapter extends MBaseAdapter<ScoreBean> {

    public ScoreAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the simple_list_item_1 layout, so inflation happens only when
        // the list has no row to reuse.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mDatas.get(position).getDetail());
        return convertView;
    }
}
