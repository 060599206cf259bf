/*
 * Chat message list. Each message is inflated into an outgoing or incoming layout depending on its
 * msgfrom, and shows its time together with either HTML-rendered text or a tappable image. A date
 * header row above a message is shown only when that message is far enough after the one before
 * it. Image taps go back to the activity through the OnImageViewClickListener callback.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.wkf.ZxzxBean;
import com.melriza.hhhtgjj.common.Util.OnImageViewClickListener;
import com.melriza.hhhtgjj.common.Util.Utils;

import java.util.Calendar;
import java.util.List;

public class ZxzxAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ZxzxBean> mList;
    private OnImageViewClickListener mImgViewClickListener;// 点击图片的回调方法
    
	public ZxzxAdapter(Context context, List<ZxzxBean> mList, OnImageViewClickListener callback) {
		this.mContext = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
		this.mImgViewClickListener = callback;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any msgfrom other than exactly "IN", including null, uses the outgoing layout. A fresh
		// view is inflated on every call and convertView is never reused.
		if (!"IN".equals(mList.get(position).getMsgfrom())) {
			convertView = mInflater.inflate(R.layout.formclient_chat_out, null);
		} else {
			convertView = mInflater.inflate(R.layout.formclient_chat_in, null);
		}
		// 初始化组件
		TextView dateText = (TextView) convertView.findViewById(R.id.formclient_row_date);
		TextView msgText = (TextView) convertView.findViewById(R.id.formclient_row_msg);
		ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.formclient_img_photo);

		imgPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports the constant 1 and this message's msg string to the callback.
				mImgViewClickListener.onImageViewClick(1, mList.get(position).getMsg());
				
			}
		});
		
		LinearLayout layout=(LinearLayout)convertView.findViewById(R.id.linearlayout_date);
		// The first message keeps the header visibility its layout declares. For later messages
		// the chain compares year, month, day and hour in turn and shows the header if any of them
		// is greater. Within the same hour it needs a gap of more than two minutes: 10:00 followed
		// by 10:03 shows it, 10:00 followed by 10:02 hides it. An earlier or equal time also hides
		// it.
		if(position>0){
			// Only the first 16 characters are parsed, so a date string shorter than 16 characters
			// throws here and again when the date text is set.
			Calendar c1 = Utils.strToZxzxCalendar(mList.get(position).getDate().substring(0,16));
			Calendar c2 = Utils.strToZxzxCalendar(mList.get(position-1).getDate().substring(0,16));
			
			if(c1.get(Calendar.YEAR)>c2.get(Calendar.YEAR)){
				layout.setVisibility(View.VISIBLE);
			}else if(c1.get(Calendar.YEAR)==c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH)>c2.get(Calendar.MONTH)){
				layout.setVisibility(View.VISIBLE);
				
			}else if(c1.get(Calendar.YEAR)==c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH)==c2.get(Calendar.MONTH) && c1.get(Calendar.DATE)>c2.get(Calendar.DATE)){
				layout.setVisibility(View.VISIBLE);
				
			}else if(c1.get(Calendar.YEAR)==c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH)==c2.get(Calendar.MONTH) && c1.get(Calendar.DATE)==c2.get(Calendar.DATE)
					&& c1.get(Calendar.HOUR_OF_DAY)>c2.get(Calendar.HOUR_OF_DAY)){
				layout.setVisibility(View.VISIBLE);
				
			}else if(c1.get(Calendar.YEAR)==c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH)==c2.get(Calendar.MONTH) && c1.get(Calendar.DATE)==c2.get(Calendar.DATE)
					&& c1.get(Calendar.HOUR_OF_DAY)==c2.get(Calendar.HOUR_OF_DAY) && c1.get(Calendar.MINUTE)-c2.get(Calendar.MINUTE)>2){
				layout.setVisibility(View.VISIBLE);
				
			}else {
				layout.setVisibility(View.GONE);
			}
		}
		dateText.setText(mList.get(position).getDate().substring(0, 16));

		// A "picture" command hides the text and shows the image. Any other command shows msg
		// through Html.fromHtml, so markup in it is rendered rather than shown as text.
		if("picture".equals(mList.get(position).getCmd())){
			msgText.setVisibility(View.GONE);
			imgPhoto.setVisibility(View.VISIBLE);
		}else{
			msgText.setVisibility(View.VISIBLE);
			imgPhoto.setVisibility(View.GONE);
			msgText.setText(Html.fromHtml(mList.get(position).getMsg()));
		}
		
		return convertView;
	}
	
}
