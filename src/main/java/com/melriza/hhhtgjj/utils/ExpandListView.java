/*
 * A ScrollListView with an overload of setOnItemClickListener that takes its own interface. It
 * wraps the listener in the standard AdapterView callback, drops the row id and passes the
 * adapter, which is read at click time.
 */
package com.melriza.hhhtgjj.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.melriza.hhhtgjj.view.ScrollListView;

/**
 * 嵌在ScrollView中的列表，带自己的点击回调
 */
public class ExpandListView extends ScrollListView {

	public interface OnItemClickListener {
		void onItemClick(View view, int position, ListAdapter adapter);
	}

	public ExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(view, position, getAdapter()));
	}
}
