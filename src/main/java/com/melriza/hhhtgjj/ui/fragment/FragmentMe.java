/*
 * Builds the account menu tab, shows or hides its rows by login state and login type, and sends
 * taps to other screens, with several of them gated behind a real-name check. The scan row opens a
 * scanner, and onActivityResult parses the scanned JSON before chaining two SDK calls: the
 * certificate call (3005) first, then the call (4001) that returns a signature over a timestamped
 * plaintext. setReq builds each request just before its call. The fields cert, signData and
 * message carry the callback results into qrAuth, which posts them to the service URL taken from
 * the QR code and toasts the outcome. The progress HUD shown when the scan result arrives is
 * dismissed on each handled error branch and at the end of qrAuth.
 */
package com.melriza.hhhtgjj.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Base.BaseFragment;
import com.melriza.hhhtgjj.common.Util.DataCleanManager;
import com.melriza.hhhtgjj.ui.ScanActvity;
import com.melriza.hhhtgjj.ui.more.JymmxgActivity;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.ui.more.SmrzActivity;
import com.melriza.hhhtgjj.ui.wkf.MsgCenterActivity;
import com.melriza.hhhtgjj.ui.wkf.XxtsqdszActivity;
import com.melriza.hhhtgjj.ui.wkf.ZxlyActivity;
import com.melriza.hhhtgjj.utils.DataUtil;
import com.melriza.hhhtgjj.utils.MyDialog1;
import com.melriza.hhhtgjj.utils.SM3Digest;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.zsgl.ZsglActivity;
import com.melnorix.mobilesdk.HttpConnectionUtil;
import com.melnorix.mobilesdk.SNCAmobileSDK;
import com.melnorix.mobilesdk.interfaces.SynCertResponse;
import com.melnorix.mobilesdk.sdkvo.AppInfoReq;
import com.melnorix.mobilesdk.sdkvo.CertInfoReq;
import com.melnorix.mobilesdk.sdkvo.RestRequest;
import com.melnorix.mobilesdk.sdkvo.RestResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMe extends BaseFragment implements View.OnClickListener {
    /**
     * Menu rows assigned in findView, which also decides their visibility from the login state;
     * every row except layout_smrz gets this fragment as its click listener in initParams.
     */
    private RelativeLayout item_xxzx, item_zsgl, item_wtfk, item_xxts, item_qchc, layout_mmxg, layout_sys,layout_smrz;
    private TextView qchc,textview_smrz;
    /**
     * Request objects reused across scans: setReq overwrites the credentials and parameter on the
     * matching object right before each SDK call, so values never carry over from a previous scan.
     */
    RestRequest<CertInfoReq> certReq = new RestRequest<CertInfoReq>();
    RestRequest<AppInfoReq> appReq = new RestRequest<AppInfoReq>();
    /**
     * Parsed from the login type when a scan result arrives; setReq adds the credit code to both
     * requests only when it is 2 or 3.
     */
    private int certType;
    /**
     * Plaintext built by setReq(4001), which is the text the signing call covers; qrAuth sends
     * this value, not the QR MESSAGE field, as the "message" parameter.
     */
    private String message;
    protected MyDialog1 dialogsmrz;
    /**
     * Filled by the first SDK callback and read by qrAuth; it starts empty and keeps the previous
     * scan's value until a later successful call replaces it.
     */
    private String cert = "";
    /**
     * Signature from the second SDK callback, URL-encoded by qrAuth before posting.
     */
    private String signData = "";
    /**
     * Shown at the start of scan handling and shared by the nested callbacks and qrAuth, which
     * dismiss it when the flow stops.
     */
    private ProgressHUD saoyisaomprogressHUD;

    @Override
    protected int getLayout() {
        return R.layout.fragment_me1;
    }

    @Override
    protected void initParams() {
        // These views are assigned in findView, so this must run after it; layout_smrz is left out
        // because findView sets or clears its listener depending on the verification state.
        item_zsgl.setOnClickListener(this);
        item_wtfk.setOnClickListener(this);
        item_xxts.setOnClickListener(this);
        item_qchc.setOnClickListener(this);
        layout_mmxg.setOnClickListener(this);
        item_xxzx.setOnClickListener(this);
        layout_sys.setOnClickListener(this);
        try {
            // The cache size label is filled once here; if reading the size throws, the exception
            // is only printed and the label keeps its layout text.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(getActivity());
            qchc.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void findView(View view) {
        item_xxzx = (RelativeLayout) view.findViewById(R.id.layout_xxzx);
        item_zsgl = (RelativeLayout) view.findViewById(R.id.layout_zsgl);
        item_wtfk = (RelativeLayout) view.findViewById(R.id.layout_wtfk);
        item_xxts = (RelativeLayout) view.findViewById(R.id.layout_xxts);
        item_qchc = (RelativeLayout) view.findViewById(R.id.layout_qchc);
        layout_mmxg = (RelativeLayout) view.findViewById(R.id.layout_mmxg);
        layout_sys = (RelativeLayout) view.findViewById(R.id.layout_sys);
        layout_smrz = (RelativeLayout) view.findViewById(R.id.layout_smrz);
        qchc = (TextView) view.findViewById(R.id.qchc);
        textview_smrz = (TextView) view.findViewById(R.id.textview_smrz);
        // When a user id is present, only the feedback, push-settings and clear-cache rows stay
        // visible, and onClick sends those taps to the login screen.
        if (BaseApp.getInstance().hasUserId()) {
            item_xxzx.setVisibility(View.GONE);
            layout_mmxg.setVisibility(View.GONE);
            item_zsgl.setVisibility(View.GONE);
            item_wtfk.setVisibility(View.VISIBLE);
            item_xxts.setVisibility(View.VISIBLE);
            item_qchc.setVisibility(View.VISIBLE);
            layout_sys.setVisibility(View.GONE);
            layout_smrz.setVisibility(View.GONE);
        } else {
            // Login type "1" shows the personal rows and hides certificate management and
            // scanning; a type other than "1", "2" or "3" leaves every row at its layout default.
            if ("1".equals(BaseApp.getInstance().getLoginType())) {//个人
                item_xxzx.setVisibility(View.VISIBLE);
                item_zsgl .setVisibility(View.GONE);
                item_wtfk.setVisibility(View.VISIBLE);
                item_xxts.setVisibility(View.VISIBLE);
                item_qchc.setVisibility(View.VISIBLE);
                layout_mmxg.setVisibility(View.VISIBLE);
                layout_smrz.setVisibility(View.VISIBLE);
                layout_sys .setVisibility(View.GONE);
                // Smrz "0" counts as verified here and in onClick; the verified row gets a null
                // listener so tapping it does nothing, while the unverified row opens SmrzActivity
                // directly.
                if(BaseApp.getInstance().getSmrz().equals("0")){
                    textview_smrz.setText("已认证");
                    layout_smrz.setOnClickListener(null);
                }else{
                    textview_smrz.setText("未认证");
                    layout_smrz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), SmrzActivity.class);
                            startActivity(intent);
                        }
                    });
                }

            } else if ("2".equals(BaseApp.getInstance().getLoginType())) {
                item_xxzx.setVisibility(View.GONE);
                item_xxts.setVisibility(View.GONE);
                item_wtfk.setVisibility(View.GONE);
                layout_mmxg.setVisibility(View.GONE);
                layout_smrz.setVisibility(View.GONE);
                item_zsgl.setVisibility(View.VISIBLE);
                item_qchc.setVisibility(View.VISIBLE);
                layout_sys.setVisibility(View.VISIBLE);
            } else if ("3".equals(BaseApp.getInstance().getLoginType())) {
                item_xxzx.setVisibility(View.GONE);
                item_xxts.setVisibility(View.GONE);
                item_wtfk.setVisibility(View.GONE);
                layout_mmxg.setVisibility(View.GONE);
                layout_smrz.setVisibility(View.GONE);
                item_zsgl.setVisibility(View.VISIBLE);
                item_qchc.setVisibility(View.VISIBLE);
                layout_sys.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rows that need verification share one pattern: a present user id goes to the login
        // screen, smrz "0" opens the target screen, and any other value asks to verify through
        // showMsgDialogsmrz.
        switch (v.getId()) {
            case R.id.layout_xxzx://消息中心
                // The message center checks only the smrz flag, not hasUserId; the row is visible
                // only for login type "1".
                if (BaseApp.getInstance().getSmrz().equals("0")) {
                    Intent intent = new Intent(getActivity(), MsgCenterActivity.class);
                    startActivity(intent);
                } else {
                    showMsgDialogsmrz("用户需要实名认证才能进行业务办理，是否进行实名认证？");
                }
                break;
            case R.id.layout_zsgl://证书管理
                // Certificate management opens with no checks; the row is visible only for types
                // "2" and "3".
                Intent intent = new Intent(getActivity(), ZsglActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_wtfk://我要反馈
                if (BaseApp.getInstance().hasUserId()) {

                    Intent intent2 = new Intent(getActivity(), LoginHhhtActivity.class);
                    startActivity(intent2);

                } else {
                    if (BaseApp.getInstance().getSmrz().equals("0")) {
                        Intent intent1 = new Intent(getActivity(), ZxlyActivity.class);
                        startActivity(intent1);
                    } else {
                        showMsgDialogsmrz("用户需要实名认证才能进行业务办理，是否进行实名认证？");
                    }
                }
                break;
            case R.id.layout_xxts://信息推送
                if (BaseApp.getInstance().hasUserId()) {

                    Intent intent2 = new Intent(getActivity(), LoginHhhtActivity.class);
                    startActivity(intent2);

                } else {
                    if (BaseApp.getInstance().getSmrz().equals("0")) {
                        Intent intent1 = new Intent(getActivity(), XxtsqdszActivity.class);
                        startActivity(intent1);
                    } else {
                        showMsgDialogsmrz("用户需要实名认证才能进行业务办理，是否进行实名认证？");
                    }
                }
                break;
            case R.id.layout_qchc://清除缓存
                // The label is set to "0KB" and the toast shown before cleanInternalCache runs, so
                // both appear even if cleaning does not finish.
                qchc.setText("0KB");
                Toast.makeText(getActivity(), "清理成功", Toast.LENGTH_SHORT).show();
                DataCleanManager.cleanInternalCache(getActivity());
                break;
            case R.id.layout_mmxg://密码修改
                if (BaseApp.getInstance().hasUserId()) {
                    Intent intent2 = new Intent(getActivity(), LoginHhhtActivity.class);
                    startActivity(intent2);

                } else {
                    if (BaseApp.getInstance().getSmrz().equals("0")) {
                        Intent intent1 = new Intent(getActivity(), JymmxgActivity.class);
                        startActivity(intent1);
                    } else {
                        showMsgDialogsmrz("用户需要实名认证才能进行业务办理，是否进行实名认证？");
                    }
                }
                break;
            case R.id.layout_sys://扫一扫
                if (BaseApp.getInstance().hasUserId()) {
                    Intent intent2 = new Intent(getActivity(), LoginHhhtActivity.class);
                    startActivity(intent2);
                } else {
                    // findView already hides scanning for type "1", but this guard still answers
                    // with a toast if the row is reached.
                    if ("1".equals(BaseApp.getInstance().getLoginType())) {//个人
                        Toast.makeText(mContext, "个人用户不能提供此功能", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent1 = new Intent(getActivity(), ScanActvity.class);
                        // Request code 0 is never checked on return; onActivityResult branches
                        // only on resultCode.
                        startActivityForResult(intent1, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The title shows the user name from getUserId_2, not the title argument; confirming dismisses
     * the dialog and then runs afterLogout.
     */
    protected void dialog(String msg, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setTitle("用户名:" + BaseApp.getInstance().getUserId_2());
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                afterLogout();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton is called after show() because the dialog's buttons are not created before
        // then.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
    }

    private void afterLogout() {
        // Clears the stored account fields, then broadcasts the logged-out state so that other
        // screens can refresh.
        BaseApp.getInstance().setAccname("");
        BaseApp.getInstance().setSurplusAccount("");
        BaseApp.getInstance().setMobile("");
        BaseApp.getInstance().setUserId("");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.loginsuccess");
        // Receivers of this action tell login from logout by the "login" extra, which is false
        // here.
        intent.putExtra("login", false);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String signMessage = "";
        if (resultCode == Activity.RESULT_OK) {
            // certType must be set before setReq runs, because both request builders read it to
            // decide whether to add the credit code.
            certType = Integer.parseInt(BaseApp.getInstance().getLoginType());
            saoyisaomprogressHUD = ProgressHUD.show(getActivity(), "加载中...", false, false, null);
            // The scanner returns its text in the "result" extra; a RESULT_OK intent without
            // extras would make getExtras() return null.
            String qrcontext = data.getExtras().getString("result");
            //登陆二维码不为空、长度大于20、格式正确
            if (qrcontext != null && qrcontext.length() > 20 && qrcontext.substring(2, 13).equals("ACTION_NAME")) {
                try {
                    JSONObject deJo = new JSONObject(qrcontext);
                    final String finalACTION_NAME = deJo.getString("ACTION_NAME");
                    signMessage = deJo.getString("MESSAGE");
                    // MESSAGE is only checked for being empty here; the signed and sent text is
                    // the one setReq(4001) builds.
                    if (signMessage.isEmpty()) {
                        saoyisaomprogressHUD.dismiss();
                        Toast.makeText(getActivity(), "签名内容不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // These values are final so that the nested callbacks can pass them to qrAuth.
                    final String finalBIZ_SN = deJo.getString("BIZ_SN");
                    final String finalSERVICE_URL = deJo.getString("SERVICE_URL");

                    // certManagerAPI reads certReq, so it has to be rebuilt here with a fresh
                    // nonce, time and digest.
                    setReq(3005);
                    // 获取证书读写权限和证书信息
                    SNCAmobileSDK.getInstance(getActivity()).certManagerAPI(certReq, 3005,
                            new SynCertResponse() {
                                @Override
                                public void certSynCallBack(RestResponse result) {
                                    Log.e("BaseFragment", "----restResponse-------" + result.getHead());
                                    // Only head code 10 continues the chain; any other code stops
                                    // it and shows the SDK's message.
                                    if (result.getHead().getCode() == 10) {
                                        Object object = result.getData();
                                        // The data object's type is not fixed, so it is turned
                                        // into JSON with Gson and read back with org.json to pull
                                        // out the "cert" string.
                                        Gson gson = new Gson();
                                        String string = gson.toJson(object);
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject(string);
                                            cert = jsonObject.getString("cert");

                                            // The signing call starts only inside the certificate
                                            // callback, so cert is always set before signData and
                                            // qrAuth run.
                                            setReq(4001);
                                            SNCAmobileSDK.getInstance(getActivity()).applicationManagerAPI(appReq,
                                                    4001,
                                                    new SynCertResponse() {
                                                        @Override
                                                        public void certSynCallBack(
                                                                RestResponse result) {
                                                            if (result.getHead()
                                                                    .getCode() == 10) {
                                                                Object object = result
                                                                        .getData();

                                                                Gson gson = new Gson();
                                                                String string = gson
                                                                        .toJson(object);

                                                                JSONObject jsonObject = null;
                                                                try {
                                                                    jsonObject = new JSONObject(
                                                                            string);
                                                                    signData = jsonObject
                                                                            .getString("signData");
                                                                    // qrAuth receives the message field built by
                                                                    // setReq(4001), together with the action, business
                                                                    // serial number and URL from the QR code.
                                                                    qrAuth(finalACTION_NAME, message, finalBIZ_SN, finalSERVICE_URL);
                                                                } catch (JSONException e) {
                                                                    saoyisaomprogressHUD.dismiss();
                                                                    e.printStackTrace();
                                                                }

                                                            } else {
                                                                saoyisaomprogressHUD.dismiss();
                                                                Toast.makeText(getActivity(), result.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                        } catch (JSONException e2) {
                                            saoyisaomprogressHUD.dismiss();
                                            e2.printStackTrace();

                                        }
                                    } else {
                                        saoyisaomprogressHUD.dismiss();
                                        Toast.makeText(getActivity(), result.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } catch (JSONException e) {
                    saoyisaomprogressHUD.dismiss();
                    e.printStackTrace();
                }

                // Reached after the SDK call has been started, or after a JSONException.
                // signMessage is still empty only if parsing failed before MESSAGE was read, and
                // then this shows the empty-content toast after the catch has already dismissed
                // the HUD.
                if (signMessage.isEmpty()) {
                    saoyisaomprogressHUD.dismiss();
                    Toast.makeText(getActivity(), "签名内容不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // The text is not the expected QR format, so the HUD is closed without a message.
                saoyisaomprogressHUD.dismiss();
            }
        } else if (resultCode != 123) {
            Toast.makeText(getActivity(), "扫码异常!", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    private void setReq(int code) {
        // Each call makes a new nonce and time, so the digest differs per request: for nonce "ab"
        // and time "t", the hashed input is "ab_t_" followed by the secret key.
        String nonce = DataUtil.getRandomString();
        String createTime = DataUtil.getCurrentTime();
        // passwdDigest=sm3(nonce+"_"+createTime+"_"+secretKey)
        String secretKey = "YOUR_SECRET_KEY";
        String passwdDigest = SM3Digest.sm3Hex(nonce + "_" + createTime + "_" + secretKey);
        // Both branches set the same credentials and algorithm fields; code 3005 fills certReq for
        // certManagerAPI and code 4001 fills appReq for applicationManagerAPI. Any other code
        // changes nothing.
        if (code == 3005) {
            certReq.setAppKey("YOUR_APP_KEY");
            certReq.setNonce(nonce);
            certReq.setCreateTime(createTime);
            certReq.setPasswdDigest(passwdDigest);
            certReq.setGroupType("14");
            CertInfoReq certInfoReq = new CertInfoReq();
            certInfoReq.setAlg("SM2");
            certInfoReq.setLen("256");
            certInfoReq.setCertType(2);
            certInfoReq.setCertFlag(2);
            // For type 1 the credit code stays unset; types 2 and 3 both attach it.
            if (certType == 2) {
                certInfoReq.setCreditCode(BaseApp.getInstance().getCreditCode());
            }
            if (certType == 3) {
                certInfoReq.setCreditCode(BaseApp.getInstance().getCreditCode());
            }

            certReq.setParameter(certInfoReq);
        } else if (code == 4001) {
            appReq.setAppKey("YOUR_APP_KEY");
            appReq.setNonce(nonce);
            appReq.setCreateTime(createTime);
            appReq.setPasswdDigest(passwdDigest);
            appReq.setGroupType("14");
            AppInfoReq appInfoReq = new AppInfoReq();
            appInfoReq.setAlg("SM2");
            appInfoReq.setLen("256");
            appInfoReq.setCertType(2);
            // The signing call also carries the stored PIN, along with the plaintext built next.
            appInfoReq.setPin(BaseApp.getInstance().getPin());
            // The plaintext is "TIME", a 19-character yyyy-MM-dd-HH-mm-ss stamp, "TIME", then the
            // credit code; it is stored in message so that qrAuth sends exactly what was signed.
            message = "TIME" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + "TIME" + BaseApp.getInstance().getCreditCode();
            Log.i("message", message);
            appInfoReq.setPlaintext(message);
            if (certType == 2) {
                appInfoReq.setCreditCode(BaseApp.getInstance().getCreditCode());
            }
            if (certType == 3) {
                appInfoReq.setCreditCode(BaseApp.getInstance().getCreditCode());
            }
            appReq.setParameter(appInfoReq);
        }
    }

    /**
     * Posts synchronously on the thread that runs the SDK callback and waits for the response
     * before toasting. Only cert and signatureValue are URL-encoded; the other values go through
     * postRequset as they are.
     */
    private void qrAuth(String actionName, String plainMessage, String bizsn, String serviceUrl) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("bizSN", bizsn);
            map.put("signatureAlgorithm", "SM2");
            map.put("cert", URLEncoder.encode(cert, "UTF-8"));
            map.put("actionName", actionName);
            map.put("signatureValue", URLEncoder.encode(signData, "UTF-8"));
            map.put("message", plainMessage);
            map.put("paramType", "QT03");
            Log.i("auth_response", map.toString());
            HttpConnectionUtil httpConnectionUtil = new HttpConnectionUtil();
            String result = httpConnectionUtil.postRequset(serviceUrl, map);
            JSONObject resObject = new JSONObject(result);
            // ret "0" means success. Any other ret shows the URL-decoded msg, or a generic failure
            // if msg is missing. A response with no ret shows nothing but still closes the HUD.
            if (resObject.has("ret")) {  //请求返回
                if ("0".equals(resObject.getString("ret"))) {//请求返回0 ， 登录成功
                    Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                } else {
                    if (resObject.has("msg")) {//如果msg字段存在则提示msg字段值，msg是utf-8编码
                        Toast.makeText(getActivity(), URLDecoder.decode(resObject.getString("msg"), "utf-8"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            Log.i("auth_response", result);
            saoyisaomprogressHUD.dismiss();
        } catch (UnsupportedEncodingException e) {
            saoyisaomprogressHUD.dismiss();
            e.printStackTrace();
        } catch (JSONException e) {
            saoyisaomprogressHUD.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * The dialog is stored in a field so that both button callbacks can dismiss it; "yes" opens
     * real-name verification and "no" only closes the dialog.
     */
    protected void showMsgDialogsmrz(String remsg) {
        dialogsmrz = new MyDialog1(getActivity());
        dialogsmrz.setTitle("提示");
        dialogsmrz.setMessage(remsg);
        dialogsmrz.setCanceledOnTouchOutside(true);
        dialogsmrz.setYesOnclickListener("是", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogsmrz.dismiss();
                Intent intent = new Intent(getActivity(), SmrzActivity.class);
                startActivity(intent);
                // Replaces the exit animation of the current activity with top_to_bottom while the
                // verification screen opens.
                getActivity().overridePendingTransition(0, R.anim.top_to_bottom);
            }
        });
        dialogsmrz.setNoOnclickListener("否", new MyDialog1.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialogsmrz.dismiss();
            }
        });
        dialogsmrz.show();
    }
}
