/*
 * Builds each row of name/info entries as a summary line plus detail lines that a tap on the arrow
 * image shows or hides. A new view and holder are inflated on every call and convertView is not
 * reused, so each bound row starts from the layout's default visibility. The toggle state is not
 * stored anywhere and is lost when a row scrolls away and is bound again. The click listener
 * captures that row's own holder, so each arrow toggles only its own row.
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

public class DkmxcxYnAdapter extends MBaseAdapter<List<CommonBean>> {
    private int checked=-1;
    public DkmxcxYnAdapter(Context context, List<List<CommonBean>> data) {
        super(context,data);
    }

    public void setChecked(int checked){
        this.checked=checked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the anonymous click listener below can read it.
        final ViewHolder holder = new ViewHolder();
        // Replaces convertView unconditionally; this costs an inflation per bind but means no
        // state from another row can leak into this one.
        convertView=View.inflate(mContext, R.layout.item_dkmx_yn, null);
        holder.date=(TextView) convertView.findViewById(R.id.tv_date);
        holder.je=(TextView) convertView.findViewById(R.id.tv_je);
        holder.qs=(TextView) convertView.findViewById(R.id.tv_qs);
        holder.hkny=(TextView) convertView.findViewById(R.id.tv_hkny);
        holder.hkr=(TextView) convertView.findViewById(R.id.tv_hkr);
        holder.bj=(TextView) convertView.findViewById(R.id.tv_bj);
        holder.lx=(TextView) convertView.findViewById(R.id.tv_lx);
        holder.fx=(TextView) convertView.findViewById(R.id.tv_fx);
        holder.dkye=(TextView) convertView.findViewById(R.id.tv_dkye);
        holder.hkzt=(TextView) convertView.findViewById(R.id.tv_hkzt);
        holder.imageView=(ImageView) convertView.findViewById(R.id.imageview);
        convertView.setTag(holder);
        // Each entry's name is tested against the branches in order and only the first matching
        // branch runs; entries with other names are ignored.
        for (int j = 0; j < mDatas.get(position).size(); j++) {
            if("endym".equals(mDatas.get(position).get(j).getName())) {
                // The date and the amount get the raw info; every other field gets "title:info".
                holder.date.setText(mDatas.get(position).get(j).getInfo());
            } else if("payvouamt".equals(mDatas.get(position).get(j).getName())) {
                holder.je.setText(mDatas.get(position).get(j).getInfo());
            } else if("accname1".equals(mDatas.get(position).get(j).getName())) {
                holder.qs.setText(mDatas.get(position).get(j).getTitle()+":"+mDatas.get(position).get(j).getInfo());
            } else if("transdate".equals(mDatas.get(position).get(j).getName())) {
                holder.hkny.setText(mDatas.get(position).get(j).getTitle()+":"+mDatas.get(position).get(j).getInfo());
            }  else if("begym".equals(mDatas.get(position).get(j).getName())) {
                holder.hkr.setText(mDatas.get(position).get(j).getTitle()+":"+mDatas.get(position).get(j).getInfo());
            } else if("mt1".equals(mDatas.get(position).get(j).getName())) {
                holder.bj.setText(mDatas.get(position).get(j).getTitle()+":"+mDatas.get(position).get(j).getInfo());
            } else if("mt2".equals(mDatas.get(position).get(j).getName())) {
                holder.lx.setText(mDatas.get(position).get(j).getTitle()+":"+mDatas.get(position).get(j).getInfo());
            } else if("mt2".equals(mDatas.get(position).get(j).getName())) {
                holder.fx.setText(mDatas.get(position).get(j).getTitle()+":"+mDatas.get(position).get(j).getInfo());
            }  else if("payvouamt".equals(mDatas.get(position).get(j).getName())) {
                holder.dkye.setText(mDatas.get(position).get(j).getTitle()+":"+mDatas.get(position).get(j).getInfo());
            } else if("accnum1".equals(mDatas.get(position).get(j).getName())) {
                holder.hkzt.setText(mDatas.get(position).get(j).getTitle()+":"+mDatas.get(position).get(j).getInfo());
            }
        }
        // A fresh listener is attached on each bind, tied to the holder created above.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is decided from hkny alone: if it is GONE, the six detail views are
                // shown and the arrow is set to arrow_close; otherwise they are hidden and the
                // arrow becomes arrow_open. The date, amount, qs and dkye views are not changed by
                // the toggle.
                if(holder.hkny.getVisibility() == View.GONE){
                    holder.hkny.setVisibility(View.VISIBLE);
                    holder.hkr.setVisibility(View.VISIBLE);
                    holder.bj.setVisibility(View.VISIBLE);
                    holder.lx.setVisibility(View.VISIBLE);
                    holder.fx.setVisibility(View.VISIBLE);
                    holder.hkzt.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(R.mipmap.arrow_close);
                }else {
                    holder.hkny.setVisibility(View.GONE);
                    holder.hkr.setVisibility(View.GONE);
                    holder.bj.setVisibility(View.GONE);
                    holder.lx.setVisibility(View.GONE);
                    holder.fx.setVisibility(View.GONE);
                    holder.hkzt.setVisibility(View.GONE);
                    holder.imageView.setImageResource(R.mipmap.arrow_open);
                }
            }
        });


        return convertView;
    }

    /**
     * Holds the child views of one inflated row; it is also stored as the view's tag.
     */
    static class ViewHolder{
        ImageView imageView;
        TextView date;
        TextView je;
        TextView qs;
        TextView hkny;
        TextView hkr;
        TextView bj;
        TextView lx;
        TextView fx;
        TextView dkye;
        TextView hkzt;

    }
}
