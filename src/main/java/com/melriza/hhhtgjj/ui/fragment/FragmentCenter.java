/*
 * Routes taps on a row of image shortcuts, a nine-cell grid and a "more" link to the app's
 * activities, and can run a first-use guided tour. findView binds the views, initParams fills the
 * grid from getItemsData and attaches the shortcut handlers, and lazyLoad adds the grid and "more"
 * handlers and may start the tour. The shortcut handlers and grid cell 7 choose their target from
 * state on the BaseApp singleton: hasUserId(), the login type string and getSmrz(). Three dialog
 * helpers either open SmrzActivity, clear the BaseApp session and reopen LoginHhhtActivity, or
 * only show a message.
 */
package com.melriza.hhhtgjj.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cw.showcase.showcaseview.ShowcaseView;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.MainGridAdapter;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Base.BaseFragment;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.ui.more.QyzssqLoginActivity;
import com.melriza.hhhtgjj.ui.more.SmrzActivity;
import com.melriza.hhhtgjj.ui.sy.BsznActivity;
import com.melriza.hhhtgjj.ui.wdcx.WdcxTabActivity;
import com.melriza.hhhtgjj.ui.wkf.ZxkfActivity;
import com.melriza.hhhtgjj.ui.xwdt.CyxzActivity;
import com.melriza.hhhtgjj.ui.xwdt.NewsListActivity;
import com.melriza.hhhtgjj.ui.xwdt.ZcfgActivity;
import com.melriza.hhhtgjj.ui.xwdt.ZxdtActivity;
import com.melriza.hhhtgjj.ui.ywbl.DkListActivity;
import com.melriza.hhhtgjj.ui.ywbl.GjListActivity;
import com.melriza.hhhtgjj.ui.ywbl.TqywListActivity;
import com.melriza.hhhtgjj.ui.zhcx.HzlpActivity;
import com.melriza.hhhtgjj.utils.MyDialog1;
import com.melriza.hhhtgjj.view.GridViewForScrollView;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melnorix.mobilesdk.sdkvo.AppInfoReq;
import com.melnorix.mobilesdk.sdkvo.CertInfoReq;
import com.melnorix.mobilesdk.sdkvo.RestRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Content:首页
 */
public class FragmentCenter extends BaseFragment{
    private ImageView loginLogo;
    private ImageView gjyw;
    private ImageView tqyw;//提取业务
    private ImageView dkyw;//贷款业务
    private ImageView jcyw;//缴存业务
    private ImageView casq;//电子证书申请
    private ImageView imgNews;
    private GridViewForScrollView gridview;
    private MainGridAdapter adapter;
    private ScrollView sv;
    private LinearLayout linearLayoutShow;
    private TextView bmfwTextview;
    private TextView more;
    private String cert = "";
    private ProgressHUD saoyisaomprogressHUD;
    private String message;
    private String signData = "";
    /**
     * Holds the list built by getItemsData; its order is the contract that the position checks in
     * lazyLoad's grid listener depend on.
     */
    private ArrayList<Map<String, Object>> items;
    RestRequest<CertInfoReq> certReq = new RestRequest<CertInfoReq>();
    RestRequest<AppInfoReq> appReq = new RestRequest<AppInfoReq>();

    /**
     * Each show call replaces these with a new dialog; they are fields so the anonymous button
     * listeners can reach the dialog and dismiss it.
     */
    protected MyDialog1 dialogqh;
    protected MyDialog1 dialogsmrz;
    @Override
    protected void lazyLoad() {
        // The tour runs only while BaseApp's first-in flag is exactly "0"; show() sets it to "1"
        // when its second step is dismissed, so later calls skip the tour once that step has been
        // seen.
        if (BaseApp.getInstance().getIsFirstInMb().equals("0")) {
            show();
        }

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findViewById here searches the host activity's view tree, not this fragment's,
                // so the footer button must exist in the activity layout or rb is null; the
                // handler only checks it and leaves any tab change to that button's own listeners.
                RadioButton rb = (RadioButton) getActivity().findViewById(R.id.main_footer_rb_bmfw);
                rb.setChecked(true);

            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	// Positions follow getItemsData's order, 0 to 8, and any other position does
            	// nothing; for example, tapping the fifth cell gives position 4, which opens
            	// ZxdtActivity with title and classification extras. Reordering the items without
            	// changing these branches sends cells to the wrong screen.
            	if(position==0){//办事指南
                    Intent intent = new Intent(getActivity(), BsznActivity.class);
                    startActivity(intent);
                }else if(position==1){
                	 Intent intent = new Intent(getActivity(), ZcfgActivity.class);
                     intent.putExtra("title", "政策法规");
                     intent.putExtra("classification", "20");
                     startActivity(intent);
                }else if(position==2){
                    Intent intent = new Intent(getActivity(), WdcxTabActivity.class);
                    startActivity(intent);
                }else if(position==3){
                	Intent intent = new Intent(getActivity(), HzlpActivity.class);
                    startActivity(intent);
                }else if(position==4){
                    Intent intent = new Intent(getActivity(), ZxdtActivity.class);
                    intent.putExtra("title", "中心概括");
                    intent.putExtra("classification", "10");
                    startActivity(intent);
                }else if(position==5){
                    // Positions 5 and 6 open the same NewsListActivity and differ only in their
                    // title and classification extras.
                    Intent intent = new Intent(getActivity(), NewsListActivity.class);
                    intent.putExtra("title", "贷款利率");
                    intent.putExtra("classification", "90");
                    startActivity(intent);
                }else if(position==6){
                    Intent intent = new Intent(getActivity(), NewsListActivity.class);
                    intent.putExtra("title", "服务渠道");
                    intent.putExtra("classification", "80");
                    startActivity(intent);
                }else if(position==7){
                    // Cell 7 is the only grid cell that depends on session state: when hasUserId()
                    // returns true it opens LoginHhhtActivity, otherwise ZxkfActivity.
                    if(BaseApp.getInstance().hasUserId()){
                        Intent intent = new Intent(getActivity(), LoginHhhtActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(), ZxkfActivity.class);
                        startActivity(intent);
                    }
                }else if(position==8){
                    Intent intent = new Intent(getActivity(), CyxzActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initParams() {
        // The adapter gets the application context and the list from getItemsData; this needs
        // findView to have assigned gridview, sv and the shortcut images first, or these calls hit
        // null fields.
        adapter = new MainGridAdapter(getActivity().getApplicationContext(), getItemsData());
        gridview.setAdapter(adapter);
        // Gives focus to the ScrollView container itself at setup, so initial focus sits there
        // rather than on a child view.
        sv.setFocusable(true);
        sv.setFocusableInTouchMode(true);
        sv.requestFocus();
        gjyw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When hasUserId() returns false the login type chooses the branch: "3" shows a
                // toast, "1" opens GjListActivity only if getSmrz() is "0" and otherwise offers
                // SmrzActivity, and any other value opens the switch dialog. Comparing from the
                // literal side means a null login type falls into that last branch instead of
                // throwing.
                if(BaseApp.getInstance().hasUserId()){
                    Intent intent = new Intent(getActivity(), LoginHhhtActivity.class);
                    startActivity(intent);
                }else{
                    if("3".equals(BaseApp.getInstance().getLoginType())){
                        Toast.makeText(mContext, "办理缴存业务需个人账号登录或单位账号登录", Toast.LENGTH_SHORT).show();
                    }else if("1".equals(BaseApp.getInstance().getLoginType())){
                        if(!BaseApp.getInstance().getSmrz().equals("0")){
                            showMsgDialogsmrz("用户需要实名认证才能进行业务办理，是否进行实名认证？");
                        }else{
                            Intent intent = new Intent(getActivity(), GjListActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        showMsgDialogqh("当前登录为单位账号，是否退出当前账号，切换为个人账号?");
                    }
                    
                }
            }
        });
        tqyw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BaseApp.getInstance().hasUserId()){
                    Intent intent = new Intent(getActivity(), LoginHhhtActivity.class);
                    startActivity(intent);
                }else{
                    // Types "2" and "3" get a toast; only "1" goes through the getSmrz() check,
                    // while any other value, null included, opens TqywListActivity directly.
                    if("2".equals(BaseApp.getInstance().getLoginType())||"3".equals(BaseApp.getInstance().getLoginType())){
                        Toast.makeText(mContext, "办理提取业务需个人账号登录", Toast.LENGTH_SHORT).show();
                    }else if("1".equals(BaseApp.getInstance().getLoginType())){
                        if(!BaseApp.getInstance().getSmrz().equals("0")){
                            showMsgDialogsmrz("用户需要实名认证才能进行业务办理，是否进行实名认证？");
                        }else{
                            Intent intent = new Intent(getActivity(), TqywListActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        Intent intent = new Intent(getActivity(), TqywListActivity.class);
                        startActivity(intent);
                    }
                    
                }
            }
        });

        dkyw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BaseApp.getInstance().hasUserId()){
                    Intent intent = new Intent(getActivity(), LoginHhhtActivity.class);
                    startActivity(intent);
                }else{
                    // Only type "2" is stopped here; for example, type "3" skips both the toast
                    // and the getSmrz() check and reaches DkListActivity through the final else.
                    if("2".equals(BaseApp.getInstance().getLoginType())){
                        Toast.makeText(mContext, "办理贷款业务需个人账号登录", Toast.LENGTH_SHORT).show();
                    }else{
                        if("1".equals(BaseApp.getInstance().getLoginType())){
                            if(!BaseApp.getInstance().getSmrz().equals("0")){
                                showMsgDialogsmrz("用户需要实名认证才能进行业务办理，是否进行实名认证？");
                            }else{
                                Intent intent = new Intent(getActivity(), DkListActivity.class);
                                startActivity(intent);
                            }
                        }else{
                            Intent intent = new Intent(getActivity(), DkListActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        imgNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Like the "more" link, this selects a footer radio button in the host activity
            	// rather than opening a screen.
            	RadioButton rb = (RadioButton) getActivity().findViewById(R.id.main_footer_rb_ywzn);
                rb.setChecked(true);
            }
        });

        jcyw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BaseApp.getInstance().hasUserId()){
                    Intent intent = new Intent(getActivity(), LoginHhhtActivity.class);
                    startActivity(intent);
                }else{
                    // Type "1" gets the switch dialog; every other value, null included, opens
                    // GjListActivity, the same screen gjyw opens for type "1" once getSmrz() is
                    // "0".
                    if("1".equals(BaseApp.getInstance().getLoginType())){
                        showMsgDialogqh("当前登录为个人账号，是否退出当前账号，切换为单位账号?");
                    }else{
                        Intent intent = new Intent(getActivity(), GjListActivity.class);
                        startActivity(intent);
                    }
                    
                }
            }
        });
        //电子证书申请
        casq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With hasUserId() true this opens QyzssqLoginActivity with flag "1"; otherwise
                // type "1" gets the switch dialog and every other type only gets an informational
                // dialog.
                if (BaseApp.getInstance().hasUserId()) {
                    Intent intent = new Intent(getActivity(), QyzssqLoginActivity.class);
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                } else {
                    if("1".equals(BaseApp.getInstance().getLoginType())){
                        showMsgDialogqh("当前登录为个人账号，是否退出当前账号，切换单位账号进行申请?");
                    }else{
                        showMsgDialogMessage("当前设备已申请，不可重复申请");
                    }
                    
                }
            }
        });
    }

    @Override
    protected void findView(View v) {
        sv = (ScrollView) v.findViewById(R.id.sv);
        loginLogo = (ImageView) v.findViewById(R.id.login_logo);
        linearLayoutShow = (LinearLayout) v.findViewById(R.id.linearLayout_show);
        gjyw = (ImageView) v.findViewById(R.id.gjyw);
        tqyw = (ImageView) v.findViewById(R.id.tqyw);
        dkyw = (ImageView) v.findViewById(R.id.dkyw);
        jcyw = (ImageView) v.findViewById(R.id.jcyw);
        casq = (ImageView) v.findViewById(R.id.casq);
        bmfwTextview = (TextView) v.findViewById(R.id.bmfw_textview);
        more = (TextView) v.findViewById(R.id.more);
        gridview = (GridViewForScrollView) v.findViewById(R.id.gridview);
        imgNews = (ImageView) v.findViewById(R.id.img_news);
    }

    protected int getLayout() {
        return R.layout.fragment_center;
    }

    /**
     * Builds nine maps, each holding a mipmap id under "icon" and a string resource id under
     * "title", both as Integer values; the same list is stored in items and returned to the
     * adapter, and its order fixes the grid positions handled in lazyLoad.
     */
    private List<Map<String, Object>> getItemsData() {
        items = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("icon", R.mipmap.btn_home_ywzn);
        map.put("title", R.string.ywzn);
        items.add(map);
        map = new HashMap<String, Object>();
        map.put("icon", R.mipmap.btn_home_zcfg);
        map.put("title", R.string.zcfg);
        items.add(map);
        map = new HashMap<String, Object>();
        map.put("icon", R.mipmap.btn_home_wdcx);
        map.put("title", R.string.wdcx);
        items.add(map);
        map = new HashMap<String, Object>();
        map.put("icon", R.mipmap.btn_home_hzlp);
        map.put("title", R.string.hzlp);
        items.add(map);
        map = new HashMap<String, Object>();
        map.put("icon", R.mipmap.zcxx);
        map.put("title", R.string.zxgk);
        items.add(map);
        map = new HashMap<String, Object>();
        map.put("icon", R.mipmap.icon_zhcx_hkjhcx);
        map.put("title", R.string.dkll);
        items.add(map);
        map = new HashMap<String, Object>();
        map.put("icon", R.mipmap.time);
        map.put("title", R.string.fwqd);
        items.add(map);
        map = new HashMap<String, Object>();
        map.put("icon", R.mipmap.my_icon_ggxx);
        map.put("title", R.string.zxzx);
        items.add(map);
        map = new HashMap<String, Object>();
        map.put("icon", R.mipmap.icon_business_dwzfgjjjcqkzm);
        map.put("title", R.string.cyxz);
        items.add(map);
        return items;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void show() {
        // Chains three queued tour steps: a view looked up in the host activity, the gjyw
        // shortcut, and imgNews as a floating view. Each addShowcaseQueue closes one step, and
        // showQueue plays them in order, with each step dismissed by a touch.
        new ShowcaseView.Builder(getActivity())
                .setDismissOnTouch(true)
                .setDuration(300, 300)
                .setTargetPadding(20)
                .addTarget(getActivity().findViewById(R.id.image_out), 2)
                .addImage(R.mipmap.icon_dlzh, 7, 2, 1, true)
                .addShowcaseListener(new ShowcaseView.ShowcaseListener() {
                    @Override
                    public void onDismiss(ShowcaseView showcaseView) {
                    }

                    @Override
                    public void onDisplay(ShowcaseView showcaseView) {
                    }
                })
                .addShowcaseQueue()
                .addTarget(gjyw, 2)
                .addImage(R.mipmap.icon_zhxx, 6, 4.5f, 1, true)
                .addShowcaseListener(new ShowcaseView.ShowcaseListener() {
                    @Override
                    public void onDismiss(ShowcaseView showcaseView) {
                        // Only this second step's dismissal records the tour as seen, so the flag
                        // stays "0" until that step has been shown and dismissed.
                        BaseApp.getInstance().setIsFirstInMb("1");
                    }

                    @Override
                    public void onDisplay(ShowcaseView showcaseView) {
                    }
                })
                .addShowcaseQueue()
                .addFloatView(imgNews)
                .addImage(R.mipmap.btn_wzdl, 5, 5, 1, true)
                .addShowcaseQueue()
                .build()
                .showQueue();
    }
    

    /**
     * Confirm dialog: "是" dismisses it and opens SmrzActivity, "否" only dismisses it, and a touch
     * outside also cancels it.
     */
    protected void showMsgDialogsmrz(String message) {
        dialogsmrz = new MyDialog1(getActivity());
        dialogsmrz.setTitle("提示");
        dialogsmrz.setMessage(message);
        dialogsmrz.setCanceledOnTouchOutside(true);
        dialogsmrz.setYesOnclickListener("是", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogsmrz.dismiss();
                Intent intent = new Intent(getActivity(), SmrzActivity.class);
                startActivity(intent);
                // overridePendingTransition takes the enter animation and then the exit animation;
                // 0 gives the incoming screen no animation, and the outgoing one uses
                // top_to_bottom.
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
    /**
     * On "是" this logs the session out locally: it blanks four BaseApp fields, forces the login
     * type to "1", announces the change by broadcast and opens LoginHhhtActivity. "否" and a touch
     * outside leave the session unchanged.
     */
    protected void showMsgDialogqh(String message) {
        dialogqh = new MyDialog1(getActivity());
        dialogqh.setTitle("提示");
        dialogqh.setMessage(message);
        dialogqh.setCanceledOnTouchOutside(true);
        dialogqh.setYesOnclickListener("是", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogqh.dismiss();

                // The session fields are cleared before the broadcast is sent, so anything
                // handling that broadcast sees the emptied values.
                BaseApp.getInstance().setAccname("");
                BaseApp.getInstance().setSurplusAccount("");
                BaseApp.getInstance().setMobile("");
                BaseApp.getInstance().setUserId("");
                String previousLoginType = BaseApp.getInstance().getLoginType();
                BaseApp.getInstance().setLoginType("1");

                //发送登录状态广播
                Intent intent2 = new Intent();
                // A custom action string with login=false; sendBroadcast delivers it to whatever
                // receivers are registered for that action.
                intent2.setAction("android.intent.action.loginsuccess");
                intent2.putExtra("login",false);
                getActivity().sendBroadcast(intent2);

                Intent intent = new Intent(getActivity(), LoginHhhtActivity.class);
                // The login type held before the reset decides the flag: a personal account
                // switching away receives flag "dw" for a unit login.
                if("1".equals(previousLoginType)){
                    intent.putExtra("flag","dw");
                }
                startActivity(intent);
            }
        });
        dialogqh.setNoOnclickListener("否", new MyDialog1.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialogqh.dismiss();
            }
        });
        dialogqh.show();
    }
    protected void showMsgDialogMessage(String message) {
        // A local final instead of a field, because the anonymous listeners capture it; both
        // buttons only dismiss, so the dialog just shows the message.
        final MyDialog1 dialog = new MyDialog1(getActivity());
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setYesOnclickListener("是", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener("否", new MyDialog1.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
