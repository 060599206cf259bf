/*
 * Changes the certificate PIN with one call to SNCAmobileSDK.certManagerAPI under business code
 * 3004. findView must run before initParams, which attaches a submit handler that checks both PIN
 * fields are non-empty, calls setReq to fill certReq with a signed header and a CertInfoReq, then
 * sends it. On head code 10 the screen closes after a toast; otherwise the server message is
 * shown.
 */
package com.melriza.hhhtgjj.zsgl;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.utils.DataUtil;
import com.melriza.hhhtgjj.utils.SM3Digest;
import com.melnorix.mobilesdk.SNCAmobileSDK;
import com.melnorix.mobilesdk.interfaces.SynCertResponse;
import com.melnorix.mobilesdk.sdkvo.AppInfoReq;
import com.melnorix.mobilesdk.sdkvo.CertInfoReq;
import com.melnorix.mobilesdk.sdkvo.RestRequest;
import com.melnorix.mobilesdk.sdkvo.RestResponse;

/**
 * 密码修改  证书密码修改
 */
public class MmxgActivity extends BaseActivity {
    private EditText et_newpin, et_pin;
    private Button btn_tj;

    /**
     * Rebuilt by setReq before each send, so every request gets a new nonce, time and digest.
     */
    RestRequest<CertInfoReq> certReq = new RestRequest<CertInfoReq>();
    RestRequest<AppInfoReq> appReq = new RestRequest<AppInfoReq>();
    private int certType;
    private String smsCode = "";

    @Override
    protected void initParams() {
        // With type 2, setReq attaches the credit code and skips the branch that sets the ID code.
        certType = 2;
        setTitle("密码修改");
        showBackwardView(true);
        showForwardView(false);
        btn_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only emptiness of the two fields is checked; there is no confirmation field on
                // this screen.
                if ("".equals(et_pin.getText().toString().trim())) {
                    Toast.makeText(MmxgActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_newpin.getText().toString().trim())) {
                    Toast.makeText(MmxgActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else {
                    // Must run before the send so certReq holds the current field values.
                    setReq(3004);
                    SNCAmobileSDK.getInstance(MmxgActivity.this).certManagerAPI(certReq, 3004, new SynCertResponse() {
                        @Override
                        public void certSynCallBack(RestResponse res) {
                            Log.i("密码修改", res.getHead().getCode() + res.getHead().getMsg());
                            // Head code 10 means success. On any other code the returned message
                            // is shown and the screen stays open.
                            if (res.getHead().getCode() == 10) {
                                Toast.makeText(MmxgActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(MmxgActivity.this, res.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void findView() {
        et_newpin = (EditText) findViewById(R.id.edit_newpin);
        et_pin = (EditText) findViewById(R.id.edit_pin);
        btn_tj = (Button) findViewById(R.id.btn_tj);
    }

    /**
     * @param reqBizCode 业务码
     */
    private void setReq(int reqBizCode) {
        // The digest is the SM3 hex of nonce, creation time and app secret joined by underscores;
        // nonce and time also go into the header so the server can recompute it.
        String nonce = DataUtil.getRandomString();
        String createTime = DataUtil.getCurrentTime();
        String passWord = nonce + "_" + createTime + "_" + "YOUR_APP_SECRET";
        String passWordDigest = "";
        passWordDigest = SM3Digest.sm3Hex(passWord);

        // Any code other than 3004 leaves certReq unchanged.
        if (reqBizCode == 3004) {
            certReq.setAppKey("YOUR_APP_KEY");
            certReq.setNonce(nonce);
            certReq.setCreateTime(createTime);
            certReq.setPasswdDigest(passWordDigest);
            certReq.setGroupType("14");
            CertInfoReq req = new CertInfoReq();
            req.setAlg("SM2");
            req.setLen("256");
            req.setCertType(certType);
            req.setPin(et_pin.getText().toString().trim());
            // Unlike the old PIN, the new PIN is sent as typed, with surrounding spaces kept.
            req.setNewPin(et_newpin.getText().toString());
            if (certType == 2 || certType == 3)
                req.setCreditCode(BaseApp.getInstance().getCreditCode());
            // Runs only for types 1 and 3, so with the fixed type 2 no ID code is set.
            if (certType == 1 || certType == 3)
                req.setIdCode(BaseApp.getInstance().getCreditCode());
            certReq.setParameter(req);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_mmxg;
    }
}
