/*
 * Receives results returned through the WX SDK. onCreate creates an IWXAPI and hands the launching
 * intent to handleIntent with this activity as the event handler, and onNewIntent does the same
 * for intents delivered to an instance that is already running. Incoming requests are ignored,
 * while each response reaches onResp, which logs its message and code and shows a share-result
 * toast chosen by the error code.
 */
package com.melriza.hhhtgjj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.melriza.hhhtgjj.common.Util.GlobalParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements GlobalParams ,IWXAPIEventHandler  {
	/**
	 * Created in onCreate; onNewIntent uses it without a null check, so onCreate must have run
	 * first.
	 */
	public IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it instead of the one that started
		// the activity.
		setIntent(intent);
	    api.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq req) {
	}


	@Override
	public void onResp(BaseResp resp) {
		System.out.println(resp.errStr+"---"+resp.errCode);
	      // After its toast, every code closes the activity except ERR_COMM and ERR_UNSUPPORT,
	      // which leave it open.
	      switch (resp.errCode) {
          case BaseResp.ErrCode.ERR_AUTH_DENIED:
              Toast.makeText(this, "分享拒绝", Toast.LENGTH_SHORT).show();
              finish();

              break;
          case BaseResp.ErrCode.ERR_COMM:
              Toast.makeText(this, "一般错误", Toast.LENGTH_SHORT).show();

              break;
          case BaseResp.ErrCode.ERR_OK:
              Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
              finish();
              break;
          case BaseResp.ErrCode.ERR_SENT_FAILED:
              Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
              finish();

              break;
          case BaseResp.ErrCode.ERR_UNSUPPORT:
              Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();

              break;
          case BaseResp.ErrCode.ERR_USER_CANCEL:
              Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
              finish();

              break;
          default:
              Toast.makeText(this, "其他情况", Toast.LENGTH_SHORT).show(); 
              finish();
              break;

      }
	}
}
