/*
 * Displays a list handed over by the caller in the intent extra "list", through a DkmxcxAdapter in
 * an ExpandListView.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.utils.ExpandListView;

import java.util.List;

public class SpxxcxResultActivity extends BaseActivity{
	private ExpandListView list;

	@Override
	protected void initParams() {
		setTitle("审批信息查询");
		showBackwardView(true);
		showForwardView(false);
		// The extra is cast to a raw List without a check, so the caller must put a serializable
		// List under this key.
		List dataList = (List) getIntent().getSerializableExtra("list");
		DkmxcxAdapter adapter = new DkmxcxAdapter(this, dataList);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void findView() {
		list = (ExpandListView) findViewById(R.id.list);
	}


	@Override
	protected int getLayout() {
		return R.layout.activity_spxxcxresult;
	}

}
