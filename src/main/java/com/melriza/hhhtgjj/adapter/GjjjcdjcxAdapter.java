/*
 * Binds each item, a list of CommonBean name/info pairs, to a fixed row of text fields. For each
 * row getView first blanks the text fields, then walks the item's entries and sends each one, by
 * its name, to one view. Most entries copy their info text; the coded ones (paymenttype, paytype,
 * chrflag, tradetype) become fixed labels. The data list and context are MBaseAdapter's mDatas and
 * mContext, and rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

public class GjjjcdjcxAdapter extends MBaseAdapter<List<CommonBean>> {

    /**
     * The list is passed raw; each element must be a list of CommonBean, because getView reads it
     * as one.
     */
    public GjjjcdjcxAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so no parent layout params are applied to the root of
            // item_gjjjcdjcx.
            convertView = View.inflate(mContext, R.layout.item_gjjjcdjcx, null);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.dwzszh = (TextView) convertView.findViewById(R.id.dwzszh);
            holder.dwmc = (TextView) convertView.findViewById(R.id.dwmc);
            holder.jklx = (TextView) convertView.findViewById(R.id.jklx);
            holder.jjqsy = (TextView) convertView.findViewById(R.id.jjqsy);
            holder.jjzzy = (TextView) convertView.findViewById(R.id.jjzzy);
            holder.rzbz = (TextView) convertView.findViewById(R.id.rzbz);
            holder.jjfs = (TextView) convertView.findViewById(R.id.jjfs);
            holder.djzt = (TextView) convertView.findViewById(R.id.djzt);
            holder.rzls = (TextView) convertView.findViewById(R.id.rzls);
            holder.rzrq = (TextView) convertView.findViewById(R.id.rzrq);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still holds the text of the item it showed before, so each field is
        // blanked first.
        holder.date.setText("");
        holder.num.setText("");
        holder.dwzszh.setText("");
        holder.dwmc.setText("");
        holder.jjfs.setText("");
        holder.jjqsy.setText("");
        holder.jjzzy.setText("");
        holder.rzbz.setText("");
        holder.rzls.setText("");
        holder.rzrq.setText("");
        // Every entry of the item is scanned. A view whose name is absent from the item is left
        // empty in this call.
        for (int i = 0; i < mDatas.get(position).size(); i++) {
            // The literal is on the left, so a null name fails each test instead of throwing; a
            // name that matches no branch is ignored.
            if ("regdate".equals(mDatas.get(position).get(i).getName())) {
                holder.date.setText(mDatas.get(position).get(i).getInfo());
            } else if ("regnum".equals(mDatas.get(position).get(i).getName())) {
                holder.num.setText(mDatas.get(position).get(i).getInfo());
            } else if ("unitaccnum".equals(mDatas.get(position).get(i).getName())) {
                holder.dwzszh.setText(mDatas.get(position).get(i).getInfo());
            } else if ("unitaccname".equals(mDatas.get(position).get(i).getName())) {
                holder.dwmc.setText(mDatas.get(position).get(i).getInfo());
            } else if ("paymenttype".equals(mDatas.get(position).get(i).getName())) {
                // Codes "0" to "8" become fixed labels, e.g. "3" gives 差额补缴; any other code, or
                // null, leaves jjfs blank.
                String code = mDatas.get(position).get(i).getInfo();
                if ("1".equals(code)) {
                    holder.jjfs.setText("汇缴");
                } else if ("2".equals(code)) {
                    holder.jjfs.setText("补缴");
                } else if ("3".equals(code)) {
                    holder.jjfs.setText("差额补缴");
                } else if ("4".equals(code)) {
                    holder.jjfs.setText("不定额补缴");
                } else if ("5".equals(code)) {
                    holder.jjfs.setText("退缴");
                } else if ("6".equals(code)) {
                    holder.jjfs.setText("财政双边汇缴");
                } else if ("7".equals(code)) {
                    holder.jjfs.setText("财政汇缴(单位)");
                } else if ("8".equals(code)) {
                    holder.jjfs.setText("财政汇缴(个人)");
                } else if ("0".equals(code)) {
                    holder.jjfs.setText("预缴");
                }
            } else if ("busibegindate".equals(mDatas.get(position).get(i).getName())) {
                holder.jjqsy.setText(mDatas.get(position).get(i).getInfo());
            } else if ("busienddate".equals(mDatas.get(position).get(i).getName())) {
                holder.jjzzy.setText(mDatas.get(position).get(i).getInfo());
            } else if ("chrflag".equals(mDatas.get(position).get(i).getName())) {
                String code = mDatas.get(position).get(i).getInfo();
                // Only "0" and "1" are mapped; any other value leaves rzbz as it was.
                if ("0".equals(code)) {
                    holder.rzbz.setText("入账");
                } else if ("1".equals(code)) {
                    holder.rzbz.setText("未入账");
                }
            } else if ("paytype".equals(mDatas.get(position).get(i).getName())) {
                // paytype writes to jjfs just as paymenttype does, so when an item has both,
                // whichever entry comes later in the list decides the text.
                String code = mDatas.get(position).get(i).getInfo();
                if ("1".equals(code)) {
                    holder.jjfs.setText("支票");
                } else if ("2".equals(code)) {
                    holder.jjfs.setText("现金");
                } else if ("3".equals(code)) {
                    holder.jjfs.setText("暂收转入");
                } else if ("4".equals(code)) {
                    holder.jjfs.setText("电汇");
                } else if ("5".equals(code)) {
                    holder.jjfs.setText("其他");
                } else if ("6".equals(code)) {
                    holder.jjfs.setText("代缴转入");
                } else if ("7".equals(code)) {
                    holder.jjfs.setText("财政支付");
                } else if ("8".equals(code)) {
                    holder.jjfs.setText("托收类型");
                }
            } else if ("tradetype".equals(mDatas.get(position).get(i).getName())) {
                String code = mDatas.get(position).get(i).getInfo();
                // Only codes "0", "8", "7" and "6" are mapped. rzbz is shared with chrflag, so the
                // later of the two entries wins. An unmapped code such as "1" leaves rzbz
                // unchanged.
                if ("0".equals(code)) {
                    holder.rzbz.setText("正常");
                } else if ("8".equals(code)) {
                    holder.rzbz.setText("隔日冲账");
                } else if ("7".equals(code)) {
                    holder.rzbz.setText("抹账");
                } else if ("6".equals(code)) {
                    holder.rzbz.setText("撤销");
                }
            } else if ("enthostsernum".equals(mDatas.get(position).get(i).getName())) {
                holder.rzls.setText(mDatas.get(position).get(i).getInfo());
            } else if ("entrydate".equals(mDatas.get(position).get(i).getName())) {
                holder.rzrq.setText(mDatas.get(position).get(i).getInfo());
            }
        }
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; one is stored as the tag of each
     * inflated row and reused when that row is recycled.
     */
    static class ViewHolder {
        TextView date;
        TextView num;
        TextView dwzszh;
        TextView dwmc;
        TextView jklx;
        TextView jjqsy;
        TextView jjzzy;
        TextView rzbz;
        TextView jjfs;
        TextView djzt;
        TextView rzls;
        TextView rzrq;
    }
}
