/*
 * Shows the account number received in the "surplusAccount" intent extra in a single TextView,
 * with the back button shown and the forward button hidden.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

public class ShowAccActivity extends BaseActivity{
	private static final String TAG = "ShowAccActivity";
	
	private TextView account;
	private String surplusAccount;

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle("个人账户");
		// account must already have been bound by findView before this runs; a missing extra gives
		// null.
		surplusAccount = getIntent().getStringExtra("surplusAccount");
		account.setText(surplusAccount);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_showacc;
	}

	@Override
	protected void findView() {
		account = findViewById(R.id.act_showacc_surplusaccount);
	}
}
