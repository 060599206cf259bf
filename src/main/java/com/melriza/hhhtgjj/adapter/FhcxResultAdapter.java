/*
 * Shows each CommonBean as a title and info row; a bean whose format is "dkmx" also gets a colored
 * background on its image.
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

public class FhcxResultAdapter extends MBaseAdapter<CommonBean> {

    public FhcxResultAdapter(Context context, List<CommonBean> data) {
        super(context,data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is not reused, so the image keeps
        // the layout default unless the dkmx branch sets it.
        View view = mLayoutInflater.inflate(
                R.layout.item_zhyecx_list, parent,
                false);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.info = (TextView) view.findViewById(R.id.info);
        holder.image = (ImageView) view.findViewById(R.id.image);
        view.setTag(holder);


            // getFormat must not be null, since equals is called on it; the two branches differ
            // only in setting the image background.
            if (mDatas.get(position).getFormat().equals("dkmx")) {
                holder.image.setBackgroundResource(R.color.xwdt_text_black);
                holder.title.setText(mDatas.get(position).getTitle());
                holder.info.setText(mDatas.get(position).getInfo());
            } else {
                holder.title.setText(mDatas.get(position).getTitle());
                holder.info.setText(mDatas.get(position).getInfo());
            }

        return view;
    }

    private class ViewHolder{
        TextView title,info;
        ImageView image;
    }
}
