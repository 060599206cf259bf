/*
 * Grid adapter that turns each map into a tile with an icon and a title, reusing recycled tiles
 * through a holder in the view tag.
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

/**
 * Grid tile: "icon" is a mipmap id, "title" a string id.
 */
public class MainGridAdapter extends MBaseAdapter<Map<String, Object>> {

    /**
     * Each element must be a map holding Integer values under "icon" and "title".
     */
    public MainGridAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_main_grid, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_grid_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_grid_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The value is used as a drawable resource id. A missing key gives null, and unboxing null
        // throws.
        holder.icon.setImageResource((Integer) mDatas.get(position).get("icon"));
        // The Integer cast makes Java call setText(int), which looks the id up as a string
        // resource instead of showing the number.
        holder.title.setText((Integer) mDatas.get(position).get("title"));
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
