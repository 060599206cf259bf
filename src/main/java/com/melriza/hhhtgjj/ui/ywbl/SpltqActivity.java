/*
 * Shows a menu of review-based withdrawal services and opens the screen for the tapped entry.
 * initParams routes clicks on all seven entries to onClick, which maps the view id to a target
 * activity, and openActivity gates each launch on the login and bind state held by BaseApp.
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

public class SpltqActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "SpltqActivity";
    private TextView gftq;
    private TextView zftq;
    private TextView jzfjdxzftq;
    private TextView xhtq;
    private TextView chzyzf;
    private TextView tqspjd;
    private TextView tqspcx;

    @Override
    protected int getLayout() {
        return R.layout.activity_spltqlist;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("审核类提取");
        zftq.setOnClickListener(this);
        gftq.setOnClickListener(this);
        jzfjdxzftq.setOnClickListener(this);
        xhtq.setOnClickListener(this);
        chzyzf.setOnClickListener(this);
        tqspjd.setOnClickListener(this);
        tqspcx.setOnClickListener(this);
    }

    @Override
    protected void findView() {
        gftq = (TextView) findViewById(R.id.gftq);
        zftq = (TextView) findViewById(R.id.zftq);
        jzfjdxzftq = (TextView) findViewById(R.id.jzfjdxzftq);
        xhtq = (TextView) findViewById(R.id.xhtq);
        chzyzf = (TextView) findViewById(R.id.chzyzf);
        tqspjd = (TextView) findViewById(R.id.tqspjd);
        tqspcx = (TextView) findViewById(R.id.tqspcx);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall to default and open nothing.
        switch (view.getId()) {
            case R.id.zftq:
                openActivity(TqywZftqActivity.class);
                break;
            //购房提取
            case R.id.gftq:
                openActivity(TqywGftqActivity.class);
                break;
            case R.id.jzfjdxzftq:
                openActivity(TqywJzfjtqActivity.class);
                break;
            //销户提取
            case R.id.xhtq:
                openActivity(TqywXhtqActivity.class);
                break;
            case R.id.chzyzf:
                openActivity(TqywChgmzyzftqActivity.class);
                break;
            //提取审核进度查询
            case R.id.tqspjd:
                openActivity(TqspjdcxActivity.class);
                break;
            //审核类提取撤销
            case R.id.tqspcx:
                openActivity(TqywTqspcxActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: when BaseApp.hasUserId() returns true the login screen opens, sliding
     * up from the bottom; otherwise any bind flag other than "0", null included, opens
     * UserBindActivity; only a flag of "0" opens target. target is used only in the last branch
     * and is not passed on, so after logging in or binding the user has to tap the entry again.
     */
    private void openActivity(Class target) {
        if (BaseApp.getInstance().hasUserId()) {
            startActivity(new Intent(SpltqActivity.this, LoginHhhtActivity.class));
            SpltqActivity.this.overridePendingTransition(R.anim.bottom_to_top, 0);
        } else if (!"0".equals(BaseApp.getInstance().getBindFlg())) {
            startActivity(new Intent(this, UserBindActivity.class));
            SpltqActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            startActivity(new Intent(this, target));
            SpltqActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
