/*
 * Reads a personal account number and opens GrzlbgActivity with it as the "accnum" extra. A blank
 * entry shows a toast instead of opening the screen.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.ui.ywbl.GrzlbgActivity;

/**
 * C:个人资料变更查询
 */

public class GrzlbgcxActivity extends BaseActivity {

	private EditText etGrzh;//个人账号
	private Button btn_search;

	@Override
	protected void initParams() {
		setTitle("个人资料变更");
		showBackwardView(true);
		showForwardView(true);
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The input is trimmed before this check, so whitespace alone counts as blank, and
				// the same trimmed text is what gets passed on.
				if("".equals(etGrzh.getText().toString().trim())){
					Toast.makeText(GrzlbgcxActivity.this, "请输入个人账号", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(GrzlbgcxActivity.this, GrzlbgActivity.class);
					intent.putExtra("accnum",etGrzh.getText().toString().trim());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_grzlbg_cx;
	}

	@Override
	protected void findView() {
		etGrzh = (EditText) findViewById(R.id.grzh);
		btn_search = (Button) findViewById(R.id.btn_search);
	}

	
	
}
