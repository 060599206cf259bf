/*
 * Shows the records passed in from LpcxActivity. The LpcxBean arrives as a Serializable extra, and
 * its list feeds LpcxcontentAdapter on a single ListView.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.content.Intent;
import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.LpcxcontentAdapter;
import com.melriza.hhhtgjj.bean.dk.LpcxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

public class LpcxcontentActivity extends BaseActivity{
    public static final String TAG = "LpcxcontentActivity";
    private ListView lpcxListView;
    private LpcxBean lpcxBean;
    private LpcxcontentAdapter lpcxAdapter;



    @Override
    protected int getLayout() {
        return R.layout.activity_lpcx_content;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        Intent intent = getIntent();
        // The key must match the one LpcxActivity uses. Without that extra, lpcxBean is null and
        // building the adapter throws.
        lpcxBean = (LpcxBean) intent.getSerializableExtra("lpcxbean");
        setTitle(R.string.bmfw_dklpcx);
        lpcxAdapter = new LpcxcontentAdapter(this, lpcxBean.getList());
        lpcxListView.setAdapter(lpcxAdapter);
        lpcxAdapter.notifyDataSetChanged();

    }

    @Override
    protected void findView() {
        lpcxListView = (ListView) findViewById(R.id.lv_lpcx_content);
    }

}
