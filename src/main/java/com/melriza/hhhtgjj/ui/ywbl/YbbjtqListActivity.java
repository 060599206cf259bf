/*
 * Lists two one-step withdrawal entries. Tapping either goes through openActivity, which first
 * sends the user to login or to account binding when needed.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.ui.more.UserBindActivity;

/**
 * 一步办结类提取列表
 */
public class YbbjtqListActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "YbbjtqListActivity";

	/**
	 * Entry rows: wyftq opens WyftqActivity and tlxtq opens OneStepTqActivity.
	 */
	private TextView wyftq, tlxtq;
	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle("一步办结类提取");
		wyftq.setOnClickListener(this);
		tlxtq.setOnClickListener(this);
	}

	@Override
	protected void findView() {
		wyftq = (TextView) findViewById(R.id.wyftq);
		tlxtq = (TextView) findViewById(R.id.tlxtq);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wyftq:
				openActivity(WyftqActivity.class);
				break;
			case R.id.tlxtq:
				openActivity(OneStepTqActivity.class);
				break;
		}
	}

	/**
	 * Three-way gate. When hasUserId() is true the login page slides up from the bottom. Otherwise
	 * any bind flag other than "0", null included, opens the binding page. Only with flag "0" is
	 * the target started.
	 */
	private void openActivity(Class target) {
		if (BaseApp.getInstance().hasUserId()) {//判断用户登录信息是否过期
			startActivity(new Intent(this, LoginHhhtActivity.class));
			overridePendingTransition(R.anim.bottom_to_top, 0);
		} else if (!"0".equals(BaseApp.getInstance().getBindFlg())) {//判断用户是否已绑定个人账号
			startActivity(new Intent(this, UserBindActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			startActivity(new Intent(this, target));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_ybbjlist;
	}
}
