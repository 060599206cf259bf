/*
 * List adapter that shows each ZxlyBean message with its reply state, reusing rows and holders
 * through the view tag.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.ZxlyBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * One message per row with whether it has been answered.
 */
public class MyzxlyAdapter extends MBaseAdapter<ZxlyBean> {

    /**
     * Every element of datas must be a ZxlyBean.
     */
    public MyzxlyAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row and its holder are created only when the list has none to recycle.
            convertView = mLayoutInflater.inflate(R.layout.item_common_text_info_divider, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZxlyBean bean = mDatas.get(position);
        holder.title.setText(bean.getInformation());
        // Only the exact lowercase string "true" counts as answered, so "TRUE", null or anything
        // else shows 未回复.
        holder.info.setText("true".equals(bean.getIsreturn()) ? "已回复" : "未回复");
        return convertView;
    }

    /**
     * Caches the message and state text views.
     */
    private class ViewHolder {
        TextView title, info;
    }
}
