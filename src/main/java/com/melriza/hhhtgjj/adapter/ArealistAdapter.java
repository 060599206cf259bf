/*
 * List adapter that names each ResultBean row after the info text of that bean's first list entry,
 * reusing recycled item_wdcx rows.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.wdcx.ResultBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * One outlet per row, named by the info of its first list entry.
 */
public class ArealistAdapter extends MBaseAdapter<ResultBean> {

    /**
     * Each element must be a ResultBean whose list is non-null and has at least one entry, because
     * getView reads entry 0.
     */
    public ArealistAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has none to recycle; the title is rewritten on
        // every bind.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_wdcx, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(mDatas.get(position).getList().get(0).getInfo());
        return convertView;
    }
}
