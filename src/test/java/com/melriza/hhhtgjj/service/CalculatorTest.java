/*
 * Checks the loan calculator reached from row 2 of the BMFW tab. Choosing a term loads its rates,
 * the result screen shows the totals, and from there the repayment plan and the comparison with a
 * commercial loan open. Amounts are typed in units of 10,000, so "50" means 500000, and "0.5"
 * falls below the 1万 minimum.
 */
package com.melriza.hhhtgjj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;

import org.junit.Test;

public class CalculatorTest extends ServiceTestBase {

	@Test
	public void equalInstalmentsScheduleAndComparison() {
		Activity calc = open();
		assertEquals("3.00", text(calc, R.id.et_sydkll));
		// Position 19 of the term spinner gives 240 months at 2.60% provident and 3.50%
		// commercial: 2673.94 × 240 ≈ 641745.66, and 641745.66 − 500000 = 141745.66 of interest.
		select(calc, R.id.sp_dknx, 19);
		waitUntil(() -> text(calc, R.id.et_gjjdkll).equals("2.60"));
		assertEquals("3.50", text(calc, R.id.et_sydkll));
		type(calc, R.id.et_gjjdkje, "50");
		click(calc, R.id.btn_dkss_js);
		Activity result = follow(calc);
		waitUntil(() -> text(result, R.id.tv_gdhkze).equals("641745.66"));
		assertEquals("2673.94", text(result, R.id.tv_gdyhke));
		assertEquals("141745.66", text(result, R.id.tv_gdyhlxze));
		click(result, R.id.btn_dkss_hkjh);
		Activity plan = follow(result);
		waitForText(plan, "498409.39");
		// Month 1 interest is 500000 × 2.60% / 12 = 1083.33, so the principal paid is 2673.94 −
		// 1083.33 = 1590.61, leaving 500000 − 1590.61 = 498409.39.
		assertTrue(texts(plan.getWindow().getDecorView()).contains("1\n1590.61\n1083.33\n2673.94\n498409.39\n2\n1594.05\n"));
		click(result, R.id.btn_dkss_ysdbj);
		Activity cmp = follow(result);
		waitUntil(() -> text(cmp, R.id.tv_hkze_ce).equals("54206.00"));
		// The commercial instalment 2899.80 exceeds 2673.94 by 225.86, and over 240 months the
		// totals differ by 695951.66 − 641745.66 = 54206.00.
		assertEquals("2673.94 2899.80 225.86 641745.66 695951.66", text(cmp, R.id.tv_yhke_gjjdk) + " " + text(cmp, R.id.tv_yhke_sydk) + " "
				+ text(cmp, R.id.tv_yhke_ce) + " " + text(cmp, R.id.tv_hkze_gjjdk) + " " + text(cmp, R.id.tv_hkze_sydk));
	}

	@Test
	public void combinedEqualPrincipalAndInputRules() {
		Activity calc = open();
		select(calc, R.id.sp_dklx, 1);
		select(calc, R.id.sp_hkfs, 1);
		select(calc, R.id.sp_dknx, 19);
		waitUntil(() -> text(calc, R.id.et_gjjdkll).equals("2.60"));
		click(calc, R.id.btn_dkss_js);
		waitForToast("请输入公积金贷款金额！");
		type(calc, R.id.et_gjjdkje, "0.5");
		click(calc, R.id.btn_dkss_js);
		waitForToast("公积金贷款金额不能小于1万！");
		type(calc, R.id.et_gjjdkje, "50");
		click(calc, R.id.btn_dkss_js);
		waitForToast("请输入商业贷款金额！");
		type(calc, R.id.et_sydkje, "30");
		click(calc, R.id.btn_dkss_js);
		Activity result = follow(calc);
		waitUntil(() -> text(result, R.id.tv_sdhkze).equals("405437.50"));
		// Equal principal on 500000 over 240 months gives 2083.33 principal plus 1083.33 interest,
		// so 3166.67 in month 1, and total interest is 1083.33 × 241 / 2 = 130541.67. The
		// commercial 300000 at 3.50% gives 1250 + 875 = 2125.00 and 875 × 120.5 = 105437.50.
		assertEquals("3166.67 130541.67 630541.67 2125.00 105437.50", text(result, R.id.tv_gdyhke) + " " + text(result, R.id.tv_gdyhlxze)
				+ " " + text(result, R.id.tv_gdhkze) + " " + text(result, R.id.tv_sdyhke) + " " + text(result, R.id.tv_sdyhlxze));
	}

	@Test
	public void loanRatePage() {
		Activity main = tab(BMFW);
		row(main, R.id.fragment_bmfw_lv, 6);
		assertTrue(texts(follow(main).getWindow().getDecorView()).contains("首套五年以下（含）2.10%，五年以上2.60%"));
	}

	/** The calculator, once it shows the rates of its first term (4 years). */
	private static Activity open() {
		Activity main = tab(BMFW);
		row(main, R.id.fragment_bmfw_lv, 2);
		Activity calc = follow(main);
		waitUntil(() -> text(calc, R.id.et_gjjdkll).equals("2.10"));
		return calc;
	}

	private static void select(Activity a, int spinner, int pos) {
		((Spinner) a.findViewById(spinner)).setSelection(pos);
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
