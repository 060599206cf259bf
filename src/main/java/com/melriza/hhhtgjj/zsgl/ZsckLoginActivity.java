/*
 * Collects the unit account and certificate password, checks that both are non-empty after
 * trimming, and stores them in BaseApp as credit code and PIN before opening ZsckActivity, whose
 * setReq reads them. For login types 2 and 3 the account field is prefilled from BaseApp and
 * locked. initParams uses the views that findView binds, so findView must have run first.
 */
package com.melriza.hhhtgjj.zsgl;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.view.EditTextLayout;

public class ZsckLoginActivity extends BaseActivity {

    private EditTextLayout edittextDwzh,edittextMm;
    private Button buttonTj;
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("证书查看");
        // Any other login type leaves the account field empty and editable.
        if("2".equals(BaseApp.getInstance().getLoginType())) {
            edittextDwzh.setInfo(BaseApp.getInstance().getUnitaccnum());
            edittextDwzh.setEnabled(false);
        }else if("3".equals(BaseApp.getInstance().getLoginType())){
            edittextDwzh.setInfo(BaseApp.getInstance().getProtonum1());
            edittextDwzh.setEnabled(false);
        }
        buttonTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses trimmed text, but the untrimmed values are what get stored.
                if("".equals(edittextDwzh.getText().trim())){
                    Toast.makeText(ZsckLoginActivity.this,"请输入单位帐号",Toast.LENGTH_SHORT).show();
                }else if("".equals(edittextMm.getText().trim())){
                    Toast.makeText(ZsckLoginActivity.this,"请输入证书密码",Toast.LENGTH_SHORT).show();
                }else{
                    BaseApp.getInstance().setCreditCode(edittextDwzh.getText());
                    BaseApp.getInstance().setPin(edittextMm.getText());
                    Intent intent=new Intent(ZsckLoginActivity.this,ZsckActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void findView() {
        edittextDwzh=(EditTextLayout)findViewById(R.id.edittext_dwzh);
        edittextMm=(EditTextLayout)findViewById(R.id.edittext_mm);
        buttonTj=(Button)findViewById(R.id.button_tj);
        // The password is limited to six characters.
        edittextMm.setInput(18);
        edittextMm.setMaxLength(6);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_zsgllogin;
    }
}
