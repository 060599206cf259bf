/*
 * Drives one form screen that submits certificate requests through the certificate SDK for three
 * intent-supplied business types: 3001 (application, or change when ywlx is "1"), 3002 (renewal)
 * and 3003 (cancellation). initParams labels and prefills the fields from BaseApp according to
 * businessType, ywlx, flag and the login type, and wires the Next button. Its handler validates
 * the fields in a fixed order and stops at the first failure with a toast. For 3002 and 3003 it
 * calls setReq and certManagerAPI directly. For 3001 it calls checkParamAndCommit, whose
 * worker-thread result reaches handler, and only then are setReq and the SDK called.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.DataUtil;
import com.melriza.hhhtgjj.utils.IDUtils;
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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Extends BaseActivity, from which mprogressHUD, api, setTitle and the back and forward view
 * toggles are inherited, since none of them is declared here. initParams dereferences the views
 * that findView binds, so findView must have run before initParams is called.
 */
public class QyzssqActivity extends BaseActivity {

    private String message = "";
    /**
     * Sent unchanged as the group type of every request that setReq builds, in the 3001 branch and
     * the 3002/3003 branch alike.
     */
    private String groupType = "14";
    private static String CERT_INFO = "CERT_INFO";
    /**
     * Written by the worker thread in checkParamAndCommit and read by handler once the what=0
     * message arrives. It holds the latest verification response, or null when api returned none.
     */
    private JSONObject zdyRequest;
    /**
     * A single request object is reused by every submission. Each setReq call overwrites its
     * header fields and attaches a newly built CertInfoReq, and every certManagerAPI call in this
     * class is passed this same instance.
     */
    RestRequest<CertInfoReq> certReq = new RestRequest<CertInfoReq>();
    /**
     * Chooses between the unit checks ("1") and the developer checks ("2") in the click handler
     * when the user has an ID, and the type value in checkParamAndCommit. 3001 reads it from the
     * intent; 3002 and 3003 derive it from login type "2" or "3". handler compares its own local
     * copy with "Y", so the server's reply never overwrites this field.
     */
    private String flag;
    /**
     * Read once from the intent, falling back to 0 when the extra is absent. Each of 3001, 3002
     * and 3003 has its own title, prefill rules and submit path, and the same value is passed on
     * to certManagerAPI as its business type.
     */
    private int businessType;
    /**
     * Assigned only here, to 2, so in setReq both the outer test (2 or 3) and the inner test (2)
     * always pass, and every field set inside those blocks is part of each request.
     */
    private int certType = 2;
    private TextView textDwmc;
    /**
     * editGfzzjgdm and editKhmc are the account and name inputs whose labels initParams switches
     * between unit and developer wording. In setReq the same two values also fill credit code, mec
     * code, organization and department.
     */
    private EditText editKhmc,editGfzzjgdm,editShxydm,editJbrxm,editPin, editQrpin,editFrxm,editFrzjh,editJbrdh,editJbrzjhm;
    private TextView textDwzh;
    private Button btnNext;
    private TitleSpinnerLayout spDwbl,spGrbl;
    /**
     * Read from the intent. Within 3001, "1" selects the change title and the prefilled, still
     * editable form; after a successful 3001 submission, "1" also clears the stored session.
     */
    private String ywlx;
    /**
     * dwbl and grbl hold the 1-based position chosen in spDwbl and spGrbl, from 1 to 20, matching
     * the labels "1%" to "20%". Only the listeners in initParams assign them, so each keeps 0
     * until its listener first runs.
     */
    private int dwbl;
    private int grbl;
    /**
     * Set to VISIBLE by every labeling branch in initParams, for both the unit and developer
     * wording and in all three business types.
     */
    private LinearLayout linearLayoutZjhm;
    /**
     * Visible only for 3001 and set to GONE for 3002 and 3003. Only 3001 also requires editFrxm
     * and editFrzjh before submitting.
     */
    private LinearLayout linearLayoutShow;

    @Override
    protected int getLayout() {
        return R.layout.activity_qyzssq;
    }

    @Override
    protected void initParams() {
        // A missing extra gives 0, which none of the three branches below matches. The form then
        // keeps the layout's own labels and no field is prefilled.
        businessType = getIntent().getIntExtra("businessType", 0);
        ywlx = getIntent().getStringExtra("ywlx");
        showBackwardView(true);
        showForwardView(false);

        // Builds twenty labels where index i holds (i + 1) + "%", so index 0 is "1%" and index 19
        // is "20%". Both spinners are given adapters over this same array.
        String[] ratioLabels = new String[20];
        for (int i = 0; i < ratioLabels.length; i++) {
            ratioLabels[i] = (i + 1) + "%";
        }
        spDwbl.setSpinnerAdapter(new TitleSpinnerAdapter(QyzssqActivity.this,ratioLabels));
        spDwbl.setSelection(0);
        spDwbl.setPrompttitle("请选择");
        // The listener adds one to the position, so choosing index 4 ("5%") sets dwbl to 5 and
        // index 19 sets it to 20. The log line only records the new value.
        spDwbl.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dwbl = position+1;
                Log.e("TAG","-----dwbl-----"+dwbl);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spGrbl.setSpinnerAdapter(new TitleSpinnerAdapter(QyzssqActivity.this,ratioLabels));
        spGrbl.setSelection(0);
        spGrbl.setPrompttitle("请选择");
        // Same position-plus-one mapping as spDwbl, stored in grbl. Index 0 ("1%") gives grbl 1.
        spGrbl.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                grbl = position+1;
                Log.e("TAG","-----grbl-----"+grbl);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Besides showing linearLayoutShow, 3001 is the only type whose submit goes through
        // checkParamAndCommit and the server check, instead of calling the SDK directly from the
        // click handler.
        if (businessType==3001){
            linearLayoutShow.setVisibility(View.VISIBLE);
            flag = getIntent().getStringExtra("flag");
            // flag is read from the intent only in the 3001 flow. The 3002 and 3003 flows set it
            // from the login type below.
            if (ywlx.equals("1")){
                setTitle("证书变更");
                // With ywlx "1" and login type "2", the unit labels are used, and the unit
                // account, unit name and the agent's name, ID number and phone are copied from
                // BaseApp. Every field stays editable whether a stored value exists or not, unlike
                // 3002 and 3003, which lock prefilled fields. With any other login type, only the
                // title changes.
                if (BaseApp.getInstance().getLoginType().equals("2")){
                    linearLayoutZjhm.setVisibility(View.VISIBLE);
                    textDwzh.setText("单位账号");
                    editGfzzjgdm.setHint("请输入单位账号");
                    textDwmc.setText("单位名称");
                    editKhmc.setHint("请输人单位名称");
                    if (BaseApp.getInstance().getUnitaccnum().equals("")){
                        editGfzzjgdm.setText("");
                        editGfzzjgdm.setEnabled(true);
                    }else {
                        editGfzzjgdm.setText(BaseApp.getInstance().getUnitaccnum());
                        editGfzzjgdm.setEnabled(true);
                    }
                    if (BaseApp.getInstance().getUnitaccname().equals("")){
                        editKhmc.setText("");
                        editKhmc.setEnabled(true);
                    }else {
                        editKhmc.setText(BaseApp.getInstance().getUnitaccname());
                        editKhmc.setEnabled(true);
                    }
                    if (BaseApp.getInstance().getJbrxm().equals("")){
                        editJbrxm.setText("");
                        editJbrxm.setEnabled(true);
                    }else {
                        editJbrxm.setText(BaseApp.getInstance().getJbrxm());
                        editJbrxm.setEnabled(true);
                    }
                    if (BaseApp.getInstance().getJbrzjh().equals("")){
                        editJbrzjhm.setText("");
                        editJbrzjhm.setEnabled(true);
                    }else {
                        editJbrzjhm.setText(BaseApp.getInstance().getJbrzjh());
                        editJbrzjhm.setEnabled(true);
                    }

                    if (BaseApp.getInstance().getJbrsjh().equals("")){
                        editJbrdh.setText("");
                        editJbrdh.setEnabled(true);
                    }else {
                        editJbrdh.setText(BaseApp.getInstance().getJbrsjh());
                        editJbrdh.setEnabled(true);
                    }
                }else if (BaseApp.getInstance().getLoginType().equals("3")){
                    linearLayoutZjhm.setVisibility(View.VISIBLE);
                    textDwzh.setText("开发商项目协议号");
                    editGfzzjgdm.setHint("请输入开发商项目协议号");
                    textDwmc.setText("开发商名称");
                    editKhmc.setHint("请输入开发商名称");
                    if (BaseApp.getInstance().getProtonum1().equals("")){
                        editGfzzjgdm.setText("");
                        editGfzzjgdm.setEnabled(true);
                    }else {
                        editGfzzjgdm.setText(BaseApp.getInstance().getProtonum1());
                        editGfzzjgdm.setEnabled(true);
                    }
                    if (BaseApp.getInstance().getXcdwmc().equals("")){
                        editKhmc.setText("");
                        editKhmc.setEnabled(true);
                    }else {
                        editKhmc.setText(BaseApp.getInstance().getXcdwmc());
                        editKhmc.setEnabled(true);
                    }
                    if (BaseApp.getInstance().getXcxm().equals("")){
                        editJbrxm.setText("");
                        editJbrxm.setEnabled(true);
                    }else {
                        editJbrxm.setText(BaseApp.getInstance().getXcxm());
                        editJbrxm.setEnabled(true);
                    }
                    if (BaseApp.getInstance().getXczjhm().equals("")){
                        editJbrzjhm.setText("");
                        editJbrzjhm.setEnabled(true);
                    }else {
                        editJbrzjhm.setText(BaseApp.getInstance().getXczjhm());
                        editJbrzjhm.setEnabled(true);
                    }

                    if (BaseApp.getInstance().getXcsjhm().equals("")){
                        editJbrdh.setText("");
                        editJbrdh.setEnabled(true);
                    }else {
                        editJbrdh.setText(BaseApp.getInstance().getXcsjhm());
                        editJbrdh.setEnabled(true);
                    }
                }
            }else{
                // Without ywlx "1", nothing is copied from BaseApp. flag only picks the unit or
                // developer labels, and both account and name fields are left empty and editable.
                // A flag other than "1" or "2" keeps the layout's default labels.
                setTitle("企业证书申请");
                if (flag.equals("1")){
                    linearLayoutZjhm.setVisibility(View.VISIBLE);
                    textDwzh.setText("单位账号");
                    editGfzzjgdm.setHint("请输入单位账号");
                    textDwmc.setText("单位名称");
                    editKhmc.setHint("请输人单位名称");
                    editGfzzjgdm.setEnabled(true);
                    editKhmc.setEnabled(true);
                }else if(flag.equals("2")){
                    linearLayoutZjhm.setVisibility(View.VISIBLE);
                    textDwzh.setText("开发商项目协议号");
                    editGfzzjgdm.setHint("请输入开发商项目协议号");
                    textDwmc.setText("开发商名称");
                    editKhmc.setHint("请输入开发商名称");
                    editGfzzjgdm.setEnabled(true);
                    editKhmc.setEnabled(true);
                }
            }
        }else if (businessType == 3002){
            linearLayoutShow.setVisibility(View.GONE);
            setTitle("证书延期");
            if (BaseApp.getInstance().getLoginType().equals("2")) {
                flag = "1";
                linearLayoutZjhm.setVisibility(View.VISIBLE);
                textDwzh.setText("单位账号");
                editGfzzjgdm.setHint("请输入单位账号");
                textDwmc.setText("单位名称");
                editKhmc.setHint("请输人单位名称");
                // The same rule holds for each of the five fields below: a stored value is shown
                // and the field disabled so the user cannot change it, while an empty stored value
                // leaves the field empty and enabled. For example, a stored unit account fills and
                // locks editGfzzjgdm, while an empty stored agent phone lets the user type one
                // into editJbrdh.
                if (BaseApp.getInstance().getUnitaccnum().equals("")) {
                    editGfzzjgdm.setEnabled(true);
                    editGfzzjgdm.setText("");
                } else {
                    editGfzzjgdm.setText(BaseApp.getInstance().getUnitaccnum());
                    editGfzzjgdm.setEnabled(false);
                }
                if (BaseApp.getInstance().getUnitaccname().equals("")) {
                    editKhmc.setEnabled(true);
                    editKhmc.setText("");
                } else {
                    editKhmc.setText(BaseApp.getInstance().getUnitaccname());
                    editKhmc.setEnabled(false);
                }
                if (BaseApp.getInstance().getJbrxm().equals("")) {
                    editJbrxm.setText("");
                    editJbrxm.setEnabled(true);
                } else {
                    editJbrxm.setText(BaseApp.getInstance().getJbrxm());
                    editJbrxm.setEnabled(false);
                }
                if (BaseApp.getInstance().getJbrzjh().equals("")) {
                    editJbrzjhm.setText("");
                    editJbrzjhm.setEnabled(true);
                } else {
                    editJbrzjhm.setText(BaseApp.getInstance().getJbrzjh());
                    editJbrzjhm.setEnabled(false);
                }

                if (BaseApp.getInstance().getJbrsjh().equals("")) {
                    editJbrdh.setText("");
                    editJbrdh.setEnabled(true);
                } else {
                    editJbrdh.setText(BaseApp.getInstance().getJbrsjh());
                    editJbrdh.setEnabled(false);
                }

            } else if (BaseApp.getInstance().getLoginType().equals("3")) {
                // Developer variant of the same lock-if-stored rule, with the account, name and
                // agent values read from the getProtonum1, getXcdwmc, getXcxm, getXczjhm and
                // getXcsjhm getters instead.
                flag = "2";
                linearLayoutZjhm.setVisibility(View.VISIBLE);
                textDwzh.setText("开发商项目协议号");
                editGfzzjgdm.setHint("请输入开发商项目协议号");
                textDwmc.setText("开发商名称");
                editKhmc.setHint("请输入开发商名称");
                if (BaseApp.getInstance().getProtonum1().equals("")) {
                    editGfzzjgdm.setText("");
                    editGfzzjgdm.setEnabled(true);
                } else {
                    editGfzzjgdm.setText(BaseApp.getInstance().getProtonum1());
                    editGfzzjgdm.setEnabled(false);
                }
                if (BaseApp.getInstance().getXcdwmc().equals("")) {
                    editKhmc.setText("");
                    editKhmc.setEnabled(true);
                } else {
                    editKhmc.setText(BaseApp.getInstance().getXcdwmc());
                    editKhmc.setEnabled(false);
                }
                if (BaseApp.getInstance().getXcxm().equals("")) {
                    editJbrxm.setText("");
                    editJbrxm.setEnabled(true);
                } else {
                    editJbrxm.setText(BaseApp.getInstance().getXcxm());
                    editJbrxm.setEnabled(false);
                }
                if (BaseApp.getInstance().getXczjhm().equals("")) {
                    editJbrzjhm.setText("");
                    editJbrzjhm.setEnabled(true);
                } else {
                    editJbrzjhm.setText(BaseApp.getInstance().getXczjhm());
                    editJbrzjhm.setEnabled(false);
                }

                if (BaseApp.getInstance().getXcsjhm().equals("")) {
                    editJbrdh.setText("");
                    editJbrdh.setEnabled(true);
                } else {
                    editJbrdh.setText(BaseApp.getInstance().getXcsjhm());
                    editJbrdh.setEnabled(false);
                }
            }
        }else if (businessType == 3003){
            linearLayoutShow.setVisibility(View.GONE);
            setTitle("证书注销");
            if (BaseApp.getInstance().getLoginType().equals("2")) {
                flag = "1";
                linearLayoutZjhm.setVisibility(View.VISIBLE);
                textDwzh.setText("单位账号");
                editGfzzjgdm.setHint("请输入单位账号");
                textDwmc.setText("单位名称");
                editKhmc.setHint("请输人单位名称");
                if (BaseApp.getInstance().getUnitaccnum().equals("")) {
                    editGfzzjgdm.setEnabled(true);
                    editGfzzjgdm.setText("");
                } else {
                    editGfzzjgdm.setText(BaseApp.getInstance().getUnitaccnum());
                    editGfzzjgdm.setEnabled(false);
                }
                if (BaseApp.getInstance().getUnitaccname().equals("")) {
                    editKhmc.setEnabled(true);
                    editKhmc.setText("");
                } else {
                    editKhmc.setText(BaseApp.getInstance().getUnitaccname());
                    editKhmc.setEnabled(false);
                }
                if (BaseApp.getInstance().getJbrxm().equals("")) {
                    editJbrxm.setText("");
                    editJbrxm.setEnabled(true);
                } else {
                    editJbrxm.setText(BaseApp.getInstance().getJbrxm());
                    editJbrxm.setEnabled(false);
                }
                if (BaseApp.getInstance().getJbrzjh().equals("")) {
                    editJbrzjhm.setText("");
                    editJbrzjhm.setEnabled(true);
                } else {
                    editJbrzjhm.setText(BaseApp.getInstance().getJbrzjh());
                    editJbrzjhm.setEnabled(false);
                }

                if (BaseApp.getInstance().getJbrsjh().equals("")) {
                    editJbrdh.setText("");
                    editJbrdh.setEnabled(true);
                } else {
                    editJbrdh.setText(BaseApp.getInstance().getJbrsjh());
                    editJbrdh.setEnabled(false);
                }

            }else if (BaseApp.getInstance().getLoginType().equals("3")) {
                flag = "2";
                linearLayoutZjhm.setVisibility(View.VISIBLE);
                textDwzh.setText("开发商项目协议号");
                editGfzzjgdm.setHint("请输入开发商项目协议号");
                textDwmc.setText("开发商名称");
                editKhmc.setHint("请输入开发商名称");
                if (BaseApp.getInstance().getProtonum1().equals("")) {
                    editGfzzjgdm.setText("");
                    editGfzzjgdm.setEnabled(true);
                } else {
                    editGfzzjgdm.setText(BaseApp.getInstance().getProtonum1());
                    editGfzzjgdm.setEnabled(false);
                }
                if (BaseApp.getInstance().getXcdwmc().equals("")) {
                    editKhmc.setText("");
                    editKhmc.setEnabled(true);
                } else {
                    editKhmc.setText(BaseApp.getInstance().getXcdwmc());
                    editKhmc.setEnabled(false);
                }
                if (BaseApp.getInstance().getXcxm().equals("")) {
                    editJbrxm.setText("");
                    editJbrxm.setEnabled(true);
                } else {
                    editJbrxm.setText(BaseApp.getInstance().getXcxm());
                    editJbrxm.setEnabled(false);
                }
                if (BaseApp.getInstance().getXczjhm().equals("")) {
                    editJbrzjhm.setText("");
                    editJbrzjhm.setEnabled(true);
                } else {
                    editJbrzjhm.setText(BaseApp.getInstance().getXczjhm());
                    editJbrzjhm.setEnabled(false);
                }

                if (BaseApp.getInstance().getXcsjhm().equals("")) {
                    editJbrdh.setText("");
                    editJbrdh.setEnabled(true);
                } else {
                    editJbrdh.setText(BaseApp.getInstance().getXcsjhm());
                    editJbrdh.setEnabled(false);
                }
            }
        }

        // The click handler chooses one of four validation chains: with a user ID, by flag;
        // without one, by login type. Each chain checks the fields in a fixed order and toasts
        // only the first failure. When every check passes, 3001 adds the legal-person checks and
        // calls checkParamAndCommit, while 3002 and 3003 submit to the SDK at once.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasUserId decides whether flag or the login type selects the chain. A selector
                // value outside "1"/"2" (flag) or "2"/"3" (login type) matches no chain, and the
                // click then does nothing.
                if (BaseApp.getInstance().hasUserId()) {
                    if (flag.equals("1")){
                        // PIN checks come first: empty PIN, empty confirmation, then a mismatch
                        // between the two trimmed texts. Because both sides are trimmed, "abc "
                        // and "abc" count as equal.
                        if (editPin.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请输入证书密码", Toast.LENGTH_SHORT).show();
                        }else if (editQrpin.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请输入确认证书密码", Toast.LENGTH_SHORT).show();
                        }else if (!editPin.getText().toString().trim().equals(editQrpin.getText().toString().trim())){
                            Toast.makeText(QyzssqActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
                        }else if (editJbrxm.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请输入经办人姓名", Toast.LENGTH_SHORT).show();
                        }else if (editJbrdh.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请输入经办人电话", Toast.LENGTH_SHORT).show();
                        }else if (!validateMobilePhone(editJbrdh.getText().toString().trim())){
                            Toast.makeText(QyzssqActivity.this, "经办人电话格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                        }else if (editJbrzjhm.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请输入经办人证件号码", Toast.LENGTH_SHORT).show();
                        }else if (!IDUtils.isIDNumber(editJbrzjhm.getText().toString().trim())){
                            Toast.makeText(QyzssqActivity.this, "经办人证件号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                        }else if (editKhmc.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请输人单位名称", Toast.LENGTH_SHORT).show();
                        }else if (editGfzzjgdm.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请输入单位账号", Toast.LENGTH_SHORT).show();
                        }else {
                            // Only 3001 asks for editFrxm and editFrzjh. Both are checked only for
                            // being non-empty, and only after every shared field has passed.
                            if (businessType==3001){
                                if (editFrxm.getText().toString().trim().equals("")){
                                    Toast.makeText(QyzssqActivity.this, "请输入法人姓名", Toast.LENGTH_SHORT).show();
                                }else if (editFrzjh.getText().toString().trim().equals("")){
                                    Toast.makeText(QyzssqActivity.this, "请输入法人证件号", Toast.LENGTH_SHORT).show();
                                }else {
                                    checkParamAndCommit();
                                }

                            }else {

                                // The progress dialog is shown before the request is built. The
                                // callback dismisses it as its first step, on success and on
                                // failure alike.
                                mprogressHUD = ProgressHUD.show(QyzssqActivity.this, "请稍后...", false, false, null);
                                // setReq must run before certManagerAPI: it fills certReq with a
                                // newly fetched nonce, time and digest and with the current field
                                // values. Without it, the SDK would receive whatever the previous
                                // call had left in the shared request.
                                setReq(businessType);
                                SNCAmobileSDK.getInstance(QyzssqActivity.this).certManagerAPI(certReq, businessType, new SynCertResponse() {
                                    @Override
                                    public void certSynCallBack(RestResponse response) {
                                        mprogressHUD.dismiss();
                                        // Code 10 takes the success path and closes the screen. In
                                        // this user-ID branch no session data is cleared, not even
                                        // for 3003; the branch without a user ID below does that.
                                        if (response.getHead().getCode() == 10) {
                                            Toast.makeText(QyzssqActivity.this, "成功", Toast.LENGTH_SHORT).show();

                                            finish();
                                        } else {
                                            // A failure message containing "0x00000030" is
                                            // reported as a wrong PIN. This test runs before the
                                            // 24-hour test, so a message matching both gets the
                                            // PIN toast.
                                            if (response.getHead().getMsg().contains("0x00000030")) {
                                                Log.e("TAG", "----------" + response.getHead().getMsg());
                                                Toast.makeText(QyzssqActivity.this, "密码输入错误,请重新输入", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Log.i("证书", response.getHead().getMsg() + "" + response.getHead().getCode());
                                                // For 3002, a message mentioning 24 hours is shown
                                                // as a renewal-timing toast. Any other failure
                                                // shows the SDK message as it is.
                                                if (businessType == 3002 && response.getHead().getMsg().contains("24小时")) {
                                                    if (response.getHead().getMsg().contains("24小时")) {
                                                        Toast.makeText(x.app(), "如需证书延期，请在证书申请24小时后提交延期申请!", Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Toast.makeText(QyzssqActivity.this, response.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }else if (flag.equals("2")){
                        // The developer chain checks in the same order as the unit chain but has
                        // no phone-format or ID-format test. Its last two toasts use the developer
                        // wording for the name and account fields.
                        if (editPin.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请输入证书密码", Toast.LENGTH_SHORT).show();
                        }else if (editQrpin.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请确认证书密码", Toast.LENGTH_SHORT).show();
                        }else if (!editPin.getText().toString().trim().equals(editQrpin.getText().toString().trim())){
                            Toast.makeText(QyzssqActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
                        }else if (editJbrxm.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请输入经办人姓名", Toast.LENGTH_SHORT).show();
                        }else if (editJbrdh.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请输入经办人电话", Toast.LENGTH_SHORT).show();
                        }else if (editJbrzjhm.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请输入经办人证件号码", Toast.LENGTH_SHORT).show();
                        }else if (editKhmc.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请输入开发商名称", Toast.LENGTH_SHORT).show();
                        }else if (editGfzzjgdm.getText().toString().trim().equals("")){
                            Toast.makeText(QyzssqActivity.this, "请输入开发商项目协议号", Toast.LENGTH_SHORT).show();
                        }else {
                            if (businessType==3001){
                                if (editFrxm.getText().toString().trim().equals("")){
                                    Toast.makeText(QyzssqActivity.this, "请输入法人姓名", Toast.LENGTH_SHORT).show();
                                }else if (editFrzjh.getText().toString().trim().equals("")){
                                    Toast.makeText(QyzssqActivity.this, "请输入法人证件号", Toast.LENGTH_SHORT).show();
                                }else {
                                    checkParamAndCommit();
                                }
                            }else {
                                // The submission and response handling are the same as in the flag
                                // "1" branch above: dialog, setReq, then the SDK call with the
                                // same three failure outcomes.
                                mprogressHUD = ProgressHUD.show(QyzssqActivity.this, "请稍后...", false, false, null);
                                setReq(businessType);
                                SNCAmobileSDK.getInstance(QyzssqActivity.this).certManagerAPI(certReq, businessType, new SynCertResponse() {
                                    @Override
                                    public void certSynCallBack(RestResponse response) {
                                        mprogressHUD.dismiss();
                                        if (response.getHead().getCode() == 10) {
                                            Toast.makeText(QyzssqActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                        } else {
                                            if (response.getHead().getMsg().contains("0x00000030")) {
                                                Log.e("TAG", "----------" + response.getHead().getMsg());
                                                Toast.makeText(QyzssqActivity.this, "密码输入错误,请重新输入", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Log.i("证书", response.getHead().getMsg() + "" + response.getHead().getCode());
                                                if (businessType == 3002 && response.getHead().getMsg().contains("24小时")) {
                                                    if (response.getHead().getMsg().contains("24小时")) {
                                                        Toast.makeText(x.app(), "如需证书延期，请在证书申请24小时后提交延期申请!", Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Toast.makeText(QyzssqActivity.this, response.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }else {
                    // Without a user ID, the login type replaces flag as the selector: "2" runs
                    // the unit checks, including the format tests, and "3" runs the developer
                    // checks without them.
                    if (BaseApp.getInstance().getLoginType().equals("2")) {
                        if (editPin.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请输入证书密码", Toast.LENGTH_SHORT).show();
                        } else if (editQrpin.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请输入确认证书密码", Toast.LENGTH_SHORT).show();
                        } else if (!editPin.getText().toString().trim().equals(editQrpin.getText().toString().trim())) {
                            Toast.makeText(QyzssqActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
                        } else if (editJbrxm.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请输入经办人姓名", Toast.LENGTH_SHORT).show();
                        } else if (editJbrdh.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请输入经办人电话", Toast.LENGTH_SHORT).show();
                        } else if (!validateMobilePhone(editJbrdh.getText().toString().trim())){
                            Toast.makeText(QyzssqActivity.this, "经办人电话格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                        } else if (editJbrzjhm.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请输入经办人证件号码", Toast.LENGTH_SHORT).show();
                        } else if (!IDUtils.isIDNumber(editJbrzjhm.getText().toString().trim())){
                            Toast.makeText(QyzssqActivity.this, "经办人证件号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                        } else if (editKhmc.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请输人单位名称", Toast.LENGTH_SHORT).show();
                        } else if (editGfzzjgdm.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请输入单位账号", Toast.LENGTH_SHORT).show();
                        } else {
                            if (businessType == 3001) {
                                if (editFrxm.getText().toString().trim().equals("")) {
                                    Toast.makeText(QyzssqActivity.this, "请输入法人姓名", Toast.LENGTH_SHORT).show();
                                } else if (editFrzjh.getText().toString().trim().equals("")) {
                                    Toast.makeText(QyzssqActivity.this, "请输入法人证件号", Toast.LENGTH_SHORT).show();
                                } else {
                                    checkParamAndCommit();
                                }
                            } else {
                                // The submission is the same as in the user-ID branches. Only the
                                // success handling below differs, and only for 3003.
                                mprogressHUD = ProgressHUD.show(QyzssqActivity.this, "请稍后...", false, false, null);
                                setReq(businessType);
                                SNCAmobileSDK.getInstance(QyzssqActivity.this).certManagerAPI(certReq, businessType, new SynCertResponse() {
                                    @Override
                                    public void certSynCallBack(RestResponse response) {
                                        mprogressHUD.dismiss();
                                        if (response.getHead().getCode() == 10) {

                                            // Here a successful 3003 empties the stored account
                                            // name, surplus account, mobile and user ID, resets
                                            // the login type to "1", and broadcasts the
                                            // loginsuccess action before closing. 3002 just shows
                                            // success and closes.
                                            if (3003==businessType){
                                                Toast.makeText(QyzssqActivity.this, "注销成功,请重新登录", Toast.LENGTH_SHORT).show();
                                                BaseApp.getInstance().setAccname("");
                                                BaseApp.getInstance().setSurplusAccount("");
                                                BaseApp.getInstance().setMobile("");
                                                BaseApp.getInstance().setUserId("");
                                                BaseApp.getInstance().setLoginType("1");
                                                // The broadcast intent has an action and a single
                                                // extra, login=false. finish is called only after
                                                // sending it.
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.loginsuccess");
                                                intent.putExtra("login", false);
                                                sendBroadcast(intent);
                                                finish();
                                            }else {
                                                Toast.makeText(QyzssqActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        } else {
                                            if (response.getHead().getMsg().contains("0x00000030")) {
                                                Log.e("TAG", "----------" + response.getHead().getMsg());
                                                Toast.makeText(QyzssqActivity.this, "密码输入错误,请重新输入", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Log.i("证书", response.getHead().getMsg() + "" + response.getHead().getCode());

                                                if (businessType == 3002 && response.getHead().getMsg().contains("24小时")) {
                                                    if (response.getHead().getMsg().contains("24小时")) {
                                                        Toast.makeText(x.app(), "如需证书延期，请在证书申请24小时后提交延期申请!", Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Toast.makeText(QyzssqActivity.this, response.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } else if (BaseApp.getInstance().getLoginType().equals("3")) {
                        // Developer chain for users without an ID: the same checks and order as
                        // the flag "2" chain, so neither the phone format nor the ID format is
                        // tested.
                        if (editPin.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请输入证书密码", Toast.LENGTH_SHORT).show();
                        } else if (editQrpin.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请确认证书密码", Toast.LENGTH_SHORT).show();
                        } else if (!editPin.getText().toString().trim().equals(editQrpin.getText().toString().trim())) {
                            Toast.makeText(QyzssqActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
                        } else if (editJbrxm.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请输入经办人姓名", Toast.LENGTH_SHORT).show();
                        } else if (editJbrdh.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请输入经办人电话", Toast.LENGTH_SHORT).show();
                        } else if (editJbrzjhm.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请输入经办人证件号码", Toast.LENGTH_SHORT).show();
                        } else if (editKhmc.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请输入开发商名称", Toast.LENGTH_SHORT).show();
                        } else if (editGfzzjgdm.getText().toString().trim().equals("")) {
                            Toast.makeText(QyzssqActivity.this, "请输入开发商项目协议号", Toast.LENGTH_SHORT).show();
                        } else {

                            if (businessType==3001){
                                if (editFrxm.getText().toString().trim().equals("")){
                                    Toast.makeText(QyzssqActivity.this, "请输入法人姓名", Toast.LENGTH_SHORT).show();
                                }else if (editFrzjh.getText().toString().trim().equals("")){
                                    Toast.makeText(QyzssqActivity.this, "请输入法人证件号", Toast.LENGTH_SHORT).show();
                                }else {
                                    checkParamAndCommit();
                                }
                            }else {
                                mprogressHUD = ProgressHUD.show(QyzssqActivity.this, "请稍后...", false, false, null);
                                setReq(businessType);
                                SNCAmobileSDK.getInstance(QyzssqActivity.this).certManagerAPI(certReq, businessType, new SynCertResponse() {
                                    @Override
                                    public void certSynCallBack(RestResponse response) {
                                        mprogressHUD.dismiss();
                                        if (response.getHead().getCode() == 10) {
                                            // Success handling here is the same as in the
                                            // login-type "2" branch: 3003 resets the session and
                                            // broadcasts, and any other type shows success and
                                            // closes.
                                            if (3003==businessType){
                                                Toast.makeText(QyzssqActivity.this, "注销成功,请重新登录", Toast.LENGTH_SHORT).show();
                                                BaseApp.getInstance().setAccname("");
                                                BaseApp.getInstance().setSurplusAccount("");
                                                BaseApp.getInstance().setMobile("");
                                                BaseApp.getInstance().setUserId("");
                                                BaseApp.getInstance().setLoginType("1");
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.loginsuccess");
                                                intent.putExtra("login", false);
                                                sendBroadcast(intent);
                                                finish();
                                            }else {
                                                Toast.makeText(QyzssqActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }

                                        } else {
                                            if (response.getHead().getMsg().contains("0x00000030")) {
                                                Log.e("TAG", "----------" + response.getHead().getMsg());
                                                Toast.makeText(QyzssqActivity.this, "密码输入错误,请重新输入", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Log.i("证书", response.getHead().getMsg() + "" + response.getHead().getCode());
                                                if (businessType == 3002 && response.getHead().getMsg().contains("24小时")) {
                                                    if (response.getHead().getMsg().contains("24小时")) {
                                                        Toast.makeText(x.app(), "如需证书延期，请在证书申请24小时后提交延期申请!", Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Toast.makeText(QyzssqActivity.this, response.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void findView() {
        // Binds every view the other methods use. It must run before initParams, which calls
        // methods on spDwbl, spGrbl and the form fields from its first lines on.
        editPin = (EditText) findViewById(R.id.edit_pin);
        editQrpin = (EditText) findViewById(R.id.edit_qrpin);
        textDwmc = (TextView) findViewById(R.id.text_dwmc);
        editKhmc = (EditText) findViewById(R.id.edit_khmc);
        textDwzh = (TextView) findViewById(R.id.text_dwzh);
        editGfzzjgdm = (EditText) findViewById(R.id.edit_gfzzjgdm);
        editShxydm = (EditText) findViewById(R.id.edit_shxydm);
        editJbrxm = (EditText) findViewById(R.id.edit_jbrxm);
        linearLayoutZjhm = (LinearLayout) findViewById(R.id.linearLayout_zjhm);
        editJbrzjhm = (EditText) findViewById(R.id.edit_jbrzjhm);
        editJbrdh = (EditText) findViewById(R.id.edit_jbrdh);
        linearLayoutShow = (LinearLayout) findViewById(R.id.linearLayout_show);
        editFrxm = (EditText) findViewById(R.id.edit_frxm);
        editFrzjh = (EditText) findViewById(R.id.edit_frzjh);
        spDwbl = (TitleSpinnerLayout) findViewById(R.id.sp_dwbl);
        spGrbl = (TitleSpinnerLayout) findViewById(R.id.sp_grbl);
        btnNext = (Button) findViewById(R.id.btn_next);
        // Both spinners get text size 16 here, before initParams sets their adapters, selections
        // and prompt titles.
        spDwbl.setTextSize(16);
        spGrbl.setTextSize(16);
        // The five fields that can be prefilled all start enabled. initParams later disables, for
        // 3002 and 3003, those filled from BaseApp.
        editJbrdh.setEnabled(true);
        editGfzzjgdm.setEnabled(true);
        editKhmc.setEnabled(true);
        editJbrxm.setEnabled(true);
        editJbrzjhm.setEnabled(true);
    }

    // 设置请求参数
    private void setReq(int businessType) {
        // Nonce and time are fetched again on every call. Both go into the request header and into
        // the digest input below, so each submission carries header values taken at the moment
        // setReq runs.
        String nonce = DataUtil.getRandomString();
        String date = DataUtil.getCurrentTime();
        // 生成密码摘要
        String passwdDigest = "";
        String key = "YOUR_SECRET_KEY";
        // The inputs are joined with underscores in the order nonce, date, key. For nonce "n1" and
        // date "d1", the string is "n1_d1_" followed by the key, and its SM3 hex digest becomes
        // the request's passwdDigest.
        String iniString = nonce + "_" + date + "_" + key;
        // SM3 摘要
        passwdDigest = SM3Digest.sm3Hex(iniString);
        // The method builds a request for these three business types only. 3001 takes the legal
        // person's name and ID number from their own fields, the others from the agent's.
        if (businessType==3001||businessType==3002||businessType==3003){
            if (businessType==3001){
                // The header is set the same way in both branches: app key, user name, nonce,
                // create time, digest and groupType.
                certReq.setAppKey("YOUR_APP_KEY");
                certReq.setUserName("com.melriza.hhhtgjj");
                certReq.setNonce(nonce);
                certReq.setCreateTime(date);
                certReq.setPasswdDigest(passwdDigest);
                certReq.setGroupType(groupType);
                // A new CertInfoReq is built on each call and attached to certReq only at the end,
                // so none of its field values carries over from an earlier submission.
                CertInfoReq certInfo = new CertInfoReq();
                // Algorithm SM2, length 256, cert type 2 and the fixed province and city strings
                // are the same in every request, whatever the business type.
                certInfo.setAlg("SM2");
                certInfo.setLen("256");
                certInfo.setCertType(2);
                // editPin is read here without trimming, while the click handler compared trimmed
                // text; any spaces the user typed are passed to the SDK with the PIN.
                certInfo.setPin(editPin.getText().toString());
                certInfo.setProvince("内蒙古自治区");
                certInfo.setCity("呼和浩特市");
                certInfo.setAgent(editJbrxm.getText().toString());
                certInfo.setAgentTel(editJbrdh.getText().toString());
                certInfo.setAgentNumber(editJbrzjhm.getText().toString());
                certInfo.setClientName(editKhmc.getText().toString());
                certInfo.setIdCode(editFrzjh.getText().toString().trim());
                certInfo.setLegalPersonTel(editJbrdh.getText().toString());
                certInfo.setCompanyAdd("示例区示例路1号示例中心");
                // Company type, industry classification, registered capital, registeredNo and
                // prjId are fixed strings sent unchanged on every call. Within this block, only
                // the legal person and the copied account, name and phone depend on the form.
                if (certType == 2|| certType == 3 ) {
                    if (certType == 2){
                        certInfo.setCompanyType("1");
                        certInfo.setIndustryClassification("601");
                        certInfo.setRegisteredCapital("999");
                        // The legal-person name here and ID code above come from editFrxm and
                        // editFrzjh. The legal-person phone above is the agent's phone.
                        certInfo.setLegalPerson(editFrxm.getText().toString().trim());
                    }
                    // One editGfzzjgdm value fills both the credit code and the mec code, and
                    // editKhmc fills client name, organization and department, so a single account
                    // and a single name describe the entity.
                    certInfo.setCreditCode(editGfzzjgdm.getText().toString().trim());
                    certInfo.setRegisteredNo("1");
                    certInfo.setMecCode(editGfzzjgdm.getText().toString().trim());
                    certInfo.setOrganization(editKhmc.getText().toString().trim());
                    certInfo.setDepartment(editKhmc.getText().toString().trim());
                    certInfo.setCompanyTel(editJbrdh.getText().toString().trim());
                    certInfo.setPrjId("601");
                }
                // These logs print the nonce, creation time and group type just stored on certReq.
                Log.i("-----000-----",certReq.getNonce());
                Log.i("-----000-----",certReq.getCreateTime());
                Log.i("-----000-----",certReq.getGroupType());
                // setParameter is the last step, called once every CertInfoReq field has been
                // filled.
                certReq.setParameter(certInfo);
            }else{
                // For 3002 and 3003 the header and the fixed fields are built exactly as for 3001.
                certReq.setAppKey("YOUR_APP_KEY");
                certReq.setUserName("com.melriza.hhhtgjj");
                certReq.setNonce(nonce);
                certReq.setCreateTime(date);
                certReq.setPasswdDigest(passwdDigest);
                certReq.setGroupType(groupType);
                CertInfoReq certInfo = new CertInfoReq();
                certInfo.setAlg("SM2");
                certInfo.setLen("256");
                certInfo.setCertType(2);
                certInfo.setPin(editPin.getText().toString());
                certInfo.setProvince("内蒙古自治区");
                certInfo.setCity("呼和浩特市");
                certInfo.setAgent(editJbrxm.getText().toString());
                certInfo.setAgentTel(editJbrdh.getText().toString());
                certInfo.setAgentNumber(editJbrzjhm.getText().toString());
                certInfo.setClientName(editKhmc.getText().toString());
                // idCode is read here from editJbrzjhm without trimming, whereas the 3001 branch
                // trims editFrzjh.
                certInfo.setIdCode(editJbrzjhm.getText().toString());
                certInfo.setLegalPersonTel(editJbrdh.getText().toString());
                certInfo.setCompanyAdd("示例区示例路1号示例中心");
                if (certType == 2|| certType == 3 ) {
                    if (certType == 2){
                        certInfo.setCompanyType("1");
                        certInfo.setIndustryClassification("601");
                        certInfo.setRegisteredCapital("999");
                        certInfo.setLegalPerson(editJbrxm.getText().toString().trim());
                    }
                    certInfo.setCreditCode(editGfzzjgdm.getText().toString().trim());
                    certInfo.setRegisteredNo("1");
                    certInfo.setMecCode(editGfzzjgdm.getText().toString().trim());
                    certInfo.setOrganization(editKhmc.getText().toString().trim());
                    certInfo.setDepartment(editKhmc.getText().toString().trim());
                    certInfo.setCompanyTel(editJbrdh.getText().toString().trim());
                    certInfo.setPrjId("601");
                }
                Log.i("-----000-----",certReq.getNonce());
                Log.i("-----000-----",certReq.getCreateTime());
                Log.i("-----000-----",certReq.getGroupType());
                certReq.setParameter(certInfo);
            }
        }
    }

    /**
     * Called only for 3001, after the click handler's checks. It shows the progress dialog, then
     * on a new thread builds the verification parameters, stores api's result in zdyRequest and
     * posts what=0 to handler. handler either dismisses the dialog or keeps it up for the SDK
     * call, so the dialog covers the whole round trip.
     */
    private void checkParamAndCommit() {
        mprogressHUD = ProgressHUD.show(QyzssqActivity.this, "请稍后...", false, false, null);
        new Thread(new Runnable() {

            @Override
            public void run() {

                // The map holds a single entry, ybmapMessage, whose value is the JSON text built
                // below.
                Map<String, String> params = new HashMap<String, String>();

                JSONObject zdyob = new JSONObject();
                try {
                    // dwzh, zjhm, xingming, dwmc and sjhm carry the trimmed account field, agent
                    // ID number, agent name, name field and agent phone.
                    zdyob.put("dwzh", editGfzzjgdm.getText().toString().trim());
                    zdyob.put("zjhm", editJbrzjhm.getText().toString().trim());
                    zdyob.put("xingming", editJbrxm.getText().toString().trim());
                    zdyob.put("dwmc", editKhmc.getText().toString().trim());
                    zdyob.put("sjhm", editJbrdh.getText().toString().trim());
                    // type follows the same selector as the click handler: "1" for the unit form
                    // and "2" for the developer form, chosen by flag when there is a user ID and
                    // by login type otherwise. If neither value matches, the JSON has no type key.
                    if (BaseApp.getInstance().hasUserId()) {
                        if (flag.equals("1")) {
                            zdyob.put("type","1");
                        }else if (flag.equals("2")){
                            zdyob.put("type","2");
                        }
                    }else {
                        if (BaseApp.getInstance().getLoginType().equals("2")) {
                            zdyob.put("type","1");
                        }else if (BaseApp.getInstance().getLoginType().equals("3")) {
                            zdyob.put("type","2");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("ybmapMessage", zdyob.toString());

                Log.i("TAG", "params===" + params.toString().trim());
                // zdyRequest is assigned before the message below is sent, so when handler reads
                // the field it sees this call's result.
                zdyRequest = api.getZdyRequest(params, "5002", "https://gateway.example/miapp/APP_ID/gateway?state=app");

                Log.i("TAG", "zdyRequest==" + zdyRequest);

                // what = 0 is the only code handleMessage acts on; messages with any other code
                // are ignored.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Created with the no-argument constructor during field initialization, so it takes the Looper
     * of the thread that constructs the activity, which on Android is the main thread.
     * handleMessage therefore runs there and can update views and start the SDK call.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                try {
                    // A missing recode leaves resultcode empty, which fails the success test and
                    // shows message instead. message is itself empty if the response has no msg
                    // key.
                    String resultcode = "";
                    String message = "";

                    if (zdyRequest != null) {
                        if (zdyRequest.has("recode")) {
                            resultcode = zdyRequest.getString("recode");
                        }
                        if (zdyRequest.has("msg")) {
                            message = zdyRequest.getString("msg");
                        }

                        // 返回码为成功
                        if ("000000".equals(resultcode)) {
                            // If the response has no "flag" key, checkFlag keeps the earlier flag
                            // value (for example "1" from the intent). That is not "Y", so the
                            // mismatch toast is shown.
                            String checkFlag = flag;
                            if (zdyRequest.has("flag")) {
                                // The server's value is kept apart from the flag that came from
                                // the intent, so the click handler's tests still see the intent's
                                // value.
                                checkFlag = zdyRequest.getString("flag");
                            }
                            // Only "Y" goes on to setReq and the SDK, and the dialog stays up
                            // until the SDK callback dismisses it on either outcome. Any other
                            // value dismisses the dialog at once and shows the message telling the
                            // user to go to the center.
                            if (checkFlag.equals("Y")) {
                                setReq(businessType);
                                // setReq runs at this point, after the check has passed, so the
                                // request carries a nonce and time taken now rather than when the
                                // button was pressed.
                                SNCAmobileSDK.getInstance(QyzssqActivity.this).certManagerAPI(certReq,businessType,
                                        new SynCertResponse() {
                                            @Override
                                            public void certSynCallBack(RestResponse response) {
                                                // On code 10, the current time in milliseconds is
                                                // stored as a string in BaseApp's ZssqList, keyed by
                                                // the trimmed text of editGfzzjgdm.
                                                if(response.getHead().getCode() == 10) {
                                                    long time = System.currentTimeMillis();
                                                    Log.e("TAG", "----time---------" + time);
                                                    mprogressHUD.dismiss();
                                                    BaseApp.getInstance().ZssqList.put(editGfzzjgdm.getText().toString().trim(),time+"");
                                                    // With ywlx "1", a success ends the session the same
                                                    // way a 3003 does in the click handler: stored
                                                    // account data cleared, login type set to "1", and a
                                                    // loginsuccess broadcast with login=false. Either
                                                    // way the screen then closes.
                                                    if(ywlx.equals("1")){
                                                        Toast.makeText(QyzssqActivity.this, "变更成功，请重新登录", Toast.LENGTH_SHORT).show();

                                                        BaseApp.getInstance().setAccname("");
                                                        BaseApp.getInstance().setSurplusAccount("");
                                                        BaseApp.getInstance().setMobile("");
                                                        BaseApp.getInstance().setUserId("");
                                                        BaseApp.getInstance().setLoginType("1");
                                                        Intent intent = new Intent();
                                                        intent.setAction("android.intent.action.loginsuccess");
                                                        intent.putExtra("login", false);
                                                        sendBroadcast(intent);
                                                    }else {
                                                        Toast.makeText(QyzssqActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                                                    }
                                                    finish();
                                                }else {
                                                    // Each failure path dismisses the dialog itself,
                                                    // because this callback dismisses it only inside its
                                                    // own branches. Since this path serves only 3001,
                                                    // there is no 24-hour case here.
                                                    if (response.getHead().getMsg().contains("0x00000030")) {
                                                        mprogressHUD.dismiss();
                                                        Log.e("TAG", "----------" + response.getHead().getMsg());
                                                        Toast.makeText(QyzssqActivity.this, "密码输入错误,请重新输入", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        mprogressHUD.dismiss();
                                                        Log.i("证书", response.getHead().getMsg() + "" + response.getHead().getCode());
                                                        Toast.makeText(QyzssqActivity.this, response.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        });
                            }else {
                                mprogressHUD.dismiss();
                                Toast.makeText(QyzssqActivity.this, "信息核验不符合，请前往中心办理。咨询电话:000-0000000", Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            // A recode other than "000000" dismisses the dialog and shows the
                            // response's msg text through ToastUtils.
                            mprogressHUD.dismiss();
                            ToastUtils.showShort(QyzssqActivity.this,message);
                        }
                    }else{
                        // A null zdyRequest means api returned nothing. The dialog is dismissed
                        // and an empty-data toast is shown.
                        mprogressHUD.dismiss();
                        ToastUtils.showShort(QyzssqActivity.this,"返回数据为空！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 校验手机号：1 开头的 11 位数字
    public static boolean validateMobilePhone(String in) {
        // The pattern is compiled on every call. Example: "13800000000", eleven digits starting
        // with 1, matches; "23800000000" and the ten-digit "1380000000" do not. Callers pass
        // trimmed text, so surrounding spaces never cause a failure, but inner spaces or
        // separators do.
        Pattern pattern = Pattern
                .compile("^[1]\\d{10}$");
        return pattern.matcher(in).matches();
    }
}
