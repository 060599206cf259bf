/*
 * Detects when a ListView has been scrolled to its end and has come to rest, then calls the
 * registered load-more callback. onScroll records whether the last item is visible.
 * onScrollStateChanged acts once scrolling turns idle, and calls the callback only while isMore is
 * true and isLoading is false. Clearing the public isMore stops any further calls.
 */
package com.melriza.hhhtgjj.view;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 实现listView分页加载
 */
public class ListViewHelper {
    private boolean isLastRow = false;  //是否为最后一行
    public boolean isMore = true;   //是否有更多数据，默认是
    private boolean isLoading = false;  //是否正在加载数据
    private ListView mListView;     //列表视图
    private onLoadMoreAction mOnLoadMoreAction; //监听事件

    public interface onLoadMoreAction { //加载更多事件
        void onLoadMoreAction();
    }

    public ListViewHelper(ListView list) {
        this.mListView = list;

        // This replaces any scroll listener already set on the list, since a ListView holds only
        // one OnScrollListener.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!isLoading && isMore) {
                        mOnLoadMoreAction.onLoadMoreAction();
                    }
                    // The flag is reset after each stop at the bottom, so one stop yields at most
                    // one call. Another call needs a new scroll event that reaches the end.
                    isLastRow = false;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with firstVisibleItem 15, visibleItemCount 5 and totalItemCount 20,
                // the sum equals 20 and the list is at its last row. The totalItemCount > 0 check
                // keeps an empty list from counting as the end.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                } else {
                    isLastRow = false;
                }
            }
        });

    }
    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ListViewHelper setOnLoadMoreAction(onLoadMoreAction action){
        this.mOnLoadMoreAction = action;
        return this;
    }
}
