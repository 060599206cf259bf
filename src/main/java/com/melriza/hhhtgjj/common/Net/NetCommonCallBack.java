/*
 * Empty implementation of the xUtils CommonCallback, so a caller subclasses it and overrides only
 * the methods it needs; results and errors it does not override are dropped.
 */
package com.melriza.hhhtgjj.common.Net;

import org.xutils.common.Callback;

/**
 * 网络请求的回调基类，各方法为空，由调用处按需重写
 */
public class NetCommonCallBack<T> implements Callback.CommonCallback<T> {
    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
