/*
 * Draws a vertical timeline of CommonBean steps, one item_dkjdcx_timeline_child row per step,
 * marking each step against the string cur given to the constructor. A step whose info sorts
 * before cur counts as finished, an equal one as current, and a later one as pending. The icon and
 * the colours of the line segments above and below it are chosen from that state and from whether
 * the row is first or last. The status image is hidden in every case, and the row text is the
 * step's title.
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

public class SpxxcxNewAdapter extends MBaseAdapter<CommonBean> {


    /**
     * Reference value for the comparison. It is compared with String.compareTo, so ordering is
     * character by character, not numeric.
     */
    String cur = "";

    public SpxxcxNewAdapter(Context context, List mDatas, String cur) {
        super(context, mDatas);
        this.cur = cur;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (null == view) {
            viewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.item_dkjdcx_timeline_child, null);
            viewHolder.icon = (ImageView) view.findViewById(R.id.image_child);
            viewHolder.linedown = (TextView) view.findViewById(R.id.line_down);
            viewHolder.lineup = (TextView) view.findViewById(R.id.line_up);
            viewHolder.msg = (TextView) view.findViewById(R.id.msg);
            viewHolder.status = (ImageView) view.findViewById(R.id.status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Example with cur = "3": info "1" gives a negative result and takes this branch, "3"
        // gives 0 (the current step), and "5" is positive (pending). Because the order is
        // lexicographic, "10" also counts as before "3". Both getInfo() and cur must be non-null.
        if (mDatas.get(i).getInfo().compareTo(cur) < 0) {

            // The first row has no step above it, so its upper segment is white and only the lower
            // one is green, joining it to the next row.
            if (i == 0) {
                viewHolder.icon.setImageResource(R.mipmap.icon_su_sel);
                viewHolder.lineup.setBackgroundResource(R.color.white);
                viewHolder.linedown.setBackgroundResource(R.color.but_green);
                viewHolder.status.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.icon.setImageResource(R.mipmap.icon_su_sel);
                viewHolder.lineup.setBackgroundResource(R.color.but_green);
                viewHolder.linedown.setBackgroundResource(R.color.but_green);
                viewHolder.status.setVisibility(View.INVISIBLE);
            }
        }
        //当前节点
        else if (mDatas.get(i).getInfo().compareTo(cur) == 0) {

            // The current step's upper segment is green, linking it to the finished steps, while
            // its lower one takes the time_line colour used by pending steps.
            viewHolder.icon.setImageResource(R.mipmap.icon_su_sel);
            viewHolder.lineup.setBackgroundResource(R.color.but_green);
            viewHolder.linedown.setBackgroundResource(R.color.time_line);
            viewHolder.status.setVisibility(View.INVISIBLE);
        } else {
            // The last pending row has nothing below it, so its lower segment is white; other
            // pending rows use time_line for both segments.
            if (i == mDatas.size() - 1) {
                viewHolder.icon.setImageResource(R.mipmap.icon_su_nor);
                viewHolder.lineup.setBackgroundResource(R.color.time_line);
                viewHolder.linedown.setBackgroundResource(R.color.white);
                viewHolder.status.setVisibility(View.INVISIBLE);

            } else {
                viewHolder.icon.setImageResource(R.mipmap.icon_su_nor);
                viewHolder.lineup.setBackgroundResource(R.color.time_line);
                viewHolder.linedown.setBackgroundResource(R.color.time_line);
                viewHolder.status.setVisibility(View.INVISIBLE);
            }
        }

        viewHolder.msg.setText(mDatas.get(i).getTitle());
        return view;
    }

    class ViewHolder {
        ImageView icon;
        TextView linedown;
        TextView lineup;
        TextView msg;
        ImageView status;
    }
}
