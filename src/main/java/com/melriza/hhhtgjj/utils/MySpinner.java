/*
 * A TextView whose click opens a multi-choice dialog over two parallel arrays; initContent fills
 * them and showChecked turns them into the text.
 */
package com.melriza.hhhtgjj.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melriza.hhhtgjj.bean.more.ChannelOpenInfoBean;

import java.util.List;

/**
 * 多选下拉：点击弹出渠道多选框，文字为选中渠道名，逗号分隔
 */
public class MySpinner extends TextView {

	private String[] mNames = {};
	private boolean[] mChecked = {};

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The dialog is given mChecked itself, so each toggle updates the array before showChecked
		// reads it; the positive button only closes the dialog.
		setOnClickListener(v -> new AlertDialog.Builder(context)
				.setMultiChoiceItems(mNames, mChecked, (dialog, which, isChecked) -> showChecked())
				.setPositiveButton("确定", null)
				.show());
	}

	// 已开通（sendmessage为"1"）的渠道初始为选中
	public void initContent(List<ChannelOpenInfoBean> list) {
		mNames = new String[list.size()];
		mChecked = new boolean[list.size()];
		for (int i = 0; i < list.size(); i++) {
			mNames[i] = list.get(i).getPidname();
			mChecked[i] = "1".equals(list.get(i).getSendmessage());
		}
		showChecked();
	}

	private void showChecked() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mNames.length; i++) {
			if (mChecked[i]) {
				// Joins checked names in list order, e.g. A, B, C with only A and C checked gives
				// A,C; with none checked the text is empty.
				sb.append(sb.length() == 0 ? "" : ",").append(mNames[i]);
			}
		}
		setText(sb);
	}

	@Override
	public String getText() {
		return super.getText().toString();
	}
}
