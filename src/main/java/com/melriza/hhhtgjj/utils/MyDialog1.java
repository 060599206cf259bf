/*
 * A dialog over the util_dialog layout; the constructor finds its four views once, and the setters
 * then only configure them.
 */
package com.melriza.hhhtgjj.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;

/**
 * 提示对话框：标题、内容和确认按钮；设置了取消监听才显示取消按钮
 */
public class MyDialog1 extends Dialog {

	public interface onYesOnclickListener {
		void onYesClick();
	}

	public interface onNoOnclickListener {
		void onNoClick();
	}

	private final TextView mTitle;
	private final TextView mMessage;
	private final Button mYes;
	private final Button mNo;

	public MyDialog1(Context context) {
		super(context);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.util_dialog);
		// A transparent window background leaves only the layout's own drawing visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mTitle = (TextView) findViewById(R.id.title);
		mMessage = (TextView) findViewById(R.id.message);
		mYes = (Button) findViewById(R.id.yes);
		mNo = (Button) findViewById(R.id.no);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes into the layout's title view, because the window title bar is removed.
		mTitle.setText(title);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void setYesOnclickListener(String text, onYesOnclickListener listener) {
		mYes.setText(text);
		// The click does not dismiss the dialog; the listener must do that, as UpdateManager does.
		mYes.setOnClickListener(v -> listener.onYesClick());
	}

	public void setNoOnclickListener(String text, onNoOnclickListener listener) {
		mNo.setText(text);
		mNo.setVisibility(View.VISIBLE);
		mNo.setOnClickListener(v -> listener.onNoClick());
	}
}
