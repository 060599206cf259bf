package com.melriza.hhhtgjj.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.MainActivity;

import org.junit.Test;

import java.util.Map;

/** 证书管理 → 证书变更、延期、注销 */
public class CertChangeTest extends CertTestBase {

	/**
	 * The PIN and its confirmation are filled alike, so each test checks only the PIN against the
	 * certificate.
	 */
	static Activity form(MainActivity m, int row, String pin) {
		Activity q = CertManageTest.zsgl(m, row);
		type(q, R.id.edit_pin, pin);
		type(q, R.id.edit_qrpin, pin);
		return q;
	}

	@Test
	public void changeReissuesTheCertificateAndLogsOut() {
		MainActivity m = unitOnMe("135790");
		Object sn = cert(UNIT).get("sn");
		Activity q = form(m, R.id.layout_zsbg, "975310");
		assertEquals("呼市示例建筑工程公司", texts(q.findViewById(R.id.edit_khmc)).trim());
		type(q, R.id.edit_frxm, "王强");
		type(q, R.id.edit_frzjh, "150103197801152012");
		type(q, R.id.edit_khmc, "呼市示例建筑公司");
		// A company name that differs from the unit's record is refused before any certificate is
		// changed.
		click(q, R.id.btn_next);
		waitForToast("信息核验不符合，请前往中心办理。咨询电话:000-0000000");
		type(q, R.id.edit_khmc, "呼市示例建筑工程公司");
		click(q, R.id.btn_next);
		waitForToast("变更成功，请重新登录");
		Map<String, Object> c = cert(UNIT);
		// A new serial number carrying the form's PIN shows that the certificate was reissued
		// rather than edited.
		assertNotEquals(sn, c.get("sn"));
		assertEquals("975310", c.get("pin"));
		assertTrue(BaseApp.getInstance().hasUserId());
	}

	@Test
	public void renewalWaitsADayAfterTheApplication() {
		MainActivity m = unitOnMe("135790");
		Map<String, Object> c = cert(UNIT);
		long end = (Long) c.get("end");
		Activity q = form(m, R.id.layout_zsyq, "135790");
		click(q, R.id.btn_next);
		waitForToast("如需证书延期，请在证书申请24小时后提交延期申请!");
		// Moving the issue time back two days passes the 24-hour check. Renewal then adds 365 days
		// to the old end.
		c.put("issued", (Long) c.get("issued") - 2 * DAY);
		click(q, R.id.btn_next);
		waitForToast("成功");
		assertTrue(q.isFinishing());
		assertEquals(end + 365 * DAY, c.get("end"));
	}

	@Test
	public void cancellationNeedsThePinAndEndsTheSession() {
		MainActivity m = unitOnMe("135790");
		// 111111 differs from the PIN set at application (135790), so the first attempt is
		// refused.
		Activity q = form(m, R.id.layout_zszx, "111111");
		click(q, R.id.btn_next);
		waitForToast("密码输入错误,请重新输入");
		type(q, R.id.edit_pin, "135790");
		type(q, R.id.edit_qrpin, "135790");
		click(q, R.id.btn_next);
		waitForToast("注销成功,请重新登录");
		// Cancellation deletes the unit's ca_cert record, so cert returns null.
		assertNull(cert(UNIT));
		assertTrue(BaseApp.getInstance().hasUserId());
	}
}
