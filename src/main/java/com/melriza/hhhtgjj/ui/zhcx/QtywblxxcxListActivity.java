/*
 * Lists other business-query entries and, when one is tapped, opens its query screen through
 * openActivity, which first checks BaseApp's hasUserId to choose between the login screen and the
 * target. The tqywcx entry leads to GrtqcxActivity and the grzhbgcx entry to GrzhzycxActivity,
 * while dkjqzm and grndjxcx taps do nothing.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;

/**
 * 其他业务信息办理查询
 */
public class QtywblxxcxListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Only layout_tqywcx and layout_grbgzhcx are bound to view ids that onClick handles.
     */
    private LinearLayout layout_tqywcx,layout_dkjqzm,layout_grndjxcx,layout_grbgzhcx;

    @Override
    protected void initParams() {
        setTitle("其他业务办理信息查询");
        showBackwardView(true);
        showForwardView(true);
    }

    @Override
    protected void findView() {
        layout_tqywcx = (LinearLayout)findViewById(R.id.tqywcx);
        layout_dkjqzm = (LinearLayout)findViewById(R.id.dkjqzm);
        layout_grndjxcx = (LinearLayout)findViewById(R.id.grndjxcx);
        layout_grbgzhcx = (LinearLayout)findViewById(R.id.grzhbgcx);
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so these cases must stay in step with the ids looked up in
        // findView; an id not listed falls through with no action.
        switch (v.getId()){
            case R.id.tqywcx:
                openActivity(GrtqcxActivity.class);
                break;
            case R.id.dkjqzm:

                break;
            case R.id.grndjxcx:
                break;
            case R.id.grzhbgcx:
                openActivity(GrzhzycxActivity.class);
                break;
        }
    }

    /**
     * When hasUserId returns true, the login screen opens with a bottom-to-top animation and
     * pClass is not started; otherwise pClass opens with a right-to-left slide.
     */
    private void openActivity(Class pClass) {
        if (BaseApp.getInstance().hasUserId()) {
            startActivity(new Intent(this, LoginHhhtActivity.class));
            overridePendingTransition(R.anim.bottom_to_top, 0);
        } else {
            startActivity(new Intent(this, pClass));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_qtywblxxcxlist;
    }
}
