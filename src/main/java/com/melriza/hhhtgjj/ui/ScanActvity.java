/*
 * Lets the user type or paste a code's text instead of scanning it and hands that text back to the
 * caller. A trimmed, non-blank entry is returned as RESULT_OK with the text under "result"; a
 * blank entry only shows a toast.
 */
package com.melriza.hhhtgjj.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

/**
 * 扫一扫：没有摄像头扫码，由用户输入或粘贴二维码内容，以 "result" 返回给调用方
 */
public class ScanActvity extends BaseActivity {
    private EditText etText;
    private Button btnOk;

    @Override
    protected int getLayout() {
        return R.layout.activity_scan;
    }

    @Override
    protected void findView() {
        etText = (EditText) findViewById(R.id.scan_text);
        btnOk = (Button) findViewById(R.id.scan_ok);
    }

    @Override
    protected void initParams() {
        setTitle("扫一扫");
        showBackwardView(true);
        showForwardView(false);
        // 未扫码就返回时调用方不提示扫码异常
        setResult(123);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of spaces counts as empty after trim.
                String text = etText.getText().toString().trim();
                if (text.equals("")) {
                    Toast.makeText(ScanActvity.this, "请输入二维码内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Replaces the result set in initParams, so only a confirmed entry reaches the
                // caller as RESULT_OK.
                setResult(RESULT_OK, new Intent().putExtra("result", text));
                finish();
            }
        });
    }
}
