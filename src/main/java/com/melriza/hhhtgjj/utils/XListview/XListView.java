/*
 * A ListView with a text row as header and another as footer, both at height 0 until shown.
 * Dragging down at the top grows the header by half the finger's travel. Releasing past one row
 * height calls onRefresh and holds the header open until stopRefresh closes it. Tapping the
 * footer, which setPullLoadEnable shows or hides, calls onLoadMore once until stopLoadMore resets
 * it. Both gestures call the listener given to setXListViewListener.
 */
package com.melriza.hhhtgjj.utils.XListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击底部加载更多的列表。头部占第0行，数据从第1行开始
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView mHeader;
	private final TextView mFooter;
	private final int mRowHeight;
	private IXListViewListener mListener;
	private boolean mRefreshEnable = true;
	private boolean mRefreshing;
	private boolean mLoading;
	private float mLastY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One row is 50 dp in pixels, e.g. 150 px at density 3. It is the height of the shown
		// footer and of the refreshing header, and also the pull distance that arms a refresh.
		mRowHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mHeader = addRow(context, true);
		mFooter = addRow(context, false);
		mFooter.setText("查看更多");
		// mLoading blocks repeated taps until stopLoadMore clears it.
		mFooter.setOnClickListener(v -> {
			if (!mLoading) {
				mLoading = true;
				mFooter.setText("正在加载...");
				mListener.onLoadMore();
			}
		});
	}

	private TextView addRow(Context context, boolean header) {
		LinearLayout row = new LinearLayout(context);
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		// The text starts at height 0, so header and footer take no space; setHeight later changes
		// only this text's layout height.
		row.addView(text, LayoutParams.MATCH_PARENT, 0);
		if (header) {
			addHeaderView(row, null, false);
		} else {
			addFooterView(row, null, false);
		}
		return text;
	}

	private static void setHeight(TextView view, int height) {
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		setHeight(mFooter, enable ? mRowHeight : 0);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeight(mHeader, 0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.setText("查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header's layout height doubles as the pull state, with 0 meaning closed.
		int height = mHeader.getLayoutParams().height;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Halving the finger's move makes the header grow at half speed: a 100 px drag
				// adds 50 px. The default branch sets mLastY on ACTION_DOWN, so the first move is
				// measured from the touch point.
				int dy = (int) (ev.getRawY() - mLastY) / 2;
				mLastY = ev.getRawY();
				// 在顶部下拉时拉出头部
				if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
					// Clamping at 0 lets an upward push close the header without going negative.
					height = Math.max(0, height + dy);
					mHeader.setText(height > mRowHeight ? "松开刷新数据" : "下拉刷新");
					setHeight(mHeader, height);
					// Consuming the move keeps the list from scrolling while the header is pulled.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release past one row height (e.g. 151 px against 150) starts a refresh and
				// snaps the header to one row. A shorter pull closes the header. During a refresh
				// the header stays as it is until stopRefresh.
				if (!mRefreshing && height > mRowHeight) {
					mRefreshing = true;
					mHeader.setText("正在刷新...");
					setHeight(mHeader, mRowHeight);
					mListener.onRefresh();
				} else if (!mRefreshing) {
					setHeight(mHeader, 0);
				}
				break;
			default:
				mLastY = ev.getRawY();
		}
		return super.onTouchEvent(ev);
	}
}
