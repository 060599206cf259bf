/*
 * Shows the details of a stored certificate using two asynchronous calls in a row. initParams
 * first fills the shared certReq through setReq, then passes it to the certificate SDK. When the
 * SDK callback returns head code 10, its data is turned into JSON and the cert string is passed to
 * certAuth. certAuth posts that string to an analysis service, copies the returned fields into the
 * activity's string fields, and showData writes them into the rows that findView bound. setReq
 * reads the credit code and PIN held in BaseApp, so those must be set before this screen opens.
 */
package com.melriza.hhhtgjj.zsgl;

import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.utils.DataUtil;
import com.melriza.hhhtgjj.utils.Log;
import com.melriza.hhhtgjj.utils.SM3Digest;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melnorix.mobilesdk.SNCAmobileSDK;
import com.melnorix.mobilesdk.interfaces.SynCertResponse;
import com.melnorix.mobilesdk.sdkvo.AppInfoReq;
import com.melnorix.mobilesdk.sdkvo.CertInfoReq;
import com.melnorix.mobilesdk.sdkvo.RestRequest;
import com.melnorix.mobilesdk.sdkvo.RestResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ZsckActivity extends BaseActivity {

    private HorizontalTitleValue ht_zsbfz,ht_zssyz,ht_zsqsrq,ht_zsxlh,ht_zsjzrq,ht_kfxrh,ht_sfbs;
    /**
     * These hold the values parsed from the analysis response between onResponse and showData; a
     * key missing from a response leaves the earlier value, which is null on first load.
     */
    private String StartDate,EndDate,SerialNumber,Subject,Algorithm,KeyUsage,Issuer;
    /**
     * setReq reads this to choose the certificate type; initParams sets it to 2 before building
     * the request.
     */
    private int certType;
    private TextView text;


    @Override
    protected void initParams() {
        setTitle("证书查看");
        showBackwardView(true);
        showForwardView(false);
        certType = 2;
        // This must run before the SDK call, because certManagerAPI takes certReq as it stands at
        // that moment.
        setReq(3005);
        SNCAmobileSDK.getInstance(ZsckActivity.this).certManagerAPI(certReq, 3005,
                new SynCertResponse() {
                    @Override
                    public void certSynCallBack(RestResponse result) {
                        // Only code 10 goes on to parse the certificate; any other code shows the
                        // message from the response head.
                        if (result.getHead().getCode() == 10) {
                            // Gson re-serialises the SDK data object so org.json can read the cert
                            // field; if cert is missing, getString throws JSONException and the
                            // failure toast appears.
                            String data=new Gson().toJson(result.getData());
                            Log.i("查看",data);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(data);
                                String cert=jsonObject.getString("cert");
                                certAuth(cert);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ZsckActivity.this, "失败", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(ZsckActivity.this, result.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    protected void findView() {
        text=(TextView)findViewById(R.id.text);
        ht_zsbfz=(HorizontalTitleValue)findViewById(R.id.zsbfz);
        ht_zsqsrq=(HorizontalTitleValue)findViewById(R.id.zsyxqsrq);
        ht_zsjzrq=(HorizontalTitleValue)findViewById(R.id.zsyxjzrq);
        ht_zsxlh=(HorizontalTitleValue)findViewById(R.id.zsxlh);
        ht_zssyz=(HorizontalTitleValue)findViewById(R.id.zssyz);
        ht_sfbs=(HorizontalTitleValue)findViewById(R.id.sfbs);
        ht_kfxrh=(HorizontalTitleValue)findViewById(R.id.kfxrh);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_zsck;
    }

    //证书鉴权
    private void certAuth(String cert) {

        try {
            OkHttpUtils.post().url("http://203.0.113.10:9089/szt_in/v1/baseNew/certInfoAnalysis")
                    .addParams("cert",cert)
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    android.util.Log.e("onError",String.valueOf(e.getLocalizedMessage()), e);
                    Toast.makeText(ZsckActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    android.util.Log.e("onResponse", response.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Only a response with a data key is shown; otherwise, or on malformed
                        // JSON, a failure toast appears and the rows keep what they showed before.
                        if (jsonObject.has("data")) {
                            // getString returns a nested object as its JSON text, so re-parsing
                            // works whether data arrives as an object or as a JSON-encoded string.
                            JSONObject obj = new JSONObject(jsonObject.getString("data"));

                            if (obj.has("Issuer")) {
                                Issuer = obj.getString("Issuer");
                            }
                            if (obj.has("StartDate")) {
                                StartDate = obj.getString("StartDate");
                                // Dates are normalised to yyyy-MM-dd by parseTime; text that does
                                // not parse is kept as received.
                                StartDate = parseTime(StartDate);
                            }
                            if (obj.has("EndDate")) {
                                EndDate = obj.getString("EndDate");
                                EndDate = parseTime(EndDate);
                            }
                            if (obj.has("SerialNumber")) {
                                SerialNumber = obj.getString("SerialNumber");
                            }
                            if (obj.has("Subject")) {
                                Subject = obj.getString("Subject");
                            }
                            if (obj.has("Algorithm")) {
                                Algorithm = obj.getString("Algorithm");
                            }
                            if (obj.has("KeyUsage")) {
                                KeyUsage = obj.getString("KeyUsage");
                            }
                           // This runs only after every present key is copied, so the rows show
                           // the values of one response together.
                           showData();
                        } else {
                            Toast.makeText(ZsckActivity.this, "失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(ZsckActivity.this, "失败", Toast.LENGTH_SHORT).show();
                    }

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showData() {
        // The issuer row is filled with fixed text, independent of the response.
        ht_zsbfz.setValue("陕西省数字证书认证中心（内蒙古一证通CA）");
        ht_zsqsrq.setValue(StartDate);
        ht_zsjzrq.setValue(EndDate);
        ht_zsxlh.setValue(SerialNumber);
        ht_zssyz.setValue(Subject);
        ht_sfbs.setValue(Algorithm);
        ht_kfxrh.setValue(KeyUsage);

    }

    /**
     * setReq fills this in place and initParams sends it; it is created at construction, so it
     * exists before setReq runs.
     */
    RestRequest<CertInfoReq> certReq = new RestRequest<CertInfoReq>();
    RestRequest<AppInfoReq> appReq = new RestRequest<AppInfoReq>();

    /**
     * This fills certReq only when code is 3005; any other code leaves the request untouched.
     */
    private void setReq(int code) {
        String nonce= DataUtil.getRandomString();
        String createTime= DataUtil.getCurrentTime();
        String appKey="YOUR_APP_KEY";
        // Each call draws a fresh nonce and timestamp; for nonce N and time T the hashed text is
        // N_T_ followed by the app secret, and the digest is its SM3 hex string.
        String passwdDigest1= SM3Digest.sm3Hex(nonce+"_"+createTime+"_"+"YOUR_APP_SECRET");
        if (code==3005) {//证书查看
            certReq.setAppKey(appKey);
            certReq.setNonce(nonce);
            certReq.setCreateTime(createTime);
            certReq.setPasswdDigest(passwdDigest1);
            certReq.setGroupType("14");
            CertInfoReq req = new CertInfoReq();
            req.setAlg("SM2");
            req.setLen("256");
            req.setCertType(certType);
            req.setCertFlag(2);
            // With certType 2 or 3, the credit code and PIN saved in BaseApp by ZsckLoginActivity
            // go into the request; other types send neither.
            if(certType==2||certType==3) {
                req.setCreditCode(BaseApp.getInstance().getCreditCode());
                req.setPin(BaseApp.getInstance().getPin());
            }
            certReq.setParameter(req);
        }
    }

    /**
     * This returns an empty string for null or empty input, the date as yyyy-MM-dd when the text
     * matches yyyyMMddhhmmss followed by a zone, and the input unchanged when parsing fails.
     */
    public static String parseTime(String time) {
        if(time==null||time.equals("")){
           return "";
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssz", Locale.US);
            String timeType = "";
            try {
                Date starttime = sdf.parse(time);
                // The output format uses the device's default time zone, so the shown date follows
                // the device zone once the zoned input is parsed.
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
                timeType = timeFormat.format(starttime);
            } catch (ParseException e) {
                e.printStackTrace();
                timeType = time;
            }
            return timeType;
        }
    }
}
