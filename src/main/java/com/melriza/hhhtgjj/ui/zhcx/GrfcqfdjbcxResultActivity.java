/*
 * Shows the field list built by the query screen: initParams reads the "list" extra and binds it
 * to the ListView through DkmxcxAdapter.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

import java.util.List;

public class GrfcqfdjbcxResultActivity extends BaseActivity {
    private ListView list;
    @Override
    protected void initParams() {
        setTitle("个人封存启封登记簿查询");
        showBackwardView(true);
        showForwardView(true);
        // The extra is cast back to List<CommonBean> without a check, so this screen expects to be
        // started with the "list" extra.
        List<CommonBean> mList = (List<CommonBean>) getIntent().getSerializableExtra("list");
        DkmxcxAdapter adapter = new DkmxcxAdapter(GrfcqfdjbcxResultActivity.this, mList);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_grfcqfdjbcxresult;
    }

    @Override
    protected void findView() {
        list = (ListView) findViewById(R.id.list);
    }
}
