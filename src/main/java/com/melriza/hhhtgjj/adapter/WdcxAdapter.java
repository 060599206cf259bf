/*
 * Shows one title line per YyyresultBean in item_wdcx rows, taking the info of the first element
 * in each bean's getList().
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.wdcx.YyyresultBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;
import com.melriza.hhhtgjj.utils.Log;

import java.util.List;

public class WdcxAdapter extends MBaseAdapter<YyyresultBean> {
    public WdcxAdapter(Context context, List mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewgroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(
                    R.layout.item_wdcx, viewgroup, false);
            holder.title = (TextView) convertView
                    .findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Logs the full data size through the app's Log class on every row bind.
        Log.e("TAG","--wdcx-----"+mDatas.size());
        // Each bean's list must hold at least one element for get(0) to succeed.
        holder.title.setText(mDatas.get(i).getList().get(0).getInfo());
        return convertView;
    }
    private class ViewHolder {
        private TextView title;
    }
}
