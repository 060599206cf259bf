/*
 * Shows each row, a list of name/info entries, as an amount plus two "title:info" lines, and marks
 * one row as selected. The selection icon is chosen by comparing the row's position with the index
 * stored through setChecked. Views are recycled through a tag-held holder.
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

public class DklistAdapter extends MBaseAdapter<List<CommonBean>> {
    /**
     * -1 means no row is marked, because positions start at 0.
     */
    private int checked=-1;
    public DklistAdapter(Context context, List<List<CommonBean>> data) {
        super(context,data);
    }

    /**
     * Only stores the index; icons change when the list binds rows again through getView.
     */
    public void setChecked(int checked){
        this.checked=checked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView=View.inflate(mContext, R.layout.item_dklist, null);
            holder=new ViewHolder();
            holder.je=(TextView) convertView.findViewById(R.id.tv_je);
            holder.fkrq=(TextView) convertView.findViewById(R.id.tv_fkrq);
            holder.jkhtbh=(TextView) convertView.findViewById(R.id.tv_jkhtbh);
            holder.fwzl=(TextView) convertView.findViewById(R.id.tv_fwzl);
            holder.imageselect=(ImageView) convertView.findViewById(R.id.image_select);
            convertView.setTag(holder);
        }else{

            holder=(ViewHolder) convertView.getTag();
        }
        // Entries are matched by name, so their order in the row does not matter; names not listed
        // are ignored.
        for (int j = 0; j < mDatas.get(position).size(); j++) {
            if("amt1".equals(mDatas.get(position).get(j).getName())) {
                holder.je.setText(mDatas.get(position).get(j).getInfo());
            } else if("accname1".equals(mDatas.get(position).get(j).getName())) {
                holder.jkhtbh.setText(mDatas.get(position).get(j).getTitle()+":"+mDatas.get(position).get(j).getInfo());
            } else if("reason".equals(mDatas.get(position).get(j).getName())) {
                holder.fwzl.setText(mDatas.get(position).get(j).getTitle()+":"+mDatas.get(position).get(j).getInfo());
            }
            // This runs inside the entry loop, once per entry, with the same result each time; for
            // a row with no entries it does not run and a recycled view keeps its old icon.
            if (checked==position){
                holder.imageselect.setImageResource(R.mipmap.icon_selected);
            }else{
                holder.imageselect.setImageResource(R.mipmap.icon_unselected);
            }
        }
        return convertView;
    }

    static class ViewHolder{
        ImageView imageView;
        TextView je;
        TextView fkrq;
        TextView jkhtbh;
        TextView fwzl;
        ImageView imageselect;
    }
}
