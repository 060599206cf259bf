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

/**
 * Each item's getResult() is a list of groups. Each group maps to one title/info line with id
 * equal to its index.
 */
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
            // The number of lines is fixed when the row is first built, from the item bound then.
            for (int j = 0; j < item.getResult().size(); j++) {
                View v = mLayoutInflater.inflate(R.layout.item_common_text_info_divider, null);
                v.setId(j);
                ItemHolder ih = new ItemHolder();
                ih.title = v.findViewById(R.id.title);
                ih.info = v.findViewById(R.id.info);
                v.setTag(ih);
                holder.layout.addView(v);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        for (int i = 0; i < item.getResult().size(); i++) {
            // All entries of group i write into the same line i. The last entry wins: a group of 3
            // beans shows only the third bean's title and info.
            for (int j = 0; j < item.getResult().get(i).size(); j++) {
                ItemHolder ih = (ItemHolder) holder.layout.findViewById(i).getTag();
                ih.title.setText(item.getResult().get(i).get(j).getTitle());
                ih.info.setText(item.getResult().get(i).get(j).getInfo());
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout layout;
    }

    private class ItemHolder {
        private TextView title;
        private TextView info;
    }

}
