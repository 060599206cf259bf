/*
 * Binds search results to rows showing a title and a distance. It reuses convertView through a
 * ViewHolder kept in the view's tag, so only the texts change on recycling.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.wdcx.YyyresultBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;
import com.melriza.hhhtgjj.utils.Log;

import java.util.List;

public class YyylistAdapter extends MBaseAdapter<YyyresultBean> {
    public YyylistAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_yyy_list, parent, false);


            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Logs the data size on every bind.
        Log.e("TAG", "----yylist----" + mDatas.size());
        // The title comes from the first entry of the result's list, so an empty list throws
        // IndexOutOfBoundsException here.
        viewHolder.title.setText(mDatas.get(position).getList().get(0).getInfo());
        viewHolder.distance.setText(mDatas.get(position).getMap().getDistance());


        return convertView;
    }

    private class ViewHolder {
        private TextView title;
        private TextView distance;

    }
}
