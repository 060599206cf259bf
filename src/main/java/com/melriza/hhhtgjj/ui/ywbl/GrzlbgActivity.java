/*
 * Shows a form where an account holder views and edits personal details such as phone, occupation,
 * education, post, title, marital status, address, income, postcode and landline, then submits the
 * changes. Loading runs as a chain: initParams picks the account, httpRequestGetSlh fetches an
 * instance id, and only on its success does httpRequest load the profile and the post and title
 * code tables. Message 51 then fills the spinners and fields and shows the scroll view. Submission
 * builds a JSON body on a worker thread that pairs each loaded value with the new one, and posts
 * message 0 so the handler reports the outcome. A changed phone number must first pass an SMS code
 * fetch and check.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.TimeCount;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 个人资料变更
 *
 */
public class GrzlbgActivity extends BaseActivity {

    /**
     * Read-only fields. tv_zjhm also supplies the id number sent with both SMS code requests.
     */
    private TextView tv_grzh,tv_zjhm,tv_xm,tv_xb;
    private EditText et_sjhm,et_jtzz,et_jtysy,et_yzbm,et_yzm,et_gddhhm;
    /**
     * button_getyzm stays disabled until the phone text differs from the loaded number, and btntj
     * starts either the SMS check or the direct commit.
     */
    private Button button_getyzm,btntj;
    /**
     * Each spinner's selected position is used directly as an index into its parallel code array
     * or list when the change is committed.
     */
    private TitleSpinnerLayout ts_zy,ts_zc,ts_xl,ts_zw,ts_hyzk;
    /**
     * Created only after a code request succeeds. It runs a 300000 ms countdown with 1000 ms ticks
     * on button_getyzm, which is five minutes.
     */
    private TimeCount timer;
    /**
     * Education labels. Position p above 0 maps to code p-1 through the education listener, and
     * getxl reverses this. For example, "硕士" at position 4 becomes code "3".
     */
    private String[] arrEduName = {"请选择","无","名誉博士","博士","硕士","学士"};
    /**
     * Row 0 holds labels and row 1 holds codes at the same index. Index 0 pairs "请选择" with an
     * empty code, so leaving the placeholder submits "". For example, "已婚" at index 2 becomes
     * "20".
     */
    private String[][] arrHyzk = {{"请选择","未婚","已婚","初婚","再婚","复婚","丧偶","离婚","未说明的婚姻状况"},
            {"","10","20","21","22","23","30","40","90"}};
    /**
     * Occupation labels and codes in parallel rows of 14 entries each. getzy searches row 1, and
     * the commit reads row 1 at the spinner position.
     */
    private String[][] arrZy = {{"请选择","国家公务员","专业技术人员","职员","企业管理人员","工人","农民","学生",
            "现役军人","自由职业者","个体经营者","无业人员","退（离）休人员","其他"},
            {"","11","13","17","21","24","27","31","37","51","54","70","80","90"}};
    /**
     * Indexed by the numeric sex code, so code "2" gives "女性". getSexName falls back to index 3.
     */
    private String[] arrSexName = {"未知的性别","男性","女性","未说明的性别"};

    /**
     * Post and title code and name lists are filled from the profile response. Each pair stays
     * index-aligned, with code "" and "请选择" inserted at index 0 so the spinner positions match the
     * codes.
     */
    private ArrayList<String> listZwCode = new ArrayList<>();
    private ArrayList<String> listZwName = new ArrayList<>();
    private ArrayList<String> listZcCode = new ArrayList<>();
    private ArrayList<String> listZcName = new ArrayList<>();

    private ProgressHUD mProgressHUD;
    /**
     * Written by the commit worker thread and read by the handler when message 0 arrives. Null
     * means the submit call returned nothing.
     */
    private JSONObject zdyRequest;
    /**
     * Values as loaded from the server. The commit sends each one as the matching "…1" field and
     * compares the current input against it. re_sjhm also decides whether SMS verification is
     * required.
     */
    private String re_grzh,re_xm,re_zjhm,re_xb,re_sjhm,re_zy,re_xl,re_zw,re_zc,re_hyzk,re_jtzz,re_jtysr,re_gddhhm,re_yzbm;
    /**
     * Stays null when the profile response has no unitaccnum. Message 51 treats null as "person
     * not found" and closes the screen.
     */
    private String unitaccnum;
    /**
     * Set only by the education spinner listener: empty for the placeholder, otherwise the
     * position minus one.
     */
    private String xlString;

    /**
     * Account whose profile is loaded and changed. It is sent as accnum when loading and as
     * TI_accnum when committing.
     */
    private String accnum;

    private ArrayAdapter adapterZy;
    private ArrayAdapter adapterZw;
    private ArrayAdapter adapterZc;
    private ArrayAdapter adapterXl;
    private ArrayAdapter adapterHyzk;

    private ScrollView sv;
    private LinearLayout linearLayout_dxyzm;

    // slh 实例
    private String instance;
    /**
     * Parsed response of the instance request. Only its instance field is kept for later use.
     */
    private GetSlhBean getSlhBean;

    /**
     * Sets up the title bar, chooses the account, starts the request chain and attaches the
     * listeners. The listeners are in place before any network callback can fill the form.
     */
    @Override
    protected void initParams() {
        setTitle("个人资料变更");
        showBackwardView(true);
        showForwardView(true);
        // 登录类型为1时使用本人账号，否则使用传入的账号
        if("1".equals(BaseApp.getInstance().getLoginType())){
            accnum = BaseApp.getInstance().getSurplusAccount();
        }else{
            accnum = getIntent().getStringExtra("accnum");
        }
        // 获取 slh 实例
        httpRequestGetSlh();

        // Each spinner listener restyles the displayed item: right-aligned, gray and 14 dip. Most
        // of them do nothing else.
        ts_zy.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view;
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ts_zc.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view;
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ts_xl.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("TAG", "----xl---" + position);
                // Position 0 is the "请选择" placeholder and maps to an empty code. Position 3 ("博士")
                // maps to "2".
                if(position == 0) {
                    xlString = "";
                }else{
                    xlString = "" + (position-1);
                }
                TextView textView = (TextView) view;
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ts_zw.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view;
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ts_hyzk.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view;
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The checks run in order: an empty phone, a bad format, then a phone equal to the loaded
        // one. A code is requested only for a new, well-formed number.
        button_getyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(et_sjhm.getText().toString().trim())) {
                    Toast.makeText(GrzlbgActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (!isPhone(et_sjhm.getText().toString().trim())) {
                    Toast.makeText(GrzlbgActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                } else if (et_sjhm.getText().toString().trim().equals(re_sjhm)) {
                    Toast.makeText(GrzlbgActivity.this, "修改前后的手机号不能一致", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestGetYzm("https://gateway.example/miapp/APP_ID_PLACEHOLDER.A8085./gateway?state=app");
                }
            }
        });

        btntj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit path. An unchanged phone commits directly. A changed phone needs a typed
                // code, and httpRequestJyYzm commits only after the server accepts that code.
                if ("".equals(et_sjhm.getText().toString().trim())) {
                    Toast.makeText(GrzlbgActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (!isPhone(et_sjhm.getText().toString().trim())) {
                    Toast.makeText(GrzlbgActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                } else if (!et_sjhm.getText().toString().trim().equals(re_sjhm)) {
                    if (et_yzm.getText().toString().trim().equals("")) {
                        Toast.makeText(GrzlbgActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        // 校验短信验证码
                        httpRequestJyYzm("https://gateway.example/miapp/APP_ID_PLACEHOLDER.A8085./gateway?state=app");
                    }
                } else{
                    checkParamAndCommit();
                }
            }
        });
    }

    @Override
    protected void findView() {
        tv_grzh = (TextView) findViewById(R.id.grzh);
        tv_zjhm = (TextView) findViewById(R.id.zjhm);
        tv_xm = (TextView) findViewById(R.id.xm);
        tv_xb = (TextView) findViewById(R.id.xb);
        et_sjhm = (EditText) findViewById(R.id.sjhm);
        et_jtzz = (EditText) findViewById(R.id.jtzz);
        et_jtysy = (EditText) findViewById(R.id.jtysr);
        et_yzbm = (EditText) findViewById(R.id.yzbm);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        button_getyzm = (Button) findViewById(R.id.button_getyzm);
        et_gddhhm = (EditText) findViewById(R.id.gddhhm);
        ts_zy = (TitleSpinnerLayout) findViewById(R.id.sp_zy);
        ts_zc = (TitleSpinnerLayout) findViewById(R.id.sp_zc);
        ts_xl = (TitleSpinnerLayout) findViewById(R.id.sp_xl);
        ts_zw = (TitleSpinnerLayout) findViewById(R.id.sp_zw);
        ts_hyzk = (TitleSpinnerLayout) findViewById(R.id.sp_hyzk);
        btntj = (Button) findViewById(R.id.btn_tj);
        linearLayout_dxyzm = (LinearLayout) findViewById(R.id.linearLayout_dxyzm);
        sv = (ScrollView) findViewById(R.id.sv);

        // Limits household income input to digits with at most two decimals and a value no larger
        // than Integer.MAX_VALUE.
        InputFilter[] filters = {new GrzlbgActivity.EditInputFilter()};
        et_jtysy.setFilters(filters);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_grzlbg;
    }

    /**
     * 查询个人资料及职务、职称编码
     */
    private void httpRequest() {
        // Loads the profile for accnum using service code 5001. It is called only after the
        // instance request succeeds.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("accnum", accnum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        api.getCommonYbNk(object.toString(), "5001", "https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0301./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                try {
                    JSONObject responseObject = new JSONObject(result);
                    // A response without recode is treated as a network failure. A recode other
                    // than "000000" shows the server's msg.
                    if (responseObject.has("recode")) {
                        String recode = responseObject.getString("recode");
                        String msg = null;
                        if (responseObject.has("msg")) {
                            msg = responseObject.getString("msg");
                        }
                        if ("000000".equals(recode)) {
                            // Each profile field is copied only if present, so absent keys leave
                            // the re_* value null. The lookup helpers then map null to position 0.
                            if (responseObject.has("accinstcode")) {
                                re_grzh = responseObject.getString("accinstcode");
                            }
                            if (responseObject.has("accname")) {
                                re_xm = responseObject.getString("accname");
                            }
                            if (responseObject.has("certinum")) {
                                re_zjhm = responseObject.getString("certinum");
                            }
                            if (responseObject.has("sex")) {
                                re_xb = responseObject.getString("sex");
                            }
                            if (responseObject.has("relphone")) {
                                re_sjhm = responseObject.getString("relphone");
                            }
                            if (responseObject.has("occupation")) {
                                re_zy = responseObject.getString("occupation");
                            }
                            if (responseObject.has("education")) {
                                re_xl = responseObject.getString("education");
                            }
                            if (responseObject.has("post")) {
                                re_zw = responseObject.getString("post");
                            }
                            if (responseObject.has("workduty")) {
                                re_zc = responseObject.getString("workduty");
                            }
                            Log.i("response", re_zw + "----" + re_zc);
                            if (responseObject.has("hyzk")) {
                                re_hyzk = responseObject.getString("hyzk");
                            }
                            if (responseObject.has("jtzz")) {
                                re_jtzz = responseObject.getString("jtzz");
                            }
                            if (responseObject.has("jtysr")) {
                                re_jtysr = responseObject.getString("jtysr");
                            }
                            if (responseObject.has("gddhhm")) {
                                re_gddhhm = responseObject.getString("gddhhm");
                            }
                            if (responseObject.has("yzbm")) {
                                re_yzbm = responseObject.getString("yzbm");
                            }
                            // Under login type "2", an employee whose unit differs from the
                            // logged-in unit is refused and the screen is finished.
                            if (responseObject.has("unitaccnum")) {
                                unitaccnum = responseObject.getString("unitaccnum");
                                if("2".equals(BaseApp.getInstance().getLoginType())){
                                    if(!unitaccnum.equals(BaseApp.getInstance().getUnitaccnum())){
                                        Toast.makeText(GrzlbgActivity.this, "非本单位名下的员工不可以进行个人资料变更", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            }

                            // A missing codeDetail, or fewer than two entries, throws here. The
                            // catch below reports it, and message 51 is never sent, so the form is
                            // not shown.
                            JSONArray array = responseObject.getJSONArray("codeDetail");

                            // Entry 0 of codeDetail carries post codes and entry 1 carries title
                            // codes. Each "info" value is a JSON string that is parsed again into
                            // a code→name object.
                            JSONObject zwObject = new JSONObject(array.getJSONObject(0).getString("info"));
                            JSONObject zcObject = new JSONObject(array.getJSONObject(1).getString("info"));
                            // Adds every non-empty key as a code with its name at the same index.
                            // The order follows the JSONObject key iteration.
                            Iterator it1 = zwObject.keys();
                            while (it1.hasNext()) {
                                String key = it1.next().toString();
                                if(key != null && !"".equals(key)){
                                    listZwCode.add(key);
                                    String value = zwObject.getString(key);
                                    listZwName.add(value);
                                }
                            }

                            // The placeholder is inserted after the loop, so each code list grows
                            // by one. For example, two post keys give a list of size 3, and
                            // spinner position 1 is the first key.
                            listZwCode.add(0,"");
                            listZwName.add(0,"请选择");

                            Iterator it2 = zcObject.keys();
                            while (it2.hasNext()) {
                                String key = it2.next().toString();
                                if(key != null && !"".equals(key)){
                                    listZcCode.add(key);
                                    String value = zcObject.getString(key);
                                    listZcName.add(value);
                                }
                            }

                            listZcCode.add(0,"");
                            listZcName.add(0,"请选择");

                            // The form is filled on the handler only after both code lists are
                            // complete, because getZw and getZc search them.
                            handler.sendEmptyMessage(51);
                        } else {
                            Toast.makeText(GrzlbgActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(GrzlbgActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    Toast.makeText(GrzlbgActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Only connection and timeout errors get a message. Other errors just close the
                // progress dialog.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Also dismisses the dialog on completion, whichever of success or error ran
                // first.
                dialogdismiss();
                super.onFinished();
            }
        });
    }


    /**
     * Created on the main thread, so message 51 from the network callback and message 0 from the
     * commit worker thread both run there and can touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:    //下拉列表数据显示
                    // A non-null unitaccnum is taken as proof that the person was found.
                    if(unitaccnum != null){
                        adapterZy = new ArrayAdapter(GrzlbgActivity.this,
                                android.R.layout.simple_list_item_1, arrZy[0]);
                        ts_zy.setSpinnerAdapter(adapterZy);

                        adapterXl = new ArrayAdapter(GrzlbgActivity.this,
                                android.R.layout.simple_list_item_1, arrEduName);
                        ts_xl.setSpinnerAdapter(adapterXl);

                        adapterHyzk = new ArrayAdapter(GrzlbgActivity.this,
                                android.R.layout.simple_list_item_1, arrHyzk[0]);
                        ts_hyzk.setSpinnerAdapter(adapterHyzk);

                        adapterZw = new ArrayAdapter(GrzlbgActivity.this,
                                android.R.layout.simple_list_item_1, listZwName);
                        ts_zw.setSpinnerAdapter(adapterZw);

                        adapterZc = new ArrayAdapter(GrzlbgActivity.this,
                                android.R.layout.simple_list_item_1, listZcName);
                        ts_zc.setSpinnerAdapter(adapterZc);

                        // Post and title positions come from searching the lists just filled. An
                        // unknown or empty code selects the placeholder.
                        ts_zw.setSelection(getZw(re_zw));
                        ts_zc.setSelection(getZc(re_zc));

                        tv_grzh.setText(accnum);
                        tv_zjhm.setText(re_zjhm);
                        tv_xm.setText(re_xm);
                        tv_xb.setText(getSexName(re_xb));
                        et_sjhm.setText(re_sjhm);

                        ts_zy.setSelection(getzy(re_zy));
                        ts_xl.setSelection(getxl(re_xl));
                        ts_hyzk.setSelection(gethyzk(re_hyzk));
                        et_jtzz.setText(re_jtzz);
                        et_jtysy.setText(re_jtysr);
                        et_yzbm.setText(re_yzbm);
                        et_gddhhm.setText(re_gddhhm);

                        // The phone field now holds the loaded number, so code fetching is
                        // disabled and the code row hidden until the user edits it.
                        button_getyzm.setTextColor(getResources().getColor(R.color.main_text_gray));
                        button_getyzm.setEnabled(false);
                        linearLayout_dxyzm.setVisibility(View.GONE);

                        // Added after the fields are filled, so setting the loaded phone above
                        // does not fire it.
                        et_sjhm.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // 手机号改动后才能获取并填写短信验证码
                                if(s.toString().equals(re_sjhm)){
                                    button_getyzm.setTextColor(getResources().getColor(R.color.main_text_gray));
                                    button_getyzm.setEnabled(false);
                                    linearLayout_dxyzm.setVisibility(View.GONE);
                                }else{
                                    button_getyzm.setTextColor(getResources().getColor(R.color.blue));
                                    button_getyzm.setEnabled(true);
                                    linearLayout_dxyzm.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        // The form stays hidden until this point, so the user never sees it
                        // half-filled.
                        sv.setVisibility(View.VISIBLE);
                    }else{
                        Toast.makeText(GrzlbgActivity.this, "当前单位下暂无此人信息，请确认后重新输入", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                // Posted by checkParamAndCommit after the blocking submit call returns. recode
                // "000000" closes the screen, and anything else shows the server's msg.
                case 0:
                    try {
                        String recode = "";
                        String msgJson = "";
                        // A null result means the submit call produced no JSON, and the user sees
                        // "返回数据为空！".
                        if (zdyRequest != null) {
                            if (zdyRequest.has("recode")) {
                                recode = zdyRequest.getString("recode");
                            }
                            if (zdyRequest.has("msg")) {
                                msgJson = zdyRequest.getString("msg");
                            }
                            if ("000000".equals(recode)) {
                                mProgressHUD.dismiss();
                                Toast.makeText(GrzlbgActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                mProgressHUD.dismiss();
                                ToastUtils.showShort(GrzlbgActivity.this, msgJson);
                            }
                        } else {
                            mProgressHUD.dismiss();
                            ToastUtils.showShort(GrzlbgActivity.this, "返回数据为空！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 获取 slh 实例
     */
    private void httpRequestGetSlh() {
        // Local dialog, dismissed on success and on every error branch.
        final ProgressHUD mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        JSONObject object = new JSONObject();
        // Sends an empty JSON object using service code 5064. The returned instance is later sent
        // as "slh" with the commit.
        api.getCommonYbNk(object.toString(), "5064", "https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0501./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                mProgressHUD.dismiss();
                // A null bean means the result could not be parsed, and the user is asked to
                // re-enter the screen.
                getSlhBean = GsonUtils.stringToObject(result, new GetSlhBean());

                if(getSlhBean != null){
                    // Only a successful instance request goes on to load the profile, so without
                    // it the form never appears.
                    if(getSlhBean.getRecode().equals("000000")){
                        instance = getSlhBean.getInstance();
                        // 查询个人资料
                        httpRequest();
                    }else{
                        dialogdismiss();
                        Toast.makeText(GrzlbgActivity.this, getSlhBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(GrzlbgActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mProgressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mProgressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                } else {
                    mProgressHUD.dismiss();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    /**
     * 提交资料变更
     */
    private void checkParamAndCommit() {
        // Shows the dialog, then builds and sends the body on a new thread because
        // api.getZdyRequest returns its result directly. The result is handed back through message
        // 0.
        mProgressHUD = ProgressHUD.show(this, "提交中...", true, false, null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> params = new HashMap<String, String>();
                JSONObject bj = new JSONObject();

                try {
                    // Each pair sends the loaded value in the "…1" key and the new value in the
                    // plain key, which is "" when unchanged. For example, a loaded phone
                    // "13800000000" left as is sends RelPhone "".
                    if(et_sjhm.getText().toString().trim().equals(re_sjhm)){
                        bj.put("RelPhone", "");
                    }else{
                        bj.put("RelPhone", et_sjhm.getText().toString().trim());
                    }
                    bj.put("TI_occupation1", re_zy);
                    // With occupation loaded as "13" and the spinner at position 2 (code "13"),
                    // TI_occupation is "". At position 4 it is "21".
                    if(TextUtils.equals(re_zy, arrZy[1][ts_zy.getSelection()])){
                        bj.put("TI_occupation", "");
                    }else{
                        bj.put("TI_occupation", arrZy[1][ts_zy.getSelection()]);
                    }
                    bj.put("TI_workduty1", re_zc);
                    if(TextUtils.equals(re_zc, listZcCode.get(ts_zc.getSelection()))){
                        bj.put("TI_workduty", "");
                    }else{
                        bj.put("TI_workduty", listZcCode.get(ts_zc.getSelection()));
                    }
                    bj.put("TI_education1", re_xl);
                    // Education compares the code built by the listener, position minus one, with
                    // the loaded code.
                    if(TextUtils.equals(re_xl, xlString)){
                        bj.put("TI_education", "");
                    }else{
                        bj.put("TI_education", xlString);
                    }
                    bj.put("TI_post1", re_zw);
                    if(TextUtils.equals(re_zw, listZwCode.get(ts_zw.getSelection()))){
                        bj.put("TI_post", "");
                    }else{
                        bj.put("TI_post", listZwCode.get(ts_zw.getSelection()));
                    }
                    bj.put("TI_hyzk1", re_hyzk);
                    if(TextUtils.equals(re_hyzk, arrHyzk[1][ts_hyzk.getSelection()])){
                        bj.put("TI_hyzk", "");
                    }else{
                        bj.put("TI_hyzk", arrHyzk[1][ts_hyzk.getSelection()]);
                    }
                    bj.put("TI_jtzz1", re_jtzz);
                    // Text fields are trimmed before comparing, so adding only surrounding spaces
                    // counts as unchanged.
                    if(TextUtils.equals(re_jtzz, et_jtzz.getText().toString().trim())){
                        bj.put("TI_jtzz", "");
                    }else{
                        bj.put("TI_jtzz", et_jtzz.getText().toString().trim());
                    }
                    bj.put("TI_jtysr1", re_jtysr);
                    if(TextUtils.equals(re_jtysr, et_jtysy.getText().toString().trim())){
                        bj.put("TI_jtysr", "");
                    }else{
                        bj.put("TI_jtysr", et_jtysy.getText().toString().trim());
                    }
                    bj.put("TI_yzbm1", re_yzbm);
                    if(TextUtils.equals(re_yzbm, et_yzbm.getText().toString().trim())){
                        bj.put("TI_yzbm", "");
                    }else{
                        bj.put("TI_yzbm", et_yzbm.getText().toString().trim());
                    }
                    bj.put("TI_gdhm1", re_gddhhm);
                    if(TextUtils.equals(re_gddhhm, et_gddhhm.getText().toString().trim())){
                        bj.put("TI_gdhm", "");
                    }else{
                        bj.put("TI_gdhm", et_gddhhm.getText().toString().trim());
                    }
                    // Name, id number and sex cannot be edited here, so both keys of each pair
                    // carry the loaded value.
                    bj.put("AccName", re_xm);
                    bj.put("AccName1", re_xm);
                    bj.put("CertiNum", re_zjhm);
                    bj.put("CertiNum1", re_zjhm);
                    bj.put("Sex", re_xb);
                    bj.put("Sex1", re_xb);
                    bj.put("RelPhone1", re_sjhm);
                    bj.put("Check", "");
                    bj.put("Email", "");
                    bj.put("Email1", "");

                    bj.put("TI_accnum", accnum);
                    bj.put("TI_chushen", "8888");
                    bj.put("busisub", "");
                    bj.put("busisubd", "");
                    bj.put("busitype", "");
                    bj.put("collurl", "");
                    bj.put("dxflag", "");
                    bj.put("lockurl", "");

                    // Instance id from the first request in the chain. It is null if that request
                    // failed.
                    bj.put("slh", instance);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The whole body travels as one JSON string under a single key.
                params.put("ybmapMessage",bj.toString());
                Log.i("TAG", "params===" + params.toString().trim());
                // Blocking call on this worker thread. Its result is stored in zdyRequest before
                // message 0 is posted, so the handler reads it after it is written.
                zdyRequest = api.getZdyRequest(params, "5832", "https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0302./gateway?state=app");
                Log.i("TAG", "zdyRequest==" + zdyRequest);
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);

            }
        }).start();

    }

    /**
     * An empty code returns index 3. Otherwise the code is parsed as an int and its label
     * returned, so "1" gives "男性". A number outside 0–3 also returns index 3, and a non-numeric
     * code makes parseInt throw NumberFormatException.
     */
    private String getSexName(String s) {
        String sex = s;
        if (TextUtils.isEmpty(sex)) {
            return arrSexName[3];
        } else {
            for (int i = 0; i < arrSexName.length; i++) {
                if (i == Integer.parseInt(sex)) {
                    return arrSexName[i];
                }
            }
        }
        return arrSexName[3];

    }

    /**
     * Linear search of the occupation codes. A null or unknown code returns 0, the placeholder,
     * and "27" returns 6.
     */
    private int getzy(String s) {

        int position = 0;
        for (int i = 0; i < arrZy[1].length; i++) {
            if (arrZy[1][i].equals(s)) {
                position = i;
                break;
            }
        }
        return position;

    }

    /**
     * Maps codes "0"–"4" to positions 1–5, the inverse of the education listener. Anything else,
     * including null, returns 0.
     */
    private int getxl(String s) {
        int position = 0;
        if (TextUtils.isEmpty(s)) {
            return 0;
        } else if (s.equals("0")) {
            return 1;
        } else if (s.equals("1")) {
            return 2;
        } else if (s.equals("2")) {
            return 3;
        } else if (s.equals("3")) {
            return 4;
        } else if (s.equals("4")) {
            return 5;
        }
        return position;
    }

    /**
     * Returns the index of the code in row 1. Empty, null and unknown codes all give 0, and "90"
     * gives 8.
     */
    private int gethyzk(String s) {
        int position = 0;
        if ("".equals(s)) {
            return 0;
        }
        for (int i = 0; i < arrHyzk[1].length; i++) {
            if (arrHyzk[1][i].equals(s)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Searches listZwCode, so it is valid only after the profile response has filled the list. An
     * unknown code gives 0.
     */
    private int getZw(String s){
        int position = 0;
        if ("".equals(s)) {
            return 0;
        }
        for (int i = 0; i < listZwCode.size(); i++) {
            if (listZwCode.get(i).equals(s)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Same search over the title codes in listZcCode.
     */
    private int getZc(String s){
        int position = 0;
        if ("".equals(s)) {
            return 0;
        }
        for (int i = 0; i < listZcCode.size(); i++) {
            if (listZcCode.get(i).equals(s)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 发送短信验证码请求
     */
    private void httpRequestGetYzm(String url) {
        if (!new ConnectionChecker(this).Check())
        {
            return;
        }
        ProgressHUD mProgressHUD = ProgressHUD.show(this, "获取中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("zjhm", tv_zjhm.getText().toString().trim());
            object.put("phone", et_sjhm.getText().toString().trim());
            object.put("flag", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(object.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                com.melriza.hhhtgjj.utils.Log.e("TAG", "response = " + result);
                mProgressHUD.dismiss();
                try {
                    JSONObject responseObject = new JSONObject(result);
                    if (responseObject.has("recode")) {
                        String recode = responseObject.getString("recode");
                        String msgJson = null;
                        if (responseObject.has("msg")) {
                            msgJson = responseObject.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            Toast.makeText(GrzlbgActivity.this, "验证码获取成功！", Toast.LENGTH_LONG).show();
                            // 300000 ms at 1000 ms ticks, so the button counts down for 300
                            // seconds.
                            timer = new TimeCount(GrzlbgActivity.this, 300000L, 1000L, button_getyzm);
                            timer.start();

                        } else {
                            Utils.showMyToast(GrzlbgActivity.this, msgJson, 5000);
                        }
                    } else {
                        Toast.makeText(GrzlbgActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(GrzlbgActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mProgressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                    mProgressHUD.dismiss();
                } else {
                    mProgressHUD.dismiss();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 校验验证码
     */
    private void httpRequestJyYzm(String url) {
        if (!new ConnectionChecker(this).Check())
        {
            return;
        }
        ProgressHUD mProgressHUD = ProgressHUD.show(this, "校验中...", false, false, null );
        JSONObject object = new JSONObject();
        try {
            object.put("zjhm", tv_zjhm.getText().toString().trim());
            object.put("phone", et_sjhm.getText().toString().trim());
            object.put("flag", "3");
            object.put("yzm", et_yzm.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(object.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                com.melriza.hhhtgjj.utils.Log.e("TAG", "response = " + result);
                mProgressHUD.dismiss();
                try {
                    JSONObject responseObject = new JSONObject(result);
                    if (responseObject.has("recode")) {
                        String recode = responseObject.getString("recode");
                        String msgJson = null;
                        if (responseObject.has("msg")) {
                            msgJson = responseObject.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            checkParamAndCommit();
                        } else {
                            Utils.showMyToast(GrzlbgActivity.this, msgJson, 5000);
                        }
                    } else {
                        Toast.makeText(GrzlbgActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(GrzlbgActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mProgressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                    mProgressHUD.dismiss();
                } else {
                    mProgressHUD.dismiss();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 对输入框进行限制，只能输入数字，小数点后最多两位
     */
    class EditInputFilter implements InputFilter {
        // 默认最大值
        private static final int MAX_VALUE = Integer.MAX_VALUE;
        // 当限制输入小数的时候，需要设定小数的最大长度
        private static final int POINTER_LENGTH = 2;

        private static final String POINTER = ".";

        private static final String ZERO = "0";

        /**
         * Matches zero or more digits or dots. The check applies to the inserted text only, not to
         * the resulting field.
         */
        Pattern mPattern;

        public EditInputFilter()
        {
            mPattern = Pattern.compile("([0-9]|\\.)*");
        }

        /**
         * Returns "" to drop the inserted text and returns the replaced range of dest to leave the
         * field unchanged. Returning sourceText accepts the insertion.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            //删除等特殊字符，直接返回
            String sourceText = source.toString();
            String destText = dest.toString();
            // An empty source means a deletion. Returning "" lets the deletion proceed.
            if (TextUtils.isEmpty(sourceText))
            {
                return "";
            }

            Matcher matcher = mPattern.matcher(source);
            // 已经存在小数点的情况下，只能输入数字
            if (destText.contains(POINTER))
            {
                if (!matcher.matches())
                {
                    return "";
                }
                else
                {
                    /* 已有小数点时不能再输入小数点 */
                    if ((POINTER).equals(sourceText))
                    {
                        return "";
                    }

                    // Counts characters from the point to dend. For dest "12.3" with typing at the
                    // end, dend 4 and index 2 give 2, which is allowed, so "12.34". A further
                    // digit gives 3 and is rejected.
                    int index = destText.indexOf(POINTER);
                    int length = dend - index;
                    if (length > POINTER_LENGTH)
                    {
                        // Returning the replaced range keeps the field as it was.
                        return dest.subSequence(dstart, dend);
                    }
                }
            }
            // 没有输入小数点的情况下，只能输入小数点和数字
            else
            {
                if (!matcher.matches())
                {
                    return "";
                }
                else
                {
                    // A point cannot be the first character of an empty field.
                    if ((POINTER).equals(sourceText) && TextUtils.isEmpty(destText))
                    {
                        return "";
                    }

                    /* 首位为0时只能输入小数点 */
                    if (ZERO.equals(destText) && !POINTER.equals(sourceText))
                    {
                        return "";
                    }
                }
            }

            // 验证输入金额的大小
            double sumText;
            try {
                // Parses the existing text with the new text appended, whatever the insertion
                // position. For example, "12" plus "3" is checked as 123. A pasted "1.2.3" fails
                // to parse and is dropped.
                sumText = Double.parseDouble(destText + sourceText);
            } catch (NumberFormatException e) {
                return dest.subSequence(dstart, dend);
            }
            // Any total above Integer.MAX_VALUE (2147483647) is refused.
            if (sumText > MAX_VALUE)
            {
                return dest.subSequence(dstart, dend);
            }

            // The typed text takes the place of dest from dstart to dend, so typing over a
            // selection replaces it.
            return sourceText;
        }
    }
}
