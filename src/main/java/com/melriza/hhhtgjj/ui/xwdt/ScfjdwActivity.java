package com.melriza.hhhtgjj.ui.xwdt;

/**
 * 单位证书申请的扫描材料：与 ScfjActivity 相同，随文件上传的业务信息为调用方传来的 collurl
 */
public class ScfjdwActivity extends ScfjActivity {
}
