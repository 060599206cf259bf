/*
 * Binds XwdtBean news entries to item_xwdt_list rows. Each row gets an image loaded by Glide from
 * the bean's URL, plus title, release date and introduction text set exactly as given. Views are
 * found once per inflated row and kept in a ViewHolder stored in the row's tag.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.xwdt.XwdtBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

public class XwdtAdapter extends MBaseAdapter<XwdtBean> {

	public XwdtAdapter(Context context, List mDatas) {
		super(context, mDatas);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_xwdt_list, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.releaseDate = (TextView) convertView.findViewById(R.id.releaseDate);

			holder.introduction = (TextView) convertView.findViewById(R.id.introduction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XwdtBean bean = mDatas.get(position);
		// The URL is stored as the ImageView's tag when it is not the empty string. A null URL
		// also passes this check, so the tag is then set to null.
		if (!"".equals(bean.getImgUrl())) {
			holder.image.setTag(bean.getImgUrl());
		}
		// Glide loads a non-null, non-empty URL; otherwise the image is cleared, so a recycled row
		// does not keep another item's picture.
		if (bean.getImgUrl() != null && !"".equals(bean.getImgUrl())) {
			// Glide.with(mContext) ties the request to the adapter's context, and
			// into(holder.image) replaces any earlier request aimed at the same recycled view.
			Glide.with(mContext)
					.load(mDatas.get(position).getImgUrl())
					.into(holder.image);
		} else {
			Glide.with(mContext)
					.load((String) null)
					.into(holder.image);
			holder.image.setImageDrawable(null);
		}
		
		holder.title.setText(bean.getTitle());
		// The release date is shown in full here, with no cut to a fixed length.
		String releaseDate = bean.getReleaseDate();
		holder.releaseDate.setText(releaseDate);
		String introduction = bean.getIntroduction();
		holder.introduction.setText(introduction);
		holder.introduction.setText(introduction);
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView title;
		TextView releaseDate;
		TextView introduction;
	}
}
