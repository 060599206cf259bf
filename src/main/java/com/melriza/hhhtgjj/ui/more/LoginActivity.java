/*
 * Lets a user log in either with an account, password and verification code, or by face
 * verification through Alipay, then copies the returned identity into the BaseApp singleton and
 * reports success to the caller. The login button runs onLogin with the type picked on the radio
 * group. The password path sends an encrypted password through httpRequestLoginByPwd, while the
 * face path asks the server for a verification URL and hands it to Alipay. On a successful reply,
 * the network callbacks post numbered messages to handler, which routes them to the finishing
 * methods, the Alipay launch or a follow-up request. Response values sit in instance fields
 * between the callback that fills them and the method that copies them into BaseApp.
 */
package com.melriza.hhhtgjj.ui.more;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Also acts as the listener for its own login-type radio group, so onCheckedChanged below switches
 * the form between the face and password layouts.
 */
public class LoginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Result codes handed back to the starting activity through setResult: LOGIN_OK from both
	 * success paths, LOGIN_CANCEL from the back and close actions.
	 */
	public static final int	LOGIN_OK	   = 1;
    public static final int LOGIN_CANCEL  = 2;
	/**
	 * Login types kept in curType and passed through onLogin, the request methods and their
	 * callbacks. Any other int, such as the 9 sent from handler case 2, falls into the else
	 * branches of the request methods.
	 */
	private static final int BYFACE = 0;
	private static final int BYPWD = 1;
	private RadioGroup loginType_rg;
	private RadioButton byface,byzhmm;
	public static final String TAG = "LoginActivity";
    private EditText et_username, et_password;  //用户名、密码
    private Button btn_login;      //登陆,绑定
    private LinearLayout close;    //关闭
    /**
     * Trimmed copies of the two input boxes, taken at the last login attempt. s_et_username is
     * reused later by onNewIntent and handler case 2, so it must hold the face-login ID number by
     * then. It is null if no attempt has been made yet.
     */
    private String s_et_username, s_et_password;     //获取输入的用户名和密码
    private TextView register; //绑定、注册账号
    private TextView resetpwd;// 忘记密码

    /**
     * Profile values parsed from a successful login reply. They stay here until
     * afterLoginConnectSuc or afterLoginConnectSucsl copies them into BaseApp.
     */
    String phone = "";
    String certinum = "";
    String certinumType = "";
    String accname = "";
    String accnum = "";
    String authflg = "";
	/**
	 * Filled only by the password-path reply. The follow-up path after face verification never
	 * sets it, and afterLoginConnectSucsl does not store it.
	 */
	String balance;//余额
    private String tybz;
    private EditText et_yzm;
    private TextView tv_yzm;
    private FrameLayout layout_yzm;
	/**
	 * Starts as BYPWD, so a login before any radio change takes the password path with the
	 * verification-code check.
	 */
	private int curType = BYPWD;//当前类型

    /**
     * alipayurl and bizNo come from the face-login reply. bizNo is also written to BaseApp, which
     * is where the later result query reads it from.
     */
    private String alipayurl;
    private String bizNo;
    private String bdzt;
    /**
     * Read from the follow-up reply; the value "1" makes afterLoginConnectSucsl open
     * GrxxbqActivity instead of broadcasting success.
     */
    private String bqbz;

    @Override
    protected void initParams() {
		
		// FLAG_SECURE stops screenshots and hides the window content from the recent-apps preview
		// while ID numbers and passwords are on screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        SpannableStringBuilder sp = new SpannableStringBuilder(this.getBaseContext().getResources().getText(R.string.toregister));
		// Colors the first eight characters of the toregister string black, which requires that
		// string to be at least eight characters long. A shorter string makes setSpan throw an
		// IndexOutOfBoundsException. The code also relies on findView having already assigned
		// register and the other views.
		sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		register.setText(sp);
        // When either box loses focus, the trimmed text is written back, so the user sees exactly
        // what onLogin will send.
        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String acname = et_username.getText().toString().trim();
                    et_username.setText(acname);
                }
            }
        });
        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String rePwd = et_password.getText().toString().trim();
                    et_password.setText(rePwd);
                }
            }
        });

        // The button always logs in with the type selected at the moment of the click, because
        // curType is read inside onClick rather than when the listener is created.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogin(curType);
            }
        });
        //关闭登录界面
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
		
        register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this ,RegisterActivity.class);
                startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
        tv_yzm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
        resetpwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this ,FindpwActivity.class);
                startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
        // Registered last, after every view listener is in place, so a check change can safely
        // call changeToLogin on the found views.
        loginType_rg.setOnCheckedChangeListener(this);
    }

    @Override
    protected void findView() {
		loginType_rg = (RadioGroup) findViewById(R.id.act_login_logintype_rg);
		byface = (RadioButton) findViewById(R.id.act_login_rb_face);
        byzhmm = (RadioButton) findViewById(R.id.act_login_rb_zhmm);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        close = (LinearLayout) findViewById(R.id.close);
        register = (TextView)findViewById(R.id.login_tv_register);
        resetpwd = (TextView)findViewById(R.id.login_tv_resetpwd);
        layout_yzm= (FrameLayout) findViewById(R.id.layout_yzm);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        tv_yzm = (TextView) findViewById(R.id.tv_getyzm);
    }
	
    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    //尝试登录
    public void onLogin(int type) {
        // Both values are trimmed here again, because the focus listeners only trim when focus
        // leaves a box. A click while still typing would otherwise send spaces.
        s_et_username = et_username.getText().toString().trim();
        s_et_password = et_password.getText().toString().trim();
        switch (type) {
            // In face mode the username box holds the ID card number and the password box holds
            // the person's name, matching the hints that changeToLogin sets.
            case BYFACE:
                if ("".equals(s_et_username)) {
                    Toast.makeText(this, "身份证号不能为空!", Toast.LENGTH_SHORT).show();
                } else if ("".equals(s_et_password)) {
                    Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // The ID number is passed as both account and value; the request method puts
                    // value into the body under Idcardno and secret under username.
                    httpRequest(s_et_username, s_et_username, s_et_password, type);
                }
                break;
            // Password mode also needs a non-empty verification code, checked after the username
            // and password so that only the first missing field is reported.
            case BYPWD:
                if ("".equals(s_et_username)) {
                    Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
                } else if ("".equals(s_et_password)) {
                    Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_yzm.getText().toString().trim())) {
                    Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestLoginByPwd(s_et_username, s_et_username, s_et_password, type);
                }
                break;
            default:
                break;
        }
    }

    /**
     *  网络请求
     * @param account
     * @param value
     * @param secret
     * @param type
     */
    public void httpRequest(final String account, String value,String secret, final int type) {
        // The progress dialog opens before the request. Each callback of the request dismisses it,
        // so success, error and completion all close it.
        mprogressHUD = ProgressHUD.show(LoginActivity.this, "登录中...", false,
                false, null);
        JSONObject ybmsg = new JSONObject();
        String action = "https://app.example/miapp/App00047100.A0202./gateway?state=app";
        try {
            // With type BYPWD the inner check of curType decides between sending account and
            // password or only the certificate number. onLogin passes curType itself, so in that
            // route both values agree.
            if(type==BYPWD){
            	if(curType==BYPWD){
            		ybmsg.put("grzh", value);
                    ybmsg.put("pwd", secret);
                    ybmsg.put("certinum", "");
            	}else{
            		ybmsg.put("grzh", "");
                    ybmsg.put("pwd", "");
                    ybmsg.put("certinum", value);
            	}
            	action ="https://app.example/miapp/App00047100.A0202./gateway?state=app";
            }
            else if(type==BYFACE){
                // The action is set to the same endpoint both before and after the two body fields
                // are added, so the JSON puts cannot leave it unset.
                Log.i(TAG, "result------------>1");
                action = "https://app.example/miapp/App00047100.A0109./gateway?state=app";
                ybmsg.put("Idcardno", value);
                ybmsg.put("username", secret);
                action = "https://app.example/miapp/App00047100.A0109./gateway?state=app";
            }
            else{
            	// Reached for any type other than the two constants, such as the 9 from handler
            	// case 2. It sends only the certificate number, and action keeps its initial value
            	// from above.
            	Log.i(TAG, "result------------>2");
            	ybmsg.put("grzh", "");
                ybmsg.put("pwd", "");
                ybmsg.put("certinum", value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response handler captures type, so the reply is parsed by the kind of request that
        // was sent even if curType changes meanwhile.
        api.getCommonYbNoLogin(account, ybmsg.toString(),"", action,new NetCommonCallBack<String>() {

            //访问成功
            @Override
            public void onSuccess(String result) {
            	dialogdismiss();
                JSONObject jsOn = null;
                // recode and msg default to empty strings, so a reply without recode is treated as
                // a failure and shows msg, which may itself be empty.
                String recode = "";
                String msg ="";
                try {
                    jsOn = new JSONObject(result);
                    if (jsOn.has("recode")) {
                        recode = jsOn.getString("recode");
                    }
                    if (jsOn.has("msg")) {
                        msg = jsOn.getString("msg");
                    }
                    if ("000000".equals(recode)) {
                    	// The branches mirror the request types: password replies end in message
                    	// 0, face replies in message 1 and any other type in message 43.
                    	if(type==BYPWD){
                    		if (jsOn.has("tel")) {
                                phone = jsOn.getString("tel");
                            }
                            if (jsOn.has("certinumtype")) {
                                certinumType = jsOn.getString("certinumtype");
                            }
                            if (jsOn.has("certinum")) {
                                certinum = jsOn.getString("certinum");
                            }
                            if (jsOn.has("username")) {
                                accname = jsOn.getString("username");
                                BaseApp.getInstance().setUserName(accname);
                            }
                            if (jsOn.has("accnum")) {
                                accnum = jsOn.getString("accnum");
                            }
                            if (jsOn.has("bal")) {
                                balance = jsOn.getString("bal");
                            }
                            // Success handling is posted to handler instead of being done here, so
                            // finishing the activity and broadcasting happen from handler's queue
                            // after this callback returns.
                            handler.sendEmptyMessage(0);
                    	}else if(type==BYFACE){
                            // Unlike the other fields, url and bizno are read without a has()
                            // check. If either is missing, getString throws, the catch below
                            // swallows it, and no message is posted.
                            alipayurl = jsOn.getString("url");
                            Log.i("alipayurl",alipayurl);
                            bizNo = jsOn.getString("bizno");
                            BaseApp.getInstance().setBizNo(bizNo);
                            handler.sendEmptyMessage(1);
                        }else{
                    		// Reply to the follow-up request after face verification. tybz and
                    		// bdzt are only stored or logged here; bqbz later picks the screen to
                    		// open.
                    		if (jsOn.has("tybz")) {
                                tybz = jsOn.getString("tybz");
                        	}
                            if(jsOn.has("oldpwd")){
                                jsOn.getString("oldpwd");
                            }
                            if(jsOn.has("bdzt")){
                                bdzt = jsOn.getString("bdzt");
                                Log.i("绑定状态",bdzt);
                            }
                        	if (jsOn.has("tel")) {
                                phone = jsOn.getString("tel");
                            }
                            if (jsOn.has("certinumtype")) {
                                certinumType = jsOn.getString("certinumtype");
                            }
                            if (jsOn.has("certinum")) {
                                certinum = jsOn.getString("certinum");
                            }
                            if (jsOn.has("username")) {
                                accname = jsOn.getString("username");
                                BaseApp.getInstance().setUserName(accname);
                            }
                            if (jsOn.has("accnum")) {
                                accnum = jsOn.getString("accnum");
                            }
                            if (jsOn.has("bqbz")) {
                                bqbz = jsOn.getString("bqbz");
                            }
                            handler.sendEmptyMessage(43);
                    	}
                      
                    } else {
                        // Any non-success recode ends here and only shows the server message; the
                        // activity stays open for another try.
                        ToastUtils.showShort(LoginActivity.this, msg);
                    }
                } catch(JSONException e){
                    e.printStackTrace();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            	dialogdismiss();
                // Errors are matched by the exception's text, so only connection failures and
                // timeouts get a toast. Every other error closes the dialog silently.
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
    //密码登录请求服务器
    public void httpRequestLoginByPwd(final String account, String value,String secret, final int type) {
        // Password-specific counterpart of httpRequest: it posts to its own endpoint, encrypts the
        // password and adds the verification code. Its reply handling matches httpRequest's.
        mprogressHUD = ProgressHUD.show(LoginActivity.this, "登录中...", false,
                false, null);
        JSONObject ybmsg = new JSONObject();
        String action = "https://app.example/miapp/App00047100.A1000./gateway";
        try {
            if(type==BYPWD){
            	if(curType==BYPWD){
                    // The password is encrypted by BaseApp's aes helper before it goes into the
                    // body. The username travels as certinum, and flag is fixed at "1".
                    ybmsg.put("pwd", BaseApp.getInstance().aes.encrypt(secret));
            		ybmsg.put("certinum", value);
                    ybmsg.put("flag", "1");
                    ybmsg.put("validcode",et_yzm.getText().toString().trim());
            	}else{
            		ybmsg.put("grzh", "");
                    ybmsg.put("pwd", "");
                    ybmsg.put("certinum", value);
            	}
            	action = "https://app.example/miapp/App00047100.A1000./gateway";
            }
            else if(type==BYFACE){
                Log.i(TAG, "result------------>1");
                action = "https://app.example/miapp/App00047100.A0109./gateway?state=app";
                ybmsg.put("Idcardno", value);
                ybmsg.put("username", secret);
                action = "https://app.example/miapp/App00047100.A0109./gateway?state=app";
            }
            else{
            	Log.i(TAG, "result------------>2");
            	ybmsg.put("grzh", "");
                ybmsg.put("pwd", "");
                ybmsg.put("certinum", value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike httpRequest, this call passes "5432" as the third argument instead of an empty
        // string.
        api.getCommonYbNoLogin(account, ybmsg.toString(),"5432", action,new NetCommonCallBack<String>() {

            //访问成功
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                JSONObject jsOn = null;
                String recode = "";
                String msg ="";
                try {
                    jsOn = new JSONObject(result);
                    if (jsOn.has("recode")) {
                        recode = jsOn.getString("recode");
                    }
                    if (jsOn.has("msg")) {
                        msg = jsOn.getString("msg");
                    }
                    // A reply counts as success only when recode equals "000000" exactly. A
                    // password login then sends message 0, which leads to afterLoginConnectSuc.
                    if ("000000".equals(recode)) {
                        if(type==BYPWD){
                            if (jsOn.has("tel")) {
                                phone = jsOn.getString("tel");
                            }
                            if (jsOn.has("certinumtype")) {
                                certinumType = jsOn.getString("certinumtype");
                            }
                            if (jsOn.has("certinum")) {
                                certinum = jsOn.getString("certinum");
                            }
                            if (jsOn.has("username")) {
                                accname = jsOn.getString("username");
                                BaseApp.getInstance().setUserName(accname);
                            }
                            if (jsOn.has("accnum")) {
                                accnum = jsOn.getString("accnum");
                            }
                            if (jsOn.has("bal")) {
                                balance = jsOn.getString("bal");
                            }
                            handler.sendEmptyMessage(0);
                        }else if(type==BYFACE){
                            alipayurl = jsOn.getString("url");
                            Log.i("alipayurl",alipayurl);
                            bizNo = jsOn.getString("bizno");
                            BaseApp.getInstance().setBizNo(bizNo);
                            handler.sendEmptyMessage(1);
                        }else{
                            if (jsOn.has("tybz")) {
                                tybz = jsOn.getString("tybz");
                            }
                            if(jsOn.has("oldpwd")){
                                jsOn.getString("oldpwd");
                            }
                            if(jsOn.has("bdzt")){
                                bdzt = jsOn.getString("bdzt");
                                Log.i("绑定状态",bdzt);
                            }
                            if (jsOn.has("tel")) {
                                phone = jsOn.getString("tel");
                            }
                            if (jsOn.has("certinumtype")) {
                                certinumType = jsOn.getString("certinumtype");
                            }
                            if (jsOn.has("certinum")) {
                                certinum = jsOn.getString("certinum");
                            }
                            if (jsOn.has("username")) {
                                accname = jsOn.getString("username");
                                BaseApp.getInstance().setUserName(accname);
                            }
                            if (jsOn.has("accnum")) {
                                accnum = jsOn.getString("accnum");
                            }
                            if (jsOn.has("bqbz")) {
                                bqbz = jsOn.getString("bqbz");
                            }
                            // Shares message 43 with httpRequest, so both paths end in
                            // afterLoginConnectSucsl when called with a type other than the two
                            // constants.
                            handler.sendEmptyMessage(43);
                        }

                    } else {
                        ToastUtils.showShort(LoginActivity.this, msg);
                    }
                } catch(JSONException e){
                    e.printStackTrace();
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
     * Created when the activity is constructed, so it handles messages on the main thread, where
     * finishing, starting activities and dialogs must happen.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		// Message numbers: 0 completes a password login, 1 launches Alipay, 2 sends the
    		// follow-up request, and 43 completes the follow-up login. Any other number is
    		// ignored.
    		switch (msg.what) {
    		case 0:
    			afterLoginConnectSuc();
                break;
            // The guard only matters if alipayurl was left from an earlier reply, since a
            // successful face reply always sets it before posting 1.
            case 1:
                if(alipayurl!=null && !"".equals(alipayurl))
                doVerify(alipayurl);
                break;
            case 2:
                // Type 9 matches neither constant, so httpRequest takes its else branches. It
                // sends the stored ID number as certinum with empty account and password, and its
                // reply posts 43.
                httpRequest(s_et_username,s_et_username, "", 9);
                break;
			case 43:
                afterLoginConnectSucsl();
				break;
    		}
    	};
    };

    //调用支付宝人脸识别
    private void doVerify(String alipay_url) {
        // Only if some app can open the alipays scheme is the verification handed straight to
        // Alipay; otherwise the user is asked whether to download it.
        if (hasApplication()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "alipays://platformapi/startapp?appId=20000067&";
            // The server's verification URL is URL-encoded so its own query characters stay inside
            // the single url parameter. The one-argument encode uses the platform default charset.
            url += "url=" + URLEncoder.encode(alipay_url);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            // The positive button opens the Alipay mobile site in a browser. The negative button
            // just dismisses, leaving the form as it was.
            new AlertDialog.Builder(this)
                .setMessage("是否下载并安装支付宝完成认证?")
                .setPositiveButton("好的",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                            DialogInterface dialog,
                            int which) {
                            Intent action = new Intent(
                                Intent.ACTION_VIEW);
                            action.setData(Uri
                                .parse("https://m.alipay.com"));
                            startActivity(action);
                        }
                    })
                .setNegativeButton("算了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }).show();
        }
    }

    /**
     * Returns true when at least one activity resolves a plain alipays URI. A null or empty query
     * result counts as not installed.
     */
    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action,
            PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing, so the caller receives LOGIN_CANCEL. The close
        // button routes here as well.
        setResult(LOGIN_CANCEL);
        finish();
        overridePendingTransition(0, R.anim.out_to_left);
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
	
    /**
     * 登录成功后
     */
    private void afterLoginConnectSuc() {
        // Completes a password login: result LOGIN_OK, the parsed profile copied into BaseApp, the
        // logged-in flag set, and the binding flag reset to "0".
        setResult(LOGIN_OK);
        BaseApp.getInstance().setAccname(accname);
        BaseApp.getInstance().setSurplusAccount(accnum);
        BaseApp.getInstance().setMobile(phone);
        BaseApp.getInstance().setUserId(certinum);
        BaseApp.getInstance().setIsLogined(true);
        BaseApp.getInstance().setBindFlg("0");
        BaseApp.getInstance().setBalance(balance);
		// The success broadcast carries login=true. setPackage limits delivery to receivers inside
		// this app.
		Intent result = new Intent();
		result.setAction("android.intent.action.loginsuccess");
		result.setPackage(getPackageName());
		result.putExtra("login", true);
        sendBroadcast(result);
        finish();
        overridePendingTransition(0, R.anim.top_to_bottom);
    }

    /**
     * Completes the login that follows face verification. It stores the same profile values as
     * afterLoginConnectSuc, except balance, which this reply never fills.
     */
    private void afterLoginConnectSucsl() {
        setResult(LOGIN_OK);
        BaseApp.getInstance().setAccname(accname);
        BaseApp.getInstance().setSurplusAccount(accnum);
        BaseApp.getInstance().setMobile(phone);
        BaseApp.getInstance().setUserId(certinum);
        BaseApp.getInstance().setIsLogined(true);
        BaseApp.getInstance().setBindFlg("0");
        // With bqbz equal to "1" the activity finishes and opens GrxxbqActivity without sending
        // the login broadcast. Any other value, including null, broadcasts success as the password
        // path does.
        if("1".equals(bqbz)){
            finish();
            startActivity(new Intent(this, GrxxbqActivity.class));
        }else{
            Intent result = new Intent();
            result.setAction("android.intent.action.loginsuccess");
            result.setPackage(getPackageName());
            result.putExtra("login", true);
            sendBroadcast(result);
            finish();
            overridePendingTransition(0, R.anim.top_to_bottom);
        }

    }

	/**
	 * Clears both boxes first, so text typed for one mode, such as a password, never carries over
	 * into the other mode's fields.
	 */
	private void changeToLogin(int type) {
        et_username.setText("");
        et_password.setText("");
    	switch (type) {
		case BYFACE:
			// Face mode hides the verification-code box and shows both fields as plain text,
			// because they hold an ID number and a name.
			layout_yzm.setVisibility(View.GONE);
            et_username.setHint("请输入身份证号");
            et_username.setInputType(InputType.TYPE_CLASS_TEXT);
            et_password.setHint("请输入您的姓名");
            et_password.setInputType(InputType.TYPE_CLASS_TEXT);
            Drawable womn = this.getResources().getDrawable(
                    R.mipmap.customer_img_womon);
            et_username
                    .setCompoundDrawablesWithIntrinsicBounds(womn, null, null, null);
            et_password
                    .setCompoundDrawablesWithIntrinsicBounds(womn, null, null, null);
			break;
		case BYPWD:
			layout_yzm.setVisibility(View.VISIBLE);
            et_username.setHint("请输入您的账号");
            et_username.setInputType(InputType.TYPE_CLASS_TEXT);
            et_password.setHint("请输入您的密码");
            // Combining the text class with the password variation masks the input again after
            // face mode set it to plain text.
            et_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Drawable man = this.getResources().getDrawable(
                    R.mipmap.customer_img_man);
            et_username
                    .setCompoundDrawablesWithIntrinsicBounds(man, null, null, null);
            et_password
                    .setCompoundDrawablesWithIntrinsicBounds(man, null, null, null);
			break;
		}
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked radio button to curType. An id matching neither button leaves curType
        // and the form unchanged.
        switch (checkedId) {
        case R.id.act_login_rb_face:
            curType = BYFACE;
            changeToLogin(curType);
            break;
        case R.id.act_login_rb_zhmm:
            curType = BYPWD;
            changeToLogin(curType);
            break;
        }
	}

    /**
     * Each new intent delivered to this activity starts the face-verification result query. It
     * uses the ID number from the last login attempt and the bizNo saved in BaseApp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("刷脸","------");
        String url="https://app.example/miapp/App00047100.A0110./gateway?state=app";
        httpRequest(s_et_username,url);
    }

    /**
     * Sends the bizNo stored in BaseApp from the face-login reply, so it needs a successful face
     * request first. Its only effect on success is posting message 2.
     */
    private void httpRequest(final String account, String action) {
        JSONObject ybmsg = new JSONObject();
        // ybmsg is never filled and is not passed to the request; it appears only in this console
        // print alongside the action.
        System.out.println("-----------------ybmsg-------------->" + ybmsg.toString() + "\naction------>" + action);
        mprogressHUD = ProgressHUD.show(LoginActivity.this, "请稍候...", true, false, null);
        api.getCommonSl(account, BaseApp.getInstance().getBizNo(), action,new NetCommonCallBack<String>() {

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }

            //访问成功
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                JSONObject jsOn = null;
                try {
                    jsOn = new JSONObject(result);
                    if (jsOn.has("recode")) {
                        String Code = jsOn.getString("recode");
                        // A reply with recode "000000" starts the follow-up login through message
                        // 2. Another recode shows a generic failure toast, and a reply without
                        // recode does nothing.
                        if("000000".equals(Code)){
                            handler.sendEmptyMessage(2);
                        }else{
                            Toast.makeText(LoginActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch(JSONException e){
                    e.printStackTrace();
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


        });
    }
}
