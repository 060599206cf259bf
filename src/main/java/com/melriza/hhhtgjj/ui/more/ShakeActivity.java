/*
 * Shaking the phone plays a split-image animation and, three seconds later, opens either the
 * account balance query or the location-based screen, depending on the mode saved in the "spn_set"
 * preferences. A Baidu LocationClient keeps positionX and positionY up to date through
 * MyLocationListenner, and the location mode reads those fields when the delayed task runs. The
 * ShakeListener is stopped on each shake and in onStop. It is restarted in onResume, when the mode
 * changes and when no position is known yet. onDestroy stops location updates and drops any
 * pending delayed launch. This class always writes "yecx" and "wdcx" together as a complementary
 * pair.
 */
package com.melriza.hhhtgjj.ui.more;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.gjj.ZhyecxActivity;
import com.melriza.hhhtgjj.ui.wdcx.YYYActivity;

/**
 * 摇一摇页面
 *
 */
public class ShakeActivity extends BaseActivity {

    public final static String TAG = "ShakeActivity";
    private RelativeLayout mImgUp;
    private RelativeLayout mImgDn;

    /**
     * Created near the end of initParams, after the radio listener that calls start on it has been
     * registered.
     */
    ShakeListener mShakeListener = null;
    private RadioGroup mRadioGroup;
    public LocationClient mLocationClient = null;

    private RadioButton btn_yecx;
    private RadioButton btn_wdcx;

    /**
     * Longitude and latitude as strings; they stay null until the first location result arrives.
     */
    public String positionX;
    public String positionY;

    public SharedPreferences spn_set;
    public SharedPreferences.Editor editor_set;
    /**
     * Stops YYYActivity from being opened twice before the next onResume resets it.
     */
    public boolean isStart = false;
    /**
     * Carries the three-second delayed launch that follows each shake.
     */
    private Handler handler = new Handler();

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.me_shake);

        // Location updates start before the preferences are read, so a result can arrive at any
        // point after this.
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(new MyLocationListenner());
        setLocationOption();
        mLocationClient.start();

        spn_set = this.getSharedPreferences("spn_set", MODE_PRIVATE);
        editor_set = spn_set.edit();

        // With nothing saved, the balance query is checked and the location mode is not.
        btn_yecx.setChecked(spn_set.getBoolean("yecx", true));
        btn_wdcx.setChecked(spn_set.getBoolean("wdcx", false));

        // Both keys are rewritten so exactly one is true. For example, a saved yecx=false sets
        // wdcx=true even if wdcx was never stored.
        if(spn_set.getBoolean("yecx", true)){
            editor_set.putBoolean("yecx", true);
            editor_set.putBoolean("wdcx", false);
            editor_set.commit();
        }else{
            editor_set.putBoolean("yecx", false);
            editor_set.putBoolean("wdcx", true);
            editor_set.commit();
        }

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice stores the complementary pair and restarts shake detection for the
                // new mode.
                switch (checkedId) {
                    case R.id.btn_yecx:// 余额查询
                        editor_set.putBoolean("yecx", true);
                        editor_set.putBoolean("wdcx", false);
                        editor_set.commit();
                        mShakeListener.start();
                        break;
                    case R.id.btn_wdcx:
                        editor_set.putBoolean("yecx", false);
                        editor_set.putBoolean("wdcx", true);
                        editor_set.commit();
                        mShakeListener.start();
                        break;
                }
            }
        });

        mShakeListener = new ShakeListener(this);
        mShakeListener.start();
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

            @Override
            public void onShake() {
                startAnim();
                // Stopping here means further shakes during the animation and delay are ignored.
                mShakeListener.stop();// onResume()中重新注册
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The mode is read when the delayed task runs, not at shake time, so a
                        // switch during the three seconds takes effect.
                        if(spn_set.getBoolean("yecx", false)){//余额查询
                            // An empty user id opens login, sliding in from the bottom. Any bind
                            // flag other than "0" opens binding; "0" opens ZhyecxActivity with
                            // business type "10".
                            if (BaseApp.getInstance().getUserId_2().equals("")) { // 未登录
                                Intent login = new Intent(ShakeActivity.this, LoginHhhtActivity.class);
                                startActivity(login);
                                overridePendingTransition(R.anim.bottom_to_top, 0);
                            } else { // 已登录
                                if(!"0".equals(BaseApp.getInstance().getBindFlg())){//未绑定
                                    Intent i = new Intent(ShakeActivity.this,UserBindActivity.class);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                }else{
                                    Intent i = new Intent(ShakeActivity.this, ZhyecxActivity.class);
                                    i.putExtra("titleId",R.string.gjj_zhyecx);
                                    i.putExtra("bussinesstype", "10");
                                    startActivity(i);
                                    overridePendingTransition(R.anim.in_from_right,
                                            R.anim.out_to_left);
                                }
                            }
                        }
                        // This is a separate check rather than an else branch; because the keys
                        // are written as a pair, only one of the two branches runs.
                        if(spn_set.getBoolean("wdcx", false)){
                            // With no location yet, shake detection is restarted and nothing
                            // opens, so the user can shake again once a result has arrived.
                            if ((positionX == null || positionX.equals(""))
                                    || (positionY == null || positionY.equals(""))) {
                                mShakeListener.start();
                                return;
                            } else {
                                if(!isStart){
                                    isStart = true;
                                    Intent i = new Intent(ShakeActivity.this, YYYActivity.class);
                                    i.putExtra("positionX",positionX);
                                    i.putExtra("positionY",positionY);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.in_from_right,
                                            R.anim.out_to_left);
                                }
                            }
                        }
                    }
                }, 3000);// 延迟三秒
            }
        });
    }

    @Override
    protected void findView() {
        mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
        mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        btn_yecx = (RadioButton) findViewById(R.id.btn_yecx);
        btn_wdcx = (RadioButton) findViewById(R.id.btn_wdcx);
    }

    /**
     * The upper panel moves up by half its own height during the first 1000 ms and back down
     * during the next 1000 ms (start offset 1000). The lower panel does the mirror image. Both
     * finish at 2000 ms, before the 3000 ms launch delay ends.
     */
    public void startAnim() {
        AnimationSet animup = new AnimationSet(true);
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimup0.setDuration(1000);
        TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mytranslateanimup1.setDuration(1000);
        mytranslateanimup1.setStartOffset(1000);
        animup.addAnimation(mytranslateanimup0);
        animup.addAnimation(mytranslateanimup1);
        mImgUp.startAnimation(animup);

        AnimationSet animdn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mytranslateanimdn0.setDuration(1000);
        TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimdn1.setDuration(1000);
        mytranslateanimdn1.setStartOffset(1000);
        animdn.addAnimation(mytranslateanimdn0);
        animdn.addAnimation(mytranslateanimdn1);
        mImgDn.startAnimation(animdn);
    }

    @Override
    protected void onResume() {
        // isStart is cleared before detection restarts, so the location mode can launch again
        // after the user returns.
        isStart = false;
        mShakeListener.start();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Shake detection is off whenever the screen is not visible.
        mShakeListener.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic location requests set up in setLocationOption.
        mLocationClient.stop();
        // A shake's pending launch is dropped with the screen.
        handler.removeCallbacksAndMessages(null);
        mShakeListener.stop();
        super.onDestroy();
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll");// 设置坐标类型
        // A 3000 ms interval means positionX and positionY are refreshed about every three seconds
        // while the client runs.
        option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
        option.setPriority(1); // 设置定位优先级
        option.disableCache(true);// 禁止启用缓存定位
        mLocationClient.setLocOption(option);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_shake;
    }

    /**
     * Both callbacks write the same two fields. A null result is ignored, so the last known
     * position is kept.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            positionX = String.valueOf(location.getLongitude());
            positionY = String.valueOf(location.getLatitude());
        }

        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation == null)
                return;
            positionX = String.valueOf(poiLocation.getLongitude());
            positionY = String.valueOf(poiLocation.getLatitude());
        }
    }
}
