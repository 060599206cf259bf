/*
 * Shows one agreement or service text, chosen by the "title" extra, which also becomes the screen
 * title. Each of the six known titles maps to one layout that is made visible. A title that
 * matches none of them, or a missing one, leaves every layout's visibility as it was.
 */
package com.melriza.hhhtgjj.ui.gjj;

import android.view.View;
import android.widget.LinearLayout;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

/**
 * @ClassName: XyActivity
 * @Description: 协议界面
 */
public class XyActivity extends BaseActivity {

    private LinearLayout layout_dxqy, layout_wyfwtqy, layout_wyfwtjy, layout_aywtqy, layout_aywtjy, layout_appxy;
    String title;

    @Override
    protected int getLayout() {
        return R.layout.layout_xy;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);

        // This value is both the screen title and the key that selects the layout, so callers must
        // pass one of the exact strings checked below.
        title = getIntent().getStringExtra("title");

        // title setter
        setTitle(title);

        // The literal is the receiver of each equals call, so a null title simply matches no
        // branch.
        if ("短信服务简介".equals(title)) {
            layout_dxqy.setVisibility(View.VISIBLE);
        } else if ("物业费提取签约协议".equals(title)) {
            layout_wyfwtqy.setVisibility(View.VISIBLE);
        } else if ("物业费提取解约协议".equals(title)) {
            layout_wyfwtjy.setVisibility(View.VISIBLE);
        } else if ("按月委托提取签约协议".equals(title)) {
            layout_aywtqy.setVisibility(View.VISIBLE);
        } else if ("按月委托提取解约协议".equals(title)) {
            layout_aywtjy.setVisibility(View.VISIBLE);
        } else if ("APP服务使用协议".equals(title)) {
            layout_appxy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void findView() {
        layout_dxqy = findViewById(R.id.xy_dxqy);
        layout_wyfwtqy = findViewById(R.id.xy_wyfwtqy);
        layout_wyfwtjy = findViewById(R.id.xy_wyfwtjy);
        layout_aywtqy = findViewById(R.id.xy_aywtqy);
        layout_aywtjy = findViewById(R.id.xy_anwtjy);
        layout_appxy = findViewById(R.id.xy_appxy);

    }
}
