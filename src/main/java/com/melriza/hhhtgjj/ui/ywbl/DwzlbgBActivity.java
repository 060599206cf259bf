/*
 * Lets a user review and edit their unit's registration record, then submit the changes as one
 * workflow request. On start, httpRequestSbcx checks for pending records, and only when none exist
 * does a chain follow: httpRequestDjzd loads option lists into djzdBean, httpRequestGetSlh stores
 * the instance number, and httpGetMsg loads the current record and posts message 50 so that
 * handler fills the spinners and fields and saves each original value. The submit listener
 * compares each field with its saved original, builds an inner JSON object wrapped in an outer
 * envelope, and calls httpTj only if at least one field differs.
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
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.more.DwzlbgABean;
import com.melriza.hhhtgjj.bean.more.DwzlbgBBean;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.SbcxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.IDUtils;
import com.melriza.hhhtgjj.utils.Log;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Fields fall into three groups: the views found in findView, the codes the spinner listeners and
 * httpRequestDwlsgx write as the user changes selections, and the original values read from the
 * loaded record. The submit listener compares the first two groups against the third to decide
 * what counts as a change.
 */
public class DwzlbgBActivity extends BaseActivity {
    /**
     * Made visible only at the end of the message 50 branch in handler, so the form is shown once
     * every field and spinner has been filled from the loaded record.
     */
    private ScrollView sv;
    private EditTextLayout etDwzh;
    private TitleSpinnerLayout tsSffsdx;
    private EditTextLayout etDwmc;
    private EditTextLayout etDwdz;
    private TitleSpinnerLayout tsDwsshy;
    private EditTextLayout etZgbm;
    /**
     * A spinner despite its prefix; its listener writes dwxzString and, for any row past the
     * prompt, asks httpRequestDwlsgx for fresh codes.
     */
    private TitleSpinnerLayout etDwjjlx;
    private TitleSpinnerLayout tsDwlsgx;
    private TitleSpinnerLayout tsSzxq;
    private EditTextLayout etDwslrq;
    private TitleSpinnerLayout tsCzzjly;
    private EditTextLayout etYjkh;
    private EditTextLayout etSyfrzs;
    private EditTextLayout etYyzzhm;
    private EditTextLayout etDwfrdbmc;
    private EditTextLayout etFrdbzjhm;
    /**
     * Spinner of pay days built in handler: a prompt row followed by the two-digit days 01 to 31,
     * with the chosen title kept in dwfxrString.
     */
    private TitleSpinnerLayout etDwfxr;
    private EditTextLayout etJbbm;
    private EditTextLayout et_zzjgdm;
    private EditTextLayout et_dwjcbl;
    private EditTextLayout et_grjcbl;
    private EditTextLayout etJbrgddhhm;
    private EditTextLayout etDwsbzh;
    private EditTextLayout etJbckzhyh;
    private EditTextLayout etSwtyhdm;
    private EditTextLayout etJbckzhzh;
    private EditTextLayout etJbrxm;
    private EditTextLayout etLxrxm;
    private EditTextLayout etJbrshjhm;
    private EditTextLayout etLxrdh;
    private EditTextLayout etDwyx;
    private EditTextLayout etQq;
    private EditTextLayout etDwdzxx;
    private Button btnTj;

    /**
     * Option lists returned by httpRequestDjzd; handler reads them to build every option spinner
     * except the pay-day one, so this bean must be set before message 50 arrives, which the
     * request chain ensures.
     */
    private DjzdBean djzdBean;
    /**
     * Title of the chosen pay-day row, such as "07", or "" while the prompt row is selected;
     * submit compares it with salarydate.
     */
    private String dwfxrString;
    /**
     * Filled only from the DWJJLX value in the httpRequestDwlsgx response and read when the submit
     * listener builds its payload.
     */
    private String dwjjlxString;
    /**
     * Filled only from the SUBRE value in the httpRequestDwlsgx response; submit sends it as
     * TI_SUBREL when dwlsgxString differs from subrel.
     */
    private String subreString;
    /**
     * Starts as the loaded unitchar code, so an untouched spinner compares equal; after that the
     * spinner listener sets the chosen code, or "" for the prompt row.
     */
    private String dwxzString;
    /**
     * Code of the selected area option, written by the tsSzxq listener from the code array that
     * lines up with the spinner titles.
     */
    private String szqxString;
    /**
     * Code of the selected trade option, written by the tsDwsshy listener and compared with
     * unittrade at submit.
     */
    private String dwsshyString;
    /**
     * Code of the selected funding-source option, written by the tsCzzjly listener and compared
     * with finsource at submit.
     */
    private String czzjlyString;
    /**
     * Starts as the loaded subrel code and is then replaced by the code of whichever row tsDwlsgx
     * reports, before httpRequestDwlsgx is called with it.
     */
    private String dwlsgxString;

    /**
     * Parsed response of httpRequestGetSlh; only its instance value is kept, in instance.
     */
    private GetSlhBean getSlhBean;
    /**
     * Parsed record from httpGetMsg; handler walks its name and info pairs to fill the views and
     * the original-value fields below.
     */
    private DwzlbgABean dwzlbgABean;
    /**
     * Number from httpRequestGetSlh, sent as slh both inside ywsj and in the outer envelope, so
     * the two copies always match.
     */
    private String instance;

    private String dwlsgx1;
    /**
     * Rebuilt on every submit tap, with one marker added per field whose value differs from its
     * original; an empty list stops the request. For example, editing only the address and the QQ
     * number leaves two entries.
     */
    private List<String> duibiList;

    /**
     * Original values copied from dwzlbgABean in handler, one per record name; each stays null if
     * the record has no entry with that name. Submit compares the current inputs with these and
     * also sends them unchanged as the plain-named keys.
     */
    private String UnitAccName;
    private String unitaddr;
    private String chargedep;
    private String unitjurdeputy;
    private String unitcardid;
    private String licensenum;
    private String salarydate;
    private String unitphone;
    private String stampcardno;
    private String insure;
    private String subrel;
    private String postcode;
    private String department;
    private String agenttelphone;
    private String unitphone2;
    private String orgcode;
    private String unitlinkman1;
    private String unitlinkman2;
    private String basaccbank;
    private String swtlhh;
    private String basacc;
    private String email;
    private String qq;
    private String existdate;
    private String perprop;
    private String unitprop;
    private String carjurcer;
    private String unitarea;
    private String unittrade;
    private String unitchar;
    private String finsource;


    @Override
    protected int getLayout() {
        return R.layout.activity_dwzlbg_b;
    }

    /**
     * Binds every view by id and then sets input type and length limits on the free-text fields.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void findView() {
        sv = findViewById(R.id.sv);
        etDwzh = findViewById(R.id.et_dwzh);
        tsSffsdx = findViewById(R.id.ts_sffsdx);
        etDwmc = findViewById(R.id.et_dwmc);
        etDwdz = findViewById(R.id.et_dwdz);
        tsDwsshy = findViewById(R.id.ts_dwsshy);
        etZgbm = findViewById(R.id.et_zgbm);
        etDwjjlx = findViewById(R.id.et_dwjjlx);
        tsDwlsgx = findViewById(R.id.ts_dwlsgx);
        tsSzxq = findViewById(R.id.ts_szxq);
        etDwslrq = findViewById(R.id.et_dwslrq);
        tsCzzjly = findViewById(R.id.ts_czzjly);
        etYjkh = findViewById(R.id.et_yjkh);
        etSyfrzs = findViewById(R.id.et_syfrzs);
        etYyzzhm = findViewById(R.id.et_yyzzhm);
        etDwfrdbmc = findViewById(R.id.et_dwfrdbmc);
        etFrdbzjhm = findViewById(R.id.et_frdbzjhm);
        etDwfxr = findViewById(R.id.et_dwfxr);
        etJbbm = findViewById(R.id.et_jbbm);
        et_zzjgdm = findViewById(R.id.et_zzjgdm);
        et_dwjcbl = findViewById(R.id.et_dwjcbl);
        et_grjcbl = findViewById(R.id.et_grjcbl);
        etJbrgddhhm = findViewById(R.id.et_jbrgddhhm);
        etDwsbzh = findViewById(R.id.et_dwsbzh);
        etJbckzhyh = findViewById(R.id.et_jbckzhyh);
        etSwtyhdm = findViewById(R.id.et_swtyhdm);
        etJbckzhzh = findViewById(R.id.et_jbckzhzh);
        etJbrxm = findViewById(R.id.et_jbrxm);
        etLxrxm = findViewById(R.id.et_lxrxm);
        etJbrshjhm = findViewById(R.id.et_jbrshjhm);
        etLxrdh = findViewById(R.id.et_lxrdh);
        etDwyx = findViewById(R.id.et_dwyx);
        etQq = findViewById(R.id.et_qq);
        etDwdzxx = findViewById(R.id.et_dwdzxx);
        btnTj = findViewById(R.id.btn_tj);

        // Numeric keyboards and maximum lengths per field, for example up to 11 digits for both
        // mobile numbers and up to 20 for the code and account fields; these limits are enforced
        // only by the input views.
        et_zzjgdm.setInput(InputType.TYPE_CLASS_NUMBER);
        et_zzjgdm.setMaxLength(20);
        etJbrgddhhm.setMaxLength(12);
        etJbrgddhhm.setInput(InputType.TYPE_CLASS_NUMBER);
        etDwsbzh.setMaxLength(20);
        etDwsbzh.setInput(InputType.TYPE_CLASS_NUMBER);
        etJbrxm.setMaxLength(10);
        etLxrxm.setMaxLength(10);
        etJbrshjhm.setMaxLength(11);
        etJbrshjhm.setInput(InputType.TYPE_CLASS_NUMBER);
        etLxrdh.setMaxLength(11);
        etLxrdh.setInput(InputType.TYPE_CLASS_NUMBER);
        etDwyx.setMaxLength(7);
        etDwyx.setInput(InputType.TYPE_CLASS_NUMBER);
        etQq.setMaxLength(20);
        etQq.setInput(InputType.TYPE_CLASS_NUMBER);
        etDwdzxx.setMaxLength(30);
        etDwdzxx.setEdittextYx();

    }

    /**
     * Sets up the title bar, starts the request chain with httpRequestSbcx, and attaches the
     * submit logic; views stay unfilled until handler gets message 50.
     */
    @Override
    protected void initParams() {
        setTitle("单位资料变更(B类)");
        showBackwardView(true);
        showForwardView(false);

        httpRequestSbcx();  //查询是否存在在途的单位资料变更B类业务

        // On tap: check the ID number, build the change payload, wrap it, then either warn that
        // nothing changed or submit through httpTj.
        btnTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check comes first so an empty input gets its own prompt instead of
                // falling through to the format check in IDUtils.
                if (etFrdbzjhm.getText().equals("")){
                    Toast.makeText(DwzlbgBActivity.this, "请输入单位法人代表证件号码", Toast.LENGTH_SHORT).show();
                }else if (!IDUtils.isIDNumber(etFrdbzjhm.getText())){
                    Toast.makeText(DwzlbgBActivity.this, "单位法人代表证件号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                }else {
                    // A new list on each tap, so changes counted on an earlier tap that was
                    // blocked cannot carry over into this one.
                    duibiList = new ArrayList<>();
                    JSONObject jObject = new JSONObject();
                    try {
                        //可变项
                        if (etDwmc.getText().equals(UnitAccName)){
                            jObject.put("TI_UNITACCNAME", "");
                        }else {
                            jObject.put("TI_UNITACCNAME", etDwmc.getText().trim());
                            duibiList.add("xiugai");
                        }

                        if (etDwdz.getText().equals(unitaddr)){
                            jObject.put("TI_UNITADDR", "");
                        }else {
                            jObject.put("TI_UNITADDR", etDwdz.getText().trim());
                            duibiList.add("xiugai");
                        }

                        // Spinner fields are compared by code rather than title, using the code
                        // the listener stored against the original code from the record.
                        if (dwsshyString.equals(unittrade)){
                            jObject.put("TI_UNITTRADE", "");
                        }else {
                            jObject.put("TI_UNITTRADE", dwsshyString);
                            duibiList.add("xiugai");
                        }

                        // Text inputs are trimmed before comparison, so "abc " typed over a loaded
                        // "abc" counts as unchanged.
                        if (etZgbm.getText().trim().equals(chargedep)){
                            jObject.put("TI_CHARGEDEP", "");
                        }else {
                            jObject.put("TI_CHARGEDEP", etZgbm.getText().trim());
                            duibiList.add("xiugai");
                        }

                        if (dwxzString.equals(unitchar)){
                            jObject.put("TI_UNITCHAR", "");
                        }else {
                            jObject.put("TI_UNITCHAR", dwjjlxString);
                            duibiList.add("xiugai");
                        }

                        // The change test uses dwlsgxString, which mirrors the spinner, while the
                        // value sent is subreString, which the last httpRequestDwlsgx response
                        // set.
                        if (dwlsgxString.equals(subrel)){
                            jObject.put("TI_SUBREL", "");
                        }else {
                            jObject.put("TI_SUBREL", subreString);
                            duibiList.add("xiugai");
                        }

                        // Area code from the tsSzxq listener, checked against the unitarea code
                        // that handler matched to a spinner row.
                        if (szqxString.equals(unitarea)){
                            jObject.put("TI_UNITAREA", "");
                        }else {
                            jObject.put("TI_UNITAREA", szqxString);
                            duibiList.add("xiugai");
                        }

                        if (et_zzjgdm.getText().trim().equals(orgcode)){
                            jObject.put("TI_ORGCODE", "");
                        }else {
                            jObject.put("TI_ORGCODE", et_zzjgdm.getText());
                            duibiList.add("xiugai");
                        }
                        // Funding-source code from the tsCzzjly listener, checked against the
                        // finsource code loaded from the record.
                        if (czzjlyString.equals(finsource)){
                            jObject.put("TI_FINSOURCE", "");
                        }else {
                            jObject.put("TI_FINSOURCE", czzjlyString);
                            duibiList.add("xiugai");
                        }
                        if (etSyfrzs.getText().trim().equals(carjurcer)){
                            jObject.put("TI_CARJURCER", "");
                        }else {
                            jObject.put("TI_CARJURCER", etSyfrzs.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etDwfrdbmc.getText().trim().equals(unitjurdeputy)){
                            jObject.put("TI_UNITJURDEPUTY", "");
                        }else {
                            jObject.put("TI_UNITJURDEPUTY", etDwfrdbmc.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etFrdbzjhm.getText().trim().equals(unitcardid)){
                            jObject.put("TI_UNITCARDID", "");
                        }else {
                            jObject.put("TI_UNITCARDID", etFrdbzjhm.getText().trim());
                            duibiList.add("xiugai");
                        }
                        // Pay day comes from the spinner title, so salarydate must be stored in
                        // the same two-digit form to compare equal. For example, a loaded "05"
                        // with row 12 chosen gives "12", which differs, so TI_SALARYDATE is "12"
                        // and a marker is added.
                        if (dwfxrString.equals(salarydate)){
                            jObject.put("TI_SALARYDATE", "");
                        }else {
                            jObject.put("TI_SALARYDATE", dwfxrString);
                            duibiList.add("xiugai");
                        }
                        if (etJbbm.getText().trim().equals(department)){
                            jObject.put("TI_DEPARTMENT", "");
                        }else {
                            jObject.put("TI_DEPARTMENT", etJbbm.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etJbrgddhhm.getText().trim().equals(agenttelphone)){
                            jObject.put("TI_AGENTTELPHONE", "");
                        }else {
                            jObject.put("TI_AGENTTELPHONE", etJbrgddhhm.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etDwsbzh.getText().trim().equals(insure)){
                            jObject.put("TI_INSURE", "");
                        }else {
                            jObject.put("TI_INSURE", etDwsbzh.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etSwtyhdm.getText().trim().equals(swtlhh)){
                            jObject.put("TI_SWTLHH", "");
                        }else {
                            jObject.put("TI_SWTLHH", etSwtyhdm.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etJbrxm.getText().trim().equals(unitlinkman1)){
                            jObject.put("TI_UNITLINKMAN1", "");
                        }else {
                            jObject.put("TI_UNITLINKMAN1", etJbrxm.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etLxrxm.getText().trim().equals(unitlinkman2)){
                            jObject.put("TI_UNITLINKMAN2", "");
                        }else {
                            jObject.put("TI_UNITLINKMAN2", etLxrxm.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etJbrshjhm.getText().trim().equals(unitphone)){
                            jObject.put("TI_UNITPHONE", "");
                        }else {
                            jObject.put("TI_UNITPHONE", etJbrshjhm.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etLxrdh.getText().trim().equals(unitphone2)){
                            jObject.put("TI_UNITPHONE2", "");
                        }else {
                            jObject.put("TI_UNITPHONE2", etLxrdh.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etDwyx.getText().trim().equals(postcode)){
                            jObject.put("TI_POSTCODE", "");
                        }else {
                            jObject.put("TI_POSTCODE", etDwyx.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etQq.getText().trim().equals(qq)){
                            jObject.put("TI_QQ", "");
                        }else {
                            jObject.put("TI_QQ", etQq.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etDwdzxx.getText().trim().equals(email)){
                            jObject.put("TI_EMAIL", "");
                        }else {
                            jObject.put("TI_EMAIL", etDwdzxx.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etYyzzhm.getText().trim().equals(licensenum)){
                            jObject.put("TI_LICENSENUM", "");
                        }else {
                            jObject.put("TI_LICENSENUM", etYyzzhm.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (et_grjcbl.getText().trim().equals(perprop)){
                            jObject.put("TI_PERPROP", "");
                        }else {
                            jObject.put("TI_PERPROP", "");
                        }
                        if (et_dwjcbl.getText().trim().equals(unitprop)){
                            jObject.put("TI_UNITPROP", "");
                        }else {
                            jObject.put("TI_UNITPROP", "");
                        }
                        if (etDwslrq.getText().trim().equals(existdate)){
                            jObject.put("TI_EXISTDATE", "");
                        }else {
                            jObject.put("TI_EXISTDATE", etDwslrq.getText());
                            duibiList.add("xiugai");
                        }
                        if (etJbckzhyh.getText().trim().equals(basaccbank)){
                            jObject.put("TI_BASACCBANK", "");
                        }else {
                            jObject.put("TI_BASACCBANK", etJbckzhyh.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etJbckzhzh.getText().trim().equals(basacc)){
                            jObject.put("TI_BASACC", "");
                        }else {
                            jObject.put("TI_BASACC", etJbckzhzh.getText().trim());
                            duibiList.add("xiugai");
                        }
                        if (etYjkh.getText().trim().equals(stampcardno)){
                            jObject.put("TI_STAMPCARDNO", "");
                        }else {
                            jObject.put("TI_STAMPCARDNO", etYjkh.getText().trim());
                            duibiList.add("xiugai");
                        }

                        //不可变项
                        jObject.put("UnitAccName", UnitAccName);
                        // From here the keys carry the loaded originals under their plain names,
                        // along with fixed workflow values; none of them adds to duibiList, so
                        // they never decide whether a submit is allowed.
                        jObject.put("collurl", "");
                        jObject.put("orgcode", orgcode);
                        jObject.put("stampcardno", stampcardno);
                        jObject.put("unitarea", unitarea);
                        jObject.put("TI_ChkCode", "");
                        jObject.put("UnitAccNum", etDwzh.getText().trim());
                        jObject.put("unittrade", unittrade);
                        jObject.put("unitprop", unitprop);
                        jObject.put("lockurl", "");
                        jObject.put("unitcardid", unitcardid);
                        jObject.put("basacc", basacc);
                        jObject.put("postcode", postcode);
                        jObject.put("cs", "");
                        jObject.put("perprop", perprop);
                        jObject.put("unitphone", unitphone);
                        jObject.put("salarydate", salarydate);
                        jObject.put("email", email);
                        jObject.put("licensenum", licensenum);
                        jObject.put("agenttelphone", agenttelphone);
                        jObject.put("carjurcer", carjurcer);
                        jObject.put("unitphone2", unitphone2);
                        jObject.put("basaccbank", basaccbank);
                        jObject.put("department", department);
                        jObject.put("insure", insure);
                        jObject.put("unitlinkman1", unitlinkman1);
                        jObject.put("unitlinkman2", unitlinkman2);
                        jObject.put("finsource", finsource);
                        jObject.put("chargedep", chargedep);
                        jObject.put("qq", qq);
                        jObject.put("unitjurdeputy", unitjurdeputy);
                        jObject.put("subrel", subrel);
                        jObject.put("TI_isall", "");
                        jObject.put("dzda_Flag", "");
                        jObject.put("dxflag", "0");
                        jObject.put("existdate", existdate);
                        jObject.put("unitchar", unitchar);
                        jObject.put("unitaddr", unitaddr);
                        jObject.put("TI_TellCode", "");
                        jObject.put("qdbs", "app");
                        jObject.put("yhbs", "1");
                        jObject.put("rwlx", "1");
                        jObject.put("isScan", "0");
                        jObject.put("title", "单位资料变更B类");
                        jObject.put("zdjg", "");
                        // Same accepted number that the envelope below carries as slh.
                        jObject.put("slh", instance);
                        jObject.put("wtlcbh", "WFDWZLBGB");
                        jObject.put("jglx", "0");
                        jObject.put("sbrxm", BaseApp.getInstance().getJbrxm());
                        jObject.put("sbrzjhm", BaseApp.getInstance().getUnitaccnum());
                        jObject.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Outer envelope repeating the workflow keys; ywsj holds the inner object as a
                    // JSON string produced by toString, not as a nested object.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        //提交参数
                        jsonObject.put("qdbs", "app");
                        jsonObject.put("yhbs", "1");
                        jsonObject.put("rwlx", "1");
                        jsonObject.put("isScan", "0");
                        jsonObject.put("title", "单位资料变更B类");
                        jsonObject.put("zdjg", "");
                        jsonObject.put("slh", instance);
                        jsonObject.put("wtlcbh", "WFDWZLBGB");
                        jsonObject.put("jglx", "0");
                        jsonObject.put("ywsj", jObject.toString());
                        jsonObject.put("sbrxm", BaseApp.getInstance().getJbrxm());
                        jsonObject.put("sbrzjhm", BaseApp.getInstance().getUnitaccnum());
                        jsonObject.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The change count is checked only after both objects are built; with no
                    // marker at all nothing is sent. For example, tapping submit right after
                    // loading, with no edits, shows the toast.
                    if (duibiList.size() == 0){
                        Toast.makeText(DwzlbgBActivity.this, "修改前后不可以全部一致", Toast.LENGTH_SHORT).show();
                    }else {
                        // Sends the envelope as the request body; httpTj reports the outcome and
                        // closes the screen on success.
                        httpTj("https://gateway.example/miapp/APP_ID.A8801./gateway?state=app", jsonObject.toString());
                    }

                }
            }
        });
    }

    /**
     * Created without a Looper argument in a field initializer, so it runs messages on the thread
     * that builds the activity. It acts only on message 50, which httpGetMsg sends once both
     * djzdBean and dwzlbgABean are set.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 50) {
                // Locks the account, name, existdate and both rate fields against editing and
                // greys their text; the account is filled from the app's session, not from the
                // record.
                etDwzh.setEditEnable(false);
                etDwzh.setInfo(BaseApp.getInstance().getUnitaccnum());//单位账号
                etDwzh.setEdittextColor(R.color.comparetosd_text_gray);
                etDwmc.setEditEnable(false);
                etDwmc.setEdittextColor(R.color.comparetosd_text_gray);
                etDwslrq.setEditEnable(false);
                etDwslrq.setEdittextColor(R.color.comparetosd_text_gray);
                et_dwjcbl.setEditEnable(false);
                et_dwjcbl.setEdittextColor(R.color.comparetosd_text_gray);
                et_grjcbl.setEditEnable(false);
                et_grjcbl.setEdittextColor(R.color.comparetosd_text_gray);

                //所属行业
                final String[] dwsshyTitles = new String[djzdBean.getDwsshy_options().size()];
                final String[] dwsshyinfo = new String[djzdBean.getDwsshy_options().size()];
                for (int i = 0; i < djzdBean.getDwsshy_options().size(); i++) {
                    dwsshyTitles[i] = djzdBean.getDwsshy_options().get(i).getTitle();
                    dwsshyinfo[i] = djzdBean.getDwsshy_options().get(i).getInfo();
                }
                tsDwsshy.setSpinnerAdapter(new TitleSpinnerAdapter(DwzlbgBActivity.this, dwsshyTitles));
                // Row 0 is selected first as a default; the data loop below moves it to the row
                // whose code equals the loaded unittrade, if any.
                tsDwsshy.setSelection(0);
                tsDwsshy.setPrompttitle("请选择");
                tsDwsshy.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        dwsshyString = dwsshyinfo[i];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                //o_szqx   所在区域
                String[] szqxTitles = new String[djzdBean.getO_szqx_options().size()];
                final String[] szqxinfo = new String[djzdBean.getO_szqx_options().size()];
                for (int i = 0; i < djzdBean.getO_szqx_options().size(); i++) {
                    szqxTitles[i] = djzdBean.getO_szqx_options().get(i).getTitle();
                    szqxinfo[i] = djzdBean.getO_szqx_options().get(i).getInfo();
                }
                tsSzxq.setSpinnerAdapter(new TitleSpinnerAdapter(DwzlbgBActivity.this, szqxTitles));
                tsSzxq.setSelection(0);
                tsSzxq.setPrompttitle("请选择");
                tsSzxq.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        szqxString = szqxinfo[i];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                //o_czzjly  财政专项资金来源
                String[] czzjlyTitles = new String[djzdBean.getO_czzjly_options().size()];
                final String[] czzjlyinfo = new String[djzdBean.getO_czzjly_options().size()];
                for (int i = 0; i < djzdBean.getO_czzjly_options().size(); i++) {
                    czzjlyTitles[i] = djzdBean.getO_czzjly_options().get(i).getTitle();
                    czzjlyinfo[i] = djzdBean.getO_czzjly_options().get(i).getInfo();
                }
                tsCzzjly.setSpinnerAdapter(new TitleSpinnerAdapter(DwzlbgBActivity.this, czzjlyTitles));
                tsCzzjly.setSelection(0);
                tsCzzjly.setPrompttitle("请选择");
                tsCzzjly.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        czzjlyString = czzjlyinfo[i];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


                //数据设置
                for (int i = 0; i < dwzlbgABean.getResult().size(); i++) {
                    if (dwzlbgABean.getResult().get(i).getName().equals("UnitAccName")){
                        UnitAccName = dwzlbgABean.getResult().get(i).getInfo();
                        etDwmc.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        etDwmc.setEditEnable(false);
                    }if (dwzlbgABean.getResult().get(i).getName().equals("unitaddr")){
                        unitaddr = dwzlbgABean.getResult().get(i).getInfo();
                        etDwdz.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("chargedep")){
                        chargedep = dwzlbgABean.getResult().get(i).getInfo();
                        etZgbm.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("existdate")){
                        existdate = dwzlbgABean.getResult().get(i).getInfo();
                        etDwslrq.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        etDwslrq.setEditEnable(false);
                    }if (dwzlbgABean.getResult().get(i).getName().equals("stampcardno")){
                        stampcardno = dwzlbgABean.getResult().get(i).getInfo();
                        etYjkh.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("carjurcer")){
                        carjurcer = dwzlbgABean.getResult().get(i).getInfo();
                        etSyfrzs.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("orgcode")){
                        orgcode = dwzlbgABean.getResult().get(i).getInfo();
                        et_zzjgdm.setInfo(dwzlbgABean.getResult().get(i).getInfo()); //组织机构代码
                    }if (dwzlbgABean.getResult().get(i).getName().equals("licensenum")){
                        licensenum = dwzlbgABean.getResult().get(i).getInfo();
                        etYyzzhm.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("unitjurdeputy")){
                        unitjurdeputy = dwzlbgABean.getResult().get(i).getInfo();
                        etDwfrdbmc.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("unitcardid")){
                        unitcardid = dwzlbgABean.getResult().get(i).getInfo();
                        etFrdbzjhm.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("salarydate")){
                        // Only stored here; the pay-day spinner is built after this loop and
                        // selects its row from this value.
                        salarydate = dwzlbgABean.getResult().get(i).getInfo();
                    }if (dwzlbgABean.getResult().get(i).getName().equals("department")){
                        department = dwzlbgABean.getResult().get(i).getInfo();
                        etJbbm.setInfo(dwzlbgABean.getResult().get(i).getInfo()); //经办部门
                    }if (dwzlbgABean.getResult().get(i).getName().equals("unitphone")){
                        unitphone = dwzlbgABean.getResult().get(i).getInfo();
                        etJbrshjhm.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("insure")){
                        insure = dwzlbgABean.getResult().get(i).getInfo();
                        etDwsbzh.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("basaccbank")){
                        basaccbank = dwzlbgABean.getResult().get(i).getInfo();
                        etJbckzhyh.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("swtlhh")){
                        swtlhh = dwzlbgABean.getResult().get(i).getInfo();
                        etSwtyhdm.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("basacc")){
                        basacc = dwzlbgABean.getResult().get(i).getInfo();
                        etJbckzhzh.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("unitlinkman1")){
                        unitlinkman1 = dwzlbgABean.getResult().get(i).getInfo();
                        etJbrxm.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("unitlinkman2")){
                        unitlinkman2 = dwzlbgABean.getResult().get(i).getInfo();
                        etLxrxm.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("agenttelphone")){
                        agenttelphone = dwzlbgABean.getResult().get(i).getInfo();
                        etJbrgddhhm.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("unitphone2")){
                        unitphone2 = dwzlbgABean.getResult().get(i).getInfo();
                        etLxrdh.setInfo(dwzlbgABean.getResult().get(i).getInfo());  //联系人电话
                    }if (dwzlbgABean.getResult().get(i).getName().equals("postcode")){
                        postcode = dwzlbgABean.getResult().get(i).getInfo();
                        etDwyx.setInfo(dwzlbgABean.getResult().get(i).getInfo());   //邮政编码
                    }if (dwzlbgABean.getResult().get(i).getName().equals("qq")){
                        qq = dwzlbgABean.getResult().get(i).getInfo();
                        etQq.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                    }if (dwzlbgABean.getResult().get(i).getName().equals("email")){
                        email = dwzlbgABean.getResult().get(i).getInfo();
                        etDwdzxx.setInfo(dwzlbgABean.getResult().get(i).getInfo());   //电子邮箱
                    }if (dwzlbgABean.getResult().get(i).getName().equals("unitprop")){
                        unitprop = dwzlbgABean.getResult().get(i).getInfo();
                        et_dwjcbl.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        et_dwjcbl.setEditEnable(false);
                    }if (dwzlbgABean.getResult().get(i).getName().equals("dwlsgx1")){
                        dwlsgx1 = dwzlbgABean.getResult().get(i).getInfo();
                    }if (dwzlbgABean.getResult().get(i).getName().equals("perprop")){
                        perprop = dwzlbgABean.getResult().get(i).getInfo();
                        et_grjcbl.setInfo(dwzlbgABean.getResult().get(i).getInfo());
                        et_grjcbl.setEditEnable(false);
                    }
                    // For codes shown in spinners, the loop searches the option list and selects
                    // the matching row; when several options share the code, the last match is
                    // selected, and when none match, the default row 0 stays.
                    if (dwzlbgABean.getResult().get(i).getName().equals("unitarea")){
                        unitarea = dwzlbgABean.getResult().get(i).getInfo();  //所在区域
                        for (int j = 0; j < djzdBean.getO_szqx_options().size(); j++) {
                            if (dwzlbgABean.getResult().get(i).getInfo().equals(djzdBean.getO_szqx_options().get(j).getInfo())){
                                tsSzxq.setSelection(j);//o_szqx   所在区域
                            }
                        }
                    }
                    if (dwzlbgABean.getResult().get(i).getName().equals("unittrade")){
                        unittrade = dwzlbgABean.getResult().get(i).getInfo(); //所属行业
                        for (int j = 0; j < djzdBean.getDwsshy_options().size(); j++) {
                            if (dwzlbgABean.getResult().get(i).getInfo().equals(djzdBean.getDwsshy_options().get(j).getInfo())){
                                tsDwsshy.setSelection(j);
                            }
                        }
                    }
                    // Copied into both fields so that, until the user picks another type,
                    // dwxzString equals unitchar and the submit treats the type as unchanged.
                    if (dwzlbgABean.getResult().get(i).getName().equals("unitchar")){
                        dwxzString = dwzlbgABean.getResult().get(i).getInfo();
                        unitchar = dwzlbgABean.getResult().get(i).getInfo();
                    }
                    if (dwzlbgABean.getResult().get(i).getName().equals("finsource")){
                        finsource = dwzlbgABean.getResult().get(i).getInfo(); //o_czzjly  财政专项资金来源
                        for (int j = 0; j < djzdBean.getO_czzjly_options().size(); j++) {
                            if (dwzlbgABean.getResult().get(i).getInfo().equals(djzdBean.getO_czzjly_options().get(j).getInfo())){
                                tsCzzjly.setSelection(j);
                            }
                        }
                    }
                    // Likewise both fields start as the loaded code, keeping the relation
                    // unchanged at submit unless a new row is picked.
                    if (dwzlbgABean.getResult().get(i).getName().equals("subrel")){
                        subrel = dwzlbgABean.getResult().get(i).getInfo(); //单位隶属关系
                        dwlsgxString = dwzlbgABean.getResult().get(i).getInfo();
                    }

                }
                //所属隶属关系
                final String[] dwlsgxTitles = new String[djzdBean.getO_dwlsgx_options().size()];
                final String[] dwlsgxinfo = new String[djzdBean.getO_dwlsgx_options().size()];
                for (int i = 0; i < djzdBean.getO_dwlsgx_options().size(); i++) {
                    dwlsgxTitles[i] = djzdBean.getO_dwlsgx_options().get(i).getTitle();
                    dwlsgxinfo[i] = djzdBean.getO_dwlsgx_options().get(i).getInfo();
                }
                tsDwlsgx.setSpinnerAdapter(new TitleSpinnerAdapter(DwzlbgBActivity.this, dwlsgxTitles));
                // Selects the row whose code equals the loaded subrel; with an empty subrel, or a
                // code that no row matches, no other row is chosen in place of row 0.
                if (!subrel.equals("")) {
                    for (int i = 0; i < dwzlbgABean.getResult().size(); i++) {
                        for (int j = 0; j < djzdBean.getO_dwlsgx_options().size(); j++) {
                            if (subrel.equals(djzdBean.getO_dwlsgx_options().get(j).getInfo())) {
                                tsDwlsgx.setSelection(j);
                            }
                        }
                    }
                } else {
                    tsDwlsgx.setSelection(0);
                }
                tsDwlsgx.setPrompttitle("请选择");
                // The listener is attached after the starting row is set, and each reported row
                // both updates dwlsgxString and fetches new codes for the current type.
                tsDwlsgx.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Every index stores the option's code and asks the server with the current
                        // unit character code.
                        if (i == 0) {
                            dwlsgxString = dwlsgxinfo[i];
                            httpRequestDwlsgx(dwlsgxString, dwxzString);
                        } else {
                            dwlsgxString = dwlsgxinfo[i];
                            httpRequestDwlsgx(dwlsgxString, dwxzString);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


                // 单位性质
                String[] dwjjlxTitles = new String[djzdBean.getDwjjlx_options().size()];
                // Type options use the dwjjlx lists; dwxzinfo keeps their codes in the same order
                // as the titles.
                final String[] dwxzinfo = new String[djzdBean.getDwjjlx_options().size()];
                for (int i = 0; i < djzdBean.getDwjjlx_options().size(); i++) {
                    dwjjlxTitles[i] = djzdBean.getDwjjlx_options().get(i).getTitle();
                    dwxzinfo[i] = djzdBean.getDwjjlx_options().get(i).getInfo();
                }
                etDwjjlx.setSpinnerAdapter(new TitleSpinnerAdapter(DwzlbgBActivity.this, dwjjlxTitles));
                // Selects the option whose code equals the loaded unitchar, or row 0 when unitchar
                // is empty.
                if (!unitchar.equals("")) {
                    for (int i = 0; i < djzdBean.getDwjjlx_options().size(); i++) {
                        if (unitchar.equals(djzdBean.getDwjjlx_options().get(i).getInfo())) {
                            etDwjjlx.setSelection(i);
                        }
                    }
                } else {
                    etDwjjlx.setSelection(0);
                }
                etDwjjlx.setPrompttitle("请选择");
                etDwjjlx.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Row 0 is the prompt, so it clears dwxzString without a request; any
                        // other row stores its code and asks httpRequestDwlsgx for codes using the
                        // current relation code.
                        if (i == 0) {
                            dwxzString = "";
                        } else {
                            dwxzString = dwxzinfo[i];
                            httpRequestDwlsgx(dwlsgxString, dwxzString);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                //单位发薪日
                final String[] dwfxrtitle = new String[32];
                for (int i = 0; i < 32; i++) {
                    if (i == 0) {
                        dwfxrtitle[0] = "请选择";
                    } else if (i < 10) {
                        dwfxrtitle[i] = "0" + i;
                    } else {
                        dwfxrtitle[i] = "" + i;
                    }
                }
                etDwfxr.setSpinnerAdapter(new TitleSpinnerAdapter(DwzlbgBActivity.this, dwfxrtitle));
                // Matches the loaded salarydate against the titles themselves, so a stored "7"
                // would match nothing while "07" selects row 7.
                if (!salarydate.equals("")) {
                    for (int i = 0; i < dwfxrtitle.length; i++) {
                        if (salarydate.equals(dwfxrtitle[i])) {
                            etDwfxr.setSelection(i);
                        }
                    }
                } else {
                    etDwfxr.setSelection(0);
                }
                etDwfxr.setPrompttitle("请选择");
                etDwfxr.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The prompt row maps to an empty string, which submit compares with
                        // salarydate like any other value.
                        if (i == 0) {
                            dwfxrString = "";
                        } else {
                            dwfxrString = dwfxrtitle[i];
                        }
                        Log.e("tag", "----dwfxrString--" + dwfxrString);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Shows the form only after every spinner and field above has been set up.
                sv.setVisibility(View.VISIBLE);

                dialogdismiss();
            }
        }

        ;
    };

    /**
     * Requests the unit's current record with the account number from the session. On the success
     * code "000000" it posts message 50 instead of filling views here, so all view work happens in
     * handler; any other result dismisses the progress dialog and shows a toast.
     */
    public void httpGetMsg(String url) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("UnitAccNum", BaseApp.getInstance().getUnitaccnum());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        api.getCommonYbNk(jo.toString(), "5855", url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                Log.i("response", arg0);
                dwzlbgABean = GsonUtils.stringToObject(arg0,
                        new DwzlbgABean());
                // A null bean means the response could not be turned into a DwzlbgABean, which
                // gets its own fixed message.
                if (dwzlbgABean != null) {
                    if (dwzlbgABean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(50);

                    } else {
                        dialogdismiss();
                        Toast.makeText(DwzlbgBActivity.this, dwzlbgABean.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    dialogdismiss();
                    Toast.makeText(DwzlbgBActivity.this,
                            "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Only connection and timeout failures get a toast, found by searching the
                // exception text; every failure still dismisses the dialog just after.
                String exception = arg0.toString();
                if (exception.contains("ConnectException")) {
                    dialogdismiss();
                    Toast.makeText(x.app(), "请检查网络设置!",
                            Toast.LENGTH_LONG).show();
                } else if (exception.contains("SocketTimeoutException")) {
                    dialogdismiss();
                    Toast.makeText(x.app(), "请求服务器超时!",
                            Toast.LENGTH_LONG).show();
                }
                dialogdismiss();
                super.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Shows a blocking progress dialog and posts the envelope. A returnCode of "0" shows success
     * and closes the screen; any other code shows the server's message for 5000 ms; a response
     * without returnCode, or one that cannot be parsed, shows a generic network failure.
     */
    public void httpTj(String url, String message) {
        mprogressHUD = ProgressHUD.show(this, "请稍后...", false, false, null);
        api.getCommonYbNk(message, "9901", url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                android.util.Log.i("response", arg0);
                dialogdismiss();
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    if (jsonObject.has("returnCode")) {
                        String returnCode = jsonObject.getString("returnCode");
                        // message is optional, so returnMessage can be null and is passed as is to
                        // the longer toast.
                        String returnMessage = jsonObject.has("message") ? jsonObject.getString("message") : null;
                        if (returnCode.equals("0")) {
                            Toast.makeText(DwzlbgBActivity.this, "提交成功!", Toast.LENGTH_SHORT)
                                    .show();
                            finish();
                        } else {
                            Utils.showMyToast(DwzlbgBActivity.this, returnMessage, 5000);

                        }
                    } else {
                        Toast.makeText(DwzlbgBActivity.this, "网络请求失败！",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(DwzlbgBActivity.this, "网络请求失败！",
                            Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Dismissed at the start of the error path so the dialog closes whichever
                // exception type arrived.
                dialogdismiss();
                String exception = arg0.toString();
                if (exception.contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!",
                            Toast.LENGTH_LONG).show();
                } else if (exception.contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!",
                            Toast.LENGTH_LONG).show();
                }
                super.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                // Also dismissed in onFinished as a final close in case neither callback above ran
                // dismissal.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    /**
     * Loads the option lists with an empty JSON body. On success code "000000" it stores djzdBean
     * and moves on to httpRequestGetSlh; otherwise the chain stops here with a toast and the form
     * stays hidden.
     */
    private void httpRequestDjzd() {
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...", false,
                false, null);
        JSONObject jo = new JSONObject();
        api.getCommonYbNk(jo.toString(), "5057", "https://gateway.example/miapp/APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                android.util.Log.i("response", arg0);
                // The local dialog is dismissed in onSuccess and again in onFinished, which covers
                // the error path for exceptions other than the two named ones.
                mprogressHUD.dismiss();
                djzdBean = GsonUtils.stringToObject(arg0,
                        new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        httpRequestGetSlh();
                    } else {
                        Toast.makeText(DwzlbgBActivity.this, djzdBean.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(DwzlbgBActivity.this,
                            "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                String exception = arg0.toString();
                if (exception.contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!",
                            Toast.LENGTH_LONG).show();
                } else if (exception.contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!",
                            Toast.LENGTH_LONG).show();
                }
                super.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                mprogressHUD.dismiss();
                super.onFinished();
            }
        });
    }

    /**
     * Sends the chosen relation and type codes as SUBRE and DWJJLX. On success code "000000" it
     * replaces subreString and dwjjlxString, which the submit payload reads; on any failure both
     * keep their previous values.
     */
    private void httpRequestDwlsgx(String subre, String dwjjlx) {
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...", false,
                false, null);
        JSONObject jo = new JSONObject();
        try {
            jo.put("SUBRE", subre);
            jo.put("DWJJLX", dwjjlx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(jo.toString(), "5834", "https://gateway.example/miapp/APP_ID.A03051./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                Log.i("response", arg0);
                mprogressHUD.dismiss();
                // The response is parsed into a new local bean each time, so only the latest
                // successful reply sets the two codes.
                DwzlbgBBean dwzlbgBBean = GsonUtils.stringToObject(arg0,
                        new DwzlbgBBean());
                if (dwzlbgBBean != null) {
                    if (dwzlbgBBean.getRecode().equals("000000")) {
                        dwjjlxString = dwzlbgBBean.getDWJJLX();
                        subreString = dwzlbgBBean.getSUBRE();
                    } else {
                        Toast.makeText(DwzlbgBActivity.this, dwzlbgBBean.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(DwzlbgBActivity.this,
                            "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                mprogressHUD.dismiss();
                String exception = arg0.toString();
                if (exception.contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!",
                            Toast.LENGTH_LONG).show();
                } else if (exception.contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!",
                            Toast.LENGTH_LONG).show();
                }
                super.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 获取受理号
     */
    private void httpRequestGetSlh() {
        // Fetches the accepted number with an empty JSON body; on success code "000000" it stores
        // instance and then starts httpGetMsg, the last request before the form is filled.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...", false,
                false, null);
        JSONObject jo = new JSONObject();
        api.getCommonYbNk(jo.toString(), "5064", "https://gateway.example/miapp/APP_ID.A0501./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                android.util.Log.i("response", arg0);
                mprogressHUD.dismiss();
                getSlhBean = GsonUtils.stringToObject(arg0,
                        new GetSlhBean());
                if (getSlhBean != null) {
                    if (getSlhBean.getRecode().equals("000000")) {

                        instance = getSlhBean.getInstance();

                        httpGetMsg("https://gateway.example/miapp/APP_ID.A0304./gateway?state=app");

                    } else {
                        Toast.makeText(DwzlbgBActivity.this, getSlhBean.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(DwzlbgBActivity.this,
                            "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                String exception = arg0.toString();
                if (exception.contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!",
                            Toast.LENGTH_LONG).show();
                } else if (exception.contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!",
                            Toast.LENGTH_LONG).show();
                }
                super.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                mprogressHUD.dismiss();
                super.onFinished();
            }
        });
    }

    /**
     * 查询在途业务
     */
    private void httpRequestSbcx() {

        // Asks for existing records of this workflow for the current account, with status filter
        // "0,1" and a page size of one, since only whether any record exists matters.
        ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        JSONObject jo = new JSONObject();
        try {
            jo.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
            jo.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
            jo.put("wtlcbh", "WFDWZLBGB");
            jo.put("sbzt", "0,1");
            jo.put("pageNo", "");
            jo.put("pageSize", "1");
            jo.put("yhbs", "");
            jo.put("zdjg", "");
            jo.put("rwlx", "");
            jo.put("jsrq", "");
            jo.put("ksrq", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(jo.toString(), "5057", "https://gateway.example/miapp/APP_ID.A8802./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                android.util.Log.i("response", arg0);
                mprogressHUD.dismiss();
                SbcxBean sbcxBean = GsonUtils.stringToObject(arg0, new SbcxBean());
                if (sbcxBean != null) {
                    // This bean reports success through returnCode "0" rather than the recode
                    // "000000" the other loaders check.
                    if (sbcxBean.getReturnCode().equals("0")) {
                        // An empty data list lets the load chain continue with httpRequestDjzd;
                        // any record found ends the screen with a toast, so the form is never
                        // built for that account.
                        if (sbcxBean.getData().size() == 0){
                            httpRequestDjzd();
                        }else {
                            Toast.makeText(DwzlbgBActivity.this, "当前账号存在在途的业务办理，不可重复提交", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        // A non-success returnCode only shows the message; the chain does not
                        // continue and the form stays hidden.
                        Toast.makeText(DwzlbgBActivity.this, sbcxBean.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(DwzlbgBActivity.this,
                            "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                String exception = arg0.toString();
                // Dismissed before inspecting the exception, so every error type closes the
                // dialog, not only the two that also show a toast.
                mprogressHUD.dismiss();
                if (exception.contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (exception.contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
}
