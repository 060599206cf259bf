/*
 * Covers applying for an enterprise certificate from the log-in screen and then logging in with
 * it. A unit logs in with its account number and a developer with its credit code, and the session
 * left in BaseApp is checked field by field. The refusals test covers a log-in before any
 * application, an unknown unit account, and a wrong PIN right after applying.
 */
package com.melriza.hhhtgjj.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.MainActivity;

import org.junit.Test;

/** 企业证书申请，单位与开发商的证书登录 */
public class CertLoginTest extends CertTestBase {

	@Test
	public void unitAppliesForCertificateThenLogsInWithIt() {
		MainActivity m = start(MainActivity.class);
		Activity l = apply(loginScreen(m, R.id.rb_dw), UNIT, "135790");
		// The application stores the legal representative's ID typed by apply, and the certificate
		// takes the agent's phone.
		assertEquals("150103197801152012", gateway.table("ca_apply").get(0).get("ti_unitcardid"));
		assertEquals("13800471102", cert(UNIT).get("tel"));
		// The app also keeps the application in its own ZssqList, keyed by unit account.
		assertNotNull(BaseApp.ZssqList.get(UNIT));
		// Applying leads to a fresh log-in screen, so the unit tab has to be chosen again.
		click(l, R.id.rb_dw);
		logIn(l, UNIT, "135790");
		waitForToast("登录成功!");
		assertTrue(l.isFinishing());
		BaseApp app = BaseApp.getInstance();
		assertEquals("2", app.getLoginType());
		assertEquals(UNIT, app.getUnitaccnum());
		assertEquals("呼市示例建筑工程公司", app.getUnitaccname());
		assertEquals("孙亮", app.getJbrxm());
		assertEquals("135790", app.getPin());
	}

	@Test
	public void developerAppliesThenLogsInWithItsCreditCode() {
		MainActivity m = start(MainActivity.class);
		Activity l = apply(loginScreen(m, R.id.rb_kfs), DEV, "246810");
		click(l, R.id.rb_kfs);
		// A PIN one digit off (246811) is refused with the CA's error code before the correct PIN
		// succeeds.
		logIn(l, DEV_CODE, "246811");
		waitForToast("证书密码错误(0x00000030)");
		logIn(l, DEV_CODE, "246810");
		waitForToast("登录成功!");
		BaseApp app = BaseApp.getInstance();
		assertEquals("3", app.getLoginType());
		assertEquals(DEV, app.getProtonum1());
		assertEquals("呼市示例房地产开发有限公司", app.getname());
		assertEquals("周平", app.getXcxm());
		assertEquals(DEV_CODE, app.getCreditCode());
	}

	@Test
	public void applicationAndLogInRefusals() {
		MainActivity m = start(MainActivity.class);
		Activity l = loginScreen(m, R.id.rb_dw);
		logIn(l, "15010001", "135790");
		waitForToast("未查询到证书，请先申请证书");
		// btn_2 opens the application screen from the same log-in screen, where an unknown account
		// is refused at the first step.
		click(l, R.id.btn_2);
		Activity q = follow(l);
		type(q, R.id.qyzssq_login_dwzh, "15019999");
		click(q, R.id.qyzssq_login_next);
		waitForToast("单位账号不存在");
		// right after an application a refusal reads as one still under review
		l = apply(l, UNIT, "135790");
		click(l, R.id.rb_dw);
		logIn(l, UNIT, "135791");
		waitForToast("证书已申请，请确认审核通过后在试，感谢支持。");
		assertTrue(BaseApp.getInstance().hasUserId());
	}
}
