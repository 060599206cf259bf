/*
 * Shows four tappable rows whose visibility depends on the login type held by BaseApp, and sends
 * every tap through the same gate before opening a target screen. findView binds the rows;
 * initParams then sets their visibility and attaches the click listeners, so findView must run
 * first. In each listener, a true hasUserId() result opens LoginHhhtActivity. Otherwise the login
 * type decides the outcome: a toast refusing the action, the smrz prompt for type "1" when
 * getSmrz() is not "0", or the row's own list activity. showMsgDialogsmrz builds a new MyDialog1
 * on each call and stores it in dialogsmrz so its button handlers can dismiss it.
 */
package com.melriza.hhhtgjj.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Base.BaseFragment;
import com.melriza.hhhtgjj.ui.dk.SbcxResultActivity;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.ui.more.SmrzActivity;
import com.melriza.hhhtgjj.ui.ywbl.DkListActivity;
import com.melriza.hhhtgjj.ui.ywbl.GjListActivity;
import com.melriza.hhhtgjj.ui.ywbl.TqywListActivity;
import com.melriza.hhhtgjj.utils.MyDialog1;

/*
业务办理
 */
public class FragmentYWBL extends BaseFragment {

    /**
     * Bound in findView; initParams dereferences all four, so they must be set before it runs.
     */
    private RelativeLayout item_dk, item_gj, item_tq,item_ywbljgcx;
    /**
     * Holds the most recently built prompt; each showMsgDialogsmrz call replaces it, and the
     * button callbacks dismiss whatever this field refers to at click time.
     */
    protected MyDialog1 dialogsmrz;

    @Override
    protected int getLayout() {
        return R.layout.fragment_ywbl;
    }

    @Override
    protected void initParams() {
        // Type "1", or any other value including null, shows all four rows; "2" hides item_tq;
        // "3" hides item_tq and item_gj and leaves item_ywbljgcx at its layout
        // visibility.
        if("1".equals(BaseApp.getInstance().getLoginType())){
            item_tq.setVisibility(View.VISIBLE);
            item_gj.setVisibility(View.VISIBLE);
            item_dk.setVisibility(View.VISIBLE);
            item_ywbljgcx.setVisibility(View.VISIBLE);
        }else if("2".equals(BaseApp.getInstance().getLoginType())){
            item_tq.setVisibility(View.GONE);
            item_gj.setVisibility(View.VISIBLE);
            item_dk.setVisibility(View.VISIBLE);
            item_ywbljgcx.setVisibility(View.VISIBLE);
        }else if("3".equals(BaseApp.getInstance().getLoginType())){
            item_tq.setVisibility(View.GONE);
            item_gj.setVisibility(View.GONE);
            item_dk.setVisibility(View.VISIBLE);
        } else{
            item_tq.setVisibility(View.VISIBLE);
            item_gj.setVisibility(View.VISIBLE);
            item_dk.setVisibility(View.VISIBLE);
            item_ywbljgcx.setVisibility(View.VISIBLE);
        }
        // For item_gj, login type "3" gets a toast instead of the list, and type "1" must pass the
        // smrz check; type "2" and unknown types go straight to GjListActivity.
        item_gj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true hasUserId() result sends the user to the login screen before any
                // login-type check runs; all four listeners open with this same gate.
                if (BaseApp.getInstance().hasUserId()) {
                    Intent intent = new Intent(getActivity(), LoginHhhtActivity.class);
                    FragmentYWBL.this.startActivity(intent);
                } else {
                    if("3".equals(BaseApp.getInstance().getLoginType())){
                        Toast.makeText(mContext, "办理提取业务需个人账号登录或单位账号登录", Toast.LENGTH_SHORT).show();
                    }else
                    if("1".equals(BaseApp.getInstance().getLoginType())){
                        // Only an smrz value of exactly "0" opens the list here; any other string
                        // shows the verification prompt instead.
                        if(!BaseApp.getInstance().getSmrz().equals("0")){
                            showMsgDialogsmrz("办理此业务需实名认证，是否进行实名认证?");
                        }else{
                            Intent intent = new Intent(getActivity(), GjListActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        Intent intent = new Intent(getActivity(), GjListActivity.class);
                        FragmentYWBL.this.startActivity(intent);
                    }
                }
            }
        });
        // Unlike the other rows, item_dk refuses no login type; only type "1" adds the smrz check.
        item_dk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApp.getInstance().hasUserId()) {
                    Intent intent = new Intent(getActivity(), LoginHhhtActivity.class);
                    FragmentYWBL.this.startActivity(intent);
                } else {
                    // Types "2" (its withholding-unit grid), "3" and unknown types open
                    // DkListActivity.
                    if("1".equals(BaseApp.getInstance().getLoginType())){
                        if(!BaseApp.getInstance().getSmrz().equals("0")){
                            showMsgDialogsmrz("办理此业务需实名认证，是否进行实名认证?");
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
        });
        // item_ywbljgcx uses the same gate as item_gj but opens SbcxResultActivity, and type "3"
        // gets a shorter toast message.
        item_ywbljgcx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApp.getInstance().hasUserId()) {
                    Intent intent = new Intent(getActivity(), LoginHhhtActivity.class);
                    FragmentYWBL.this.startActivity(intent);
                } else {
                    if("3".equals(BaseApp.getInstance().getLoginType())){
                        Toast.makeText(mContext, "该业务需个人账号登录或单位账号登录", Toast.LENGTH_SHORT).show();
                    }else
                    if("1".equals(BaseApp.getInstance().getLoginType())){
                        if(!BaseApp.getInstance().getSmrz().equals("0")){
                            showMsgDialogsmrz("办理此业务需实名认证，是否进行实名认证?");
                        }else{
                            Intent intent = new Intent(getActivity(), SbcxResultActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        Intent intent = new Intent(getActivity(), SbcxResultActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // item_tq refuses both types "2" and "3" with a toast, which backs up the GONE visibility
        // initParams sets for those types; type "1" is checked for smrz, and unknown types open
        // TqywListActivity directly.
        item_tq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApp.getInstance().hasUserId()) {
                    Intent intent = new Intent(getActivity(), LoginHhhtActivity.class);
                    FragmentYWBL.this.startActivity(intent);
                } else {
                    if("2".equals(BaseApp.getInstance().getLoginType())||"3".equals(BaseApp.getInstance().getLoginType())){
                        Toast.makeText(mContext, "办理提取业务需个人账号登录", Toast.LENGTH_SHORT).show();
                    }else
                    if("1".equals(BaseApp.getInstance().getLoginType())){
                        if(!BaseApp.getInstance().getSmrz().equals("0")){
                            showMsgDialogsmrz("办理此业务需实名认证，是否进行实名认证?");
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
    }

    /**
     * Empty: all setup happens in initParams, so nothing is deferred to lazy loading.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void findView(View v) {
        item_dk = (RelativeLayout) v.findViewById(R.id.item_dk);
        item_gj = (RelativeLayout) v.findViewById(R.id.item_gj);
        item_tq = (RelativeLayout) v.findViewById(R.id.item_tq);
        item_ywbljgcx = (RelativeLayout)v.findViewById(R.id.item_ywbljgcx);
    }

    /**
     * Builds and shows a yes/no prompt with the given message. "是" dismisses it and opens
     * SmrzActivity, "否" only dismisses it, and a touch outside also closes it.
     */
    protected void showMsgDialogsmrz(String msg) {
        dialogsmrz = new MyDialog1(getActivity());
        dialogsmrz.setTitle("提示");
        dialogsmrz.setMessage(msg);
        dialogsmrz.setCanceledOnTouchOutside(true);
        dialogsmrz.setYesOnclickListener("是", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogsmrz.dismiss();
                Intent intent = new Intent(getActivity(), SmrzActivity.class);
                startActivity(intent);
                // An enter animation of 0 gives SmrzActivity no entering animation, while the
                // current activity leaves with top_to_bottom.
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
