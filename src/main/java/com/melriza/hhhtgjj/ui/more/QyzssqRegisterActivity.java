/*
 * Collects a unit's legal-representative, agent, district, industry and password details for a
 * certificate application, checks them on the form, then submits them in two stages. The account
 * (or developer project agreement number), its name, a flag and a collection URL arrive through
 * the launching Intent. When every check passes, a worker thread posts the form to a gateway
 * request and hands the JSON reply to a main-thread Handler through the shared zdyRequest field.
 * Only a reply code of "000000" goes on to build certReq and call the certificate SDK, whose
 * callback shows either a success dialog or an error toast. Confirming success records the
 * application time for the account and returns to the login screen.
 */
package com.melriza.hhhtgjj.ui.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.ui.xwdt.ScfjdwActivity;
import com.melriza.hhhtgjj.utils.DataUtil;
import com.melriza.hhhtgjj.utils.IDUtils;
import com.melriza.hhhtgjj.utils.MyDialogtishi;
import com.melriza.hhhtgjj.utils.SM3Digest;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;
import com.melnorix.mobilesdk.SNCAmobileSDK;
import com.melnorix.mobilesdk.interfaces.SynCertResponse;
import com.melnorix.mobilesdk.sdkvo.CertInfoReq;
import com.melnorix.mobilesdk.sdkvo.RestRequest;
import com.melnorix.mobilesdk.sdkvo.RestResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 描述：证书申请注册(根据单位账号)
 */
public class QyzssqRegisterActivity extends BaseActivity {
    /**
     * Supplies the layout resource that holds every view looked up in findView.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_qyzssqregister;
    }
    /**
     * Label above the account field; its text depends on the flag passed in by the caller.
     */
    private TextView textTitle;
    private EditText editDwzh,editDwfrdbxm,editDwfrdbzjhm;
    private TitleSpinnerLayout spFrdbzjlx;
    /**
     * Certificate-type code chosen in the legal-representative spinner; it is set to an empty
     * string while the placeholder row is selected.
     */
    private String zjlxString;
    private EditText editJbrxm,editJbrzjhm,editJbrsjhm;
    private TitleSpinnerLayout spSzqx;
    /**
     * District code from the district spinner; the empty string means the placeholder row is
     * selected.
     */
    private String szqxString;
    private TitleSpinnerLayout spDwsshy;
    /**
     * Industry code from the industry spinner; the empty string means the placeholder row is
     * selected.
     */
    private String dwsshyString;
    private EditText editPassword,editQrpassword;
    private TextView textName,tvSaomiao;
    private Button textDzda,btnNext;
    /**
     * Group type copied into the certificate request header by setReq.
     */
    private String groupType="14";

    /**
     * One request object is reused for every submission; setReq overwrites its header fields and
     * replaces its parameter each time.
     */
    RestRequest<CertInfoReq> certReq = new RestRequest<CertInfoReq>();
    /**
     * Fixed at 2 and never reassigned here, so setReq always takes the branch that fills company
     * type, industry, capital and legal person.
     */
    private int certType = 2;
    /**
     * Passed as the business type both to setReq and to certManagerAPI.
     */
    private int businessType = 3001;


    private String unitaccnum;
    private String unitaccname;
    private String flag;
    private String collurl;
    private ProgressHUD mprogressHUDdzda;
    /**
     * Gateway reply written by the submit thread and read by the handler; the thread assigns it
     * before sending the message, so the handler reads this submission's reply.
     */
    private JSONObject zdyRequest;
    /**
     * Becomes true once the scan-material button is pressed; the next button refuses to submit
     * while it is false.
     */
    private boolean scanOpened=false;


    /**
     * Reads the Intent extras, fills the fixed account field, and wires the three code spinners
     * and both buttons. It reads the view fields bound in findView, so those must already be set
     * when it runs.
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("证书申请");

        unitaccnum = getIntent().getStringExtra("unitaccnum");
        // unitaccname goes into the certificate request as client, organization and department
        // name; collurl is only forwarded to the scan screen.
        unitaccname = getIntent().getStringExtra("unitaccname");
        flag = getIntent().getStringExtra("flag");
        collurl = getIntent().getStringExtra("collurl");


        // A flag of "1" labels the field as a unit account; any other value labels it as a
        // developer project agreement number.
        if(flag.equals("1")){
            //单位账号
            textTitle.setText("单位账号");
        }else{
            //开发商项目协议号
            textTitle.setText("开发商项目协议号");
        }
        editDwzh.setText(unitaccnum);
        // Disabled so the account passed in by the caller is the one submitted to both the gateway
        // and the certificate request.
        editDwzh.setEnabled(false);

        // The listener below maps each row index to a certificate-type code; for example, row 5
        // (其他) gives "99" rather than "05".
        String[] zjlxItems = {"请选择", "身份证", "军官证", "护照", "外国人永久居留证", "其他"};
        spFrdbzjlx.setSpinnerAdapter(new TitleSpinnerAdapter(this,
                zjlxItems));
        spFrdbzjlx.setSelection(0);
        spFrdbzjlx.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Row 0 is the placeholder; the next-button check treats the resulting empty
                // string as nothing selected.
                if(position==0){
                    zjlxString = "";
                } else if (position == 1) {
                    zjlxString = "01";
                }else if (position == 2) {
                    zjlxString = "02";
                }else if (position == 3) {
                    zjlxString = "03";
                }else if (position == 4) {
                    zjlxString = "04";
                }else if (position == 5) {
                    zjlxString = "99";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Rows do not map to codes in list order: row 2 gives "07", row 7 gives "03" and the last
        // row, 16, gives "06". A new district must therefore be added both to this array and to
        // the chain below.
        String[] SzqxItems = {"请选择", "新城区", "金桥开发区", "托县", "和林县", "土左旗", "清水河", "赛罕区", "回民区",
                "玉泉区", "如意开发区", "武川", "金山开发区","其它","铁路","铁路其他","金川开发区"};
        spSzqx.setSpinnerAdapter(new TitleSpinnerAdapter(this,
                SzqxItems));
        spSzqx.setSelection(0);
        spSzqx.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if(position==0){
                    szqxString = "";
                } else if (position == 1) {
                    szqxString = "01";
                }  else if (position == 2) {
                    szqxString = "07";
                }else if (position == 3) {
                    szqxString = "08";
                } else if (position == 4) {
                    szqxString = "09";
                } else if (position == 5) {
                    szqxString = "10";
                } else if (position == 6) {
                    szqxString = "11";
                } else if (position == 7) {
                    szqxString = "03";
                } else if (position == 8) {
                    szqxString = "02";
                } else if (position == 9) {
                    szqxString = "04";
                } else if (position == 10) {
                    szqxString = "05";
                } else if (position == 11) {
                    szqxString = "12";
                } else if (position == 12) {
                    szqxString = "13";
                } else if (position == 13) {
                    szqxString = "14";
                } else if (position == 14) {
                    szqxString = "15";
                } else if (position == 15) {
                    szqxString = "16";
                } else if (position == 16) {
                    szqxString = "06";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each industry row's code is its row index padded to two digits; for example, row 4 (D)
        // gives "04" and row 20 (T) gives "20".
        String[] DwsshyItems = {"请选择", "A—农、林、牧、渔业", "B—采矿业","C—制造业","D—电力、燃气及水的生产和供应业","E—建筑业","F—交通运输、仓储和邮政业","G—信息传输、计算机服务和软件业","H—批发和零售业","I—住宿和餐饮业",
                "J—金融业","K—房地产业","L—租赁和商务服务业","M—科学研究、技术服务和地质勘查业","N—水利、环境和公共设施管理业","O—居民服务和其他服务业","P—教育","Q—卫生、社会保障和社会福利业","R—文化、体育和娱乐业","S—公共管理和社会组织","T—国际组织"};
        spDwsshy.setSpinnerAdapter(new TitleSpinnerAdapter(this,
                DwsshyItems));
        spDwsshy.setSelection(0);
        spDwsshy.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0) {
                    dwsshyString = "";
                } else if (position == 1) {
                    dwsshyString = "01";
                } else if (position == 2) {
                    dwsshyString = "02";
                } else if (position == 3) {
                    dwsshyString = "03";
                } else if (position == 4) {
                    dwsshyString = "04";
                } else if (position == 5) {
                    dwsshyString = "05";
                } else if (position == 6) {
                    dwsshyString = "06";
                } else if (position== 7) {
                    dwsshyString = "07";
                } else if (position == 8) {
                    dwsshyString = "08";
                } else if (position == 9) {
                    dwsshyString = "09";
                } else if (position== 10) {
                    dwsshyString = "10";
                } else if (position == 11) {
                    dwsshyString = "11";
                } else if (position == 12) {
                    dwsshyString = "12";
                } else if (position == 13) {
                    dwsshyString = "13";
                } else if (position == 14) {
                    dwsshyString = "14";
                } else if (position == 15) {
                    dwsshyString = "15";
                } else if (position == 16) {
                    dwsshyString = "16";
                }else if (position == 17) {
                    dwsshyString = "17";
                }else if (position == 18) {
                    dwsshyString = "18";
                }else if (position == 19) {
                    dwsshyString = "19";
                }else if (position == 20) {
                    dwsshyString = "20";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        textDzda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the scan screen is launched, so the flag records that the button was
                // pressed, whatever happens on that screen.
                scanOpened=true;
                Intent intent=new Intent(QyzssqRegisterActivity.this, ScfjdwActivity.class);
                // The collection URL received from the caller is forwarded unchanged to the scan
                // screen.
                intent.putExtra("collurl",collurl);
                startActivity(intent);
            }
        });


        // Checks run in order and stop at the first failure with a toast; submission starts only
        // when every field passes and the scan screen has been opened. Both ID numbers must pass
        // IDUtils.isIDNumber whatever type is selected. The agent phone must be exactly 11
        // characters after trimming, so a 10-character entry is rejected.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单位法人代表姓名
                if (editDwfrdbxm.getText().toString().trim().equals("")) {
                    Toast.makeText(QyzssqRegisterActivity.this, "请输入单位法人代表姓名", Toast.LENGTH_SHORT).show();
                    //单位法人代表证件号码
                } else if (editDwfrdbzjhm.getText().toString().trim().equals("")) {
                    Toast.makeText(QyzssqRegisterActivity.this, "请输入单位法人代表证件号码", Toast.LENGTH_SHORT).show();
                } else if (!IDUtils.isIDNumber(editDwfrdbzjhm.getText().toString().trim())) {
                    Toast.makeText(QyzssqRegisterActivity.this, "单位法人代表证件号码不符合规则，请重新输入", Toast.LENGTH_SHORT).show();
                    //单位法人代表证件类型
                } else if (zjlxString.equals("")) {
                    Toast.makeText(QyzssqRegisterActivity.this, "请选择单位法人代表证件类型", Toast.LENGTH_SHORT).show();
                } else if (editJbrxm.getText().toString().trim().equals("")) {
                    Toast.makeText(QyzssqRegisterActivity.this, "请输入经办人姓名", Toast.LENGTH_SHORT).show();
                    //单位经办人证件号码
                } else if (editJbrzjhm.getText().toString().trim().equals("")) {
                    Toast.makeText(QyzssqRegisterActivity.this, "请输入经办人证件号码", Toast.LENGTH_SHORT).show();
                } else if (!IDUtils.isIDNumber(editJbrzjhm.getText().toString().trim())) {
                    Toast.makeText(QyzssqRegisterActivity.this, "经办人证件号码不符合规则，请重新输入", Toast.LENGTH_SHORT).show();
                    //单位经办人手机号码
                } else if (editJbrsjhm.getText().toString().trim().equals("")) {
                    Toast.makeText(QyzssqRegisterActivity.this, "请输入经办人手机号码", Toast.LENGTH_SHORT).show();
                } else if (editJbrsjhm.getText().toString().trim().equals("")) {
                    Toast.makeText(QyzssqRegisterActivity.this, "请输入经办人手机号码", Toast.LENGTH_SHORT).show();
                } else if (editJbrsjhm.getText().toString().trim().length()!=11 ) {
                    Toast.makeText(QyzssqRegisterActivity.this, "经办人手机号长度为11位", Toast.LENGTH_SHORT).show();
                    //所在区县
                }else if (szqxString.equals("")) {
                    Toast.makeText(QyzssqRegisterActivity.this, "请选择所在区县", Toast.LENGTH_SHORT).show();
                    //单位所属行业
                } else if (dwsshyString.equals("")) {
                    Toast.makeText(QyzssqRegisterActivity.this, "请选择单位所属行业", Toast.LENGTH_SHORT).show();
                    //密码
                } else if (editPassword.getText().toString().trim().equals("")) {
                    Toast.makeText(QyzssqRegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    //确认密码
                } else if (editQrpassword.getText().toString().trim().equals("")) {
                    Toast.makeText(QyzssqRegisterActivity.this, "请再输入一次密码", Toast.LENGTH_SHORT).show();
                } else if (!editQrpassword.getText().toString().trim().equals(editPassword.getText().toString().trim())) {
                    Toast.makeText(QyzssqRegisterActivity.this, "两次密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                }else if (scanOpened==false) {
                    Toast.makeText(QyzssqRegisterActivity.this, "扫描材料", Toast.LENGTH_SHORT).show();
                }else {
                    checkParamAndCommit();
                }
            }
        });
    }

    /**
     * Binds every widget by id and sets the spinners' text size; initParams depends on these
     * fields being bound.
     */
    @Override
    protected void findView() {
        textTitle= (TextView) findViewById(R.id.text_title);
        editDwzh= (EditText) findViewById(R.id.edit_dwzh);
        editDwfrdbxm= (EditText) findViewById(R.id.edit_dwfrdbxm);
        editDwfrdbzjhm= (EditText) findViewById(R.id.edit_dwfrdbzjhm);
        spFrdbzjlx= (TitleSpinnerLayout) findViewById(R.id.sp_frdbzjlx);
        editJbrxm= (EditText) findViewById(R.id.edit_jbrxm);
        editJbrzjhm= (EditText) findViewById(R.id.edit_jbrzjhm);
        editJbrsjhm= (EditText) findViewById(R.id.edit_jbrsjhm);
        spSzqx= (TitleSpinnerLayout) findViewById(R.id.sp_szqx);
        spDwsshy= (TitleSpinnerLayout) findViewById(R.id.sp_dwsshy);
        editPassword= (EditText) findViewById(R.id.edit_password);
        editQrpassword= (EditText) findViewById(R.id.edit_qrpassword);
        textName= (TextView) findViewById(R.id.text_name);
        tvSaomiao= (TextView) findViewById(R.id.tv_saomiao);
        textDzda= (Button) findViewById(R.id.text_dzda);
        btnNext= (Button) findViewById(R.id.btn_next);

        spFrdbzjlx.setTextSize(16);
        spSzqx.setTextSize(16);
        spDwsshy.setTextSize(16);
    }


    /**
     * 证书请求参数
     */
    private void setReq(int businessType) {

        // The same nonce and creation time are used both in the digest input and in the request
        // header below.
        String nonce = DataUtil.getRandomString();
        String createTime = DataUtil.getCurrentTime();

        // The digest input is the nonce, an underscore, the time, an underscore and a fixed
        // suffix; SM3 hashes it into the hex string sent as passwdDigest.
        String passWd = nonce + "_" + createTime + "_YOUR_PASSWD_SALT";

        String passwdDigest = SM3Digest.sm3Hex(passWd);

        //公共参数
        certReq.setAppKey("YOUR_APP_KEY");

        certReq.setUserName("com.melriza.hhhtgjj");
        certReq.setNonce(nonce);
        certReq.setCreateTime(createTime);
        certReq.setPasswdDigest(passwdDigest);
        certReq.setGroupType(groupType);

        //业务唯一参数
        CertInfoReq certInfoReq = new CertInfoReq();
        certInfoReq.setAlg("SM2");
        certInfoReq.setLen("256");
        certInfoReq.setCertType(2);
        // The PIN is the password typed on the form, trimmed in the same way as in the match
        // check.
        certInfoReq.setPin(editPassword.getText().toString().trim());
        certInfoReq.setProvince("内蒙古呼和浩特");
        // The city field receives the district code from the spinner, not the district name.
        certInfoReq.setCity(szqxString);
        certInfoReq.setAgent(editJbrxm.getText().toString());//经办人
        certInfoReq.setAgentTel(editJbrsjhm.getText().toString());//经办人手机号
        certInfoReq.setAgentNumber(editJbrzjhm.getText().toString().trim());//经办人证件号码
        certInfoReq.setClientName(unitaccname);//公司名称
        certInfoReq.setIdCode(editDwfrdbzjhm.getText().toString());//单位法人代表证件号码
        // The agent's mobile number is also used as the legal-person phone here and as the company
        // phone below.
        certInfoReq.setLegalPersonTel(editJbrsjhm.getText().toString());//法人手机号
        certInfoReq.setCompanyAdd("示例路1号示例大厦一层");//公司地址
        // Because certType is 2, both conditions hold and every field in these blocks is set.
        if (certType == 2 || certType == 3) {
            if(certType==2){
                certInfoReq.setCompanyType(zjlxString);//公司类型
                certInfoReq.setIndustryClassification(dwsshyString);//所属行业
                certInfoReq.setRegisteredCapital("999");//注册资本
                certInfoReq.setLegalPerson(editDwfrdbxm.getText().toString().trim());//法人
            }
            // The account number fills both the credit code and the organization code; the account
            // name fills the organization and the department.
            certInfoReq.setCreditCode(unitaccnum);//信用代码
            certInfoReq.setRegisteredNo("1");//工商注册号
            certInfoReq.setMecCode(unitaccnum);//组织机构代码
            certInfoReq.setOrganization(unitaccname);
            certInfoReq.setDepartment(unitaccname); //部门
            certInfoReq.setCompanyTel(editJbrsjhm.getText().toString().trim());//单位联系电话
            certInfoReq.setPrjId("601");//项目标识
        }

        Log.i("-----000-----", "YOUR_APP_KEY");

        Log.i("-----000-----", certReq.getNonce());
        Log.i("-----000-----", certReq.getCreateTime());
        Log.i("-----000-----", certReq.getPasswdDigest());
        Log.i("-----000-----", certReq.getGroupType());
        // The parameter is attached after the header fields are set, so the request carries this
        // call's form data.
        certReq.setParameter(certInfoReq);

    }

    /**
     * Created as a field on the UI thread, so handleMessage runs there and can touch the HUD and
     * show toasts. It handles only message 0, which checkParamAndCommit sends after storing the
     * gateway reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                try {
                    if (zdyRequest != null) {
                        LogUtils.json(zdyRequest.toString());
                        // If the reply has no recode key, the HUD is closed and an empty toast is
                        // shown; if it has one, "000000" is the only value that proceeds to the
                        // certificate SDK.
                        if (zdyRequest.has("recode")) {
                            String respCode = zdyRequest.getString("recode");
                            String respMsg="";
                            // msg is read when present, but no branch below displays it.
                            if(zdyRequest.has("msg")){
                                respMsg = zdyRequest.getString("msg");
                            }
                            if ("000000".equals(respCode)) {

                                    // 设置证书申请请求信息
                                    setReq(businessType);
                                    //同步证书接口
                                    SNCAmobileSDK mobileSDK = SNCAmobileSDK.getInstance(QyzssqRegisterActivity.this);
                                    // The request is rebuilt from the current form values just
                                    // before the SDK call, and the result arrives in
                                    // certSynCallBack.
                                    mobileSDK.certManagerAPI(certReq, businessType, new SynCertResponse() {

                                        @Override
                                        public void certSynCallBack(RestResponse response) {
                                            // Every branch dismisses the progress HUD.
                                            int retCode = response.getHead().getCode();
                                            // Head code 10 counts as success. Otherwise, a message
                                            // containing the marker string gets a fixed
                                            // wrong-password toast, and any other message is shown
                                            // as the SDK returned it.
                                            if (retCode == 10) {
                                                mprogressHUD.dismiss();
                                                showMsgDialogSuccess();
                                            }else if (response.getHead().getMsg().contains("0x00000030")){
                                                mprogressHUD.dismiss();
                                                Log.e("TAG", "----------"+response.getHead().getMsg() );
                                                Toast.makeText(QyzssqRegisterActivity.this, "密码输入错误,请重新输入", Toast.LENGTH_SHORT).show();
                                            }else {
                                                mprogressHUD.dismiss();
                                                Log.i("证书", response.getHead().getMsg() + response.getHead().getCode());
                                                Toast.makeText(QyzssqRegisterActivity.this, response.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                            }else {
                                mprogressHUD.dismiss();
                                Toast.makeText(QyzssqRegisterActivity.this, "信息核验不符合，请前往中心办理。咨询电话:000-0000000", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            mprogressHUD.dismiss();
                            ToastUtils.showShort(QyzssqRegisterActivity.this, "");
                        }
                    }else {
                        mprogressHUD.dismiss();
                        ToastUtils.showShort(QyzssqRegisterActivity.this, "返回数据为空！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Shows a non-cancelable HUD, then builds the JSON and makes the gateway call on a new thread.
     * The handler or the SDK callback later closes the HUD.
     */
    private void checkParamAndCommit() {
        mprogressHUD=ProgressHUD.show(QyzssqRegisterActivity.this, "请稍后...", false, false, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole form travels as one JSON string under the ybmapMessage key rather than
                // as separate parameters.
                Map<String, String> params = new HashMap<>();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("frzjlx",zjlxString);//单位法人代表证件类型
                    obj.put("ti_unitarea",szqxString);//所在区县
                    obj.put("ti_unitcardid",editDwfrdbzjhm.getText().toString().trim());//单位法人代表证件号码
                    obj.put("ti_unitjurdeputy",editDwfrdbxm.getText().toString().trim());//单位法人代表姓名
                    obj.put("unitaccnum",unitaccnum);//单位账号/开发商项目协议号
                    obj.put("unitlinkman1",editJbrxm.getText().toString().trim());//单位经办人姓名
                    obj.put("unitphone",editJbrsjhm.getText().toString().trim());//单位经办人手机号码
                    obj.put("unittrade",dwsshyString);//单位所属行业
                    // unitlinkman carries the agent's ID number, while unitlinkman1 carries the
                    // agent's name.
                    obj.put("unitlinkman",editJbrzjhm.getText().toString().trim());//单位经办人证件号码
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("ybmapMessage", obj.toString());
                Log.i("TAG","params==="+params.toString().trim());
                // Gateway call with service code 5002, run on this worker thread; the handler
                // treats a null result as empty data.
                zdyRequest = api.getZdyRequest(params, "5002", "https://gateway.example/miapp/App00047100.A1005./gateway?state=app");
                // Message code 0 is the only value the handler acts on.
                Message ms = new Message();
                ms.what = 0;
                handler.sendMessage(ms);
            }
        }).start();
    }

    /**
     * 提示对话框
     */
    protected void showMsgDialogSuccess() {
        // Builds the success dialog; its confirm action records the application time and navigates
        // to the login screen.
        dialogtishi = new MyDialogtishi(QyzssqRegisterActivity.this);
        dialogtishi.setTitle("提示");
        dialogtishi.setMessage("提交成功！");
        dialogtishi.setCanceledOnTouchOutside(true);
        dialogtishi.setYesOnclickListener("确定", new MyDialogtishi.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogtishi.dismiss();
                //记录该账号的证书申请时间
                long time = System.currentTimeMillis();
                Log.e("TAG", "----time---------" +time);
                BaseApp.getInstance();
                // The key is the account shown in the disabled field; the value is the current
                // time in epoch milliseconds as a decimal string.
                BaseApp.ZssqList.put(editDwzh.getText().toString().trim(), time +"");
                Intent intent=new Intent(QyzssqRegisterActivity.this, LoginHhhtActivity.class);
                // CLEAR_TOP closes the activities above an existing login instance in the task,
                // including this one, instead of stacking another login screen on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        });
        dialogtishi.show();
    }
}
