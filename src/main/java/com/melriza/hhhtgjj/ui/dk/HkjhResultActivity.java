/*
 * Shows the results of a repayment query from two lists received as intent extras from
 * HkjhActivity. The summary list goes into jbxx through SpcxAdapter, and the row list goes into
 * actGjjZhmxLv through HkjhAdapter. findView must run first so both list views exist when
 * initParams sets the adapters.
 */
package com.melriza.hhhtgjj.ui.dk;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.HkjhAdapter;
import com.melriza.hhhtgjj.adapter.SpcxAdapter;
import com.melriza.hhhtgjj.bean.gjj.ZhmxcxBean;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.utils.ExpandListView;

import java.util.List;

public class HkjhResultActivity extends BaseActivity {

    private static final String TAG = "HkjhResultActivity";
    private HkjhAdapter mAdapter;
    private ExpandListView jbxx, actGjjZhmxLv;
    private SpcxAdapter hkjhAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_hkjhresult;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("还款明细查询");

        // The keys "rList" and "mList" must match those HkjhActivity puts; the casts are
        // unchecked, so a wrong element type only surfaces when an adapter reads it.
        List<CommonBean> rList = (List<CommonBean>) getIntent().getSerializableExtra("rList");
        List<ZhmxcxBean> mList = (List<ZhmxcxBean>) getIntent().getSerializableExtra("mList");
        hkjhAdapter = new SpcxAdapter(HkjhResultActivity.this, rList);
        jbxx.setAdapter(hkjhAdapter);
        hkjhAdapter.notifyDataSetChanged();
        mAdapter = new HkjhAdapter(HkjhResultActivity.this, mList);
        actGjjZhmxLv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void findView() {
        jbxx = (ExpandListView) findViewById(R.id.jbxx);
        actGjjZhmxLv = (ExpandListView) findViewById(R.id.act_gjj_zhmx_lv);
    }

}
