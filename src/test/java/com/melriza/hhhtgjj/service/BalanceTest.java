/*
 * Checks the balance screen on the ME tab, the yearly interest statement it opens, and the
 * expired-session path. The statement screen opens on the year the app clock gives, so each test
 * sets SystemClock to AUG_2026 before that screen appears. pickYear opens the year dialog and taps
 * the first list entry containing the given text.
 */
package com.melriza.hhhtgjj.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.AdapterView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.gjj.JxdzdActivity;
import com.melriza.hhhtgjj.ui.gjj.ZhyecxActivity;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class BalanceTest extends ServiceTestBase {
	/** The app's clock for the statement screen: it opens on 2026, and its year list runs from 2026 back to 1997. */
	private static final long AUG_2026 = 1785542400000L;

	@Test
	public void balanceAndYearlyStatement() {
		loginPerson("150102198503120037");
		Activity main = tab(ME);
		row(main, R.id.fragment_me_lv, 0);
		Activity bal = follow(main);
		waitForText(bal, "56800.00");
		assertTrue(texts(bal.getWindow().getDecorView()).contains("单位名称\n呼市示例科技有限公司\n单位账号\n15010001\n公积金账号\n1501000001\n"
				+ "账号状态\n正常\n账户余额\n56800.00\n近6个月平均缴存基数\n8000.00\n"));
		click(bal, R.id.mygjj_info_btn_jxdzd);
		SystemClock.setCurrentTimeMillis(AUG_2026);
		Activity year = follow(bal);
		waitForText(year, "2026-06-30");
		pickYear(year, "2025");
		waitForText(year, "2025-06-30");
		// The statement figures add up: 50879.43 + 10560.00 − 5000.00 + 804.89 = 57244.32.
		assertTrue(texts(year.getWindow().getDecorView()).contains("2025\n公积金账号\n1501000001\n姓名\n张三\n结息日期\n2025-06-30\n"
				+ "上期结转\n50879.43\n本期缴存\n10560.00\n本期提取\n5000.00\n利息\n804.89\n本息合计\n57244.32\n"));
	}

	@Test
	public void expiredLoginAndYearWithoutStatement() {
		// Without loginPerson there is no session, so the balance screen shows the expired-login
		// toast and starts LoginHhhtActivity.
		Activity bal = start(ZhyecxActivity.class);
		waitForToast("登录已失效，请重新登录");
		assertStarted(bal, LoginHhhtActivity.class);
		loginPerson("150102198503120037");
		SystemClock.setCurrentTimeMillis(AUG_2026);
		Activity year = start(JxdzdActivity.class, new Intent(RuntimeEnvironment.getApplication(), JxdzdActivity.class).putExtra("titleId", R.string.jxdzd));
		waitForText(year, "2026-06-30");
		// The oldest year in the list has no statement, which is reported by a toast rather than
		// by an empty table.
		pickYear(year, "1997");
		waitForToast("1997年度无结息对账信息");
	}

	private static void pickYear(Activity a, String y) {
		click(a, R.id.jxdzd_select_year_layout);
		shadowOf((AdapterView<?>) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_year)).clickFirstItemContainingText(y);
		idle();
	}
}
