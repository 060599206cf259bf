/*
 * Displays one guide entry passed in by the caller: the "title" extra goes to the title bar and
 * the "allContent" extra fills the body.
 */
package com.melriza.hhhtgjj.ui.gjj;

import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

/**
 * 业务指南详情：标题栏显示条目标题，正文为调用方传来的 allContent
 */
public class YwznDetailActivity extends BaseActivity {
    private TextView tvContent;

    @Override
    protected int getLayout() {
        return R.layout.activity_ywzn_detail;
    }

    @Override
    protected void findView() {
        tvContent = (TextView) findViewById(R.id.ywzn_detail_content);
    }

    @Override
    protected void initParams() {
        setTitle(getIntent().getStringExtra("title"));
        showBackwardView(true);
        showForwardView(false);
        // setText with a String shows it as plain text, so no markup is interpreted.
        tvContent.setText(getIntent().getStringExtra("allContent"));
    }
}
