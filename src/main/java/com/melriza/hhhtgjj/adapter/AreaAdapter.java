/*
 * List adapter that shows each AreaBean's area name in the title view of item_wdcx. It reuses the
 * recycled row when the list passes one, and otherwise inflates a new row.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.wdcx.AreaBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * One area name per row.
 */
public class AreaAdapter extends MBaseAdapter<AreaBean> {

    /**
     * Every element of datas must be an AreaBean, because getView calls getAreaName on it.
     */
    public AreaAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false, so the ListView adds the row itself while the row still gets
            // parent's layout params.
            convertView = mLayoutInflater.inflate(R.layout.item_wdcx, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(mDatas.get(position).getAreaName());
        return convertView;
    }
}
