/*
 * Loads a unit's current registration details, lets the user edit some of them, and submits the
 * change. Startup chains two requests: the dictionary request (code 5057) fills djzdBean with
 * option lists, and only its success starts the detail request (code 5855). The detail request's
 * success posts message 50, so the handler can fill the form and build the spinners from both
 * beans. Loaded values stay in plain String fields and spinner choices go into the *String fields.
 * The submit button checks the ID number and whether anything differs, then hands off to a
 * background thread that stores the gateway reply in the zdyRequest field and posts message 0 for
 * the main thread.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.more.DwzlbgABean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.IDUtils;
import com.melriza.hhhtgjj.utils.Log;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 单位资料变更
 */

public class DwzlbgAActivity extends BaseActivity {
    /**
     * Form widgets bound in findView; the EditTextLayout ones are filled with setInfo when message
     * 50 arrives and read back with getText() when the user submits.
     */
    private EditTextLayout etDwzh;//单位账号
    private TextView etDwmc;//单位名称
    private EditTextLayout etDwfrdbmc;//单位法人代表名称
    private EditTextLayout etFrdbzjhm;//法人代表证件号码
    private TitleSpinnerLayout etFrdbzjlx;//法人代表证件类型
    private EditTextLayout etDwtyshxydm;//单位统一社会信用代码
    private EditTextLayout etDwsbzh;//单位社保证号
    private EditTextLayout etJbrshjhm;//经办人手机号码
    private EditTextLayout etJbrgddhhm;//经办人固定电话号码
    private EditTextLayout etDwdz;//单位地址
    private TitleSpinnerLayout etDwjjlx;//单位经济类型
    private TitleSpinnerLayout tsDwsshy;//单位所属行业
    private EditTextLayout etZgbm;//主管部门
    private TitleSpinnerLayout tsSzxq;//所在行政区
    private TitleSpinnerLayout etDwfxr;//单位缴存发薪日
    private EditTextLayout etDwdzxx;//单位电子邮箱
    private EditTextLayout etDwyx;//单位邮编
    private Button btnTj;
    private ScrollView sv;

    /**
     * Values as loaded from the detail response, each set from the result entry with the same
     * name; they are the baseline Isxg compares against and are sent back under their lowercase
     * keys on submit. A name missing from the response leaves its field null.
     */
    private String UnitAccName;
    private String orgcode;
    private String licensenum;
    private String salarydate;
    private String stampcardno;
    private String unitphone2;
    private String basacc;
    private String department;
    private String finsource;
    private String basaccbank;
    private String subrel;
    private String swtlhh;
    private String chargedep;
    private String perprop;
    private String existdate;
    private String unitprop;
    private String unitaccnum;
    private String unitlinkman1;
    private String unitlinkman2;
    private String postcode;
    private String unitjurdeputy;
    private String unitcardid;
    private String unitphone;
    private String email;
    private String unitaddr;
    private String qq;
    private String carjurcer;
    private String unittrade;
    private String insure;
    private String unitchar;
    private String unitarea;
    private String agenttelphone;
    /**
     * frzjlx holds the loaded ID type; the five fields after it hold the info code of the current
     * spinner choice, written only by the spinner listeners and read by Isxg and the submit
     * payload.
     */
    private String frzjlx;//法人代表证件类型
    private String dwsshyString;//单位所属行业
    private String dwxzString;//单位经济类型
    private String szqxString;//所在区县
    private String dwfxrString;//单位发薪日
    private String zjlxString;//证件类型

    /**
     * Parsed responses: dwzlbgABean from the detail request, djzdBean from the dictionary request;
     * message 50 reads both, and the request chain sets djzdBean before the detail request can
     * even start.
     */
    private DwzlbgABean dwzlbgABean;
    private DjzdBean djzdBean;

    /**
     * Reply of the submit request, assigned on the background thread before message 0 is posted
     * and read by the handler afterwards; null means the call returned nothing.
     */
    private JSONObject zdyRequest;

    /**
     * Built in a field initializer with no looper argument, so it binds to the looper of the
     * thread constructing the activity; the detail callback and the submit thread both post here
     * so widget updates happen on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 follows a submit and message 50 follows a successful detail load; other
            // values fall through the switch.
            switch (msg.what) {
                case 0:
                    // recode and msg start empty and keys absent from the reply keep that, so a
                    // reply without recode counts as a failure and shows an empty toast.
                    try {
                        String recode = "";
                        String message = "";
                        if (zdyRequest != null) {
                            android.util.Log.i("TAG", "zdyRequest==" + zdyRequest.toString());
                            if (zdyRequest.has("recode")) {
                                recode = zdyRequest.getString("recode");
                            }
                            if (zdyRequest.has("msg")) {
                                message = zdyRequest.getString("msg");
                            }
                            // Only recode 000000 counts as success; the activity then closes.
                            // Every non-exception outcome here dismisses the submit dialog.
                            if ("000000".equals(recode)) {
                                mprogressHUD.dismiss();
                                Toast.makeText(DwzlbgAActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                mprogressHUD.dismiss();
                                ToastUtils.showShort(DwzlbgAActivity.this, message);
                            }
                        } else {
                            mprogressHUD.dismiss();
                            ToastUtils.showShort(DwzlbgAActivity.this, "返回数据为空！");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Walks every name/info pair of the detail response once. Each recognised name
                // copies its info into the matching field, some also fill a text box, and four
                // names (unitarea, frzjlx, unittrade, unitchar) build a spinner from a djzdBean
                // option list and preselect the entry whose code equals the loaded value.
                // Unrecognised names are ignored.
                case 50:
                    for (int i = 0; i < dwzlbgABean.getResult().size(); i++) {
                        if (dwzlbgABean.getResult().get(i).getName().equals("licensenum")) {
                            licensenum = dwzlbgABean.getResult().get(i).getInfo();
                            etDwtyshxydm.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("unitaddr")) {
                            unitaddr = dwzlbgABean.getResult().get(i).getInfo();
                            etDwdz.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("chargedep")) {
                            chargedep = dwzlbgABean.getResult().get(i).getInfo();
                            etZgbm.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("orgcode")) {
                            orgcode = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        // licensenum was already matched above; this stores the same info again.
                        if (dwzlbgABean.getResult().get(i).getName().equals("licensenum")) {
                            licensenum = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("swtlhh")) {
                            swtlhh = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("perprop")) {
                            perprop = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("existdate")) {
                            existdate = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("unitprop")) {
                            unitprop = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("unitaccnum")) {
                            unitaccnum = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("unitlinkman1")) {
                            unitlinkman1 = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("unitjurdeputy")) {
                            unitjurdeputy = dwzlbgABean.getResult().get(i).getInfo();
                            etDwfrdbmc.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("unitcardid")) {
                            unitcardid = dwzlbgABean.getResult().get(i).getInfo();
                            etFrdbzjhm.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("salarydate")) {
                            salarydate = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("department")) {
                            department = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("basacc")) {
                            basacc = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("unitphone2")) {
                            unitphone2 = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("stampcardno")) {
                            stampcardno = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("unitphone")) {
                            unitphone = dwzlbgABean.getResult().get(i).getInfo();
                            etJbrshjhm.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("finsource")) {
                            finsource = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("basaccbank")) {
                            basaccbank = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("subrel")) {
                            subrel = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("unitlinkman2")) {
                            unitlinkman2 = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("carjurcer")) {
                            carjurcer = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("insure")) {
                            insure = dwzlbgABean.getResult().get(i).getInfo();
                            etDwsbzh.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("UnitAccName")) {
                            UnitAccName = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("qq")) {
                            qq = dwzlbgABean.getResult().get(i).getInfo();
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("agenttelphone")) {
                            agenttelphone = dwzlbgABean.getResult().get(i).getInfo();
                            etJbrgddhhm.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("postcode")) {
                            postcode = dwzlbgABean.getResult().get(i).getInfo();
                            etDwyx.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("email")) {
                            email = dwzlbgABean.getResult().get(i).getInfo();
                            etDwdzxx.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("unitarea")) {
                            unitarea = dwzlbgABean.getResult().get(i).getInfo();
                            // Parallel arrays: ss holds the titles shown and szqxinfo the codes at
                            // the same index, so spinner position p maps to szqxinfo[p]. With
                            // options A(01) and B(02), ss is [A, B] and szqxinfo is [01, 02].
                            String[] ss = null;
                            final String[] szqxinfo;
                            ss = new String[djzdBean.getO_szqx_options().size()];
                            szqxinfo = new String[djzdBean.getO_szqx_options().size()];
                            for (int n = 0; n < djzdBean.getO_szqx_options().size(); n++) {
                                ss[n] = djzdBean.getO_szqx_options().get(n).getTitle();
                                szqxinfo[n] = djzdBean.getO_szqx_options().get(n).getInfo();
                            }
                            tsSzxq.setSpinnerAdapter(new TitleSpinnerAdapter(DwzlbgAActivity.this, ss));
                            // Each index whose code matches is selected in turn, so with duplicate
                            // codes the last one wins; no match leaves the spinner's default
                            // selection.
                            for (int n = 0; n < djzdBean.getO_szqx_options().size(); n++) {
                                if(djzdBean.getO_szqx_options().get(n).getInfo().equals(unitarea)){
                                    tsSzxq.setSelection(n);
                                }
                            }
                            // The listener stores the code, not the title, so Isxg and TI_UNITAREA
                            // work with codes.
                            tsSzxq.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    szqxString = szqxinfo[position];
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("frzjlx")) {
                            frzjlx = dwzlbgABean.getResult().get(i).getInfo();
                            String[] ss = null;
                            // Unlike the other dictionary spinners this one has a placeholder at
                            // index 0 with an empty code, so both arrays are one longer and option
                            // n-1 sits at index n; three options give four slots.
                            ss = new String[djzdBean.getZjlxtype_options().size()+1];
                            final String[] zjlxinfo = new String[djzdBean.getZjlxtype_options().size()+1];
                            ss[0] = "请选择";
                            zjlxinfo[0] = "";
                            for (int n = 1; n <= djzdBean.getZjlxtype_options().size(); n++) {
                                ss[n] = djzdBean.getZjlxtype_options().get(n-1).getTitle();
                                zjlxinfo[n] = djzdBean.getZjlxtype_options().get(n - 1).getInfo();
                            }
                            //证件类型
                            etFrdbzjlx.setSpinnerAdapter(new TitleSpinnerAdapter(DwzlbgAActivity.this, ss));
                            // The search includes the placeholder, so an empty loaded frzjlx
                            // selects index 0.
                            for (int n = 0; n < zjlxinfo.length; n++) {
                                if (zjlxinfo[n].equals(frzjlx)) {
                                    etFrdbzjlx.setSelection(n);
                                }
                            }
                            // Stores the code sent as TI_FRZJLX; choosing the placeholder stores
                            // an empty string.
                            etFrdbzjlx.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    zjlxString = zjlxinfo[position];

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("unittrade")) {
                            unittrade = dwzlbgABean.getResult().get(i).getInfo();
                            String[] ss = null;
                            final String[] dwsshyinfo ;
                            // Same title/code layout as the district spinner, without a
                            // placeholder.
                            ss = new String[djzdBean.getDwsshy_options().size()];
                            dwsshyinfo = new String[djzdBean.getDwsshy_options().size()];
                            for (int n = 0; n < djzdBean.getDwsshy_options().size(); n++) {
                                ss[n] = djzdBean.getDwsshy_options().get(n).getTitle();
                                dwsshyinfo[n] = djzdBean.getDwsshy_options().get(n).getInfo();
                            }
                            //单位所属行业
                            tsDwsshy.setSpinnerAdapter(new TitleSpinnerAdapter(DwzlbgAActivity.this, ss));
                            for (int n = 0; n < djzdBean.getDwsshy_options().size(); n++) {
                                if(djzdBean.getDwsshy_options().get(n).getInfo().equals(unittrade)){
                                    tsDwsshy.setSelection(n);
                                }
                            }
                            // Stores the industry code used by Isxg and sent as TI_UNITTRADE.
                            tsDwsshy.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    dwsshyString = dwsshyinfo[position];

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        }
                        if (dwzlbgABean.getResult().get(i).getName().equals("unitchar")) {
                            unitchar = dwzlbgABean.getResult().get(i).getInfo();
                            String[] ss = null;
                            final String[] dwjjlxinfo;
                            // Same title/code layout again, from the unit-type options.
                            ss = new String[djzdBean.getO_dwxz_options().size()];
                            dwjjlxinfo = new String[djzdBean.getO_dwxz_options().size()];
                            for (int n = 0; n < djzdBean.getO_dwxz_options().size(); n++) {
                                ss[n] = djzdBean.getO_dwxz_options().get(n).getTitle();
                                dwjjlxinfo[n] = djzdBean.getO_dwxz_options().get(n).getInfo();
                            }
                            //单位经济类型
                            etDwjjlx.setSpinnerAdapter(new TitleSpinnerAdapter(DwzlbgAActivity.this, ss));
                            for (int n = 0; n < djzdBean.getO_dwxz_options().size(); n++) {
                                if(djzdBean.getO_dwxz_options().get(n).getInfo().equals(unitchar)){
                                    etDwjjlx.setSelection(n);
                                }
                            }
                            // Stores the economic-type code used by Isxg and sent as TI_UNITCHAR.
                            etDwjjlx.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    dwxzString = dwjjlxinfo[position];
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    }
                    //发薪日
                    final String[] dwfxrtitle;
                    // Salary-day titles: index 0 is the placeholder and indices 1 to 31 are day
                    // numbers padded to two digits, so dwfxrtitle[5] is 05 and dwfxrtitle[12] is
                    // 12.
                    dwfxrtitle = new String[32];
                    for (int m = 0; m < 32; m++) {
                        if (m == 0) {
                            dwfxrtitle[0] = "请选择";
                        } else if (m < 10) {
                            dwfxrtitle[m] = "0" + m;
                        } else {
                            dwfxrtitle[m] = m + "";
                        }
                    }

                    // Built after the loop because the preselection below needs salarydate from
                    // the response.
                    etDwfxr.setSpinnerAdapter(new TitleSpinnerAdapter(DwzlbgAActivity.this, dwfxrtitle));
                    // The loaded day is matched by exact text: 05 selects index 5, while an
                    // unpadded 5 matches nothing and leaves the default. An empty value selects
                    // the placeholder.
                    if (!salarydate.equals("")) {
                        for (int n = 0; n < dwfxrtitle.length; n++) {
                            if (salarydate.equals(dwfxrtitle[n])) {
                                etDwfxr.setSelection(n);
                            }
                        }
                    }else{
                        etDwfxr.setSelection(0);
                    }
                    etDwfxr.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            // The placeholder maps to an empty string, so leaving the day unchosen
                            // compares equal to an empty loaded salarydate in Isxg.
                            if (position == 0) {
                                dwfxrString = "";
                            } else {
                                dwfxrString = dwfxrtitle[position];
                            }
                            Log.e("tag", "----dwfxrString--" + dwfxrString);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    // The scroll view is made visible only here, after every field and spinner is
                    // filled; dialogdismiss closes the loading dialog opened in httpRequestDjzd.
                    sv.setVisibility(View.VISIBLE);
                    dialogdismiss();
                    break;
            }

        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_dwzlbg_a;
    }

    @Override
    protected void initParams() {
        setTitle("单位资料变更");
        showBackwardView(true);
        showForwardView(false);
        // Starts the load chain; its progress dialog stays up until message 50 finishes or a
        // request in the chain fails.
        httpRequestDjzd();

        btnTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: non-empty ID number, valid format per IDUtils.isIDNumber,
                // then at least one change per Isxg. The submit starts only when all three pass;
                // each failure shows its own toast.
                if (etFrdbzjhm.getText().equals("")) {
                    Toast.makeText(DwzlbgAActivity.this, "请输入单位法人代表证件号码", Toast.LENGTH_SHORT).show();
                } else {
                    if (!IDUtils.isIDNumber(etFrdbzjhm.getText())) {
                        Toast.makeText(DwzlbgAActivity.this, "单位法人代表证件号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Isxg()) {
                            checkParamAndCommit();
                        } else {
                            Toast.makeText(DwzlbgAActivity.this, "修改前后不可以全部一致", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        etDwzh = (EditTextLayout) findViewById(R.id.et_dwzh);
        etDwmc = (TextView) findViewById(R.id.et_dwmc);
        etDwfrdbmc = (EditTextLayout) findViewById(R.id.et_dwfrdbmc);
        etFrdbzjhm = (EditTextLayout) findViewById(R.id.et_frdbzjhm);
        etFrdbzjlx = (TitleSpinnerLayout) findViewById(R.id.et_frdbzjlx);
        etDwtyshxydm = (EditTextLayout) findViewById(R.id.et_dwtyshxydm);
        etDwsbzh = (EditTextLayout) findViewById(R.id.et_dwsbzh);
        etJbrshjhm = (EditTextLayout) findViewById(R.id.et_jbrshjhm);
        etJbrgddhhm = (EditTextLayout) findViewById(R.id.et_jbrgddhhm);
        etDwdz = (EditTextLayout) findViewById(R.id.et_dwdz);
        etDwjjlx = (TitleSpinnerLayout) findViewById(R.id.et_dwjjlx);
        tsDwsshy = (TitleSpinnerLayout) findViewById(R.id.ts_dwsshy);
        etZgbm = (EditTextLayout) findViewById(R.id.et_zgbm);
        tsSzxq = (TitleSpinnerLayout) findViewById(R.id.ts_szxq);
        etDwfxr = (TitleSpinnerLayout) findViewById(R.id.et_dwfxr);
        etDwdzxx = (EditTextLayout) findViewById(R.id.et_dwdzxx);
        etDwyx = (EditTextLayout) findViewById(R.id.et_dwyx);
        btnTj = (Button) findViewById(R.id.btn_tj);

        // Limits: legal-person name 10 characters, landline 12 digits, mobile 11 digits, postcode
        // 6 digits, email 30 characters; the social-security number is numeric with no length
        // limit set here.
        etDwfrdbmc.setMaxLength(10);//单位法人名称
        etJbrgddhhm.setMaxLength(12);//经办人固定电话号码
        etJbrgddhhm.setInput(InputType.TYPE_CLASS_NUMBER);
        etDwsbzh.setInput(InputType.TYPE_CLASS_NUMBER);//单位社保证号
        etJbrshjhm.setMaxLength(11);//经办人手机号码
        etJbrshjhm.setInput(InputType.TYPE_CLASS_NUMBER);
        etDwyx.setMaxLength(6);//单位邮编
        etDwyx.setInput(InputType.TYPE_CLASS_NUMBER);
        etDwdzxx.setMaxLength(30);//单位电子邮箱
        etDwdzxx.setEdittextYx();

        // Account number and name come from the logged-in session in BaseApp, not from the detail
        // response, and the account number cannot be edited.
        etDwzh.setInfo(BaseApp.getInstance().getUnitaccnum());
        etDwmc.setText(BaseApp.getInstance().getUnitaccname());
        etDwzh.setEditEnable(false);
    }

    /**
     * 获取单位资料
     */
    public void httpGetMsg(final String url) {
        // Local object that shadows the zdyRequest field; the request carries only the account
        // number.
        JSONObject zdyRequest = new JSONObject();
        try {
            zdyRequest.put("UnitAccNum", BaseApp.getInstance().getUnitaccnum());//登录返回的单位账号

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Code 5855 goes to the caller's URL; only a parsed bean with recode 000000 moves on, and
        // every other outcome closes the dialog and shows a toast.
        api.getCommonYbNk(zdyRequest.toString(), "5855", url,
                new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        // A null bean means the response could not be parsed into DwzlbgABean.
                        dwzlbgABean = GsonUtils.stringToObject(response, new DwzlbgABean());
                        if (dwzlbgABean != null) {
                            if (dwzlbgABean.getRecode().equals("000000")) {
                                // The form is filled in the handler under message 50 rather than
                                // inside this callback.
                                handler.sendEmptyMessage(50);
                            } else {
                                dialogdismiss();
                                Toast.makeText(DwzlbgAActivity.this, dwzlbgABean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            dialogdismiss();
                            Toast.makeText(DwzlbgAActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                        }

                        // The base callback runs after the parse-and-dispatch above, whatever its
                        // outcome.
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only connection failures and timeouts show a message here; every error
                        // dismisses the progress dialog. The match is on the exception's string
                        // form, so it also hits when these words appear in its message.
                        if (ex.toString().contains("ConnectException")) {
                            dialogdismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();

                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            dialogdismiss();
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        dialogdismiss();
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });

    }

    /**
     * 提交单位资料变更
     */
    private void checkParamAndCommit() {
        // A new dialog covers the submit; the handler dismisses it when message 0 arrives.
        mprogressHUD = ProgressHUD.show(this, "请稍后...", false, false, null);
        // Runs on its own thread because api.getZdyRequest hands back its result directly instead
        // of through a callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // params is still empty when passed to the 5064 request below; ybmapMessage is
                // added only after the payload is built.
                Map<String, String> params = new HashMap<String, String>();

                JSONObject paramsObj = new JSONObject();

                // The payload pairs each loaded value under its lowercase key with the new value
                // under a TI_ key. Text boxes supply trimmed text, spinners their stored code, and
                // fields with no widget repeat the loaded value; several keys are always sent as
                // empty strings.
                try {
                    paramsObj.put("TI_SALARYDATE", dwfxrString);
                    paramsObj.put("collurl", "");
                    paramsObj.put("orgcode", orgcode);
                    paramsObj.put("stampcardno", stampcardno);
                    paramsObj.put("TI_LICENSENUM", etDwtyshxydm.getText().trim());
                    paramsObj.put("TI_AGENTTELPHONE", etJbrgddhhm.getText().trim());
                    paramsObj.put("unitarea", unitarea);
                    paramsObj.put("TI_ChkCode", "");
                    paramsObj.put("UnitAccNum", BaseApp.getInstance().getUnitaccnum());//登录返回的单位账号
                    // A separate 5064 request supplies slh from its instance entry, or an empty
                    // string when that call returns null.
                    JSONObject slh = api.getZdyRequest(params, "5064", "https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0501./gateway?state=app");
                    paramsObj.put("slh", slh == null ? "" : slh.optString("instance"));
                    paramsObj.put("unittrade",unittrade);//单位所属行业
                    paramsObj.put("lockurl", "");
                    paramsObj.put("unitcardid", unitcardid);//单位法人代表证件号码
                    paramsObj.put("TI_PERPROP", "");
                    paramsObj.put("perprop", perprop);
                    paramsObj.put("TI_UNITTRADE", dwsshyString);
                    paramsObj.put("basacc", basacc);
                    paramsObj.put("TI_UNITPHONE", etJbrshjhm.getText().trim());//手机号
                    paramsObj.put("postcode", postcode);//单位邮编
                    paramsObj.put("cs", "");
                    paramsObj.put("TI_UNITAREA", szqxString);
                    paramsObj.put("UnitAccName", UnitAccName);
                    paramsObj.put("unitphone", unitphone);
                    paramsObj.put("salarydate", salarydate);
                    paramsObj.put("email", email);//单位电子邮箱
                    paramsObj.put("licensenum", licensenum);//单位统一社会信用代码
                    paramsObj.put("agenttelphone", agenttelphone);
                    paramsObj.put("TI_UNITADDR", etDwdz.getText().trim());//单位地址
                    paramsObj.put("TI_UNITLINKMAN2", unitlinkman2);
                    paramsObj.put("carjurcer", carjurcer);
                    paramsObj.put("unitphone2", unitphone2);
                    paramsObj.put("TI_UNITJURDEPUTY", etDwfrdbmc.getText().trim());//单位法人代表名称
                    paramsObj.put("TI_FINSOURCE", finsource);
                    paramsObj.put("TI_UNITLINKMAN1", unitlinkman1);
                    paramsObj.put("TI_UNITACCNAME", UnitAccName);
                    paramsObj.put("TI_UNITPHONE2", unitphone2);
                    paramsObj.put("TI_EXISTDATE", existdate);
                    paramsObj.put("TI_UNITCHAR", dwxzString);//经济类型
                    paramsObj.put("basaccbank", basaccbank);
                    paramsObj.put("TI_DEPARTMENT", department);
                    paramsObj.put("department", department);
                    paramsObj.put("insure", insure);//单位社保证
                    paramsObj.put("unitlinkman1", unitlinkman1);
                    paramsObj.put("unitlinkman2", unitlinkman2);
                    paramsObj.put("TI_UNITCARDID", etFrdbzjhm.getText().trim());//单位法人代表证件号码
                    paramsObj.put("TI_ORGCODE", orgcode);
                    paramsObj.put("TI_EMAIL", etDwdzxx.getText().trim());//电子邮箱
                    paramsObj.put("finsource",finsource);
                    paramsObj.put("chargedep", chargedep);
                    paramsObj.put("qq", qq);
                    paramsObj.put("TI_UNITPROP", "");
                    paramsObj.put("unitprop", unitprop);
                    paramsObj.put("unitjurdeputy", unitjurdeputy);
                    paramsObj.put("TI_SUBREL", subrel);
                    paramsObj.put("subrel", subrel);
                    paramsObj.put("TI_SWTLHH", swtlhh);
                    paramsObj.put("swtlhh", swtlhh);
                    paramsObj.put("TI_isall", "");
                    paramsObj.put("dzda_Flag", "");
                    paramsObj.put("TI_INSURE",etDwsbzh.getText().trim());//单位社保证
                    paramsObj.put("dxflag", "");
                    paramsObj.put("existdate", existdate);
                    paramsObj.put("unitchar", unitchar);
                    paramsObj.put("TI_BASACCBANK", basaccbank);
                    paramsObj.put("TI_CHARGEDEP", etZgbm.getText().trim());//主管部门
                    paramsObj.put("TI_QQ", qq);
                    paramsObj.put("TI_POSTCODE", etDwyx.getText().trim());//单位邮编
                    paramsObj.put("TI_BASACC", basacc);
                    paramsObj.put("TI_STAMPCARDNO", stampcardno);
                    paramsObj.put("unitaddr", unitaddr);
                    paramsObj.put("TI_CARJURCER", carjurcer);
                    paramsObj.put("TI_TellCode", "");
                    paramsObj.put("frzjlx", frzjlx);
                    paramsObj.put("TI_FRZJLX", zjlxString);//法人证件类型
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("ybmapMessage", paramsObj.toString());
                android.util.Log.i("TAG", "params===" + params.toString().trim());

                // Stored in the field, not a local, because the handler reads it after message 0.
                zdyRequest = api.getZdyRequest(params, "5002", "https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0306./gateway?state=app");

                // Posted after the assignment above, so the handler sees this request's reply.
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * 获取下拉选项字典
     */
    private void httpRequestDjzd() {
        //显示进度条
        mprogressHUD = ProgressHUD.show(DwzlbgAActivity.this, "加载中...", false, false, null);
        // The dictionary call takes an empty body; this local shadows the zdyRequest field.
        JSONObject zdyRequest = new JSONObject();

        api.getCommonYbNk(zdyRequest.toString(), "5057", "https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0801./gateway?state=app",
                new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        android.util.Log.i("response", response);
                        djzdBean = GsonUtils.stringToObject(response, new DjzdBean());
                        if (djzdBean != null) {
                            // Only success moves on to the detail request, which guarantees
                            // djzdBean is set before message 50 is posted; on failure the dialog
                            // closes and the chain stops.
                            if (djzdBean.getRecode().equals("000000")) {
                                httpGetMsg("https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0304./gateway?state=app");
                            } else {
                                dialogdismiss();
                                Toast.makeText(DwzlbgAActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            dialogdismiss();
                            Toast.makeText(DwzlbgAActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                        }

                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Same handling as in httpGetMsg: only connection failures and timeouts
                        // show a message, and every error dismisses the dialog.
                        if (ex.toString().contains("ConnectException")) {
                            dialogdismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();

                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            dialogdismiss();
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        dialogdismiss();
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Returns true at the first of fifteen fields whose current value differs from the loaded one,
     * and false only when all match, which blocks submitting an unchanged form. Text boxes are
     * trimmed before comparing and spinners compare their stored code. Example: same address but
     * chargedep edited from A to B returns true at the second check.
     */
    private boolean Isxg() {
        if (!unitaddr.equals(etDwdz.getText().trim())) {//单位地址
            return true;
        }
        if (!etZgbm.getText().trim().equals(chargedep)) {//主管部门
            return true;
        }
        if (!szqxString.equals(unitarea)) {//所属区县
            return true;
        }
        if (!etDwfrdbmc.getText().trim().equals(unitjurdeputy)) {//单位法人代表名称
            return true;
        }

        if (!etFrdbzjhm.getText().trim().equals(unitcardid)) {//单位法人代表证件号码
            return true;
        }
        if (!dwfxrString.equals(salarydate)) {//发薪日
            return true;
        }
        if (!etJbrgddhhm.getText().trim().equals(agenttelphone)) {//经办人固定电话号码
            return true;
        }
        if (!etDwsbzh.getText().trim().equals(insure)) {//单位社保证
            return true;
        }
        if (!etJbrshjhm.getText().trim().equals(unitphone)) {//经办人手机
            return true;
        }
        if (!etDwyx.getText().trim().equals(postcode)) {//单位邮编
            return true;
        }
        if (!etDwdzxx.getText().trim().equals(email)) {//单位电子邮箱
            return true;
        }
        if (!etDwtyshxydm.getText().trim().equals(licensenum)) {//单位统一社会信用代码
            return true;
        }
        if (!dwxzString.equals(unitchar)) {//单位经济类型
            return true;
        }
        if (!dwsshyString.equals(unittrade)) {//所属行业
            return true;
        }
        // The ID-type choice counts only once a selection has been stored; while zjlxString is
        // null this check is skipped.
        if (zjlxString != null && !zjlxString.equals(frzjlx)) {//法人代表证件类型
            return true;
        }
        return false;
    }
}
