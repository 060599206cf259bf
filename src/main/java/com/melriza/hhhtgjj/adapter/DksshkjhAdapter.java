/*
 * Shows each row as five text columns filled by position from a list of sub-beans: entries 0 to 4
 * go, in that order, to qs, yhbj, yhlx, yhke and dkye. Views are recycled through a tag-held
 * holder, and all five fields are written on every bind.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.dk.HkjhsubBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

public class DksshkjhAdapter extends MBaseAdapter<List<HkjhsubBean>> {
    public static final String TAG = "DksshkjhAdapter";

    public DksshkjhAdapter(Context context, List<List<HkjhsubBean>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.item_hkjh_list, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.qs = (TextView) convertView
                    .findViewById(R.id.qs);
            viewHolder.yhbj = (TextView) convertView
                    .findViewById(R.id.yhbj);
            viewHolder.yhlx = (TextView) convertView
                    .findViewById(R.id.yhlx);
            viewHolder.yhke = (TextView) convertView
                    .findViewById(R.id.yhke);
            viewHolder.dkye = (TextView) convertView
                    .findViewById(R.id.dkye);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Logs the bound position at info level on every call.
        Log.i(TAG, "result1 ===length=i----> " + position);
        List<HkjhsubBean> bean=mDatas.get(position);
        // Fixed indexes: every row list needs at least five entries, or get throws
        // IndexOutOfBoundsException; extra entries are ignored, and only list order, not any name,
        // decides the column.
        viewHolder.qs.setText(bean.get(0).getInfo());
        viewHolder.yhbj.setText(bean.get(1).getInfo());
        viewHolder.yhlx.setText(bean.get(2).getInfo());
        viewHolder.yhke.setText(bean.get(3).getInfo());
        viewHolder.dkye.setText(bean.get(4).getInfo());
        return convertView;
    }

    /**
     * Caches the five column views of one inflated row.
     */
    public class ViewHolder {
        TextView qs;
        TextView yhbj;
        TextView yhlx;
        TextView yhke;
        TextView dkye;
    }

}
