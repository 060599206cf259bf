/*
 * Shows the calculation rows, passed in the "list" extra by the previous screen, in a ListView
 * through DkmxcxAdapter, and makes no request of its own.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

import java.util.List;

public class YjbzjssResultActivity extends BaseActivity {

    private ListView expandlistview;

    @Override
    protected void initParams() {
        setTitle("预交保证金试算");
        showBackwardView(true);
        showForwardView(true);
        // Expects the CommonBean list put under "list" by YjbzjssKfsActivity. A launch without
        // that extra yields null here.
        List list = (List) getIntent().getSerializableExtra("list");
        DkmxcxAdapter adapter = new DkmxcxAdapter(this, list);
        expandlistview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void findView() {
        expandlistview = findViewById(R.id.expandlistview);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_yjbzjssresult;
    }
}
