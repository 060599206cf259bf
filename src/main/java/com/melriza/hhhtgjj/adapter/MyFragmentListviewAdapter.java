/*
 * Builds icon-and-title rows from maps that hold a drawable id and a string id. A dot is shown on
 * the fourth row when the constructor's flag is set.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;
import java.util.Map;

public class MyFragmentListviewAdapter extends MBaseAdapter<Map<String, Integer>> {
    private boolean hasmsg = false;

    public MyFragmentListviewAdapter(Context context, List datas, boolean hasmsg) {
        super(context, datas);
        this.hasmsg = hasmsg;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_pic_title_arrow, null);
            holder.icon = (ImageView) view.findViewById(R.id.item_pta_pic);
            holder.title = (TextView) view.findViewById(R.id.item_pta_title);
            holder.dot = (TextView) view.findViewById(R.id.item_pta_dot);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Position 3 is the fourth row. INVISIBLE rather than GONE keeps the dot's space either
        // way. Both branches set the dot because rows are recycled.
        if (hasmsg && position == 3) {
            holder.dot.setVisibility(View.VISIBLE);
        } else {
            holder.dot.setVisibility(View.INVISIBLE);
        }
        Map<String, Integer> item = mDatas.get(position);
        // Map values are unboxed to int. icon is used as a drawable resource, and title goes
        // through setText(int) as a string resource. A missing key yields null, and unboxing it
        // throws a NullPointerException.
        holder.icon.setImageResource(item.get("icon"));
        holder.title.setText(item.get("title"));

        return view;
    }

    public class ViewHolder {
        ImageView icon;
        TextView title;
        TextView dot;
    }
}
