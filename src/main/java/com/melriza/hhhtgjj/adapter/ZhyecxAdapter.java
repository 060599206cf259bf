/*
 * Binds each ComTIBean to an item_zhyecx_list row with a title and an info TextView. A ViewHolder
 * kept in the row's tag saves the two findViewById lookups when rows are recycled.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.gjj.ComTIBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * One title/info row per ComTIBean (balance fields).
 */
public class ZhyecxAdapter extends MBaseAdapter<ComTIBean> {

    public ZhyecxAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets a fresh holder through setTag. The else branch casts the tag back, so it
        // depends on every recycled row having been tagged here with a ViewHolder.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_zhyecx_list, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(mDatas.get(position).getTitle());
        holder.info.setText(mDatas.get(position).getInfo());
        return convertView;
    }

    private class ViewHolder {
        TextView title, info;
    }
}
