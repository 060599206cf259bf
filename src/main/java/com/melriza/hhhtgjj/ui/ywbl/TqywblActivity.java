/*
 * Shows the withdrawal business menu, where four buttons open two follow-up screens. The
 * withdrawal buttons pass flag "01" and the query buttons pass flag "02", so each target activity
 * gets its mode from the same extra. Both buttons that open WyfwttqqyActivity also pass contenttxt
 * as the "tips" extra. That text starts empty and changes only when httpRequest gets a reply
 * containing contenttxt; setTips then shows or hides a tips view depending on it.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 
 * @className：TqywblActivity
 * @description：提取业务办理
 *
 */
public class TqywblActivity extends BaseActivity{
	private static final String TAG = "TqywblActivity";
	private Button wyftq,wttq;//我要提取按钮：包括 对外还贷交易 以及 委托提取交易
	private Button wyftqjy_btn,wttqjy_btn;//我要提取交易查询按钮：包括 对外还贷交易查询 以及 委托提取交易查询
    private TextView wyf_tips,wttq_tips;//business 的tips提示语
    private TextView wyfjy_tips,wttqjy_tips;//business 的tips提示语
	/**
	 * Tip text shared by httpRequest, setTips and the two click listeners that forward it; empty
	 * until a reply supplies it.
	 */
	private String contenttxt = "";

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle(R.string.tqywbl);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				break;
			case 1:
				break;
			}
			
		};
	};
	
	@Override
	protected void findView() {
        wyf_tips = (TextView) findViewById(R.id.wyf_tips);
        wttq_tips = (TextView) findViewById(R.id.wttq_tips);
        wyfjy_tips = (TextView) findViewById(R.id.wyfjy_tips);
        wttqjy_tips = (TextView) findViewById(R.id.wttqjy_tips);

		wyftq=(Button)findViewById(R.id.wyftq_btn);
		wttq=(Button)findViewById(R.id.wttq_btn);
		wyftqjy_btn=(Button)findViewById(R.id.wyftqjy_btn);
		wttqjy_btn=(Button)findViewById(R.id.wttqjy_btn);
		wyftq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TqywblActivity.this, WyfwttqqyActivity.class);
				// Flag "01" marks this withdrawal button, and wyftqjy_btn opens the same activity
				// with "02".
				intent.putExtra("flag","01");
                // The text is read at click time, so a tap made before httpRequest's reply passes
                // an empty string.
                intent.putExtra("tips",contenttxt);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}
		});
		wttq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AywttqqyActivity receives only the flag, with no tips extra.
				Intent intent=new Intent(TqywblActivity.this, AywttqqyActivity.class);
                intent.putExtra("flag","01");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}
		});
        wyftqjy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TqywblActivity.this, WyfwttqqyActivity.class);
                intent.putExtra("flag","02");
                intent.putExtra("tips",contenttxt);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
            }
        });
        wttqjy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TqywblActivity.this, AywttqqyActivity.class);
                intent.putExtra("flag","02");
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
            }
        });
	}

    /**
     * Hides the view when contenttxt is null, empty or only whitespace; for example, "  " trims to
     * "" and gives GONE. Otherwise the view is shown with the text.
     */
    public void setTips(TextView tips){
        if(contenttxt==null||contenttxt.trim().equals("")){
            tips.setVisibility(View.GONE);
        }else{
            tips.setVisibility(View.VISIBLE);
            tips.setText(contenttxt);
        }
    }

    /**
     * 获取提示语的网络请求
     */
    public void httpRequest(String flag, final String business) {
        // Without a connection, the method returns before the dialog is shown, and contenttxt
        // keeps its current value.
        if (!new ConnectionChecker(this).Check())//检查网络连接
            return;
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);

        JSONObject par = new JSONObject();
        try {
            par.put("xingming", BaseApp.getInstance().getUserName());
            par.put("grzh", BaseApp.getInstance().getSurplusAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is read for recode, msg and contenttxt; all four list arguments passed here
        // are empty strings.
        api.getNetNewsList("","","","", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {

                Log.i(TAG, "response = "+response);
                dialogdismiss();
                String recode = null, msg = null;
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (!jobj.has("recode")) {
                        Toast.makeText(TqywblActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        recode = jobj.getString("recode");

                        if (jobj.has("msg"))
                            msg = jobj.getString("msg");
                        // contenttxt is stored even when recode is not "000000", so later taps
                        // forward it, but the tips view is updated only on success.
                        if(jobj.has("contenttxt")){
                            contenttxt=jobj.getString("contenttxt");
                        }

                        if ("000000".equals(recode)) {
                            // Only wyf_tips is refreshed; the other three tips views are not
                            // touched here.
                            setTips(wyf_tips);
                        } else {
                            Utils.showMyToast(TqywblActivity.this, msg, 5000);
                        }
                    }
                }  catch (Exception e) {
                    Toast.makeText(TqywblActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }

                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Only connection failures and socket timeouts get a toast; other errors go only
                // to the base callback.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Runs after either outcome, so the progress dialog is dismissed in every case.
                dialogdismiss();
                super.onFinished();
            }
        });

    }

	@Override
	protected int getLayout() {
		return R.layout.activity_tqywbl;
	}
}
