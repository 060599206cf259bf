/*
 * Fills rows of an expandable list from per-row lists of CommonBean entries, inflating
 * item_grzhzycx and a new holder on every call. Only five entry names are bound to views. The
 * arrow ImageView shows or hides eleven lines as a group, and the visibility of one of those lines
 * decides which way each click goes.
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

public class GrzhzycxAdapter extends MBaseAdapter<List<CommonBean>> {
    public GrzhzycxAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not consulted, so no view or text carries over from another item.
        View v = View.inflate(mContext, R.layout.item_grzhzycx, null);
        final ViewHolder holder = new ViewHolder();
        holder.date = (TextView) v.findViewById(R.id.tv_date);
        holder.je = (TextView) v.findViewById(R.id.tv_je);
        holder.zyyy = (TextView) v.findViewById(R.id.tv_zyyy);
        holder.zcdwzh = (TextView) v.findViewById(R.id.tv_zcdwzh);
        holder.zcdwmc = (TextView) v.findViewById(R.id.tv_zcdwmc);
        holder.zrdwzh = (TextView) v.findViewById(R.id.tv_zrdwzh);
        holder.zrdwmc = (TextView) v.findViewById(R.id.tv_zrdwmc);
        holder.grzh = (TextView) v.findViewById(R.id.tv_grzh);
        holder.xm = (TextView) v.findViewById(R.id.tv_xm);
        holder.zylx = (TextView) v.findViewById(R.id.tv_zylx);
        holder.jbjg = (TextView) v.findViewById(R.id.tv_jbjg);
        holder.jbgy = (TextView) v.findViewById(R.id.tv_jbgy);
        holder.lxhbh = (TextView) v.findViewById(R.id.tv_lxhbh);
        holder.zrzxmc = (TextView) v.findViewById(R.id.tv_zrzxmc);
        holder.zczxmc = (TextView) v.findViewById(R.id.tv_zczxmc);
        holder.imageView = v.findViewById(R.id.imageview);
        v.setTag(holder);

        // transdate and accname1 write info alone into date and je. accnum2, unitaccnum1 and
        // unitaccname1 write title + ":" + info. The other holder views get no text from the data
        // here, a repeated name overwrites the earlier value, and unknown names are skipped.
        for (int i = 0; i < mDatas.get(position).size(); i++) {
            if ("transdate".equals(mDatas.get(position).get(i).getName())) {
                holder.date.setText(mDatas.get(position).get(i).getInfo());
            } else if ("accname1".equals(mDatas.get(position).get(i).getName())) {
                holder.je.setText(mDatas.get(position).get(i).getInfo());
            } else if ("accnum2".equals(mDatas.get(position).get(i).getName())) {
                holder.zyyy.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("unitaccnum1".equals(mDatas.get(position).get(i).getName())) {
                holder.zcdwzh.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("unitaccname1".equals(mDatas.get(position).get(i).getName())) {
                holder.zcdwmc.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            }
        }
        // The listener captures this row's holder, so each row toggles independently.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of zcdwzh stands for the row's state. GONE expands the eleven
                // lines and sets arrow_close, while VISIBLE or INVISIBLE collapses the same eleven
                // and sets arrow_open. zrdwmc, date and je are outside this group and keep
                // whatever visibility they already have.
                if (holder.zcdwzh.getVisibility() == View.GONE) {
                    holder.zcdwzh.setVisibility(View.VISIBLE);
                    holder.zcdwmc.setVisibility(View.VISIBLE);
                    holder.zrdwzh.setVisibility(View.VISIBLE);
                    holder.grzh.setVisibility(View.VISIBLE);
                    holder.xm.setVisibility(View.VISIBLE);
                    holder.zylx.setVisibility(View.VISIBLE);
                    holder.jbjg.setVisibility(View.VISIBLE);
                    holder.jbgy.setVisibility(View.VISIBLE);
                    holder.lxhbh.setVisibility(View.VISIBLE);
                    holder.zrzxmc.setVisibility(View.VISIBLE);
                    holder.zczxmc.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(R.mipmap.arrow_close);
                } else {
                    holder.zcdwzh.setVisibility(View.GONE);
                    holder.zcdwmc.setVisibility(View.GONE);
                    holder.zrdwzh.setVisibility(View.GONE);
                    holder.grzh.setVisibility(View.GONE);
                    holder.xm.setVisibility(View.GONE);
                    holder.zylx.setVisibility(View.GONE);
                    holder.jbjg.setVisibility(View.GONE);
                    holder.jbgy.setVisibility(View.GONE);
                    holder.lxhbh.setVisibility(View.GONE);
                    holder.zrzxmc.setVisibility(View.GONE);
                    holder.zczxmc.setVisibility(View.GONE);
                    holder.imageView.setImageResource(R.mipmap.arrow_open);
                }
            }
        });
        return v;
    }

    /**
     * Holds the sixteen views found in getView. If the layout lacks one of these ids, findViewById
     * leaves that field null, and the first use of it throws.
     */
    static class ViewHolder {
        private TextView date;
        private TextView zyyy;
        private TextView zcdwzh;
        private TextView zcdwmc;
        private TextView zrdwzh;
        private TextView zrdwmc;
        private TextView grzh;
        private TextView xm;
        private TextView zylx;
        private TextView jbjg;
        private TextView jbgy;
        private TextView lxhbh;
        private TextView zrzxmc;
        private TextView zczxmc;
        private TextView je;
        private ImageView imageView;
    }
}
