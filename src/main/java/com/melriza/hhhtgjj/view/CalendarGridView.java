/*
 * A GridView fixed at seven columns, so each row of cells holds one week.
 */
package com.melriza.hhhtgjj.view;

import android.content.Context;
import android.widget.GridView;

/**
 * 月历：每行七天
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		setNumColumns(7);
	}
}
