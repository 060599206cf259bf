/*
 * Lists the messages of the first WkfBean in the given list: getCount, getItem and getView all
 * read mList.get(0).getResult(), so later beans are ignored. The list must hold at least one bean
 * whose result is non-null. Each row shows an icon chosen by message type, a title and a detail
 * line, and recycles views through a tag-held holder.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.wkf.WkfBean;

import java.util.List;

public class DxxAdapter extends BaseAdapter {
	private Context mContext;
	private List<WkfBean> mList = null;
	private LayoutInflater mInflater;

	public DxxAdapter(Context mContext, List<WkfBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		this.mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		// An empty mList makes this throw IndexOutOfBoundsException before any row is drawn.
		return mList.get(0).getResult().size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(0).getResult().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the result list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_dxx_list, parent,
					false);
			mViewHolder.image_MessageType = (ImageView) convertView
					.findViewById(R.id.image_MessageType);
			mViewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			mViewHolder.tv_detail = (TextView) convertView
					.findViewById(R.id.tv_detail);
			mViewHolder.ll_ckxq = (LinearLayout) convertView
					.findViewById(R.id.ll_ckxq);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Type "00" selects my_icon_ggxx and any other type selects my_icon_grxx; because equals
		// is called on the type, a null type throws. Both branches set the background, so a
		// recycled row never keeps the previous icon.
		if (mList.get(0).getResult().get(position).getPusMessageType()
				.equals("00")) {
			mViewHolder.image_MessageType
					.setBackgroundResource(R.mipmap.my_icon_ggxx);
		} else {
			mViewHolder.image_MessageType
					.setBackgroundResource(R.mipmap.my_icon_grxx);
		}
		mViewHolder.tv_title.setText(mList.get(0).getResult().get(position)
				.getTitle());
		mViewHolder.tv_detail.setText(mList.get(0).getResult().get(position)
				.getDetail());
		return convertView;
	}

	/**
	 * Child views of one inflated row, stored as the view's tag.
	 */
	private class ViewHolder {
		LinearLayout ll_ckxq;
		ImageView image_MessageType;
		TextView tv_title;
		TextView tv_detail;
	}
}
