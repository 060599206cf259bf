/*
 * Shows a list of QueueBean records, one layout_queue_item row per entry, filling four text views
 * with the bean's ISSUEDTITLE, ISSUEDCONTENT, ISSUEDZHAIYAO and ISSUEDDATA values. The adapter
 * keeps a reference to the list passed in rather than a copy, so the row count always follows
 * mList.size().
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.QueueBean;

import java.util.List;

public class QueueInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<QueueBean> mList;
    private LayoutInflater mInflater;

    /**
     * The context is used only to obtain the LayoutInflater. mList must be non-null because
     * getCount calls size() on it.
     */
    public QueueInfoAdapter(Context mContext, List<QueueBean> mList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the row's list layout
            // parameters without adding the view, since the list adds it itself.
            convertView = mInflater.inflate(R.layout.layout_queue_item, parent, false);
            holder = new ViewHolder();
            holder.ISSUEDTITLE = (TextView)convertView.findViewById(R.id.ISSUEDTITLE);
            holder.ISSUEDCONTENT = (TextView)convertView.findViewById(R.id.ISSUEDCONTENT);
            holder.ISSUEDZHAIYAO = (TextView)convertView.findViewById(R.id.ISSUEDZHAIYAO);
            holder.ISSUEDDATA = (TextView)convertView.findViewById(R.id.ISSUEDDATA);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four text views are set on every call, so a recycled row never keeps text from a
        // previous position.
        holder.ISSUEDTITLE.setText(mList.get(position).getISSUEDTITLE());
        holder.ISSUEDCONTENT.setText(mList.get(position).getISSUEDCONTENT());
        holder.ISSUEDDATA.setText(mList.get(position).getISSUEDDATA());
        holder.ISSUEDZHAIYAO.setText(mList.get(position).getISSUEDZHAIYAO());
        return convertView;
    }

    private class ViewHolder {
       TextView ISSUEDTITLE;
       TextView ISSUEDCONTENT;
       TextView ISSUEDZHAIYAO;
       TextView ISSUEDDATA;
    }
}
