/*
 * Shows each record, a list of CommonBean entries, as a row with an amount, titled detail lines, a
 * selection icon and an arrow image that shows or hides a group of those lines. getView fills the
 * text by matching entry names, then sets the selection icon and the arrow's click listener. The
 * selected row is the position last passed to setChecked and is drawn with icon_selected.
 * setChecked does not redraw anything, so the icon moves only when the rows are bound again.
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

public class GrdkjbxxcxAdapter extends MBaseAdapter<List<CommonBean>> {

    /**
     * -1 matches no position, so no row shows icon_selected until setChecked is called.
     */
    private int checked = -1;            //设置选中值

    public GrdkjbxxcxAdapter(Context context, List datas) {
        super(context, datas);
    }

    /**
     * Only stores the position; the icon changes when getView binds the rows again.
     */
    public void setChecked(int position) {
        checked = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not used. Each call inflates a new row, so detail visibility starts from
        // the layout defaults every time, and a toggle lasts only as long as that view.
        View view = View.inflate(mContext, R.layout.item_grdkjbxx, null);
        // Built fresh with the view and captured by the click listener below.
        final ViewHolder holder = new ViewHolder();
        holder.je = (TextView) view.findViewById(R.id.tv_je);
        holder.sph = (TextView) view.findViewById(R.id.tv_sph);
        holder.jkhtbh = (TextView) view.findViewById(R.id.tv_jkhtbh);
        holder.cdgx = (TextView) view.findViewById(R.id.tv_cdgx);
        holder.jkrxm = (TextView) view.findViewById(R.id.tv_jkrxm);
        holder.htzt = (TextView) view.findViewById(R.id.tv_htzt);
        holder.dkqs = (TextView) view.findViewById(R.id.tv_dkqs);
        holder.fwzl = (TextView) view.findViewById(R.id.tv_fwzl);
        holder.dkye = (TextView) view.findViewById(R.id.tv_dkye);
        holder.imageView = (ImageView) view.findViewById(R.id.imageview);
        holder.imageselect = (ImageView) view.findViewById(R.id.image_select);
        view.setTag(holder);
        // amt1 shows its info alone; each other matched name shows title, a colon and info.
        for (int i = 0; i < mDatas.get(position).size(); i++) {
            if ("amt1".equals(mDatas.get(position).get(i).getName())) {
                holder.je.setText(mDatas.get(position).get(i).getInfo());
            } else if ("accnum1".equals(mDatas.get(position).get(i).getName())) {
                holder.sph.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("accname1".equals(mDatas.get(position).get(i).getName())) {
                holder.jkhtbh.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("zip".equals(mDatas.get(position).get(i).getName())) {
                holder.cdgx.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("accname2".equals(mDatas.get(position).get(i).getName())) {
                holder.jkrxm.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("certinum".equals(mDatas.get(position).get(i).getName())) {
                holder.htzt.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("begym".equals(mDatas.get(position).get(i).getName())) {
                holder.dkqs.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("reason".equals(mDatas.get(position).get(i).getName())) {
                holder.fwzl.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            } else if ("begym".equals(mDatas.get(position).get(i).getName())) {
                holder.dkqs.setText(mDatas.get(position).get(i).getTitle() + ":" + mDatas.get(position).get(i).getInfo());
            }
            // Runs once per entry with the same result on each pass. For an item with no entries,
            // neither the icon nor the arrow's listener is set.
            if (checked == position) {
                holder.imageselect.setImageResource(R.mipmap.icon_selected);
            } else {
                holder.imageselect.setImageResource(R.mipmap.icon_unselected);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // sph's visibility decides the direction for the whole group of six lines;
                    // jkrxm and fwzl are not in the group and stay as laid out.
                    if (holder.sph.getVisibility() == View.GONE) {
                        holder.sph.setVisibility(View.VISIBLE);
                        holder.jkhtbh.setVisibility(View.VISIBLE);
                        holder.cdgx.setVisibility(View.VISIBLE);
                        holder.htzt.setVisibility(View.VISIBLE);
                        holder.dkqs.setVisibility(View.VISIBLE);
                        holder.dkye.setVisibility(View.VISIBLE);
                        holder.imageView.setImageResource(R.mipmap.arrow_close);
                    } else {
                        holder.sph.setVisibility(View.GONE);
                        holder.jkhtbh.setVisibility(View.GONE);
                        holder.cdgx.setVisibility(View.GONE);
                        holder.htzt.setVisibility(View.GONE);
                        holder.dkqs.setVisibility(View.GONE);
                        holder.dkye.setVisibility(View.GONE);
                        holder.imageView.setImageResource(R.mipmap.arrow_open);
                    }
                }
            });
        }
        return view;
    }

    static class ViewHolder {
        ImageView imageselect;
        ImageView imageView;
        TextView je;
        TextView sph;
        TextView jkhtbh;
        TextView cdgx;
        TextView jkrxm;
        TextView htzt;
        TextView dkqs;
        TextView fwzl;
        TextView dkye;
    }

}
