/*
 * A dialog whose content is a white ListView of names built in code, shown with the caller's
 * theme.
 */
package com.melriza.hhhtgjj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 列表选择对话框，选中一项后关闭
 */
public class SelectDialog extends Dialog {

	public interface SelectDialogListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
		super(activity, theme);
		ListView list = new ListView(activity);
		list.setBackgroundColor(Color.WHITE);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener((parent, view, position, id) -> {
			// The caller's listener runs before dismiss, and position indexes names in the order
			// given.
			listener.onItemClick(parent, view, position, id);
			dismiss();
		});
		setContentView(list);
	}
}
