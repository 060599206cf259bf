/*
 * Shows the CommonBean rows that BzjsscxActivity passes under the "list" extra, using an
 * ExpandListView fed by DkmxcxAdapter.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.utils.ExpandListView;

import java.util.List;

public class BzjsscxResultActivity extends BaseActivity {
    public static final String TAG = "BzjsscxResultActivity";
    private ExpandListView list;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("保证金试算查询");
        // The extra is the ArrayList put in by BzjsscxActivity. The cast is unchecked, so the
        // element type rests on the sender.
        List<CommonBean> mList = (List<CommonBean>) getIntent().getSerializableExtra("list");
        DkmxcxAdapter adapter = new DkmxcxAdapter(this, mList);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void findView() {
        list = (ExpandListView) findViewById(R.id.list);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_gjj_bzjsscxresult;
    }
}
