/*
 * List adapter for an estate's LpcxlistBean rows, each showing title and info. The row and its
 * holder are created once and reused through the view tag.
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

/**
 * Title/info rows of one estate.
 */
public class LpcxcontentAdapter extends MBaseAdapter<LpcxlistBean> {

    /**
     * Every element of datas must be an LpcxlistBean.
     */
    public LpcxcontentAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is only created for a new row; recycled rows already carry one in their tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_common_text_info_divider, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are rewritten on every bind, so no value from a reused row stays visible.
        LpcxlistBean bean = mDatas.get(position);
        holder.title.setText(bean.getTitle());
        holder.info.setText(bean.getInfo());
        return convertView;
    }

    /**
     * Caches the two text views of the row.
     */
    private class ViewHolder {
        TextView title, info;
    }
}
