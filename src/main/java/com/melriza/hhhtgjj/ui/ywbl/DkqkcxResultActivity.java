/*
 * Shows the loan-query rows built by DkqkcxActivity. It reads the "list" extra and binds it to the
 * expandable list through SpcxAdapter.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.SpcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.utils.ExpandListView;

import java.util.List;

public class DkqkcxResultActivity extends BaseActivity {
	private ExpandListView list;

	@Override
	protected void findView() {
		list = (ExpandListView) findViewById(R.id.list);
	}

	@Override
	protected void initParams() {
		setTitle("贷款情况查询");
		showBackwardView(true);
		showForwardView(false);
		// The key must match the "list" extra set by DkqkcxActivity; the cast is unchecked.
		List<CommonBean> mList = (List<CommonBean>) getIntent().getSerializableExtra("list");
		SpcxAdapter adapter = new SpcxAdapter(DkqkcxResultActivity.this, mList);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_dkqkcxresult;
	}

}
