package com.melriza.hhhtgjj.ui.ywbl;

import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.SpcxAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

import java.util.List;

public class DwfhcxResultActivity extends BaseActivity{
	
	private ListView list;

	@Override
	protected void initParams() {
		setTitle("单位公积金信息查询");
		showBackwardView(true);
		showForwardView(false);
		// The caller must put a Serializable List under "list". Its element type is whatever
		// SpcxAdapter expects, and this screen does no null check.
		List receiveList = (List) getIntent()
				.getSerializableExtra("list");
		SpcxAdapter madapter = new SpcxAdapter(DwfhcxResultActivity.this, receiveList);
		list.setAdapter(madapter);
		madapter.notifyDataSetChanged();
		
	}

	@Override
	protected void findView() {
		list = (ListView) findViewById(R.id.list);
		
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_dwfhcxresult;
	}
}
