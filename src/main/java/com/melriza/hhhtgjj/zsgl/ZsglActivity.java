/*
 * Builds a menu whose entry visibility depends on the login type held in BaseApp, and wires each
 * entry to the activity it starts. Type 1 shows item_mmcz and hides item_zsck, item_zsyq,
 * item_zsbg and item_zszx; types 2 and 3 show all five; any other type keeps the layout's own
 * visibility, and item_mmxg is never toggled. item_mmxg, item_zsyq, item_zsbg and item_zszx first
 * send the user to LoginHhhtActivity whenever hasUserId is true. The three entries that open
 * QyzssqActivity share that target and are told apart by the businessType extra.
 */
package com.melriza.hhhtgjj.zsgl;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.ui.more.QyzssqActivity;

public class ZsglActivity extends BaseActivity {

    private RelativeLayout item_mmcz,item_zsyq,item_zsbg,item_zsck,item_mmxg,item_zszx;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("证书管理");
        // The login type is read each time initParams runs; the views must already be bound by
        // findView.
        if("1".equals(BaseApp.getInstance().getLoginType())) {
            item_mmcz.setVisibility(View.VISIBLE);
            item_zsck.setVisibility(View.GONE);
            item_zsyq.setVisibility(View.GONE);
            item_zsbg.setVisibility(View.GONE);
            item_zszx.setVisibility(View.GONE);
        }else if("2".equals(BaseApp.getInstance().getLoginType())) {
            item_mmcz.setVisibility(View.VISIBLE);
            item_zsck.setVisibility(View.VISIBLE);
            item_zsyq.setVisibility(View.VISIBLE);
            item_zsbg.setVisibility(View.VISIBLE);
            item_zszx.setVisibility(View.VISIBLE);
        }else if("3".equals(BaseApp.getInstance().getLoginType())){
            item_mmcz.setVisibility(View.VISIBLE);
            item_zsck.setVisibility(View.VISIBLE);
            item_zsyq.setVisibility(View.VISIBLE);
            item_zsbg.setVisibility(View.VISIBLE);
            item_zszx.setVisibility(View.VISIBLE);
        }

        item_mmcz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ZsglActivity.this,MmczActivity.class);
                startActivity(intent);
            }
        });

        item_mmxg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When hasUserId is true, the user goes to LoginHhhtActivity instead of
                // MmxgActivity.
                if(BaseApp.getInstance().hasUserId()) {
                    Intent intent = new Intent(ZsglActivity.this, LoginHhhtActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ZsglActivity.this, MmxgActivity.class);
                    startActivity(intent);
                }
            }
        });

        item_zsyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BaseApp.getInstance().hasUserId()) {
                    Intent intent = new Intent(ZsglActivity.this, LoginHhhtActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ZsglActivity.this, QyzssqActivity.class);
                    // flag is 1 for login type 2 and 2 for type 3; other types send no flag, so
                    // QyzssqActivity receives only businessType.
                    if("2".equals(BaseApp.getInstance().getLoginType())) {
                        intent.putExtra("flag", "1");
                    }else if("3".equals(BaseApp.getInstance().getLoginType())) {
                        intent.putExtra("flag", "2");
                    }
                    // businessType 3002 marks this entry; item_zsbg sends 3001 and item_zszx sends
                    // 3003.
                    intent.putExtra("businessType", 3002);
                    startActivity(intent);
                }
            }
        });

        item_zsbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BaseApp.getInstance().hasUserId()) {
                    Intent intent = new Intent(ZsglActivity.this, LoginHhhtActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(ZsglActivity.this,QyzssqActivity.class);
                    if("2".equals(BaseApp.getInstance().getLoginType())) {
                        intent.putExtra("flag", "1");
                    }else if("3".equals(BaseApp.getInstance().getLoginType())) {
                        intent.putExtra("flag", "2");
                    }
                    intent.putExtra("businessType", 3001);
                    // Only this entry adds the ywlx extra.
                    intent.putExtra("ywlx","1");
                    startActivity(intent);
                }
            }
        });

        item_zszx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BaseApp.getInstance().hasUserId()) {
                    Intent intent = new Intent(ZsglActivity.this, LoginHhhtActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(ZsglActivity.this, QyzssqActivity.class);
                    if("2".equals(BaseApp.getInstance().getLoginType())) {
                        intent.putExtra("flag", "1");
                    }else if("3".equals(BaseApp.getInstance().getLoginType())) {
                        intent.putExtra("flag", "2");
                    }
                    intent.putExtra("businessType", 3003);
                    startActivity(intent);
                }
            }
        });

        item_zsck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens ZsckActivity directly, without passing through ZsckLoginActivity, so
                // it uses whatever credit code and PIN BaseApp already holds.
                Intent intent=new Intent(ZsglActivity.this,ZsckActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void findView() {
        item_mmcz=(RelativeLayout)findViewById(R.id.layout_mmcz);
        item_zsyq=(RelativeLayout)findViewById(R.id.layout_zsyq);
        item_zsbg=(RelativeLayout)findViewById(R.id.layout_zsbg);
        item_zsck=(RelativeLayout)findViewById(R.id.layout_zsck);
        item_mmxg=(RelativeLayout)findViewById(R.id.layout_mmxg);
        item_zszx=(RelativeLayout)findViewById(R.id.layout_zszx);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_zsgl;
    }
}
