/*
 * Shows one name per row, taken from the projectname entry of each row's CommonBean list. Rows are
 * reused through convertView and a tagged holder.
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

public class HzlpAdapter extends MBaseAdapter<List<CommonBean>> {
    public HzlpAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_hzlp, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every entry is scanned. If projectname appears more than once the last one shows, and if
        // it is absent a recycled row keeps its earlier text.
        for (int i = 0; i < mDatas.get(position).size(); i++) {
            if ("projectname".equals(mDatas.get(position).get(i).getName())) {
                holder.name.setText(mDatas.get(position).get(i).getInfo());
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
    }
}
