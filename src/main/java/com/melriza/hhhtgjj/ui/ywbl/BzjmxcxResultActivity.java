/*
 * Shows the field list built by BzjmxcxActivity, read from the "list" intent extra, in a ListView
 * through SpcxAdapter.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.SpcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

import java.util.List;

public class BzjmxcxResultActivity extends BaseActivity {
    private ListView list;

    @Override
    protected void initParams() {
        setTitle("保证金明细查询");
        showBackwardView(true);
        showForwardView(false);
        // The cast is unchecked, so the sender must put a List of CommonBean under the "list" key.
        List<CommonBean> commonBeen = (List<CommonBean>) getIntent().getSerializableExtra("list");
        SpcxAdapter adapter = new SpcxAdapter(BzjmxcxResultActivity.this, commonBeen);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void findView() {
        list = (ListView) findViewById(R.id.list);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bzjmxcxresult;
    }
}
