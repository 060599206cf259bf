/*
 * Checks two trials of the loan menu. The first is the amount trial for one borrower and again
 * with a co-borrower looked up by ID. The second is the pre-calculation of ZHANG's contract.
 * Limits, balances and totals are fixed values, except the term, which is derived from today's
 * date. The amount trial goes back to its form screen a to add the co-borrower and submit again.
 */
package com.melriza.hhhtgjj.loan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;

import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;

/** 贷款额度试算 and 预贷款试算 from the loan menu. */
public class LoanTrialTest extends LoanTestBase {

	@Test
	public void amountTrialForOneAndTwoBorrowers() {
		loginPerson(ZHANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "贷款额度试算");
		Activity a = follow(menu);
		waitForText(a, "1501000001");
		click(a, R.id.btn_search);
		// The expected term is 60 minus the age in full years counted from 1985-03-12. For
		// example, an age of 40 gives "20".
		String years = String.valueOf(60 - Period.between(LocalDate.of(1985, 3, 12), LocalDate.now()).getYears());
		Activity r = next(a);
		assertEquals("500000.00", value(r, R.id.tv_grzfdkzged));
		assertEquals(years, value(r, R.id.tv_grzfdkzcnx));
		assertHas(rows(r, R.id.listview), "公积金余额56800.00", "852000.00");
		select(a, R.id.dsrdkbz, 1);
		type(a, R.id.gtjkrzjhm, LI);
		click(a, R.id.but_chaxun);
		waitUntil(() -> ((EditText) a.findViewById(R.id.gtjkrgjjzh)).getText().toString().equals("1501000002"));
		click(a, R.id.btn_search);
		r = next(a);
		assertEquals("700000.00", value(r, R.id.tv_grzfdkzged));
		assertHas(rows(r, R.id.listview), "公积金余额23150.50", "347257.50");
	}

	/**
	 * Reads a HorizontalTitleValue row the same way as LoanBizTestBase, which this class does not
	 * extend.
	 */
	static String value(Activity a, int id) {
		return ((HorizontalTitleValue) a.findViewById(id)).getText();
	}

	@Test
	public void coBorrowerRules() {
		loginPerson(ZHANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "贷款额度试算");
		Activity a = follow(menu);
		waitForText(a, "1501000001");
		select(a, R.id.dsrdkbz, 1);
		// An ID differing from LI's only in its last character is refused as malformed.
		type(a, R.id.gtjkrzjhm, "150102199007081521");
		click(a, R.id.but_chaxun);
		waitForToast("共同还款人证件号格式不正确，请重新输入");
		type(a, R.id.gtjkrzjhm, ZHANG);
		click(a, R.id.but_chaxun);
		waitForToast("借款人与共同借款人不能为同一人,请重新输入");
		type(a, R.id.gtjkrzjhm, "150104199205213021");
		click(a, R.id.but_chaxun);
		waitForToast("150104199205213021不是缴存职工，请核对后重新输入");
		// After a failed co-borrower lookup, the search is refused until the co-borrower data is
		// queried again.
		click(a, R.id.btn_search);
		waitForToast("请确认共同还款信息是否正确，如不正确请重新查询");
	}

	@Test
	public void preCalculationOfTheContract() {
		loginPerson(ZHANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "预贷款试算");
		Activity a = follow(menu);
		waitForText(a, "DK2019000101");
		click(a, R.id.btn_search);
		waitForRows(a, R.id.list, "首月还款额");
		assertHas(rows(a, R.id.list), "等额本息", "2268.70", "544488.45", "144488.45");
	}
}
