/*
 * List adapter for flat CommonBean rows in item_zhyecx_list. Subclasses reuse it as is, and the
 * bean's format decides whether the row's image view shows a dark separator.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * Flat title/info rows. A row with format "dkmx" ends a group and draws the separator line under
 * it.
 */
public class DkmxcxAdapter extends MBaseAdapter<CommonBean> {

    /**
     * Every element of datas must be a CommonBean.
     */
    public DkmxcxAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder caches title, info and the separator image, so a recycled row is rebound
            // without any lookups.
            convertView = mLayoutInflater.inflate(R.layout.item_zhyecx_list, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonBean bean = mDatas.get(position);
        holder.title.setText(bean.getTitle());
        holder.info.setText(bean.getInfo());
        // The background is set on every bind, in both cases, so a recycled row that used to end a
        // group does not keep its line. Putting the literal first also turns a null format into
        // "no separator".
        holder.image.setBackgroundResource("dkmx".equals(bean.getFormat())
                ? R.color.xwdt_text_black : R.color.transparent);
        return convertView;
    }

    /**
     * Holds the three views that the bind updates.
     */
    private class ViewHolder {
        TextView title, info;
        ImageView image;
    }
}
