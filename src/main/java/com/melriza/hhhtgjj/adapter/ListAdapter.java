/*
 * Lists strings one per row. Positions held in arr get the time_line background and a hidden
 * image, and every other row gets a white background with the image shown.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;
    /**
     * Holds the row positions to mark. They are tested with contains, so their order and any
     * duplicates make no difference.
     */
    private ArrayList<Integer> arr;
    protected LayoutInflater mLayoutInflater = null;

    public ListAdapter(ArrayList list, Context context, ArrayList<Integer> arr) {
        this.context = context;
        this.list = list;
        this.arr = arr;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The inflater is created from the context only when a row is inflated, not in the
            // constructor, so it stays null until getView has built a row.
            mLayoutInflater = LayoutInflater.from(context);
            convertView = mLayoutInflater.inflate(R.layout.item_gjlist, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.item_name);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(list.get(position));
        // contains(position) boxes the int and compares it by equals with the Integer entries.
        // Both branches set the background and the image visibility, because a recycled row would
        // otherwise keep the look of the other branch.
        if (arr.contains(position)) {
            holder.image.setVisibility(View.GONE);
            holder.layout.setBackgroundColor(context.getResources()
                    .getColor(R.color.time_line));
        } else {
            holder.layout.setBackgroundColor(Color.WHITE);
            holder.image.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout layout;
        private TextView text;
        private ImageView image;
    }
}
