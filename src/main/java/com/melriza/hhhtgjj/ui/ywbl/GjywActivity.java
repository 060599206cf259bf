/*
 * Shows two text entries, and a tap on either routes through openActivity. openActivity opens the
 * login screen or the bind screen in place of the target when the state in BaseApp calls for it.
 * findView must run before initParams, because initParams attaches this class as the click
 * listener to both views.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.ui.more.UserBindActivity;

public class GjywActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_zgxxbg, tv_aywttqxxcx;

    @Override
    protected int getLayout() {
        return R.layout.layout_gjyw_list;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("归集业务");
        tv_aywttqxxcx.setOnClickListener(this);
        tv_zgxxbg.setOnClickListener(this);
    }

    @Override
    protected void findView() {
        tv_zgxxbg = (TextView) findViewById(R.id.act_tqywlist_zgxxbg);
        tv_aywttqxxcx = (TextView) findViewById(R.id.act_tqywlist_aywttq);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_tqywlist_zgxxbg:
                openActivity(ZgxxbgActivity.class);
                break;
            case R.id.act_tqywlist_aywttq:
                openActivity(AyWttqInfoActivity.class);
                break;
        }
    }

    /**
     * The checks run in order. When hasUserId returns true, the login screen slides up. Otherwise
     * a bind flag other than "0", null included, opens UserBindActivity. Only a flag of exactly
     * "0" reaches cls.
     */
    private void openActivity(Class cls) {
        if (BaseApp.getInstance().hasUserId()) {
            startActivity(new Intent(this, LoginHhhtActivity.class));
            overridePendingTransition(R.anim.bottom_to_top, 0);
        } else if (!"0".equals(BaseApp.getInstance().getBindFlg())) {
            startActivity(new Intent(this, UserBindActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            startActivity(new Intent(this, cls));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

}
