package com.melriza.hhhtgjj.ui.xwdt;

/**
 * 政策法规详情：与新闻详情同一页面，按 titleId 加载，标题栏显示 title
 */
public class ZcfgDetailsActivity extends NewsDetailsActivity {
}
