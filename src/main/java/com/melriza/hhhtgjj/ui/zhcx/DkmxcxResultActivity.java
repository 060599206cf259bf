/*
 * Shows the loan detail rows that DkmxcxActivity passes in the "list" extra. initParams casts the
 * extra back to List<CommonBean> and binds it to the ListView through DkmxcxAdapter, so it needs
 * findView to have already assigned list.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

import java.util.List;

public class DkmxcxResultActivity extends BaseActivity {
    private ListView list;

    @Override
    protected int getLayout() {
        return R.layout.activity_dkmxcxresult;
    }

    @Override
    protected void initParams() {
        setTitle("贷款明细查询");
        showBackwardView(true);
        showForwardView(true);

        List<CommonBean> mList = (List<CommonBean>) getIntent().getSerializableExtra("list");

        DkmxcxAdapter dkmxcxAdapter = new DkmxcxAdapter(this, mList);
        list.setAdapter(dkmxcxAdapter);
        dkmxcxAdapter.notifyDataSetChanged();
    }

    @Override
    protected void findView() {
        list = (ListView) findViewById(R.id.list);
    }

}
