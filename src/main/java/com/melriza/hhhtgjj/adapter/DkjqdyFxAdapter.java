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
 * Each row shows a bean's sub-items as stacked title/info lines built inside layout_zhmxcx.
 */
public class DkjqdyFxAdapter extends MBaseAdapter<ZhmxcxBean> {
    public DkjqdyFxAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        final ZhmxcxBean bean = mDatas.get(position);

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.item_zhmxcx_list, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout_zhmxcx);

            // Child lines are created when the row view is first inflated, with as many lines
            // as that bean has sub-items. A recycled row may have fewer lines than the bean it
            // is bound to; the bind loop adds the missing ones.
            for (int i = 0; i < bean.getZhmxcxsub().size(); i++) {
                addLine(viewHolder.layout, i);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // findViewById(i) returns null if this bean has more sub-items than the recycled row was
        // built with; the missing line is created and appended here. Lines beyond this bean's
        // sub-items are hidden.
        for (int i = 0; i < bean.getZhmxcxsub().size(); i++) {
            if (viewHolder.layout.findViewById(i) == null) {
                addLine(viewHolder.layout, i);
            }
            View view = viewHolder.layout.findViewById(i);
            view.setVisibility(View.VISIBLE);
            ItemHolder holder = (ItemHolder) view.getTag();
            holder.title.setText(bean.getZhmxcxsub().get(i).getTitle());
            holder.info.setText(bean.getZhmxcxsub().get(i).getInfo());
        }
        for (int i = bean.getZhmxcxsub().size(); viewHolder.layout.findViewById(i) != null; i++) {
            viewHolder.layout.findViewById(i).setVisibility(View.GONE);
        }
        return convertView;
    }

    private void addLine(LinearLayout layout, int id) {
        View view = mLayoutInflater.inflate(R.layout.item_common_text_info_divider, null);
        // The index is used as the view id so the bind loop can find the line again. No
        // other view in the layout may use an id from 0 to n-1.
        view.setId(id);
        ItemHolder holder = new ItemHolder();
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.info = (TextView) view.findViewById(R.id.info);
        view.setTag(holder);
        layout.addView(view);
    }

    private class ViewHolder {
        LinearLayout layout;
    }

    private class ItemHolder {
        TextView title, info;
    }
}
