/*
 * Feeds a pinned-header list from a list of YysjBean: each bean is one section, and the entries of
 * its getYysjlist() are that section's rows. Each row shows an entry's time and its info wrapped
 * as 可预约…人. Section headers are plain item_yysj_header views.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.wkf.YysjBean;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class YysjAdapter extends SectionedBaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	private List<YysjBean> mList;

	public YysjAdapter(Context mContext,List<YysjBean> mList) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	/**
	 * There is one section per bean, counted from mList directly, so mList must be non-null.
	 */
	@Override
	public int getSectionCount() {
		return mList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Example: beans with lists of 3 and 0 entries give two sections, and the second has no
		// rows.
		return mList.get(section).getYysjlist().size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_yysj_list,
					parent, false);
			holder = new ViewHolder();
			holder.time =(TextView)convertView.findViewById(R.id.time);
			holder.info =(TextView)convertView.findViewById(R.id.info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Entries must be YysjListBean; any other element type throws ClassCastException.
		holder.time.setText(mList.get(section).getYysjlist().get(position).getTime());
		// For an info value of 5 the row reads 可预约5人.
		holder.info.setText("可预约"+mList.get(section).getYysjlist().get(position).getInfo()+"人");
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// The header is inflated only when no view is recycled and is returned as is. Nothing from
		// the section is bound to it, so every header looks the same.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_yysj_header,
					parent, false);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView time;
		TextView info;
	}

}
