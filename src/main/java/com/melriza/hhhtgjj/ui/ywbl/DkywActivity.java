/*
 * Loan-business menu with two entries. Each entry opens its screen through openActivity, which
 * checks the sign-in and binding state in BaseApp before opening the requested screen.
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
 * 贷款业务
 */
public class DkywActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_hkzhbg;
	private TextView tv_tqhk;

	@Override
	public void onClick(View v) {
		// Only the two menu TextViews register this listener; any other id is ignored.
		switch (v.getId()) {
		case R.id.act_tqywlist_hkzhbg:
			openActivity(HkzhbgActivity.class);
			break;
		case R.id.act_tqywlist_tqhk:
			openActivity(TqhkActivity.class);
			break;
		default:
			break;
		}

	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle("贷款业务");
		tv_hkzhbg.setOnClickListener(this);
		tv_tqhk.setOnClickListener(this);
	}

	@Override
	protected void findView() {
		tv_hkzhbg = (TextView) findViewById(R.id.act_tqywlist_hkzhbg);
		tv_tqhk = (TextView) findViewById(R.id.act_tqywlist_tqhk);
	}

	/**
	 * Three-way gate. If hasUserId() is true, LoginHhhtActivity opens sliding up from the bottom.
	 * Otherwise, any bind flag other than "0", null included because "0".equals handles null,
	 * opens UserBindActivity. Only a flag of "0" opens the requested class c.
	 */
	private void openActivity(Class c) {
		if (BaseApp.getInstance().hasUserId()) {
			startActivity(new Intent(DkywActivity.this, LoginHhhtActivity.class));
			overridePendingTransition(R.anim.bottom_to_top, 0);
		} else if (!"0".equals(BaseApp.getInstance().getBindFlg())) {
			startActivity(new Intent(DkywActivity.this, UserBindActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			Intent intent = new Intent(DkywActivity.this, c);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_dkyw_list;
	}

}
