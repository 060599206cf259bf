package com.melriza.hhhtgjj.view.wheelview;

/**
 * 滚轮滑动监听
 * 
 * 
 */
public interface OnWheelScrollListener {
    /**
     * 滚轮滚动前调用
     * @param wheel
     */
    void onScrollingStarted(WheelView wheel);
    /**
     * 滚轮滚动停止后调用
     * @param wheel
     */
    void onScrollingFinished(WheelView wheel);
}
