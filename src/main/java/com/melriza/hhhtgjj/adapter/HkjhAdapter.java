package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.gjj.ZhmxcxBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * Each item holds a list of ComTIBean entries. Each entry becomes one title/info line inside
 * layout_zhmxcx.
 */
public class HkjhAdapter extends MBaseAdapter<ZhmxcxBean> {
    public HkjhAdapter(Context context, List dates) {
        super(context, dates);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZhmxcxBean item = mDatas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_hkjhcx_list, parent, false);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.layout_zhmxcx);
            // Child lines are created only when a row is first built. Their count comes from the
            // item bound at that moment.
            for (int j = 0; j < item.getZhmxcxsub().size(); j++) {
                addLine(holder.layout, j);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Looks up line j by id. A recycled row has as many lines as the item it was built for, so
        // any missing line is added here when the current item has more entries than that, and
        // lines beyond the current item's entries are hidden.
        for (int j = 0; j < item.getZhmxcxsub().size(); j++) {
            if (holder.layout.findViewById(j) == null) {
                addLine(holder.layout, j);
            }
            View line = holder.layout.findViewById(j);
            line.setVisibility(View.VISIBLE);
            ItemHolder ih = (ItemHolder) line.getTag();
            // Every element of getZhmxcxsub() must be a ComTIBean, or this throws.
            ih.title.setText(item.getZhmxcxsub().get(j).getTitle());
            ih.info.setText(item.getZhmxcxsub().get(j).getInfo());
        }
        for (int j = item.getZhmxcxsub().size(); holder.layout.findViewById(j) != null; j++) {
            holder.layout.findViewById(j).setVisibility(View.GONE);
        }
        return convertView;
    }

    private void addLine(LinearLayout layout, int id) {
        View v = mLayoutInflater.inflate(R.layout.item_common_text_info_divider, null);
        // Child ids run 0..n-1 so the bind loop can find each line by its index.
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
