/*
 * Draws each stage of a timeline as a row with an icon, an upper and a lower connector, a status
 * mark and a message. Each stage's apprflagID is compared with the code passed to the constructor
 * as cur: stages before it are drawn as passed, the equal one as current, and later ones as
 * pending. Connector visibility depends only on position and count, so the timeline ends at the
 * last row.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.dk.DkjdcxBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

public class DkjdcxAdapter extends MBaseAdapter<DkjdcxBean> {
    /**
     * Compared with String.compareTo, which orders lexicographically: equal-length codes order by
     * digit, e.g. "02" < "07", but "9" sorts after "10".
     */
    String cur = "";
    public DkjdcxAdapter(Context context, List data, String cur) {
        super(context, data);
        this.cur = cur;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_dkjdcx_timeline_child, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.image_child);
            viewHolder.linedown = (TextView) convertView.findViewById(R.id.line_down);
            viewHolder.lineup = (TextView) convertView.findViewById(R.id.line_up);
            viewHolder.msg = (TextView) convertView.findViewById(R.id.msg);
            viewHolder.status = (ImageView) convertView.findViewById(R.id.status);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // On the last row, and therefore also when there is a single row, the lower connector is
        // hidden so nothing trails below the final stage; the upper connector is shown on every
        // row, including the first.
        if(getCount()<1){
            viewHolder.lineup.setVisibility(View.INVISIBLE);
            viewHolder.linedown.setVisibility(View.INVISIBLE);
        }else if(getCount()==1){
            viewHolder.lineup.setVisibility(View.VISIBLE);
            viewHolder.linedown.setVisibility(View.INVISIBLE);
        }else if(position==getCount()-1){
            viewHolder.lineup.setVisibility(View.VISIBLE);
            viewHolder.linedown.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.lineup.setVisibility(View.VISIBLE);
            viewHolder.linedown.setVisibility(View.VISIBLE);
        }

        // With cur "02": stage "01" compares below, giving a gray icon, both connectors blue and
        // the status shown; stage "02" gives a blue icon, a blue upper and time_line lower
        // connector; stage "07" gives a gray icon, time_line connectors and a hidden status.
        if (mDatas.get(position).getApprflagID().compareTo(cur)<0){
            viewHolder.icon.setImageResource(R.mipmap.circle_gray);
            viewHolder.lineup.setBackgroundResource(R.color.main_tab_text_blue);
            viewHolder.linedown.setBackgroundResource(R.color.main_tab_text_blue);
            viewHolder.status.setVisibility(View.VISIBLE);
        }else if (mDatas.get(position).getApprflagID().compareTo(cur)==0){
            viewHolder.icon.setImageResource(R.mipmap.circle_blue);
            viewHolder.lineup.setBackgroundResource(R.color.main_tab_text_blue);
            viewHolder.linedown.setBackgroundResource(R.color.time_line);
            viewHolder.status.setVisibility(View.VISIBLE);
        }else{
            viewHolder.icon.setImageResource(R.mipmap.circle_gray);
            viewHolder.lineup.setBackgroundResource(R.color.time_line);
            viewHolder.linedown.setBackgroundResource(R.color.time_line);
            viewHolder.status.setVisibility(View.INVISIBLE);
        }
        // The message is set in all three cases, whatever the stage's order relative to cur.
        viewHolder.msg.setText(mDatas.get(position).getApprflagMSG());

        return convertView;
    }

    class ViewHolder{
        TextView lineup;
        TextView linedown;
        ImageView status;
        ImageView icon;
        TextView msg;
    }
}
