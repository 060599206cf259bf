/*
 * Shows the detail of one message and, optionally, the reply to it, using only strings passed in
 * the launching Intent. The views are looked up in findView, and initParams then fills them from
 * the extras. The reply section is shown only when the "isreturn" extra equals "true"; otherwise
 * the reply title, divider and content are hidden.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

public class CklyResultActivity extends BaseActivity {
    public static final String TAG = CklyResultActivity.class.getSimpleName();
    private LinearLayout title1layout;
    private TextView tvLytitle;
    private View line1;
    private LinearLayout info1layout;
    private TextView tvLyinfo;
    private TextView tvLyuser;
    private TextView tvLytime;
    private LinearLayout title2layout;
    private TextView tvHftitle;
    private View line2;
    private LinearLayout hfContentLayout;
    private TextView tvHfinfo;
    private TextView tvHfuser;
    private TextView tvHftime;


    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("留言详情");
        // None of the extras are checked for absence. A missing "lyuser" or "lytime" is
        // concatenated as the text "null", and a missing "lyinfo" sets the text view to null.
        Intent intent = getIntent();
        String lyinfo = intent.getStringExtra("lyinfo");
        String lyuser = intent.getStringExtra("lyuser");
        String lytime = intent.getStringExtra("lytime");
        String hfinfo = intent.getStringExtra("hfinfo");
        String hftime = intent.getStringExtra("hftime");
        String isreturn = intent.getStringExtra("isreturn");
        // These setText calls go through the fields assigned in findView, so they depend on
        // findView having run before initParams.
        tvLytitle.setText("留言信息");
        tvLyinfo.setText(lyinfo);
        tvLyuser.setText("留言者：" + lyuser);
        tvLytime.setText("留言时间：" + lytime);
        // The constant is the receiver, so a missing "isreturn" extra gives false instead of
        // throwing, and the reply section is hidden.
        if ("true".equals(isreturn)) {
            title2layout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            hfContentLayout.setVisibility(View.VISIBLE);
            tvHftitle.setText("回复信息");
            tvHfinfo.setText(hfinfo);
            // The reply author is fixed text, not an Intent extra. No "hfuser" extra is read.
            tvHfuser.setText("回复者： 呼和浩特公积金");
            tvHftime.setText("回复时间：" + hftime);
        } else {
            title2layout.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            hfContentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_zxly_my_content;
    }

    @Override
    protected void findView() {
        // Each view id must exist in activity_zxly_my_content, or the matching field stays null
        // and the setText in initParams throws.
        title1layout = (LinearLayout) findViewById(R.id.title1layout);
        tvLytitle = (TextView) findViewById(R.id.tv_lytitle);
        line1 = (View) findViewById(R.id.line1);
        info1layout = (LinearLayout) findViewById(R.id.info1layout);
        tvLyinfo = (TextView) findViewById(R.id.tv_lyinfo);
        tvLyuser = (TextView) findViewById(R.id.tv_lyuser);
        tvLytime = (TextView) findViewById(R.id.tv_lytime);
        title2layout = (LinearLayout) findViewById(R.id.title2layout);
        tvHftitle = (TextView) findViewById(R.id.tv_hftitle);
        line2 = (View) findViewById(R.id.line2);
        hfContentLayout = (LinearLayout) findViewById(R.id.hf_content_layout);
        tvHfinfo = (TextView) findViewById(R.id.tv_hfinfo);
        tvHfuser = (TextView) findViewById(R.id.tv_hfuser);
        tvHftime = (TextView) findViewById(R.id.tv_hftime);

    }
}
