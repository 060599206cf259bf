/*
 * A GridView that measures the full height of its content instead of scrolling, for placing inside
 * a scrolling parent. onMeasure swaps the height spec for a very large AT_MOST bound so every row
 * is measured.
 */
package com.melriza.hhhtgjj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 设置不滚动的GridView
 * 在子项无法显示所有内容时，改变控件显示方式
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
		// bits store the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
