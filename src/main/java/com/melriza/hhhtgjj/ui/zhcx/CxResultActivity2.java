/*
 * Shows a ready-made list of CommonBean entries passed in the launching intent, under the title
 * from "title", with no network request; TitleInfoAdapter renders them in the list view.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleInfoAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询结果展示页面
 */
public class CxResultActivity2 extends BaseActivity {

    private ListView listView;
    private TitleInfoAdapter adapter;
    private List<CommonBean> alllist = new ArrayList<CommonBean>();
    private String title = "";
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        title = getIntent().getStringExtra("title");
        setTitle(title);
        // Unchecked cast: the "result" extra must be a serializable List of CommonBean, and it
        // replaces the empty list set at declaration.
        alllist = (List<CommonBean>) getIntent().getSerializableExtra("result");
        adapter = new TitleInfoAdapter(CxResultActivity2.this,alllist);
        // Relies on listView already being bound by findView.
        listView.setAdapter(adapter);
    }

    @Override
    protected void findView() {
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cxresult2;
    }
}
