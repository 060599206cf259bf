/*
 * Shows a grid of withdrawal business types and sends the user either straight to a form or
 * through face verification first. getItemsDataGr builds the eleven grid entries, whose order
 * matches the positions handled in the click switch. For verified entries, the click stores a
 * business code in BaseApp's tqyw, and confirming the dialog runs GoZfb, which makes the gateway
 * request on a worker thread and hands the JSON back to the handler as message 99. The handler
 * keeps the returned bizno and url, then, as message 1, starts the Alipay verification SDK, whose
 * callback opens the form selected by tqyw on success. onResume offers a second route back after
 * an external Alipay launch, driven by BaseApp's sldlFlag and sljy values.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.MainGridAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.utils.MyDialog1;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TqywListActivity extends BaseActivity {
    private final static String TAG = "TqywListActivity";
    private GridView gridview;
    /**
     * Holds the grid entries built by getItemsDataGr; the index of each entry is the position
     * value the click switch receives.
     */
    private ArrayList<Map<String, Object>> items;
    private MainGridAdapter adapter;
    /**
     * Both are filled from the gateway response in message 99 and read when message 1 starts the
     * verification SDK, where bizNo is passed as certifyId.
     */
    private String alipayurl,bizNo;
    /**
     * A new dialog is created on each call to showMsgDialogsmrz; its yes and no listeners dismiss
     * whichever dialog is current in this field.
     */
    protected com.melriza.hhhtgjj.utils.MyDialog1 dialogsmrz;
    /**
     * Written by the worker thread in GoZfb and read by the handler for message 99; the handler
     * treats a null value as an empty response.
     */
    private org.json.JSONObject zdyRequest;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("提取业务");
        // The adapter gets the entries in display order, so reordering entries in getItemsDataGr
        // also requires changing the switch below.
        adapter = new MainGridAdapter(this, getItemsDataGr());
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the item order in getItemsDataGr. Positions 0, 1 and 8 to 10
                // open their screens directly, with no verification.
                switch (position) {
                    case 0: //购房提取公积金
                        Intent intent3_0 = new Intent(TqywListActivity.this, GftqspfActivity.class);
                        startActivity(intent3_0);
                        break;
                    case 1:
                        Intent intent3_1 = new Intent(TqywListActivity.this, GftqesfActivity.class);
                        startActivity(intent3_1);
                        break;
                    case 2: //租房提取公积金
                       // Rent withdrawal is offered only to accounts whose institution code from
                       // BaseApp matches one of two values; other accounts get a notice dialog,
                       // and tqyw is left unchanged.
                       if (BaseApp.getInstance().getInscode().equals("00003102") || BaseApp.getInstance().getInscode().equals("00004122")) {
                            BaseApp.getInstance().setTqyw("2");
                            showMsgDialogsmrz("该业务需要刷脸认证");
                        }else {
                            showMsgDialogtishi(TqywListActivity.this, "当前账号归属管理部未开通此项业务请临柜办理", false);
                       }
                        break;
                    case 3: //离退休提取公积金
                        // tqyw records which form to open after verification; the success paths in
                        // the SDK callback and in onResume both branch on this stored value.
                        BaseApp.getInstance().setTqyw("3");
                        showMsgDialogsmrz("该业务需要刷脸认证");
                        break;
                    case 4:
                        BaseApp.getInstance().setTqyw("4");
                        showMsgDialogsmrz("该业务需要刷脸认证");
                        break;
                    case 5:
                        BaseApp.getInstance().setTqyw("5");
                        showMsgDialogsmrz("该业务需要刷脸认证");
                        break;
                    case 6:
                        BaseApp.getInstance().setTqyw("6");
                        showMsgDialogsmrz("该业务需要刷脸认证");
                        break;
                    case 7:
                        BaseApp.getInstance().setTqyw("7");
                        showMsgDialogsmrz("该业务需要刷脸认证");
                        break;
                    case 8: //审核类提取
                        startActivity(new Intent(TqywListActivity.this, SpltqActivity.class));
                        break;
                    case 9: //一步办结类提取
                        startActivity(new Intent(TqywListActivity.this, YbbjtqListActivity.class));
                        break;
                    case 10: //提取业务办理
                        startActivity(new Intent(TqywListActivity.this, TqywblActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    protected void findView() {
        gridview = (GridView) findViewById(R.id.gridview);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_tqywlist;
    }

    //个人
    private List<Map<String, Object>> getItemsDataGr() {
        // Builds eleven entries, each a map with an icon drawable id and a title string id; the
        // list is rebuilt and the field reassigned on each call.
        items = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("icon", R.mipmap.icon_business_gmzftq);
        map1.put("title", R.string.gr_gftqspf);
        items.add(map1);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("icon", R.mipmap.icon_business_gmzzesf);
        map2.put("title", R.string.gr_gftqesf);
        items.add(map2);

        Map<String, Object> map3 = new HashMap<>();
        map3.put("icon", R.mipmap.icon_business_zftq);
        map3.put("title", R.string.gr_zftq);
        items.add(map3);

        Map<String, Object> map4 = new HashMap<>();
        map4.put("icon", R.mipmap.icon_business_txtq);
        map4.put("title", R.string.gr_ltxtq);
        items.add(map4);

        Map<String, Object> map5 = new HashMap<>();
        map5.put("icon", R.mipmap.icon_business_lzfxtq);
        map5.put("title", R.string.gr_zzldgxtq);
        items.add(map5);

        Map<String, Object> map6 = new HashMap<>();
        map6.put("icon", R.mipmap.icon_business_gjjydzy);
        map6.put("title", R.string.gr_dlbstq);
        items.add(map6);

        Map<String, Object> map7 = new HashMap<>();
        map7.put("icon", R.mipmap.icon_business_lzfxtq);
        map7.put("title", R.string.gr_lzfxtq);
        items.add(map7);

        Map<String, Object> map8 = new HashMap<>();
        map8.put("icon", R.mipmap.icon_business_txtq);
        map8.put("title", R.string.gr_cgdjtq);
        items.add(map8);

        Map<String, Object> map9 = new HashMap<>();
        map9.put("icon", R.mipmap.icon_business_gmzftq);
        map9.put("title", R.string.gr_spltq);
        items.add(map9);

        Map<String, Object> map10 = new HashMap<>();
        map10.put("icon", R.mipmap.icon_business_zftq);
        map10.put("title", R.string.gr_ybbjtq);
        items.add(map10);

        Map<String, Object> map11 = new HashMap<>();
        map11.put("icon", R.mipmap.icon_business_txtq);
        map11.put("title", R.string.tqywbl);
        items.add(map11);
        return items;
    }



    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 99 carries no data: the response is read from the zdyRequest field, which
            // GoZfb assigns before sending the message.
            switch (msg.what) {
                case 99:
                    try {
                        String recode = "";
                        String msgInfo = "";
                        // A null response dismisses the spinner and shows an empty-data notice
                        // instead of continuing.
                        if(zdyRequest!=null){
                            Log.i("TAG", "zdyRequest==" +zdyRequest.toString());
                            mprogressHUD.dismiss();
                            if(zdyRequest.has("recode")){
                                if(zdyRequest.has("recode")){
                                    recode = zdyRequest.getString("recode");
                                }
                                if(zdyRequest.has("msg")){
                                    msgInfo = zdyRequest.getString("msg");
                                }
                                // Only recode 000000 proceeds. Any other recode shows the server
                                // msg, which is empty text when the response has no msg.
                                if (recode.equals("000000")) {
                                    if(zdyRequest.has("bizno")){
                                        bizNo = zdyRequest.getString("bizno");
                                        BaseApp.getInstance().setBizNo(bizNo);
                                    }
                                    if(zdyRequest.has("url")){
                                        alipayurl = zdyRequest.getString("url");
                                    }
                                    // Verification starts as a separate message once bizNo and
                                    // alipayurl are set; a response missing bizno or url leaves
                                    // the earlier field values in place.
                                    handler.sendEmptyMessage(1);
                                }else {
                                    showMsgDialogtishi(TqywListActivity.this,msgInfo,false);
                                }
                            }else {
                                showMsgDialogtishi(TqywListActivity.this,"网络请求失败！",false);
                            }
                        }else {
                            mprogressHUD.dismiss();
                            showMsgDialogtishi(TqywListActivity.this,"返回数据为空！",false);
                        }
                    } catch (JSONException e) {
                        mprogressHUD.dismiss();
                        e.printStackTrace();
                    }
                    break;
                case 1: //执行支付宝
                    // This is the fastjson JSONObject imported at the top, not org.json, since
                    // that is the type passed to the verification SDK's startService.
                    JSONObject jsonma = new JSONObject();
                    jsonma.put("url", alipayurl);
                    jsonma.put("certifyId", bizNo);
                    // The SDK reports back through onResponse with a string map, and only its
                    // resultStatus entry is examined.
                    ServiceFactory.build().startService(TqywListActivity.this, jsonma, new ICallback() {
                        @Override
                        public void onResponse(Map<String, String> map) {
                            Log.e(TAG, "---map---" + map.toString());
                            if (map.containsKey("resultStatus")) {
                                String resultStatus = map.get("resultStatus");
                                // Status 9000 is the only one that continues to a form, chosen by
                                // tqyw. Statuses 6002 and 4000 have their own toasts, and every
                                // other status gets the face-verification failure toast.
                                if ("9000".equals(resultStatus)) {
                                    Log.i("刷脸", "------");
                                    // tqyw mapping: 0 and 1 open the two purchase forms, 2
                                    // TqywZftqActivity, 3 XhtqActivity, 4 TqywSsldlActivity, 5
                                    // DlbstqActivity, 6 LzfxtqActivity and 7 CgdjtqActivity; an
                                    // empty or unmatched value opens nothing.
                                    if (BaseApp.getInstance().getTqyw().equals("0")) { //购房提取公积金
                                        Intent intent3_1 = new Intent(TqywListActivity.this, GftqspfActivity.class);
                                        startActivity(intent3_1);
                                    } else if (BaseApp.getInstance().getTqyw().equals("1")) { //购房提取公积金二手房
                                        Intent intent3_2 = new Intent(TqywListActivity.this, GftqesfActivity.class);
                                        startActivity(intent3_2);
                                    }else if (BaseApp.getInstance().getTqyw().equals("2")) { //租房提取公积金
                                        Intent intent3_3 = new Intent(TqywListActivity.this, TqywZftqActivity.class);
                                        startActivity(intent3_3);
                                    }else if (BaseApp.getInstance().getTqyw().equals("3")) { //离退休提取公积金
                                        Intent intentXh = new Intent(TqywListActivity.this, XhtqActivity.class);
                                        startActivity(intentXh);
                                    }else if (BaseApp.getInstance().getTqyw().equals("4")) {
                                        Intent intent3_4 = new Intent(TqywListActivity.this, TqywSsldlActivity.class);
                                        startActivity(intent3_4);
                                    }else if (BaseApp.getInstance().getTqyw().equals("5")) {
                                        Intent intent3_5 = new Intent(TqywListActivity.this, DlbstqActivity.class);
                                        startActivity(intent3_5);
                                    }else if (BaseApp.getInstance().getTqyw().equals("6")) {
                                        Intent intent3_6 = new Intent(TqywListActivity.this, LzfxtqActivity.class);
                                        startActivity(intent3_6);
                                    }else if (BaseApp.getInstance().getTqyw().equals("7")){
                                        Intent intent3_7 = new Intent(TqywListActivity.this, CgdjtqActivity.class);
                                        startActivity(intent3_7);
                                    }
                                } else if ("6002".equals(resultStatus)) {
                                    Toast.makeText(TqywListActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                                } else if ("4000".equals(resultStatus)) {
                                    Toast.makeText(TqywListActivity.this, "系统异常！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TqywListActivity.this, "人脸认证失败！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A map without resultStatus is reported as a failure to
                                // initialise verification.
                                Toast.makeText(TqywListActivity.this, "端外刷脸认证初始化失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
            }
        }
    };

    private void GoZfb(){
        // The spinner opened here is closed by the handler when it processes message 99.
        mprogressHUD = ProgressHUD.show(TqywListActivity.this, "请稍后...", false, false, null);
        // api.getZdyRequest returns its response directly, so it runs on this background thread,
        // and the result reaches the UI only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                org.json.JSONObject ybmapMessage = new org.json.JSONObject();
                try {
                    // The identity card number and user name come from BaseApp, and metaInfo is a
                    // fixed string. A failure while building still sends the request with whatever
                    // keys were already set.
                    ybmapMessage.put("Idcardno", BaseApp.getInstance().getCertinum());
                    ybmapMessage.put("username", BaseApp.getInstance().getUserName());
                    ybmapMessage.put("metaInfo", "hhhtgjj");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The whole JSON object is sent as one string value under the ybmapMessage key,
                // and only the key set is logged.
                params.put("ybmapMessage", ybmapMessage.toString());
                Log.i("TAG", "params===" +params.keySet());
                // The returned object is stored in the shared field before message 99 is queued,
                // so the handler reads this response.
                zdyRequest = api.getZdyRequest(params, "5002","https://gateway.example/miapp/App00047100.A1010./gateway?state=app");
                Log.i("TAG", "zdyRequest==" + zdyRequest);
                Message message = new Message();
                message.what = 99;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void doVerify(String url) {
        // When an installed app handles the alipays scheme, it is opened directly; otherwise the
        // user is asked whether to download it.
        if (hasApplication()) {
            Toast.makeText(this, "正在跳转支付宝", Toast.LENGTH_LONG).show();
            // sldlFlag set to sljy makes onResume check the verification outcome when the user
            // comes back from the external app.
            BaseApp.getInstance().setSldlFlag("sljy");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The verification url is URL-encoded because it travels as a query parameter inside
            // the alipays link.
            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url)));
            startActivity(intent);
        } else {
            new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive choice opens the Alipay mobile web page in a browser; the
                    // negative one only closes the dialog.
                    Intent action = new Intent(Intent.ACTION_VIEW);
                    action.setData(Uri.parse("https://m.alipay.com"));
                    startActivity(action);
                }
            }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

    }

    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        // Returns true when at least one activity resolves a VIEW intent for the bare alipays
        // scheme; a null or empty list counts as not installed.
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including its first display; when sldlFlag is not
        // sljy, it only logs.
        if (BaseApp.getInstance().getSldlFlag().equals("sljy")) {
            // sljy equal to 1 means verification passed while the user was away; the same tqyw
            // mapping as the SDK callback then picks the form.
            if (BaseApp.getInstance().getSljy().equals("1")) {
                Log.i("刷脸","------");
                if (BaseApp.getInstance().getTqyw().equals("0")) { //购房提取公积金
                    startActivity(new Intent(TqywListActivity.this, GftqspfActivity.class));
                } else if (BaseApp.getInstance().getTqyw().equals("1")) { //购房提取公积金二手房
                    startActivity(new Intent(TqywListActivity.this, GftqesfActivity.class));
                }else if (BaseApp.getInstance().getTqyw().equals("2")) { //租房提取公积金
                    startActivity(new Intent(TqywListActivity.this, TqywZftqActivity.class));
                }else if (BaseApp.getInstance().getTqyw().equals("3")) { //离退休提取公积金
                    startActivity(new Intent(TqywListActivity.this, XhtqActivity.class));
                }else if (BaseApp.getInstance().getTqyw().equals("4")) {
                    startActivity(new Intent(TqywListActivity.this, TqywSsldlActivity.class));
                }else if (BaseApp.getInstance().getTqyw().equals("5")) {
                    startActivity(new Intent(TqywListActivity.this, DlbstqActivity.class));
                }else if (BaseApp.getInstance().getTqyw().equals("6")) {
                    startActivity(new Intent(TqywListActivity.this, LzfxtqActivity.class));
                }else if (BaseApp.getInstance().getTqyw().equals("7")) {
                    startActivity(new Intent(TqywListActivity.this, CgdjtqActivity.class));
                }
            }
            // sljy is reset whether or not a form opened, so a later resume does not open the form
            // again; sldlFlag is left as it is.
            BaseApp.getInstance().setSljy("0");
        } else {
            Log.e("TAG", "--------2---");
        }
    }

    //判断是否刷脸认证
    protected void showMsgDialogsmrz(String msg) {
        // Confirming dismisses the dialog and starts the gateway request through GoZfb; cancelling
        // clears tqyw first.
        dialogsmrz = new com.melriza.hhhtgjj.utils.MyDialog1(this);
        dialogsmrz.setTitle("提示");
        dialogsmrz.setMessage(msg);
        dialogsmrz.setCanceledOnTouchOutside(true);
        dialogsmrz.setYesOnclickListener("确认", new com.melriza.hhhtgjj.utils.MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogsmrz.dismiss();
                GoZfb();
            }
        });
        dialogsmrz.setNoOnclickListener("取消", new MyDialog1.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Clearing tqyw makes both the SDK callback mapping and onResume skip opening any
                // form for this choice.
                BaseApp.getInstance().setTqyw("");
                dialogsmrz.dismiss();
            }
        });
        dialogsmrz.show();
    }

}
