/*
 * Shows each HkjhJsonBean as a stack of title/info lines, one per group in getResult(), inside a
 * recycled row. Each line's view id is its index, so findViewById finds it again. Lines are added
 * when an item needs more of them and hidden, not removed, when it needs fewer.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.HkjhJsonBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

public class HkmxcxAdapter extends MBaseAdapter<HkjhJsonBean> {
    public HkmxcxAdapter(Context context, List dates) {
        super(context, dates);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HkjhJsonBean item = mDatas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_zhmxcx_list, parent, false);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.layout_zhmxcx);
            // Lines are first built from the item bound then; more are added when a later item needs them.
            for (int j = 0; j < item.getResult().size(); j++) {
                addLine(holder.layout, j);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Line i is created if this row has fewer lines than the item has groups. It is then made
        // visible, because a shorter item bound earlier may have hidden it.
        for (int i = 0; i < item.getResult().size(); i++) {
            if (holder.layout.findViewById(i) == null) {
                addLine(holder.layout, i);
            }
            holder.layout.findViewById(i).setVisibility(View.VISIBLE);
            // Every entry in group i writes into the same line, so the last one stays: a group of
            // three entries leaves line i showing the third entry. An empty group leaves the
            // line's previous text.
            for (int j = 0; j < item.getResult().get(i).size(); j++) {
                ItemHolder ih = (ItemHolder) holder.layout.findViewById(i).getTag();
                ih.title.setText(item.getResult().get(i).get(j).getTitle());
                ih.info.setText(item.getResult().get(i).get(j).getInfo());
            }
        }
        for (int k = item.getResult().size(); holder.layout.findViewById(k) != null; k++) {
            holder.layout.findViewById(k).setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sets the index as the view id and the ItemHolder as the tag, so getView can look the line up
     * by index.
     */
    private void addLine(LinearLayout layout, int id) {
        View v = mLayoutInflater.inflate(R.layout.item_common_text_info_divider, null);
        v.setId(id);
        ItemHolder ih = new ItemHolder();
        ih.title = v.findViewById(R.id.title);
        ih.info = v.findViewById(R.id.info);
        v.setTag(ih);
        layout.addView(v);
    }

    private class ViewHolder {
        private LinearLayout layout;
    }

    private class ItemHolder {
        private TextView title;
        private TextView info;
    }

}
