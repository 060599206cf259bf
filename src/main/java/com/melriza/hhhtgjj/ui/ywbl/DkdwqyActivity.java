/*
 * Loads a unit's registration record into a form, lets the user fill in the withholding-payment
 * bank fields, and submits everything as one workflow task with process code WFDKDWQY. Loading
 * runs as a fixed chain: httpRequestSbcx closes the screen if a task of that process is already
 * open, and httpRequestDjzd fills djzdBean with the option lists. Handler message 52 then builds
 * the five spinners and starts checkParamAndCommit on a worker thread. Message 0 validates that
 * reply into dwdkqyBean, and message 1 copies it into the form and calls httpRequestGetSlh, which
 * stores the serial number in instance and shows the ScrollView unless sfqy is "1". Each step
 * reads fields written by an earlier one, so the order matters: message 1 searches djzdBean's
 * lists, and the submission in httpRequestTj sends instance.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.more.DwdkqyBean;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.SbcxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class DkdwqyActivity extends BaseActivity {

   private EditText etDwmc;
   private EditText etDkfkhm;
   private EditText etDkfkyh;
   private EditText etDkfkzh;
   private EditText etDkfkyhlhh;
   private EditText etZgbm;
   private EditText etZzjgdm;
   private EditText etYyzzhm;
   private EditText etYzmb;
   private EditText etFrdbxm;
   private EditText etFrdbdh;
   private EditText etLxr;
   private EditText etLxrdh;
   private EditText etDzyj;
   private EditText etQqh;
   private Button btnSearch;
   private TitleSpinnerLayout dwxz;
   private TitleSpinnerLayout dwlsgx;
   private TitleSpinnerLayout szqx;
   private TitleSpinnerLayout bzjbl;
   private TitleSpinnerLayout glb;
   /**
    * The five spinner strings hold the info value, not the title, of the option chosen in the
    * matching spinner; they stay null until the listeners installed in message 52 first fire.
    */
   private String dwxzString;
   private String dwlsgxString;
   private String szqxString;
   private String bzjblString;
   private String glbString;
   /**
    * Written by the worker thread in checkParamAndCommit and read on the main thread only after
    * message 0 arrives, which is sent after the write.
    */
   private JSONObject zdyRequest;
   private DwdkqyBean dwdkqyBean;
   /**
    * Option dictionary shared by message 52, which builds the spinners from it, and message 1,
    * which searches it to preselect the unit's stored values.
    */
   private DjzdBean djzdBean;
   private GetSlhBean getSlhBean;
   private ScrollView sv;
   /**
    * Stays "" unless result1 carries an entry named sfqy; httpRequestGetSlh compares it with "1"
    * to decide whether to show the form.
    */
   private String sfqy = "";
   /**
    * Serial number from httpRequestGetSlh, sent as slh in both the business data and the envelope
    * of httpRequestTj.
    */
   private String instance;

    @Override
    protected int getLayout() {
        return R.layout.activity_dwdkqy;
    }

    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        etDwmc = (EditText) findViewById(R.id.et_dwmc);
        dwxz = (TitleSpinnerLayout) findViewById(R.id.dwxz);
        etDkfkhm = (EditText) findViewById(R.id.et_dkfkhm);
        etDkfkyh = (EditText) findViewById(R.id.et_dkfkyh);
        etDkfkzh = (EditText) findViewById(R.id.et_dkfkzh);
        etDkfkyhlhh = (EditText) findViewById(R.id.et_dkfkyhlhh);
        etZgbm = (EditText) findViewById(R.id.et_zgbm);
        dwlsgx = (TitleSpinnerLayout) findViewById(R.id.dwlsgx);
        etZzjgdm = (EditText) findViewById(R.id.et_zzjgdm);
        etYyzzhm = (EditText) findViewById(R.id.et_yyzzhm);
        szqx = (TitleSpinnerLayout) findViewById(R.id.szqx);
        etYzmb = (EditText) findViewById(R.id.et_yzmb);
        etFrdbxm = (EditText) findViewById(R.id.et_frdbxm);
        etFrdbdh = (EditText) findViewById(R.id.et_frdbdh);
        etLxr = (EditText) findViewById(R.id.et_lxr);
        etLxrdh = (EditText) findViewById(R.id.et_lxrdh);
        etDzyj = (EditText) findViewById(R.id.et_dzyj);
        etQqh = (EditText) findViewById(R.id.et_qqh);
        bzjbl = (TitleSpinnerLayout) findViewById(R.id.bzjbl);
        glb = (TitleSpinnerLayout) findViewById(R.id.glb);
        btnSearch = (Button) findViewById(R.id.btn_search);

    }

    @Override
    protected void initParams() {
        setTitle("代扣单位签约");
        showBackwardView(true);
        showForwardView(false);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and stop at the first empty field with that field's own
                // toast, so one tap shows at most one message. httpRequestTj runs only when all
                // eighteen checks pass; etQqh and the dwlsgx spinner are not validated.
                if (etDwmc.getText().toString().trim().equals("")) {
                    Toast.makeText(DkdwqyActivity.this, "请输入单位名称", Toast.LENGTH_SHORT).show();
                }else if (dwxzString.equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请选择单位性质", Toast.LENGTH_SHORT).show();
                }else if (etDkfkhm.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请输入代扣付款户名", Toast.LENGTH_SHORT).show();
                }else if (etDkfkyh.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请输入代扣付款银行", Toast.LENGTH_SHORT).show();
                }else if (etDkfkzh.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请输入代扣付款账号", Toast.LENGTH_SHORT).show();
                }else if (etDkfkyhlhh.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请输入代扣付款银行联行号", Toast.LENGTH_SHORT).show();
                }else if (etZgbm.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请输入主管部门", Toast.LENGTH_SHORT).show();
                }else if (etZzjgdm.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请输入组织机构代码", Toast.LENGTH_SHORT).show();
                }else if (etYyzzhm.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请输入营业执照号码", Toast.LENGTH_SHORT).show();
                }else if (szqxString.equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请选择所在区县", Toast.LENGTH_SHORT).show();
                }else if (etYzmb.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请输入邮政编码", Toast.LENGTH_SHORT).show();
                }else if (etFrdbxm.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请输入法人代表姓名", Toast.LENGTH_SHORT).show();
                }else if (etFrdbdh.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请输入法人代表电话", Toast.LENGTH_SHORT).show();
                }else if (etLxr.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请输入联系人", Toast.LENGTH_SHORT).show();
                }else if (etLxrdh.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请输入联系人电话", Toast.LENGTH_SHORT).show();
                }else if (etDzyj.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请输入电子邮件", Toast.LENGTH_SHORT).show();
                }else if (bzjblString.equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请选择保证金比例", Toast.LENGTH_SHORT).show();
                }else if (glbString.equals("")){
                    Toast.makeText(DkdwqyActivity.this, "请选择管理部", Toast.LENGTH_SHORT).show();
                }else{
                    httpRequestTj();
                }
            }
        });
        // Nothing else in initParams waits for this call; the remaining requests are started from
        // its callbacks and the handler.
        httpRequestSbcx();

    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main looper, and its cases run on the UI thread even when checkParamAndCommit posts
     * from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            // Cases are steps of the load chain: 52 after the dictionaries arrive, 0 after the
            // worker-thread query returns, 1 after that reply has passed both code checks.
            switch (msg.what) {

                case 0:

                    try {
                        String returnCode = "";
                        String returnMsg = "";
                        // A null zdyRequest ends the chain here with a toast, and no further
                        // request is made.
                        if (zdyRequest != null) {
                            if (zdyRequest.has("recode")) {
                                returnCode = zdyRequest.getString("recode");
                            }
                            if (zdyRequest.has("msg")) {
                                returnMsg = zdyRequest.getString("msg");
                            }

                            // The code is checked twice, first on the raw JSON so a failing reply
                            // shows its msg without parsing, then on the parsed bean. Both must
                            // equal "000000" to reach case 1, and a missing recode key leaves
                            // returnCode as "" and so counts as a failure.
                            if ("000000".equals(returnCode)) {
                                mprogressHUD.dismiss();
                                // The JSONObject is turned back into text so GsonUtils can map it
                                // onto DwdkqyBean; case 1 reads the result through the dwdkqyBean
                                // field.
                                dwdkqyBean = GsonUtils.stringToObject(zdyRequest.toString(), new DwdkqyBean());
                                if (dwdkqyBean != null) {

                                    // Success is handed to case 1 through the queue instead of
                                    // filling the form inline, so this case finishes first.
                                    if (dwdkqyBean.getRecode().equals("000000")) {

                                        //成功
                                        handler.sendEmptyMessage(1);

                                    } else {
                                        Toast.makeText(DkdwqyActivity.this, dwdkqyBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(DkdwqyActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                mprogressHUD.dismiss();
                                ToastUtils.showShort(DkdwqyActivity.this, returnMsg);
                            }
                        } else {
                            mprogressHUD.dismiss();
                            ToastUtils.showShort(DkdwqyActivity.this, "返回数据为空！");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case 1:

                    // The unit name comes from the app session, not from result1, so it is filled
                    // even when result1 has no such entry.
                    etDwmc.setText(BaseApp.getInstance().getUnitaccname());
                    // Each result1 entry is a name/info pair matched against fixed keys, and
                    // unknown names are ignored. For a spinner field the info is looked up among
                    // the dictionary options' info values and the spinner moves to that index. For
                    // example, an info equal to option 2's info selects index 2. With no match the
                    // spinner keeps index 0 from case 52, and if several options share the info
                    // the last one wins.
                    for (int i = 0; i < dwdkqyBean.getResult1().size(); i++) {
                        if (dwdkqyBean.getResult1().get(i).getName().equals("unitchar")){
                            for (int j = 0; j < djzdBean.getUnitchar_options().size(); j++) {
                                if (dwdkqyBean.getResult1().get(i).getInfo().equals(djzdBean.getUnitchar_options().get(j).getInfo())){
                                    dwxz.setSelection(j);
                                }
                            }
                        }

                        // subrel entries preselect the dwlsgx spinner through the subrel option
                        // list.
                        if (dwdkqyBean.getResult1().get(i).getName().equals("subrel")){
                            for (int j = 0; j < djzdBean.getSubrel_options().size(); j++) {
                                if (dwdkqyBean.getResult1().get(i).getInfo().equals(djzdBean.getSubrel_options().get(j).getInfo())){
                                    dwlsgx.setSelection(j);
                                }
                            }
                        }

                        // unitarea entries preselect the szqx spinner.
                        if (dwdkqyBean.getResult1().get(i).getName().equals("unitarea")){
                            for (int j = 0; j < djzdBean.getUnitarea_options().size(); j++) {
                                if (dwdkqyBean.getResult1().get(i).getInfo().equals(djzdBean.getUnitarea_options().get(j).getInfo())){
                                    szqx.setSelection(j);
                                }
                            }
                        }

                        // instcode entries drive the glb spinner through the instcode1 option
                        // list; no entry name here sets bzjbl, so that spinner keeps index 0.
                        if (dwdkqyBean.getResult1().get(i).getName().equals("instcode")){
                            for (int j = 0; j < djzdBean.getInstcode1_options().size(); j++) {
                                if (dwdkqyBean.getResult1().get(i).getInfo().equals(djzdBean.getInstcode1_options().get(j).getInfo())){
                                    glb.setSelection(j);
                                }
                            }
                        }

                        // Text fields take the info verbatim, and if a name appears twice in
                        // result1 the later entry overwrites the earlier one.
                        if (dwdkqyBean.getResult1().get(i).getName().equals("chargedep")){
                            etZgbm.setText(dwdkqyBean.getResult1().get(i).getInfo());
                        }
                        if (dwdkqyBean.getResult1().get(i).getName().equals("orgcode")){
                            etZzjgdm.setText(dwdkqyBean.getResult1().get(i).getInfo());
                        }
                        if (dwdkqyBean.getResult1().get(i).getName().equals("licensenum")){
                            etYyzzhm.setText(dwdkqyBean.getResult1().get(i).getInfo());
                        }
                        if (dwdkqyBean.getResult1().get(i).getName().equals("postcode")){
                            etYzmb.setText(dwdkqyBean.getResult1().get(i).getInfo());
                        }
                        if (dwdkqyBean.getResult1().get(i).getName().equals("unitjurdeputy")){
                            etFrdbxm.setText(dwdkqyBean.getResult1().get(i).getInfo());
                        }
                        if (dwdkqyBean.getResult1().get(i).getName().equals("phone")){
                            etFrdbdh.setText(dwdkqyBean.getResult1().get(i).getInfo());
                        }
                        if (dwdkqyBean.getResult1().get(i).getName().equals("unitlinkman")){
                            etLxr.setText(dwdkqyBean.getResult1().get(i).getInfo());
                        }
                        if (dwdkqyBean.getResult1().get(i).getName().equals("unitphone1")){
                            etLxrdh.setText(dwdkqyBean.getResult1().get(i).getInfo());
                        }
                        if (dwdkqyBean.getResult1().get(i).getName().equals("email")){
                            etDzyj.setText(dwdkqyBean.getResult1().get(i).getInfo());
                        }
                        if (dwdkqyBean.getResult1().get(i).getName().equals("qqnum")){
                            etQqh.setText(dwdkqyBean.getResult1().get(i).getInfo());
                        }
                        // sfqy is only captured here; httpRequestGetSlh reads it after its own
                        // reply arrives.
                        if (dwdkqyBean.getResult1().get(i).getName().equals("sfqy")){
                            sfqy = dwdkqyBean.getResult1().get(i).getInfo();
                        }
                    }

                    // The serial number is fetched last, after the form is populated, and only
                    // that request's success path can show the ScrollView.
                    httpRequestGetSlh();


                    break;

                case 52:

                    // All five spinners are built the same way: two parallel arrays from one
                    // option list, titles shown to the user and info values kept for submission,
                    // filled at the same index so a position maps straight to its info. For
                    // example, options (title A, info 01) and (title B, info 02) give titles {A,
                    // B} and info {01, 02}, and picking B sets dwxzString to 02.
                    final String[] dwxzinfolist = new String[djzdBean.getUnitchar_options().size()];
                    final String[] dwxzTitles = new String[djzdBean.getUnitchar_options().size()];
                    for (int i = 0; i < djzdBean.getUnitchar_options().size(); i++) {
                        dwxzinfolist[i] = djzdBean.getUnitchar_options().get(i).getInfo();
                        dwxzTitles[i] = djzdBean.getUnitchar_options().get(i).getTitle();
                    }
                    dwxz.setSpinnerAdapter(new TitleSpinnerAdapter(DkdwqyActivity.this, dwxzTitles));
                    // Index 0 is chosen up front; case 1 may later move it to the unit's stored
                    // value.
                    dwxz.setSelection(0);
                    dwxz.setPrompttitle("请选择");
                    dwxz.setSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            // Keeps dwxzString equal to the info behind the title currently
                            // chosen; it is sent as unitchar.
                            dwxzString = dwxzinfolist[position];

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                    // Affiliation spinner; its info is sent as subrel and is not part of the
                    // submit validation.
                    final String[] dwlsgxinfolist = new String[djzdBean.getSubrel_options().size()];
                    final String[] dwlsgxTitles = new String[djzdBean.getSubrel_options().size()];
                    for (int i = 0; i < djzdBean.getSubrel_options().size(); i++) {
                        dwlsgxinfolist[i] = djzdBean.getSubrel_options().get(i).getInfo();
                        dwlsgxTitles[i] = djzdBean.getSubrel_options().get(i).getTitle();
                    }
                    dwlsgx.setSpinnerAdapter(new TitleSpinnerAdapter(DkdwqyActivity.this, dwlsgxTitles));
                    dwlsgx.setSelection(0);
                    dwlsgx.setPrompttitle("请选择");
                    dwlsgx.setSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            dwlsgxString = dwlsgxinfolist[position];

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                    // Area options feed szqx, whose info is sent as unitarea.
                    final String[] szqxinfolist = new String[djzdBean.getUnitarea_options().size()];
                    final String[] szqxTitles = new String[djzdBean.getUnitarea_options().size()];
                    for (int i = 0; i < djzdBean.getUnitarea_options().size(); i++) {
                        szqxinfolist[i] = djzdBean.getUnitarea_options().get(i).getInfo();
                        szqxTitles[i] = djzdBean.getUnitarea_options().get(i).getTitle();
                    }
                    szqx.setSpinnerAdapter(new TitleSpinnerAdapter(DkdwqyActivity.this, szqxTitles));
                    szqx.setSelection(0);
                    szqx.setPrompttitle("请选择");
                    szqx.setSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            szqxString = szqxinfolist[position];

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Options from the moneyprop list; the chosen info is sent under the same
                    // moneyprop key.
                    final String[] bzjblinfolist = new String[djzdBean.getMoneyprop_options().size()];
                    final String[] bzjblTitles = new String[djzdBean.getMoneyprop_options().size()];
                    for (int i = 0; i < djzdBean.getMoneyprop_options().size(); i++) {
                        bzjblinfolist[i] = djzdBean.getMoneyprop_options().get(i).getInfo();
                        bzjblTitles[i] = djzdBean.getMoneyprop_options().get(i).getTitle();
                    }
                    bzjbl.setSpinnerAdapter(new TitleSpinnerAdapter(DkdwqyActivity.this, bzjblTitles));
                    bzjbl.setSelection(0);
                    bzjbl.setPrompttitle("请选择");
                    bzjbl.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            bzjblString = bzjblinfolist[position];

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Built from the instcode1 options, but the chosen info is submitted under the
                    // key instcode.
                    final String[] glbinfolist = new String[djzdBean.getInstcode1_options().size()];
                    final String[] glbTitles = new String[djzdBean.getInstcode1_options().size()];
                    for (int i = 0; i < djzdBean.getInstcode1_options().size(); i++) {
                        glbinfolist[i] = djzdBean.getInstcode1_options().get(i).getInfo();
                        glbTitles[i] = djzdBean.getInstcode1_options().get(i).getTitle();
                    }
                    glb.setSpinnerAdapter(new TitleSpinnerAdapter(DkdwqyActivity.this, glbTitles));
                    glb.setSelection(0);
                    glb.setPrompttitle("请选择");
                    glb.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            glbString = glbinfolist[position];

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // The unit query starts only after all five spinners have adapters, because
                    // case 1 indexes into these same option lists and sets selections on these
                    // spinners.
                    checkParamAndCommit();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Queries the unit's current record with a body holding only the session's unit name.
     * api.getZdyRequest returns its result directly instead of through a callback, so it runs on a
     * new thread and hands the result back through zdyRequest and message 0; the dialog shown here
     * is dismissed in case 0.
     */
    private void checkParamAndCommit() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false,
                false, null);
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("unitaccname", BaseApp.getInstance().getUnitaccname());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The body is a map with a single ybmapMessage entry whose value is the JSON
                // serialized to a string.
                map.put("ybmapMessage", jsonObject.toString());

                Log.i("TAG", "params===" + map.toString().trim());
                // The shared field is assigned before message 0 is sent, so the handler never
                // reads it before this call returns.
                zdyRequest = api.getZdyRequest(map,"5755","https://api.example/miapp/App00047100.A0416./gateway?state=app");

                Log.i("TAG", "zdyRequest==" + zdyRequest);
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void httpRequestTes() {

        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject mjsonObject = new JSONObject();

        try {
            mjsonObject.put("unitaccname", BaseApp.getInstance().getUnitaccname());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(mjsonObject.toString(),"5888","https://api.example/miapp/App00047100.A0416./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response",result);
                dialogdismiss();
                dwdkqyBean = GsonUtils.stringToObject(result, new DwdkqyBean());
                if (dwdkqyBean != null) {

                    if (dwdkqyBean.getRecode().equals("000000")) {

                        //成功
                        handler.sendEmptyMessage(1);

                    } else {
                        Toast.makeText(DkdwqyActivity.this, dwdkqyBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(DkdwqyActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });

    }

    /**
     * Fetches the option dictionaries for all five spinners. Every branch dismisses the dialog
     * here. On success the chain goes on through message 52 and checkParamAndCommit, which
     * shows its own dialog.
     */
    private void httpRequestDjzd() {

        // No parameters are sent; the reply supplies every option list the spinners need.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject mjsonObject = new JSONObject();

        api.getCommonYbNk(mjsonObject.toString(),"5057","https://api.example/miapp/App00047100.A0801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response",result);
                // The parsed bean is kept in a field because case 52 builds the spinners from it
                // and case 1 searches it again.
                djzdBean = GsonUtils.stringToObject(result, new DjzdBean());
                if (djzdBean != null) {

                    if (djzdBean.getRecode().equals("000000")) {

                        //成功
                        dialogdismiss();
                        handler.sendEmptyMessage(52);

                    } else {
                        dialogdismiss();
                        Toast.makeText(DkdwqyActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    dialogdismiss();
                    Toast.makeText(DkdwqyActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Only connection and timeout failures get a message. Any other exception just
                // closes the dialog, and in every error case the chain stops.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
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
     * Builds the business data from the form and wraps it in a workflow envelope. Text fields are
     * trimmed, spinner fields send the info values captured by the listeners, and slh is the
     * serial number from httpRequestGetSlh.
     */
    private void httpRequestTj() {

        mprogressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        JSONObject mjsonObject = new JSONObject();

        try {
            mjsonObject.put("unitaccname", etDwmc.getText().toString().trim());
            mjsonObject.put("unitchar", dwxzString);
            mjsonObject.put("newpayee", etDkfkhm.getText().toString().trim());
            mjsonObject.put("newbankname", etDkfkyh.getText().toString().trim());
            mjsonObject.put("newbankaccnum", etDkfkzh.getText().toString().trim());
            mjsonObject.put("newbankcerid", etDkfkyhlhh.getText().toString().trim());
            mjsonObject.put("chargedep", etZgbm.getText().toString().trim());
            mjsonObject.put("subrel", dwlsgxString);
            mjsonObject.put("orgcode", etZzjgdm.getText().toString().trim());
            mjsonObject.put("licensenum", etYyzzhm.getText().toString().trim());
            mjsonObject.put("unitarea", szqxString);
            mjsonObject.put("postcode", etYzmb.getText().toString().trim());
            mjsonObject.put("unitjurdeputy", etFrdbxm.getText().toString().trim());
            mjsonObject.put("phone", etFrdbdh.getText().toString().trim());
            mjsonObject.put("unitlinkman", etLxr.getText().toString().trim());
            mjsonObject.put("unitphone1", etLxrdh.getText().toString().trim());
            mjsonObject.put("email", etDzyj.getText().toString().trim());
            mjsonObject.put("qqnum", etQqh.getText().toString().trim());
            mjsonObject.put("moneyprop", bzjblString);
            mjsonObject.put("instcode", glbString);
            mjsonObject.put("slh", instance);
            // jglx and isScan are fixed to "0" and are repeated with the same values in the
            // envelope below.
            mjsonObject.put("jglx", "0");
            mjsonObject.put("isScan", "0");
            // Both submitter keys carry the unit account number here, while httpRequestSbcx sends
            // sbrzjhm from getUserId_2.
            mjsonObject.put("sbrzjhm", BaseApp.getInstance().getUnitaccnum());
            mjsonObject.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject prams = new JSONObject();
        try {
            prams.put("sbrzjhm", BaseApp.getInstance().getUnitaccnum());
            prams.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
            prams.put("qdbs", "app");
            // The contact name from etLxr doubles as the submitter name sbrxm.
            prams.put("sbrxm", etLxr.getText().toString().trim());
            prams.put("yhbs", "1");
            prams.put("title", "代扣单位签约");
            // The same process code httpRequestSbcx searches with when it looks for open tasks.
            prams.put("wtlcbh", "WFDKDWQY");
            prams.put("jglx", "0");
            prams.put("zdjg", "");
            prams.put("rwlx", "1");
            prams.put("isScan", "0");
            // ywsj carries the business object serialized to a string, so it travels as JSON text
            // inside the envelope rather than as a nested object.
            prams.put("ywsj", mjsonObject.toString());
            prams.put("slh", instance);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api.getCommonYbNk(prams.toString(),"9901","https://api.example/miapp/App00047100.A8801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response",result);
                dialogdismiss();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("returnCode")) {
                        String returnCode = jsonObject.getString("returnCode");
                        String message = null;
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        // This service reports success with returnCode "0", unlike the "000000"
                        // recode of the load calls. On success the activity closes; otherwise the
                        // server message is shown through Utils.showMyToast with a duration
                        // argument of 5000.
                        if (returnCode.equals("0")) {
                            Toast.makeText(DkdwqyActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Utils.showMyToast(DkdwqyActivity.this, message, 5000);
                        }
                    } else {
                        // A reply without returnCode, or one that is not valid JSON (caught
                        // below), is reported as a network failure, and the form stays open for
                        // another try.
                        Toast.makeText(DkdwqyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(DkdwqyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });

    }

    private void httpRequestGetSlh() {

        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        // Empty body; the reply's getInstance value is the serial number for this submission.
        JSONObject mjsonObject = new JSONObject();

        api.getCommonYbNk(mjsonObject.toString(),"5064","https://api.example/miapp/App00047100.A0501./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response",result);
                dialogdismiss();
                getSlhBean = GsonUtils.stringToObject(result, new GetSlhBean());
                if (getSlhBean != null) {

                    if (getSlhBean.getRecode().equals("000000")) {

                        // instance is stored before the sfqy check, so it is set even when the
                        // form is then left hidden.
                        instance = getSlhBean.getInstance();

                        // A unit marked "1" gets only a toast and the ScrollView is not made
                        // visible; the default "" shows the form.
                        if (sfqy.equals("1")){
                            Toast.makeText(DkdwqyActivity.this, "该单位已签约", Toast.LENGTH_SHORT).show();
                        }else {
                            sv.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A failing code leaves instance unchanged and the ScrollView not made
                        // visible by this call.
                        Toast.makeText(DkdwqyActivity.this, getSlhBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(DkdwqyActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });

    }

    private void httpRequestSbcx() {

        // This local dialog shadows the inherited mprogressHUD field, and the callbacks dismiss it
        // directly rather than through dialogdismiss.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this,
                "请稍等...", false, false, null);
        JSONObject mjsonObject = new JSONObject();
        try {
            mjsonObject.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
            mjsonObject.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
            mjsonObject.put("wtlcbh", "WFDKDWQY");
            // sbzt lists two status codes and pageSize is 1, because the reply is only checked for
            // whether any matching task exists.
            mjsonObject.put("sbzt", "0,1");
            mjsonObject.put("pageNo", "");
            mjsonObject.put("pageSize", "1");
            mjsonObject.put("yhbs", "");
            mjsonObject.put("zdjg", "");
            mjsonObject.put("rwlx", "");
            mjsonObject.put("jsrq", "");
            mjsonObject.put("ksrq", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        api.getCommonYbNk(mjsonObject.toString(),"5057","https://api.example/miapp/App00047100.A8802./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                mprogressHUD.dismiss();
                SbcxBean sbcxBean = GsonUtils.stringToObject(result, new SbcxBean());
                if (sbcxBean != null) {

                    // returnCode "0" is success for this service. An empty data list lets loading
                    // continue, while any row means a task of this process is still open for the
                    // account, so the screen shows a toast and closes.
                    if (sbcxBean.getReturnCode().equals("0")) {

                        if (sbcxBean.getData().size() == 0){
                            httpRequestDjzd();
                        }else {
                            Toast.makeText(DkdwqyActivity.this, "当前账号存在在途的业务办理，不可重复提交", Toast.LENGTH_SHORT).show();
                            DkdwqyActivity.this.finish();
                        }

                    } else {
                        // On a service error the toast shows and the activity stays open with
                        // nothing further loaded.
                        Toast.makeText(DkdwqyActivity.this, sbcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(DkdwqyActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures stop the chain here; httpRequestDjzd is reached only from the
                // success path above.
                mprogressHUD.dismiss();
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

}
