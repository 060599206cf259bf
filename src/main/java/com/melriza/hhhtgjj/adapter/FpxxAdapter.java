/*
 * List adapter that draws each FpxxBean as a card of four title/info lines. The card's inner
 * layout is emptied and refilled on every bind through addLine.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.ywbl.FpxxBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * One card per invoice: code, number, amount and date.
 */
public class FpxxAdapter extends MBaseAdapter<FpxxBean> {

    /**
     * Every element of datas must be an FpxxBean.
     */
    public FpxxAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_zhmxcx_list, parent, false);
        }
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout_zhmxcx);
        // A recycled card still holds the previous invoice's lines, so they are removed before the
        // four new lines are added.
        layout.removeAllViews();
        FpxxBean bean = mDatas.get(position);
        // The lines always come in this order: code, number, amount, date. Each value is shown as
        // the bean gives it, with no formatting.
        addLine(layout, "发票代码", bean.getFpdm());
        addLine(layout, "发票号码", bean.getFphm());
        addLine(layout, "开具金额", bean.getKjje());
        addLine(layout, "开票日期", bean.getKprq());
        return convertView;
    }

    /**
     * Uses layout as the parent for layout params but does not attach, then adds the line
     * explicitly so it goes at the end.
     */
    private void addLine(LinearLayout layout, String title, String info) {
        View v = mLayoutInflater.inflate(R.layout.item_common_text_info_divider, layout, false);
        ((TextView) v.findViewById(R.id.title)).setText(title);
        ((TextView) v.findViewById(R.id.info)).setText(info);
        layout.addView(v);
    }
}
