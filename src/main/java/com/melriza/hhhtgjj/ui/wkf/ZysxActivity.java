/*
 * Fetches a single notice text from a gateway and shows it in a TextView. initParams starts
 * httpRequest. On success the callback stores the templates string of the first result element and
 * posts message 1, and the handler copies that string into the view.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

public class ZysxActivity extends BaseActivity {

    public static final String TAG = "ZysxActivity";

    private String textContent;
    private TextView text;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.wkf_zysx);

        httpRequest("https://gateway.example/miapp/YOUR_APP_ID.A0608./gateway?state=app");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_zysx;
    }

    @Override
    protected void findView() {
        text = (TextView)this.findViewById(R.id.messages);
    }

    /**
     * Returning false lets the Handler's own handleMessage run as well; that method is not
     * overridden here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case 1: text.setText(textContent);break;
                default: break;
            }
            return false;
        }
    });

    public void httpRequest(String url) {
        // Returns without sending a request when the connection check fails, leaving the view
        // unchanged.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        api.getNoYbmsg(url,new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG,"response = "+response);
                dialogdismiss();
                try {
                    JSONObject result = new JSONObject(response);
                    if(result.has("recode")){
                        String recode = result.getString("recode");
                        String msg = null;
                        if(result.has("msg")){
                            msg = result.getString("msg");
                        }
                        if(recode.equals("000000")){
                            if(result.has("result")){
                                JSONArray jArray = result.getJSONArray("result");
                                // Only the first element is read. An empty array throws, and the
                                // catch below turns that into the failure toast.
                                JSONObject jsonObject = jArray.getJSONObject(0);
                                textContent = jsonObject.getString("templates");
                            }
                            // Sent even when result is absent; textContent is then still null, so
                            // the view shows no text.
                            handler.sendEmptyMessage(1);
                        }else{
                            // A non-success recode shows msg both in the view and as a toast. A
                            // reply with no recode at all shows nothing.
                            text.setText(msg);
                            Utils.showMyToast(ZysxActivity.this, msg, 5000);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(ZysxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if(ex.toString().contains("ConnectException")){
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                }else if(ex.toString().contains("SocketTimeoutException")){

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

}
