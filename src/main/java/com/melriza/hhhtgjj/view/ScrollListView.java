/*
 * A ListView for placing inside a ScrollView: it measures itself tall enough for all its rows
 * instead of scrolling, by replacing the height spec in onMeasure.
 */
package com.melriza.hhhtgjj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView {

	//不滚动的listview~支持ScrollView嵌套listview的问题处理!  
	public ScrollListView(Context context) {
		super(context);

	}
	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}


	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		// AT_MOST with the largest size a MeasureSpec can encode lets the list take the full
		// height of all its items.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
		super.onMeasure(widthMeasureSpec, expandSpec);  
	}  


}
