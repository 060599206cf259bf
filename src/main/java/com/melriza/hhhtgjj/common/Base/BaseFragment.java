/*
 * Base class for the home tab pages. It supplies the context and a fresh NetApi before the
 * subclass hooks run, and calls lazyLoad each time the page becomes visible while its view exists.
 * It also holds parallel icon and title tables for two list screens.
 */
package com.melriza.hhhtgjj.common.Base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Net.NetApi;
import com.melriza.hhhtgjj.view.ProgressHUD;

/**
 * 首页各标签页的基类：onCreateView 中依次 getLayout()、findView()、initParams()，
 * 每次页面可见时调用 lazyLoad()
 */
public abstract class BaseFragment extends Fragment {
    // “我的”列表，顺序与 MainFragmentMe 的位置常量 MYGJJ…MORE 一致
    protected static final int[] ME_ICON = {R.mipmap.icon_zhcx_gjjzhcx, R.mipmap.icon_zhcx_dkxxcx, R.mipmap.icon_zhcx_dkjdcx,
            R.mipmap.gjdxqy, R.mipmap.time, R.mipmap.icon_business_hkjhss, R.mipmap.my_icon_grxx, R.mipmap.icon_zhcx_tqmxcx,
            R.mipmap.update, R.mipmap.my_icon_ggxx};
    /**
     * Pairs with ME_ICON by index; both hold 10 entries and must keep the same length and order.
     */
    protected static final int[] ME_TITLE = {R.string.base_me_wdgjj, R.string.base_me_wddk, R.string.dk_dkjdcx, R.string.smsqy,
            R.string.base_me_wdyy, R.string.base_me_dkyw, R.string.base_me_grxxbg, R.string.base_me_tqywslcx, R.string.me_shake,
            R.string.more};
    // 便民服务列表，顺序与 MainFragmentBmfw.onItemClick 一致
    protected static final int[] BMFW_ICON = {R.mipmap.btn_home_wdcx, R.mipmap.icon_business_hkjhss, R.mipmap.icon_zhcx_hkjhcx,
            R.mipmap.btn_home_hzlp, R.mipmap.time, R.mipmap.icon_zhcx_gjjzhcx, R.mipmap.icon_zhcx_dkxxcx};
    /**
     * Pairs with BMFW_ICON by index; both hold 7 entries.
     */
    protected static final int[] BMFW_TITLE = {R.string.wdcx, R.string.base_bmfw_dkedjs, R.string.dkss, R.string.bmfw_dklpcx,
            R.string.bmfw_pdxx, R.string.grzhcx, R.string.bmfw_llcx};
    /**
     * Recreated on every onCreateView, so it is ready before findView and initParams run.
     */
    protected NetApi api;
    protected Context mContext;
    /**
     * Subclasses create and show it; dialogdismiss only hides it and keeps the reference.
     */
    protected ProgressHUD mprogresshud;

    protected abstract int getLayout();

    protected abstract void findView(View root);

    protected abstract void initParams();

    /**
     * Can run several times for the same view, on first display and on each later show, so
     * implementations must tolerate repeated loads.
     */
    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        api = new NetApi();
        // Not attached here; the fragment manager adds the returned view to its container.
        View root = inflater.inflate(getLayout(), container, false);
        findView(root);
        initParams();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers pages marked visible before their view existed, when setUserVisibleHint skipped
        // lazyLoad because getView was null.
        if (getUserVisibleHint() && !isHidden()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view check stops lazyLoad from running before findView has set up the subclass's
        // widgets.
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {
            lazyLoad();
        }
    }

    protected void dialogdismiss() {
        // Does nothing when no HUD was created or it is already hidden.
        if (mprogresshud != null && mprogresshud.isShowing()) {
            mprogresshud.dismiss();
        }
    }
}
