/*
 * Checks the loan menus of units and developers and a withholding unit's own screens: payee
 * account change, signing, overdue instalments and receipts. Account changes and signings are not
 * applied at once. Each is filed as a workflow record whose ywsj field holds the business data as
 * JSON. While that record exists, the same screen refuses to open for the unit, so each test
 * removes its record at the end. KJ serves as a signed unit and JZ as an unsigned one.
 */
package com.melriza.hhhtgjj.withhold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/** The loan menus of units and developers; a withholding unit's payee account, signing, overdue instalments and receipts. */
public class WithholdingUnitTest extends WithholdScreens {

	@Test
	public void loanMenusOfUnitsAndDevelopers() {
		// The first array holds the unit's seven tiles and the second the developer's five, in
		// grid order; the array's length decides which kind of user logs in.
		String[][] grids = {{"zhcx.DkdwhkdjssActivity", "ywbl.DkdwhkdjcxActivity", "ywbl.DkdwqyActivity", "ywbl.DwdkxxxgwhActivity",
				"zhcx.DkdwzskdjcxActivity", "ywbl.DkdwhkdjActivity", "ywbl.DkdwyqcxActivity"},
				{"ywbl.SpxxcxKfsActivity", "ywbl.BzjcxActivity", "ywbl.BzjsscxActivity", "ywbl.YjbzjssKfsActivity", "ywbl.BzjyjcxActivity"}};
		for (String[] screens : grids) {
			if (screens.length == 7) loginUnit(KJ);
			else loginDeveloper(DEV);
			Activity m = menu();
			AdapterView<?> l = m.findViewById(R.id.gridview);
			// The grid holds exactly these tiles, no more.
			assertEquals(screens.length, l.getAdapter().getCount());
			for (int i = 0; i < screens.length; i++) {
				l.performItemClick(null, i, i);
				// Tapping position i must start the screen class listed at i, given relative to
				// the app's ui package.
				assertEquals(".ui." + screens[i], nextStarted(m).getComponent().getShortClassName());
			}
		}
		// After the loop the developer is still logged in, so this checks two of that menu's tile
		// titles, the ones the margin tests open.
		assertHas(shown(menu()), "\n保证金试算查询\n", "\n预交保证金试算\n");
	}

	@Test
	public void payeeAccountChangeFiledForReview() {
		loginUnit(KJ);
		Activity a = open("代扣单位信息修改维护");
		waitForView(a, R.id.sv);
		// The form opens with the unit's current account filled in.
		assertEquals("0602000010001", text(a, R.id.et_skzh));
		type(a, R.id.et_skzh, "0602000010009");
		click(a, R.id.btn_search);
		waitForToast("提交成功!");
		// The change is filed as a workflow record carrying both the new and the old account and
		// the unit number.
		Map<String, Object> w = last("workflow", "wtlcbh", "WFDKDWXXXGWH");
		JsonObject y = JsonParser.parseString((String) w.get("ywsj")).getAsJsonObject();
		assertEquals("0602000010009", y.get("newbankaccnum").getAsString());
		assertEquals("0602000010001", y.get("oldbankaccnum").getAsString());
		assertEquals("DKDW0001", y.get("unitdednum").getAsString());
		// the next change waits for this one
		open("代扣单位信息修改维护");
		waitForToast("当前账号存在在途的业务办理，不可重复提交");
		gateway.table("workflow").remove(w);
	}

	@Test
	public void payeeAccountRules() {
		loginUnit(KJ);
		Activity a = open("代扣单位信息修改维护");
		waitForView(a, R.id.sv);
		click(a, R.id.btn_search);
		// Submitting with nothing changed is refused.
		waitForToast("信息未作修改");
		type(a, R.id.et_lhh, "10219100001");
		click(a, R.id.btn_search);
		// An 11-digit bank code fails the 12-digit rule.
		waitForToast("联行号应为12位数字");
		// A single space counts as no bank code at all, so it gets the required-field toast rather
		// than the length one.
		type(a, R.id.et_lhh, " ");
		click(a, R.id.btn_search);
		waitForToast("请输入联行号");
		loginUnit(JZ);
		// An unsigned unit is refused as soon as the screen opens, before any form.
		open("代扣单位信息修改维护");
		waitForToast("该代扣单位未签约");
	}

	@Test
	public void signingFiledForReview() {
		loginUnit(JZ);
		Activity a = open("代扣单位签约");
		waitForView(a, R.id.sv);
		// The form opens with the unit's name and legal representative filled in.
		assertEquals("呼市示例建筑工程公司", text(a, R.id.et_dwmc));
		assertEquals("陈永", text(a, R.id.et_frdbxm));
		// no loading dialog is left over the form
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressHUD && d.isShowing()));
		type(a, R.id.et_dkfkhm, "呼市示例建筑工程公司");
		type(a, R.id.et_dkfkyh, "中国建设银行呼和浩特分行");
		type(a, R.id.et_dkfkzh, "0602000020002");
		type(a, R.id.et_dkfkyhlhh, "1051910000");
		click(a, R.id.btn_search);
		// A 10-digit bank code is refused, and the 12-digit one below is accepted.
		waitForToast("联行号应为12位数字");
		type(a, R.id.et_dkfkyhlhh, "105191000028");
		click(a, R.id.btn_search);
		waitForToast("提交成功!");
		Map<String, Object> w = last("workflow", "wtlcbh", "WFDKDWQY");
		JsonObject y = JsonParser.parseString((String) w.get("ywsj")).getAsJsonObject();
		assertEquals("0602000020002", y.get("newbankaccnum").getAsString());
		// The record keeps the unit kind as "3" and the signing unit's number as submitter.
		assertEquals("3", y.get("unitchar").getAsString());
		assertEquals(JZ, w.get("sbrzh"));
		open("代扣单位签约");
		waitForToast("当前账号存在在途的业务办理，不可重复提交");
		gateway.table("workflow").remove(w);
		// a signed unit gets no form
		loginUnit(KJ);
		a = open("代扣单位签约");
		waitForToast("该单位已签约");
		// A signed unit's form stays hidden.
		assertNotEquals(View.VISIBLE, a.findViewById(R.id.sv).getVisibility());
	}

	@Test
	public void overdueInstalmentsOnTheDate() {
		loginUnit(KJ);
		Activity a = open("代扣单位逾期查询");
		click(a, R.id.btn_search);
		Activity r = next(a);
		waitForRows(r, R.id.listview, "DK2019000101");
		String s = rows(r, R.id.listview);
		// Overdue days are counted from the instalment's due date to today, so the expected number
		// grows with each day the test is run.
		assertHas(s, "\nDK2019000101\n", "张三", "\n89\n", "2268.70", "未入账",
				"\n逾期天数\n" + ChronoUnit.DAYS.between(LocalDate.of(2026, 11, 20), LocalDate.now()) + "\n");
		// The second loan has nothing overdue on today's date.
		assertFalse(s.contains("DK2016000203"));
		pick(a, R.id.layout_start, 2026, 7, 20);
		click(a, R.id.btn_search);
		r = next(a);
		waitForRows(r, R.id.listview, "DK2016000203");
		s = rows(r, R.id.listview);
		// On the earlier date only the second loan's instalment 118 is overdue, by 10 days.
		assertHas(s, "\nDK2016000203\n", "王强", "\n118\n", "1951.01", "\n逾期天数\n10\n");
		assertFalse(s.contains("DK2019000101"));
		pick(a, R.id.layout_start, 2026, 6, 1);
		click(a, R.id.btn_search);
		// Before either instalment fell due, nothing is overdue.
		waitForToast("暂无数据");
	}

	@Test
	public void receiptsByStateAndDates() {
		loginUnit(KJ);
		Activity a = open("代扣单位暂收款登记查询");
		waitForView(a, R.id.sv);
		pick(a, R.id.layout_start, 2026, 8, 1);
		click(a, R.id.btn_search);
		String s = rows(next(a), R.id.expandlistview);
		// From the picked start date the list holds the receipts for the 10th and 11th months,
		// neither reversed; 4206.17 matches the registered repayment of that month.
		assertHas(s, "10月代扣还款暂收", "4206.17", "11月代扣还款暂收", "4201.66", "正常", "未冲红");
		assertFalse(s.contains("\n8月") || s.contains("代扣差额"));
		// Item 1 of the state spinner lists the reversed receipt for the 8th month instead.
		select(a, R.id.rzbz, 1);
		click(a, R.id.btn_search);
		s = rows(next(a), R.id.expandlistview);
		assertHas(s, "\n8月代扣还款暂收\n", "4215.20", "已冲红");
		assertFalse(s.contains("10月"));
	}
}
