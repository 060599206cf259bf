/*
 * List adapter for an outlet's title/info rows. It inflates a row and its holder once, then reuses
 * them through the view tag.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.wdcx.ContentBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * Title/info rows of an outlet. The tel:// or map:// prefix that marks a tappable row is not shown.
 */
public class ContentAdapter extends MBaseAdapter<ContentBean> {

    /**
     * Every element of datas must be a ContentBean.
     */
    public ContentAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created only with a new row; a recycled row brings its own holder in the
        // tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_common_text_info_divider, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentBean bean = mDatas.get(position);
        holder.title.setText(bean.getTitle());
        holder.info.setText(bean.getInfo().replaceFirst("^[a-z]+://", ""));
        return convertView;
    }

    /**
     * Caches both text views on the row so that later binds skip findViewById.
     */
    private class ViewHolder {
        TextView title, info;
    }
}
