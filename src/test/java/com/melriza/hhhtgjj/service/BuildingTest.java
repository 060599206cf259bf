/*
 * Drives the building search reached from row 3 of the BMFW tab. Results arrive in pages of 10,
 * the next page loads when the list is scrolled to its end, and pull-to-refresh goes back to the
 * first page. The pull-down is triggered by calling the handler that PtrFrameLayout holds, read by
 * reflection from its mPtrHandler field.
 */
package com.melriza.hhhtgjj.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.melriza.hhhtgjj.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class BuildingTest extends ServiceTestBase {

	@Test
	public void searchPagesRefreshAndDetails() {
		Activity main = tab(BMFW);
		row(main, R.id.fragment_bmfw_lv, 3);
		Activity lpcx = follow(main);
		ListView list = lpcx.findViewById(R.id.act_dk_lpcx);
		search(lpcx, R.id.etSearch, "示例", R.id.btnSearch);
		waitUntil(() -> list.getCount() == 10);
		AbsListView.OnScrollListener end = shadowOf(list).getOnScrollListener();
		// Reporting 10 of 10 rows visible from the top marks the list as scrolled to its end; the
		// idle state then asks for the next page, which brings the count from 10 to 12.
		end.onScroll(list, 0, 10, 10);
		end.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> list.getCount() == 12);
		PtrFrameLayout frame = lpcx.findViewById(R.id.act_dk_lpcx_store_ptr_frame);
		ReflectionHelpers.<PtrHandler>getField(frame, "mPtrHandler").onRefreshBegin(frame);
		waitUntil(() -> list.getCount() == 10);
		row(lpcx, R.id.act_dk_lpcx, "示例水岸华府");
		Activity detail = follow(lpcx);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("开发商\n呼市示例置业有限公司\n楼盘地址\n新城区成吉思汗大街8号\n"));
	}

	@Test
	public void pullDownBeforeSearch() {
		Activity main = tab(BMFW);
		row(main, R.id.fragment_bmfw_lv, 3);
		Activity lpcx = follow(main);
		ListView list = lpcx.findViewById(R.id.act_dk_lpcx);
		// The keyword is only typed, never searched, and a pull-down on its own loads the first
		// page for it.
		type(lpcx, R.id.etSearch, "示例");
		PtrFrameLayout frame = lpcx.findViewById(R.id.act_dk_lpcx_store_ptr_frame);
		ReflectionHelpers.<PtrHandler>getField(frame, "mPtrHandler").onRefreshBegin(frame);
		waitUntil(() -> list.getCount() == 10);
	}

	@Test
	public void keywordNeededAndNoHit() {
		Activity main = tab(BMFW);
		row(main, R.id.fragment_bmfw_lv, 3);
		Activity lpcx = follow(main);
		// A lone space counts as no keyword; a search with no hits shows the no-more toast and
		// leaves the list without an adapter.
		search(lpcx, R.id.etSearch, " ", R.id.btnSearch);
		waitForToast("请输入关键字进行查询");
		search(lpcx, R.id.etSearch, "无此楼盘", R.id.btnSearch);
		waitForToast("已经没有更多楼盘");
		assertNull(((ListView) lpcx.findViewById(R.id.act_dk_lpcx)).getAdapter());
	}
}
