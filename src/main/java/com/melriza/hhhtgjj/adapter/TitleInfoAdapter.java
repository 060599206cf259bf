/*
 * Lists CommonBean entries as title and info pairs in item_title_list rows. The bean's name
 * decides how info is shown: zjhm, dwzh and sjhm send it through StringUtil.makeCertinum, makeDwzh
 * and makePhone respectively. Any other name, including null, shows info unchanged.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;
import com.melriza.hhhtgjj.utils.StringUtil;

import java.util.List;

public class TitleInfoAdapter extends MBaseAdapter<CommonBean> {

	public TitleInfoAdapter(Context context, List mDatas) {
		super(context, mDatas);
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			// View.inflate with a null root builds the row from mContext without parent layout
			// parameters. Later calls reuse the holder from the tag.
			convertView = View.inflate(mContext,
					R.layout.item_title_list, null);
			viewholder = new ViewHolder();
			viewholder.title = (TextView) convertView
					.findViewById(R.id.title);
			viewholder.info = (TextView) convertView
					.findViewById(R.id.info);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.title.setText(mDatas.get(position).getTitle());
        // Calling equals on the literal means a null name does not throw; it falls through to the
        // final branch.
        if("zjhm".equals(mDatas.get(position).getName())){
        	viewholder.info.setText(StringUtil.makeCertinum(mDatas.get(position).getInfo()));
        }else if("dwzh".equals(mDatas.get(position).getName())){
        	viewholder.info.setText(StringUtil.makeDwzh(mDatas.get(position).getInfo()));
        }else if("sjhm".equals(mDatas.get(position).getName())){
        	viewholder.info.setText(StringUtil.makePhone(mDatas.get(position).getInfo()));
        }else{
        	viewholder.info.setText(mDatas.get(position).getInfo());
        }
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView info;
	}
}
