package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * One card per record: each CommonBean of the group becomes a title/info line inside
 * layout_zhmxcx.
 */
public class CxResultAdapter extends MBaseAdapter<List<CommonBean>> {

    public CxResultAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_zhmxcx_list, parent, false);
        }
        // Lines are rebuilt on every bind, so a recycled card fits groups of any size.
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout_zhmxcx);
        layout.removeAllViews();
        for (CommonBean bean : mDatas.get(position)) {
            View v = mLayoutInflater.inflate(R.layout.item_common_text_info_divider, layout, false);
            ((TextView) v.findViewById(R.id.title)).setText(bean.getTitle());
            ((TextView) v.findViewById(R.id.info)).setText(bean.getInfo());
            layout.addView(v);
        }
        return convertView;
    }
}
