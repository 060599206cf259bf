/*
 * Shows contract query results by binding the list of string maps passed in the launching intent
 * under the extra "list" to the ListView through SpcxAdapter. The Activity loads no data of its
 * own.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.SpcxAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class HtxxcxResultActivity extends BaseActivity {

    private ListView list;

    protected void initParams() {
        setTitle("合同信息查询");
        showBackwardView(true);
        showForwardView(false);
        // list is assigned only in findView, so findView must run before this. The cast is
        // unchecked, so the extra must really be a serializable List of HashMap<String, String>.
        List<HashMap<String, String>> hashlist = (List<HashMap<String, String>>) getIntent().getSerializableExtra("list");
        SpcxAdapter spcxadapter = new SpcxAdapter(this,hashlist);
        list.setAdapter(spcxadapter);
        spcxadapter.notifyDataSetChanged();
    }

    protected void findView() {
        this.list = (ListView) findViewById(R.id.list);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_htxxresult;
    }

}
