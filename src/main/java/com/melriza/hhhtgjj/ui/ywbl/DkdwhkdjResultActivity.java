/*
 * Shows the rows built by DkdwhkdjActivity: the CommonBean list from the "list" intent extra goes
 * straight into a DkmxcxAdapter on this screen's ListView.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

import java.util.List;

public class DkdwhkdjResultActivity extends BaseActivity {
    private ListView list;
    @Override
    protected void initParams() {
        setTitle("代扣单位还款登记查询");
        showBackwardView(true);
        showForwardView(false);
        // The unchecked cast relies on the sender having put a List<CommonBean> under this key.
        List<CommonBean> lists= (List<CommonBean>) getIntent().getSerializableExtra("list");

        DkmxcxAdapter adapter=new DkmxcxAdapter(DkdwhkdjResultActivity.this,lists);
        list.setAdapter(adapter);

        adapter.notifyDataSetChanged();

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dkdwhkdjresult;


    }

    @Override
    protected void findView() {
        list = (ListView) findViewById(R.id.list);

    }
}
