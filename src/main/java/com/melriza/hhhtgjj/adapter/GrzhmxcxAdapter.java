/*
 * Fills rows of an expandable list, where each row's data is a list of CommonBean entries that
 * each carry a name, a title and an info. getView inflates item_zhmx, sends each entry to the
 * TextView chosen by matching its name against fixed keys, and attaches a click listener to the
 * arrow ImageView. That listener shows or hides five detail lines together, and it keeps no state
 * beyond the visibility of those views.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

public class GrzhmxcxAdapter extends MBaseAdapter<List<CommonBean>> {
    /**
     * datas is a raw List, and getView reads each element as a List<CommonBean>, so an element of
     * any other type fails with a ClassCastException when its row is bound.
     */
    public GrzhmxcxAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row instead of reusing convertView, so the holder built below
        // and the listener attached to it belong to this row alone.
        View v = View.inflate(mContext, R.layout.item_zhmx, null);
        final ViewHolder holder = new ViewHolder();
        holder.date = (TextView) v.findViewById(R.id.tv_date);
        holder.ywlsh = (TextView) v.findViewById(R.id.tv_ywlsh);
        holder.ywlx = (TextView) v.findViewById(R.id.tv_gjtqywlx);
        holder.fslxe = (TextView) v.findViewById(R.id.tv_fslxje);
        holder.ksny = (TextView) v.findViewById(R.id.tv_ksny);
        holder.jzny = (TextView) v.findViewById(R.id.tv_jzny);
        holder.tqyy = (TextView) v.findViewById(R.id.tv_tqyy);
        holder.bz = (TextView) v.findViewById(R.id.tv_bz);
        holder.imageView = v.findViewById(R.id.imageview);
        holder.fse = v.findViewById(R.id.tv_je);
        v.setTag(holder);


        // Entries are dispatched by name. transdate and fse show info alone, while the other seven
        // known names show title, a colon, then info, so title "A" with info "5" gives "A:5".
        // Unknown names are skipped, and a view whose name is absent keeps its layout text. When a
        // name repeats, the later entry overwrites the earlier one.
        for (int i = 0; i < mDatas.get(position).size(); i++) {
            if ("transdate".equals(mDatas.get(position).get(i).getName())) {
                holder.date.setText(mDatas.get(position).get(i).getInfo());
            } else if ("fse".equals(mDatas.get(position).get(i).getName())) {
                holder.fse.setText(mDatas.get(position).get(i).getInfo());
            } else if ("hostnum".equals(mDatas.get(position).get(i).getName())) {
                holder.ywlsh.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("gjtqywlx".equals(mDatas.get(position).get(i).getName())) {
                holder.ywlx.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("fsli".equals(mDatas.get(position).get(i).getName())) {
                holder.fslxe.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("begym".equals(mDatas.get(position).get(i).getName())) {
                holder.ksny.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("endym".equals(mDatas.get(position).get(i).getName())) {
                holder.jzny.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("tqreson".equals(mDatas.get(position).get(i).getName())) {
                holder.tqyy.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("remark".equals(mDatas.get(position).get(i).getName())) {
                holder.bz.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            }
        }
        // The listener closes over the final holder, so a click changes only the views of the row
        // it was created with.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of ksny serves as the row's state. GONE expands all five lines
                // and sets arrow_close. Any other value, INVISIBLE included, collapses them and
                // sets arrow_open.
                if (holder.ksny.getVisibility() == View.GONE) {
                    holder.fslxe.setVisibility(View.VISIBLE);
                    holder.ksny.setVisibility(View.VISIBLE);
                    holder.jzny.setVisibility(View.VISIBLE);
                    holder.tqyy.setVisibility(View.VISIBLE);
                    holder.bz.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(R.mipmap.arrow_close);
                } else {
                    holder.fslxe.setVisibility(View.GONE);
                    holder.ksny.setVisibility(View.GONE);
                    holder.jzny.setVisibility(View.GONE);
                    holder.tqyy.setVisibility(View.GONE);
                    holder.bz.setVisibility(View.GONE);
                    holder.imageView.setImageResource(R.mipmap.arrow_open);
                }
            }
        });
        return v;
    }

    static class ViewHolder {
        private TextView date;
        private TextView fse;
        private TextView ywlsh;
        private TextView fslxe;
        private TextView ywlx;
        private TextView ksny;
        private TextView jzny;
        private TextView tqyy;
        private TextView bz;
        private ImageView imageView;
    }
}
