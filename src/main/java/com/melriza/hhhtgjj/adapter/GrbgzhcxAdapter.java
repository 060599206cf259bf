/*
 * Lists records, each a list of CommonBean entries, as rows with a short summary and six detail
 * lines. An arrow image shows or hides the detail lines. The open state is remembered per position
 * in a SparseBooleanArray, so a recycled view takes on the state of the row it now shows. For
 * positions never toggled, the layout's own visibility of the first detail line is the default.
 * getView fills the text by matching entry names, applies the stored state, then attaches a click
 * listener that flips the visibility and records the new state.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

public class GrbgzhcxAdapter extends MBaseAdapter<List<CommonBean>> {

    /**
     * Row position set by setChecked; -1 stands for none.
     */
    private int checked = -1;            //设置选中值
    /**
     * Holds an entry only for positions the user has toggled; true means the details are shown.
     */
    private final SparseBooleanArray expanded = new SparseBooleanArray();
    /**
     * Visibility of the detail lines as laid out in item_grzhmx before any binding; used for
     * positions missing from expanded.
     */
    private boolean expandedByDefault;

    public GrbgzhcxAdapter(Context context, List datas) {
        super(context, datas);
    }

    public void setChecked(int position) {
        checked = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_grzhzhcx, null);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.je = (TextView) convertView.findViewById(R.id.tv_je);
            holder.bgny = (TextView) convertView.findViewById(R.id.tv_bgny);
            holder.tzyy = (TextView) convertView.findViewById(R.id.tv_tzyy);
            holder.dwzh = (TextView) convertView.findViewById(R.id.tv_dwzh);
            holder.dwmc = (TextView) convertView.findViewById(R.id.tv_dwmc);
            holder.ywlx = (TextView) convertView.findViewById(R.id.tv_ywlx);
            holder.jcbl = (TextView) convertView.findViewById(R.id.tv_jcbl);
            holder.jbjg = (TextView) convertView.findViewById(R.id.tv_jbjg);
            holder.jbgy = (TextView) convertView.findViewById(R.id.tv_jbgy);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            // Read here, before applyExpanded runs on this view, so it reflects the XML layout and
            // not another row's state.
            expandedByDefault = holder.dwzh.getVisibility() != View.GONE;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // transdate and basenum show the info alone. The other names show title, a colon and info,
        // so title T with info 5 gives T:5.
        for (int i = 0; i < mDatas.get(position).size(); i++) {
            if ("transdate".equals(mDatas.get(position).get(i).getName())) {
                holder.date.setText(mDatas.get(position).get(i).getInfo());
            } else if ("basenum".equals(mDatas.get(position).get(i).getName())) {
                holder.je.setText(mDatas.get(position).get(i).getInfo());
            } else if ("begym".equals(mDatas.get(position).get(i).getName())) {
                holder.bgny.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("reason".equals(mDatas.get(position).get(i).getName())) {
                holder.tzyy.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("unitaccnum1".equals(mDatas.get(position).get(i).getName())) {
                holder.dwzh.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("unitaccname1".equals(mDatas.get(position).get(i).getName())) {
                holder.dwmc.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("hyz".equals(mDatas.get(position).get(i).getName())) {
                holder.ywlx.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("unitprop".equals(mDatas.get(position).get(i).getName())) {
                holder.jcbl.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("agentinstcode".equals(mDatas.get(position).get(i).getName())) {
                holder.jbjg.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("agentop".equals(mDatas.get(position).get(i).getName())) {
                holder.jbgy.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            }
        }

        // Without this, a recycled view would keep the open or closed state of the row it showed
        // before. If the layout starts with the details GONE, a row never toggled is bound
        // collapsed.
        applyExpanded(holder, expanded.get(position, expandedByDefault));

        // Replaced on each bind so that the captured holder and position belong to the row being
        // shown now.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dwzh's visibility stands for the whole group. This works because this listener
                // and applyExpanded always change all six lines together.
                if (holder.dwzh.getVisibility() == View.GONE) {
                    holder.dwzh.setVisibility(View.VISIBLE);
                    holder.dwmc.setVisibility(View.VISIBLE);
                    holder.ywlx.setVisibility(View.VISIBLE);
                    holder.jcbl.setVisibility(View.VISIBLE);
                    holder.jbjg.setVisibility(View.VISIBLE);
                    holder.jbgy.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(R.mipmap.arrow_close);
                    // Recording the state lets the row keep it after scrolling away and back.
                    expanded.put(position, true);
                } else {
                    holder.dwzh.setVisibility(View.GONE);
                    holder.dwmc.setVisibility(View.GONE);
                    holder.ywlx.setVisibility(View.GONE);
                    holder.jcbl.setVisibility(View.GONE);
                    holder.jbjg.setVisibility(View.GONE);
                    holder.jbgy.setVisibility(View.GONE);
                    holder.imageView.setImageResource(R.mipmap.arrow_open);
                    expanded.put(position, false);
                }
            }
        });
        return convertView;
    }

    /**
     * Sets the six detail lines and the arrow icon in one step: arrow_close while open, arrow_open
     * while closed.
     */
    private static void applyExpanded(ViewHolder holder, boolean open) {
        int visibility = open ? View.VISIBLE : View.GONE;
        holder.dwzh.setVisibility(visibility);
        holder.dwmc.setVisibility(visibility);
        holder.ywlx.setVisibility(visibility);
        holder.jcbl.setVisibility(visibility);
        holder.jbjg.setVisibility(visibility);
        holder.jbgy.setVisibility(visibility);
        holder.imageView.setImageResource(open ? R.mipmap.arrow_close : R.mipmap.arrow_open);
    }

    static class ViewHolder {
        ImageView imageView;
        TextView date;
        TextView je;
        TextView bgny;
        TextView tzyy;
        TextView dwzh;
        TextView dwmc;
        TextView ywlx;
        TextView jcbl;
        TextView jbjg;
        TextView jbgy;
    }

}
