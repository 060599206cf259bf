/*
 * List adapter that shows each push channel's name and whether it is open, reusing rows and
 * holders through the view tag.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.ChannelOpenInfoBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * One push channel per row with its state (sendmessage "1" = open).
 */
public class MessagePushChannelSetAdapter extends MBaseAdapter<ChannelOpenInfoBean> {

    /**
     * Every element of datas must be a ChannelOpenInfoBean.
     */
    public MessagePushChannelSetAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled row is offered; the holder is stored in the tag so
            // later binds find it.
            convertView = mLayoutInflater.inflate(R.layout.item_common_text_info_divider, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChannelOpenInfoBean bean = mDatas.get(position);
        holder.title.setText(bean.getPidname());
        // Only the exact string "1" counts as open, and null, "0" or any other value shows 未开通.
        // Putting the literal first avoids a NullPointerException on null.
        holder.info.setText("1".equals(bean.getSendmessage()) ? "已开通" : "未开通");
        return convertView;
    }

    /**
     * Caches the title and state text views.
     */
    private class ViewHolder {
        TextView title, info;
    }
}
