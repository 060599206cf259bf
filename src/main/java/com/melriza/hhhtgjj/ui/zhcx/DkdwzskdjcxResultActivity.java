/*
 * Shows a list handed over by the launching screen in an ExpandListView through a DkmxcxAdapter.
 * initParams reads the "list" intent extra and fills expandlistview, so it relies on findView
 * having bound that view first.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.widget.ScrollView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.utils.ExpandListView;

import java.util.List;

/**
 * 代扣单位暂收款登记查询结果
 */
public class DkdwzskdjcxResultActivity extends BaseActivity {

    private ScrollView sv;
    private ExpandListView expandlistview;

    @Override
    protected void initParams() {
        setTitle("代扣单位暂收款登记查询");
        showBackwardView(true);
        showForwardView(true);
        // The extra comes back as a raw List. If it is absent, getSerializableExtra returns null
        // and that null goes to the adapter as is.
        List list = (List) getIntent().getSerializableExtra("list");
        DkmxcxAdapter adapter=new DkmxcxAdapter(this,list);
        expandlistview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        expandlistview = (ExpandListView) findViewById(R.id.expandlistview);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dkdwzskdjcxresult;
    }
}
