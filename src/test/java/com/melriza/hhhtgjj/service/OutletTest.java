/*
 * Drives the outlet screens through Robolectric with the menu helpers from ServiceTestBase. Each
 * test starts MainActivity on a footer tab, taps list rows and opens each started screen with
 * follow, then checks the text gathered from the view tree. Lists fill asynchronously, so each
 * read of a list waits first with waitForText or waitUntil. Dial, call and map intents are never
 * run. nextStarted takes them from the activity's queue of started intents in order, and the test
 * inspects their action, data or extras.
 */
package com.melriza.hhhtgjj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.wdcx.MapActivity_1;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OutletTest extends ServiceTestBase {

	@Test
	public void outletsOfAnAreaDialAndMap() {
		Activity main = tab(BMFW);
		row(main, R.id.fragment_bmfw_lv, 0);
		Activity wdcx = follow(main);
		// Unlike the index form of row, the text form waits for the district name before it taps,
		// so the list must have loaded.
		row(wdcx, R.id.lv_wdcx, "赛罕区");
		Activity area = follow(wdcx);
		waitForText(area, "公积金中心赛罕区管理部");
		// radio_bank switches the area list from centre branches to bank outlets, and the bank row
		// is then found by its text.
		click(area, R.id.radio_bank);
		row(area, R.id.lv_wdcx_area, "工商银行赛罕支行");
		Activity content = follow(area);
		// This relies on texts ending each shown string with a newline, so a label and its value
		// match as consecutive lines.
		assertTrue(texts(content.getWindow().getDecorView()).contains("联系电话\n0471-6960102\n"));
		// Row 1 queues an ACTION_DIAL intent, which needs no permission, so no dialog or grant
		// comes before it.
		row(content, R.id.lv_content, 1);
		Intent dial = nextStarted(content);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0471-6960102", dial.getDataString());
		// Row 3 of the same list queues the map screen with the outlet's address.
		row(content, R.id.lv_content, 3);
		assertMap(content, "赛罕区新华东街66号");
	}

	@Test
	public void searchByNameAllCentresAndNoHit() {
		Activity main = tab(BMFW);
		row(main, R.id.fragment_bmfw_lv, 0);
		Activity wdcx = follow(main);
		search(wdcx, R.id.etSearch, "新华", R.id.btnSearch);
		Activity area = follow(wdcx);
		waitForText(area, "公积金中心新城区管理部");
		// The district searched for is not the Saihan one, so that centre must be filtered out.
		assertFalse(texts(area.getWindow().getDecorView()).contains("赛罕区管理部"));
		click(area, R.id.radio_bank);
		waitForText(area, "工商银行赛罕支行");
		// An empty search brings back all centres, including ones the earlier search had excluded.
		search(wdcx, R.id.etSearch, "", R.id.btnSearch);
		area = follow(wdcx);
		waitForText(area, "公积金中心托克托县管理部");
		assertTrue(texts(area.getWindow().getDecorView()).contains("公积金中心回民区管理部"));
		search(wdcx, R.id.etSearch, "无此网点", R.id.btnSearch);
		// A search with no hit still starts a screen, which is followed before the toast is
		// awaited.
		follow(wdcx);
		waitForToast("未查询到相关网点");
	}

	@Test
	public void nearbyOutletsCallAndSearchTab() {
		Activity main = tab(HOME);
		row(main, R.id.gridview, 2);
		Activity tabs = follow(main);
		waitForText(tabs, "建设银行新城支行");
		String near = texts(tabs.findViewById(R.id.listview_common));
		// Passing near as the message prints the whole list on failure. Rows run by distance:
		// metres under a kilometre, and kilometres with one decimal above it.
		assertTrue(near, near.startsWith("建设银行新城支行\n280米\n公积金中心新城区管理部\n582米\n工商银行赛罕支行\n3.0公里\n"));
		assertFalse(near.contains("托克托县"));
		row(tabs, R.id.listview_common, 0);
		Activity card = follow(tabs);
		assertTrue(texts(card.getWindow().getDecorView()).contains("提取、还款\n联系电话\n0471-6960101\n"));
		// ACTION_CALL needs CALL_PHONE, so the permission is granted before the phone button. The
		// yes button of the confirm dialog then queues the call.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		click(card, R.id.phone);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		Intent call = nextStarted(card);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0471-6960101", call.getDataString());
		click(card, R.id.map);
		assertMap(card, "新城区锡林南路5号");

		((RadioGroup) tabs.findViewById(R.id.wdcx_tab_group)).getChildAt(1).performClick();
		waitForText(tabs, "公积金中心托克托县管理部");
		search(tabs, R.id.content, "赛罕", R.id.btn_search);
		// The list still shows the unfiltered rows until the search reply arrives, so an immediate
		// equality check could read the old list.
		waitUntil(() -> !texts(tabs.findViewById(R.id.lv_wdcx)).contains("托克托县"));
		assertEquals("公积金中心赛罕区管理部\n", texts(tabs.findViewById(R.id.lv_wdcx)));
		click(tabs, R.id.radio_bank);
		waitForText(tabs, "工商银行赛罕支行");
		assertEquals("建设银行新城支行\n工商银行赛罕支行\n", texts(tabs.findViewById(R.id.lv_wdcx)));
	}

	/**
	 * Consumes one queued intent. If none was started, getComponent fails on null.
	 */
	static void assertMap(Activity a, String address) {
		Intent map = nextStarted(a);
		assertEquals(MapActivity_1.class.getName(), map.getComponent().getClassName());
		assertEquals(address, map.getStringExtra("info"));
	}
}
