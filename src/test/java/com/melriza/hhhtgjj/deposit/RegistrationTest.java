/*
 * Logs in as unit KJ and walks three unit tiles: the registration query, registration revocation
 * and the seal and unseal register. Queries start a result screen that next waits for and follows,
 * while filters stay on the query screen a. The revocation test changes one registration's
 * regstate and sets it back to "0" at its end. The seal test calls aged on dep_seal first and
 * compares dates passed through later, picking a start year of 2026 + YEARS.
 */
package com.melriza.hhhtgjj.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melriza.hhhtgjj.R;

import org.junit.Test;

import java.util.Map;

/** The unit's 缴存登记查询 (tile 11), 缴存登记撤销 (tile 12) and 封存启封登记簿查询 (tile 13) */
public class RegistrationTest extends DepositScreens {

	@Test
	public void registrationsListed() {
		Activity a = tile(KJ, 11);
		assertTrue(shown(a).contains("\n15010001\n") && shown(a).contains("\n呼市示例科技有限公司\n"));
		// A start of 2026-01-01 leaves out registrations dated earlier, such as DJ2025120001.
		pick(a, R.id.layout_kssj, 2026, 1, 1);
		click(a, R.id.btn_tj);
		Activity r = next(a);
		waitForText(r, "DJ2026120001");
		String s = shown(r);
		assertTrue(s.contains("\n登记号\nDJ2026110001\n登记日期\n2026-11-10\n缴款起始日期\n2026-11-01\n缴款终止日期\n2026-11-30\n缴存人数\n2\n"
				+ "登记金额\n3840.00\n缴款类型\n按月缴存\n缴款方式\n转账\n财务状态\n已入账\n入账日期\n2026-11-12\n登记状态\n正常\n经办机构\n市公积金中心\n"));
		assertFalse(s.contains("DJ2025120001"));
		// no entry date before the entry; codes by their labels
		assertTrue(s.contains("\n缴款方式\n现金\n财务状态\n未入账\n入账日期\n登记状态\n正常\n经办机构\n新城区管理部\n"));
		assertTrue(s.contains("\nDJ2026100002\n") && s.contains("\n撤销\n"));

		// Registration state item 2 keeps the revoked DJ2026100002 and drops DJ2026110001.
		select(a, R.id.ts_djzt, 2);
		click(a, R.id.btn_tj);
		r = next(a);
		waitForText(r, "DJ2026100002");
		assertFalse(shown(r).contains("DJ2026110001"));
		// Adding financial state item 2 to the kept state filter matches nothing, so the result
		// screen toasts and finishes.
		select(a, R.id.ts_cwzt, 2);
		click(a, R.id.btn_tj);
		r = next(a);
		waitForToast("没有查询到记录！");
		assertTrue(r.isFinishing());
	}

	@Test
	public void registrationRevoked() {
		Activity a = tile(KJ, 12);
		waitUntil(() -> a.findViewById(R.id.linearLayout_jbxx).getVisibility() == View.VISIBLE);
		String s = shown(a);
		assertTrue(s.contains("\nDJ2026120001\n") && s.contains("\n缴款起始年月\n2026-12-01\n缴款终止年月\n2026-12-31\n撤销金额\n3840.00\n"));
		// entered or revoked registrations are not offered
		assertFalse(s.contains("DJ2026110001") || s.contains("DJ2026100002"));
		// Option 1 does not confirm, so the commit leaves the registration unchanged.
		select(a, R.id.cxbz, 1);
		click(a, R.id.but_cx);
		waitForToast("未确认撤销，登记未作变动");
		select(a, R.id.cxbz, 0);
		click(a, R.id.but_cx);
		waitForToast("撤销成功!");
		assertTrue(a.isFinishing());
		Map<String, Object> d = last("dep_reg", "regnum", "DJ2026120001");
		// The revoked registration's regstate becomes "6"; the end of the test puts "0" back so it
		// is offered again.
		assertEquals("6", d.get("regstate"));

		// With its only open registration revoked, the unit has no registration to offer.
		tile(KJ, 12);
		waitForToast("该账户暂无登记号");
		d.put("regstate", "0");
	}

	@Test
	public void sealRegister() {
		aged("dep_seal");
		Activity a = tile(KJ, 13);
		waitUntil(() -> a.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
		assertTrue(shown(a).contains("\n15010001\n呼市示例科技有限公司\n"));
		click(a, R.id.btn_search);
		// A search with no personal account is refused before any query.
		waitForToast("请输入个人账号");
		type(a, R.id.grzh, "1501000002");
		pick(a, R.id.layout_start, 2026 + YEARS, 1, 1);
		click(a, R.id.btn_search);
		String s = shown(next(a));
		assertTrue(s.contains("\n个人账号\n1501000002\n姓名\n李梅\n变更日期\n" + later("2026-10-20") + "\n封存启封标志\n封存\n变更原因\n离职\n有效标志\n有效\n"
				+ "经办机构\n市公积金中心\n"));
		// The entry dated later("2024-05-10") lies before the picked start and is left out.
		assertTrue(s.contains("\n" + later("2026-11-25") + "\n") && !s.contains(later("2024-05-10")));
		select(a, R.id.lx, 2);
		click(a, R.id.btn_search);
		// Type item 2 drops the entry dated later("2026-11-25").
		assertFalse(shown(next(a)).contains(later("2026-11-25")));

		type(a, R.id.grzh, "1501000001");
		click(a, R.id.btn_search);
		// An existing account with no seal entries gives the no-information toast, unlike an
		// unknown account.
		waitForToast("暂无信息");
		type(a, R.id.grzh, "1509999999");
		click(a, R.id.btn_search);
		waitForToast("个人账户不存在");
	}
}
