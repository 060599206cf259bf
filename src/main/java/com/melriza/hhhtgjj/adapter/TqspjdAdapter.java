/*
 * Each list item is itself a list of CommonBean fields. getView scans that list for the names
 * spDate, spState and spContent to fill the date, state and content views of an item_tqspjd row.
 * The date shows the bare info value, while state and content show the title and info joined by a
 * colon.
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

public class TqspjdAdapter extends MBaseAdapter<List<CommonBean>> {

	public TqspjdAdapter(Context context, List mDatas) {
		super(context, mDatas);
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_tqspjd, null);
			// The holder constructor looks up all three views once; recycled rows fetch it back
			// from the tag.
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Clearing first means a field missing from this item's list shows blank rather than text
		// left over from a recycled row. An empty list gives a fully blank row.
		viewHolder.date.setText("");
		viewHolder.state.setText("");
		viewHolder.content.setText("");
		List<CommonBean> list = mDatas.get(positon);
		for (CommonBean bean : list) {
			String name = bean.getName();
			// Example: title "A" and info "B" give "A:B". If a name occurs more than once in the
			// list, the last match wins.
			String title = bean.getTitle() + ":"+bean.getInfo();
			if("spDate".equals(name)){
				viewHolder.date.setText(bean.getInfo());
			}
			if("spState".equals(name)){
				viewHolder.state.setText(title);
			}
			if("spContent".equals(name)){
				viewHolder.content.setText(title);
			}
		}
		return convertView;
	}


	class ViewHolder{
		TextView date,state,content;

		public ViewHolder(View itemView) {
			date = (TextView) itemView.findViewById(R.id.item_tqspjd_date);
			state = (TextView) itemView.findViewById(R.id.item_tqspjd_state);
			content = (TextView) itemView.findViewById(R.id.item_tqspjd_content);
		}
	}
}
