/*
 * Shows four values per row, taken by name from each row's CommonBean list. Rows are recycled
 * through convertView and a ViewHolder stored in the row's tag.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

public class HkjhssAdapter extends MBaseAdapter<List<CommonBean>> {
    public HkjhssAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_hkjhss, null);
            holder = new ViewHolder();
            holder.qh = (TextView) convertView.findViewById(R.id.qh);
            holder.bj = (TextView) convertView.findViewById(R.id.bj);
            holder.lx = (TextView) convertView.findViewById(R.id.lx);
            holder.hj = (TextView) convertView.findViewById(R.id.hj);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // seqnum, planprin, planint and plansum each set their info into one view. A view is
        // rewritten only when its name appears in the current item, so on a recycled row a missing
        // name leaves the text of the row's previous item.
        for (int i = 0; i < mDatas.get(position).size(); i++) {
            if ("seqnum".equals(mDatas.get(position).get(i).getName())) {
                holder.qh.setText(mDatas.get(position).get(i).getInfo());
            } else if ("planprin".equals(mDatas.get(position).get(i).getName())) {
                holder.bj.setText(mDatas.get(position).get(i).getInfo());
            } else if ("planint".equals(mDatas.get(position).get(i).getName())) {
                holder.lx.setText(mDatas.get(position).get(i).getInfo());
            } else if ("plansum".equals(mDatas.get(position).get(i).getName())) {
                holder.hj.setText(mDatas.get(position).get(i).getInfo());
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView qh;
        private TextView bj;
        private TextView lx;
        private TextView hj;
    }
}
