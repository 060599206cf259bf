/*
 * Shows one text line per row: the info of the first LpcxlistBean in that row's list. Rows are
 * recycled through a tagged holder.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.dk.LpcxlistBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

public class LpcxAdapter extends MBaseAdapter<List<LpcxlistBean>> {
    public LpcxAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_lpcx_list, parent, false);
            holder = new ViewHolder();
            holder.info1 = (TextView) convertView.findViewById(R.id.info1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<LpcxlistBean> item = mDatas.get(position);
        // Only element 0 is read, so later elements are not shown, and an empty list for a row
        // throws IndexOutOfBoundsException.
        holder.info1.setText(item.get(0).getInfo());
        return convertView;
    }

    private class ViewHolder {
        private TextView info1;
    }
}
