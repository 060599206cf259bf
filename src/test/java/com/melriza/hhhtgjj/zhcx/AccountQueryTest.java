/*
 * Tests the account-query screens for the person ZHANG against fixed gateway data. zhcx() reaches
 * a screen through the list_gjjzh rows of footer tab 2, gjList() through the item_gj grid of tab
 * 1, and opened() follows the result screen a search starts. Most tests pick dates or spinner
 * items through the Screens helpers, press search and check the whole screen text from shown().
 * Others check the date-rule toasts, empty results, the PDF written by printing and a failing
 * dictionary request.
 */
package com.melriza.hhhtgjj.zhcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import gateway.Gateway;

/** 账户查询：基本信息、明细（含打印）、变更、转移、提取、资料变更、公积金信息 */
public class AccountQueryTest extends Screens {

	/**
	 * As the tests below use it, row 0 opens the basic information, 1 the transactions and 2 the
	 * changes. Row 3 opens the screen with the transfer and withdrawal buttons.
	 */
	static Activity zhcx(int row) {
		loginPerson(ZHANG);
		MainActivity a = start(MainActivity.class);
		tab(a, 2);
		row(a, R.id.list_gjjzh, row);
		return follow(a);
	}

	/**
	 * Tiles used below: 1 data changes, 2 fund information, 3 transactions with printing.
	 */
	static Activity gjList(int tile) {
		loginPerson(ZHANG);
		MainActivity a = start(MainActivity.class);
		tab(a, 1);
		click(a, R.id.item_gj);
		Activity l = follow(a);
		row(l, R.id.gridview, tile);
		return follow(l);
	}

	/**
	 * A search may start its result screen later than the tap, so this waits until a start is
	 * recorded before follow reads it.
	 */
	static Activity opened(Activity a) {
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return follow(a);
	}

	@Test
	public void basicInformation() {
		Activity s = zhcx(0);
		waitForText(s, "缴存基数");
		String t = shown(s);
		assertTrue(t, t.contains("账户状态\n正常") && t.contains("张三") && t.contains("2016-05-01") && t.contains("8000.00")
				&& t.contains("1920.00") && t.contains("150***********0037"));
	}

	@Test
	public void transactionsInTheDates() {
		aged("zhcx_trans");
		Activity s = zhcx(1);
		pick(s, R.id.layout_start, later("2026-01-01"));
		pick(s, R.id.layout_end, later("2026-08-31"));
		click(s, R.id.btn_search);
		waitForText(s, later("2026-08-15"));
		String t = shown(s);
		assertTrue(t, t.contains(later("2026-01-15")) && t.contains("-12000.00") && t.contains("52347.60"));
		// 2025-12-15 lies before the picked start and 2026-11-15 after the picked end, so neither
		// row may show.
		assertFalse(t, t.contains(later("2025-12-15")) || t.contains(later("2026-11-15")));
	}

	@Test
	public void transactionsWithPrint() throws Exception {
		Activity f = gjList(3);
		pick(f, R.id.layout_start, "2026-03-01");
		pick(f, R.id.layout_end, "2026-07-31");
		click(f, R.id.btn_search);
		Activity r = opened(f);
		waitForText(r, "新城区管理部");
		String t = shown(r);
		assertTrue(t, t.contains("2026-03-20") && t.contains("提取") && t.contains("2026-06-30") && t.contains("市公积金中心"));
		// 2026-08-15 lies after the picked end of 2026-07-31.
		assertFalse(t, t.contains("2026-08-15"));
		click(r, R.id.textview_down);
		File pdf = new File(r.getExternalFilesDir(null), "个人账户明细查询打印.pdf");
		waitUntil(() -> shadowOf(r).peekNextStartedActivity() != null);
		assertEquals(".ui.xwdt.DyylActivity", started(r));
		String saved = Files.readString(pdf.toPath());
		// The expected file name holds the account 1501000001 and the picked start and end dates.
		assertTrue(saved, saved.startsWith("%PDF") && saved.contains("grzhmx_1501000001_2026-03-01_2026-07-31.pdf"));
	}

	@Test
	public void changesOfTheTypeAndDates() {
		aged("zhcx_change");
		Activity s = zhcx(2);
		pick(s, R.id.layout_start, later("2025-01-01"));
		select(s, R.id.spinner, 3); // 基数变更
		click(s, R.id.btn_search);
		waitForText(s, later("2026-07-01"));
		String t = shown(s);
		assertTrue(t, t.contains(later("2025-07-01")) && t.contains("8000.00") && t.contains("变更原因:年度基数调整"));
		// 2016-05-01 lies before the picked start. 2026-02-10 lies inside the dates, so its
		// absence comes from the 基数变更 type filter.
		assertFalse(t, t.contains(later("2026-02-10")) || t.contains(later("2016-05-01")));
	}

	@Test
	public void transfersFromBothMenus() {
		Activity s = zhcx(3);
		click(s, R.id.grzhbgcx);
		Activity z = follow(s);
		waitForText(z, "2019-03-01");
		assertTrue(shown(z).contains("15230.00") && shown(z).contains("转移原因:单位调动"));
		MainActivity a = start(MainActivity.class);
		tab(a, 2);
		for (int i = 4; i <= 5; i++) {
			row(a, R.id.list_gjjzh, i);
			assertEquals(".ui.zhcx.GrzhzycxActivity", started(a));
		}
	}

	@Test
	public void withdrawalsInTheDates() {
		Activity s = zhcx(3);
		click(s, R.id.tqywcx);
		Activity w = follow(s);
		pick(w, R.id.layout_start, "2026-01-01");
		click(w, R.id.btn_search);
		waitForText(w, "12000.00");
		String t = shown(w);
		assertTrue(t, t.contains("2026-03-20") && t.contains("租房") && t.contains("开户日期\n2016-05-01") && t.contains("公积金贷款\n有")
				&& t.contains("市公积金中心"));
		// The 2024-09-10 withdrawal lies before the picked start of 2026-01-01.
		assertFalse(t, t.contains("2024-09-10"));
	}

	@Test
	public void withdrawalsWhenTheCodeTablesFail() {
		// a broken code table makes the dictionary request fail: the records still show
		Map<String, Object> broken = Gateway.rec("list", 0);
		// The broken record goes into the shared dict table and is removed in finally, so a
		// failing assertion does not leave it there for later tests.
		gateway.table("dict").add(broken);
		try {
			Activity s = zhcx(3);
			click(s, R.id.tqywcx);
			Activity w = follow(s);
			// Waits until the latest dialog is no longer showing before the dates are picked, even
			// though the dictionary request failed.
			waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			pick(w, R.id.layout_start, "2026-01-01");
			click(w, R.id.btn_search);
			waitForText(w, "12000.00");
		} finally {
			gateway.table("dict").remove(broken);
		}
	}

	@Test
	public void endDateMovesForwardUpToToday() {
		Activity q = zhcx(3);
		click(q, R.id.tqywcx);
		// 提取、明细（含打印）、资料变更、变更综合: an earlier end date does not bar a later one
		for (Activity s : new Activity[]{follow(q), gjList(3), gjList(1), zhcx(2)}) {
			pick(s, R.id.layout_end, today(0, -7));
			pick(s, R.id.layout_end, today(0, 0));
			assertEquals(today(0, 0), ((TextView) s.findViewById(R.id.tv_enddate)).getText().toString());
		}
	}

	@Test
	public void dataChanges() {
		Activity f = gjList(1);
		pick(f, R.id.layout_start, "2026-01-01");
		click(f, R.id.btn_search);
		Activity r = opened(f);
		waitForText(r, "手机号码");
		String t = shown(r);
		assertTrue(t, t.contains("13800471001") && t.contains("工资基数") && t.contains("新城区管理部"));
	}

	@Test
	public void fundInformation() {
		Activity f = gjList(2);
		select(f, R.id.title_spinner_sp, 1); // 正常
		click(f, R.id.btn_search);
		Activity r = opened(f);
		waitForText(r, "冻结状态");
		String t = shown(r);
		assertTrue(t, t.contains("正常汇缴") && t.contains("账户状态\n正常") && t.contains("贷款标志\n是") && t.contains("冻结状态\n已撤销")
				&& t.contains("56800.00"));
	}

	@Test
	public void dateRulesAndEmptyResults() {
		Activity s = zhcx(1);
		// Tomorrow as the start is later than the end date the screen holds, which triggers the
		// first date rule.
		pick(s, R.id.layout_start, today(0, 1));
		assertEquals("开始时间不能大于结束时间！", ShadowToast.getTextOfLatestToast());
		// Four years back lies beyond the three-year limit.
		pick(s, R.id.layout_start, today(-4, 0));
		assertEquals("只能查询近三年的明细！", ShadowToast.getTextOfLatestToast());
		pick(s, R.id.layout_end, today(0, 1));
		assertEquals("结束日期不能大于当前日期！", ShadowToast.getTextOfLatestToast());
		pick(s, R.id.layout_start, "2025-01-01");
		pick(s, R.id.layout_end, "2025-05-31");
		click(s, R.id.btn_search);
		// The date toasts above are checked right after each pick, but this toast follows the
		// query and so is waited for.
		waitUntil(() -> "暂无信息!".equals(ShadowToast.getTextOfLatestToast()));

		// 资料变更：所选日期内没有记录
		Activity c = gjList(1);
		pick(c, R.id.layout_start, "2025-01-01");
		pick(c, R.id.layout_end, "2025-12-31");
		click(c, R.id.btn_search);
		waitUntil(() -> "没有查询到记录".equals(ShadowToast.getTextOfLatestToast()));

		// 公积金信息：按封存状态查不到账户
		Activity f = gjList(2);
		select(f, R.id.title_spinner_sp, 2); // 封存
		click(f, R.id.btn_search);
		Activity r = opened(f);
		// No account is in the 封存 state, so the result screen finishes itself and leaves the toast
		// checked below.
		waitUntil(r::isFinishing);
		assertEquals("没有查询到记录！", ShadowToast.getTextOfLatestToast());
	}
}
