/*
 * Binds each NewsAndInformListBean from the inherited mDatas list to one row of item_news_list. A
 * ViewHolder is kept in the row's tag, so child views are looked up only when a row is first
 * inflated. Every row shows the same fixed img_news icon. Title and introduction come straight
 * from the bean, and the release date is cut to its first ten characters.
 */
package com.melriza.hhhtgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.xwdt.NewsAndInformListBean;
import com.melriza.hhhtgjj.common.Base.MBaseAdapter;

import java.util.List;

public class NewsListAdapter extends MBaseAdapter<NewsAndInformListBean> {

    public NewsListAdapter(Context context, List mDatas) {
		super(context, mDatas);
	}
    /**
     * 加载标题、时间、内容、图标
     * 
     */
    static class ViewHolder {

        TextView newsTextViewTitle;//标题
        TextView newsTextViewTime;//时间
        TextView newsTextViewIntroduction;//简介
        ImageView newsImageView;//图标
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Inflating with a null root means no parent supplies layout parameters for the item's
            // root element. Recycled rows skip this branch and reuse the holder kept in the tag.
            convertView = mLayoutInflater.inflate(
                    R.layout.item_news_list, null);
            holder = new ViewHolder();

            holder.newsImageView = (ImageView)
                    convertView.findViewById(R.id.item_news_list_image); //图标
            holder.newsTextViewTitle = (TextView)
                    convertView.findViewById(R.id.item_news_list_title); //标题
            holder.newsTextViewIntroduction = (TextView)
                    convertView.findViewById(R.id.item_news_list_introduction); //简介
            holder.newsTextViewTime = (TextView)
                    convertView.findViewById(R.id.item_news_list_time); //时间
            convertView.setTag(holder);

        } else {
            // 取出ViewHolder对象:标题  时间  内容  图标
            holder = (ViewHolder) convertView.getTag();
        }
        // getReleaseDate() must be non-null and at least ten characters long, or the substring
        // call below throws. For a timestamp string, only the leading ten characters are kept, for
        // example a yyyy-MM-dd part.
        NewsAndInformListBean bean = mDatas.get(position);
        // 设置标题
        holder.newsTextViewTitle.setText(bean.getTitle());
        // 设置图标
        holder.newsImageView.setImageResource(R.mipmap.img_news);
        // 设置时间
        holder.newsTextViewTime.setText(bean.getReleaseDate().substring(0, 10));
        // 设置简介
        holder.newsTextViewIntroduction.setText(bean.getIntroduction());
        return convertView;
	}



}
