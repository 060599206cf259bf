/*
 * Builds each row's content at run time inside a LinearLayout taken from item_grzhmx. A row holds
 * two fixed lines with the values of BaseApp's getAccname and getUserId_2, then one title/info
 * line per CommonBean of the item. Each line is a horizontal LinearLayout of two TextViews, title
 * aligned left and info aligned right. Only the container is recycled through the ViewHolder; its
 * children are rebuilt on every bind.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

public class GrzhmxAdapter extends MBaseAdapter<List<CommonBean>> {

    public GrzhmxAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_grzhmx, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LinearLayout layout0=new LinearLayout(mContext);
        layout0.setOrientation(LinearLayout.HORIZONTAL);
        TextView title0=new TextView(mContext);
        title0.setText("姓名");
        title0.setGravity(Gravity.LEFT);
        TextView info0=new TextView(mContext);
        // The fixed lines take their values from BaseApp, not from the item, so they are the same
        // on every row.
        info0.setText(BaseApp.getInstance().getAccname());
        info0.setGravity(Gravity.RIGHT);
        // Width 0 with weight 1.0 splits the line evenly between title and info. This one params
        // object is given to all four views of the two fixed lines.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        title0.setLayoutParams(params);
        info0.setLayoutParams(params);
        layout0.addView(title0);
        layout0.addView(info0);

        LinearLayout layout01=new LinearLayout(mContext);
        layout0.setOrientation(LinearLayout.HORIZONTAL);
        TextView title01=new TextView(mContext);
        title01.setText("证件号码");
        title01.setGravity(Gravity.LEFT);
        TextView info01=new TextView(mContext);
        info01.setText(BaseApp.getInstance().getUserId_2());
        info01.setGravity(Gravity.RIGHT);
        title01.setLayoutParams(params);
        info01.setLayoutParams(params);
        layout01.addView(title01);
        layout01.addView(info01);
        // The container is recycled, so the children from its last bind are removed before new
        // lines are added; without this, lines would pile up on each rebind.
        holder.layout.removeAllViews();
        holder.layout.addView(layout0);
        holder.layout.addView(layout01);

        // An item with three entries gives five lines: the two fixed ones, then three in list
        // order. An empty item gives just the two fixed lines.
        for (int i = 0; i < mDatas.get(position).size(); i++) {
            LinearLayout layout_new=new LinearLayout(mContext);
            layout_new.setOrientation(LinearLayout.HORIZONTAL);
            TextView title=new TextView(mContext);
            title.setText(mDatas.get(position).get(i).getTitle());
            title.setGravity(Gravity.LEFT);
            TextView info=new TextView(mContext);
            info.setText(mDatas.get(position).get(i).getInfo());
            info.setGravity(Gravity.RIGHT);
            // New params for each data line, with the same even split as the fixed lines.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            title.setLayoutParams(params2);
            info.setLayoutParams(params2);
            layout_new.addView(title);
            layout_new.addView(info);
            holder.layout.addView(layout_new);
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout layout;
    }

}
