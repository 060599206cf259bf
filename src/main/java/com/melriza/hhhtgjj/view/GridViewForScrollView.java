/*
 * Adds only an attribute constructor to MyGridView and passes both arguments straight to it.
 */
package com.melriza.hhhtgjj.view;

import android.content.Context;
import android.util.AttributeSet;

public class GridViewForScrollView extends MyGridView {

	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
