/*
 * Tests the unit query screens the same way. Each opens a tile, sets dates in picker dialogs,
 * searches, and reads the result screen that next waits for and opens. Each form's date limits are
 * checked through the toasts they raise. Result text comes through shown, which adds a leading
 * newline so every field can be matched between two newlines.
 */
package com.melriza.hhhtgjj.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.xwdt.DyylActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Calendar;

/** Unit queries: data changes, transactions, prepayment account, interest statements, remittance trial */
public class UnitQueryTest extends UnitScreens {

	@Test
	public void dataChangeQuery() {
		Activity a = tile(KJ, 1);
		// Three values fill the year, month and day pickers in the order of the dialog's children.
		pick(a, R.id.layout_start, 2025, 1, 1);
		click(a, R.id.btn_search);
		Activity r = next(a);
		waitForText(r, "新城区示例路8号");
		String shown = shown(r);
		assertTrue(shown.contains("\n联系人电话\n") && shown.contains("\n市公积金中心\n"));
		// none in the last half year
		a = tile(JZ, 1);
		click(a, R.id.btn_search);
		waitForToast("没有查询到记录");
	}

	@Test
	public void transactionDetail() {
		aged("unit_tx");
		Activity a = tile(KJ, 3);
		pick(a, R.id.layout_start, 2020, 1, 1);
		// A start date older than three years is refused as soon as it is picked, before any
		// search.
		waitForToast("只能查询近三年的明细！");
		pick(a, R.id.layout_start, 2025 + YEARS, 1, 1);
		click(a, R.id.btn_search);
		Activity r = next(a);
		waitForText(r, later("2025-04-30"));
		// codes show as their labels
		String shown = shown(r);
		assertTrue(shown.contains("\n汇缴\n") && shown.contains("\n正常\n") && shown.contains("\n3360.00\n"));
		// Raw codes must not appear, only their labels.
		assertFalse(shown.contains("\n01\n"));
		a = tile(JZ, 3);
		click(a, R.id.btn_search);
		// The result screen is opened before its empty-data toast is awaited.
		next(a);
		waitForToast("该单位暂无明细");
	}

	@Test
	public void prepaymentAccount() {
		Activity a = tile(KJ, 4);
		type(a, R.id.zshzh, "YJ15010002");
		pick(a, R.id.layout_start, 2025, 1, 1);
		click(a, R.id.btn_search);
		// A prepayment number that does not match the logged-in unit is refused before a result
		// screen opens.
		waitForToast("预缴户号与单位不符");
		type(a, R.id.zshzh, "YJ15010001");
		click(a, R.id.btn_search);
		Activity r = next(a);
		waitForText(r, "预缴冲抵汇缴");
		String shown = shown(r);
		assertTrue(shown.contains("\n1640.00\n") && shown.contains("\n市公积金中心\n"));
	}

	@Test
	public void interestStatementAndPdf() throws Exception {
		Activity a = tile(KJ, 5);
		year(a, 2023);
		click(a, R.id.btn_search);
		Activity none = next(a);
		waitForToast("没有查询到记录！");
		// With no records, the result screen shows the toast and finishes itself.
		assertTrue(none.isFinishing());
		year(a, 2025);
		click(a, R.id.btn_search);
		Activity r = next(a);
		waitForText(r, "720.00");
		assertTrue(shown(r).contains("\n李梅\n"));
		click(r, R.id.textview_down);
		assertTrue(next(r) instanceof DyylActivity);
		String pdf = Files.readString(new File(r.getExternalFilesDir(null), "单位结息对账单.pdf").toPath());
		// The embedded file name joins a prefix, the unit number 15010001 and the year 2025.
		assertTrue(pdf.contains("JXDZD150100012025.pdf"));
	}

	@Test
	public void remittanceTrial() {
		Activity a = tile(KJ, 8);
		waitUntil(() -> a.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
		// An end month of last month is refused because the start is later than it by default. The
		// start then moves to two months back.
		pick(a, R.id.layout_end, month(-1));
		waitForToast("结束时间不能小于开始时间！");
		pick(a, R.id.layout_start, month(-2));
		// three months at the adjusted wages (有变化), then at the old ones
		click(a, R.id.btn_search);
		waitForText(a, "10440.00");
		// Switching hjzl to item 1 gives 10080 instead of 10440 for the same months.
		select(a, R.id.hjzl, 1);
		click(a, R.id.btn_search);
		waitForText(a, "10080.00");
		click(a, R.id.btn_next);
		Activity n = follow(a);
		waitForText(n, "李梅");
		String shown = shown(n);
		assertTrue(shown.contains("\n单位汇缴总金额\n10080.00\n") && shown.contains("\n8000.00\n") && shown.contains("\n1440.00\n"));
	}

	@Test
	public void endDateMovesForwardUpToToday() {
		// 单位明细、预缴户、缴存登记: an earlier end date does not bar a later one up to today
		LocalDate w = LocalDate.now().minusDays(7), t = LocalDate.now();
		// Each entry holds a tile, its end-date row and the text that shows the date. Tile 11 uses
		// its own ids.
		int[][] screens = {{3, R.id.layout_end, R.id.tv_enddate}, {4, R.id.layout_end, R.id.tv_enddate}, {11, R.id.layout_jssj, R.id.text_jssj}};
		for (int[] s : screens) {
			Activity a = tile(KJ, s[0]);
			pick(a, s[1], w.getYear(), w.getMonthValue(), w.getDayOfMonth());
			// Picking a week ago and then today must leave today shown, so the earlier pick does
			// not cap the later one.
			pick(a, s[1], t.getYear(), t.getMonthValue(), t.getDayOfMonth());
			assertEquals(t.toString(), ((TextView) a.findViewById(s[2])).getText().toString());
		}
		// 汇缴试算, by month
		Activity a = tile(KJ, 8);
		waitUntil(() -> a.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
		pick(a, R.id.layout_start, month(-3));
		pick(a, R.id.layout_end, month(-2));
		pick(a, R.id.layout_end, month(0));
		// The trial screen shows only the month, which is the first seven characters of the ISO
		// date.
		assertEquals(t.toString().substring(0, 7), ((TextView) a.findViewById(R.id.tv_enddate)).getText().toString());
	}

	/** Picks the year in the year picker. */
	static void year(Activity a, int y) {
		click(a, R.id.layout_start);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The year list starts at the current year and goes back, so its position is the current
		// year minus y. In 2026, 2025 is position 1.
		d.getListView().performItemClick(null, Calendar.getInstance().get(Calendar.YEAR) - y, 0);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}
}
