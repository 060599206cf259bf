/*
 * A plain View with only the attribute constructor, overriding no drawing or input of View.
 */
package com.melriza.hhhtgjj.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件，只供本包的监听接口引用
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
