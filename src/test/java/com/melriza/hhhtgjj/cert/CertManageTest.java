package com.melriza.hhhtgjj.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.ui.ScanActvity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** 我的 → 证书管理（查看、修改密码、重置密码）与扫一扫网页登录 */
public class CertManageTest extends CertTestBase {

	/** 我的 → 证书管理 → the row's screen. */
	static Activity zsgl(MainActivity m, int row) {
		// Each step follows the activity that the previous click started: first the management
		// list, then the chosen row's screen.
		click(m, R.id.layout_zsgl);
		Activity z = follow(m);
		click(z, row);
		return follow(z);
	}

	/** 我的 → 扫一扫: the scanned text handed back to the 我的 tab. */
	static void scan(MainActivity m, String qr) {
		click(m, R.id.layout_sys);
		Intent req = nextStarted(m);
		Activity s = start(ScanActvity.class, req);
		type(s, R.id.scan_text, qr);
		click(s, R.id.scan_ok);
		// Robolectric does not deliver activity results by itself, so the scanner's result code
		// and intent are handed to the main screen here.
		shadowOf(m).receiveResult(req, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		idle();
	}

	static String qr(String bizSn) {
		// Only BIZ_SN varies between tests. Blanking the web-login text of MESSAGE yields a code
		// with nothing to sign.
		return "{\"ACTION_NAME\":\"QR_LOGIN\",\"MESSAGE\":\"web-login\",\"BIZ_SN\":\"" + bizSn
				+ "\",\"SERVICE_URL\":\"https://qr.login.test/szt_in/v1/baseNew/appAuthRSByParamBackInfo\"}";
	}

	@Test
	public void viewsTheCertificate() {
		Activity z = zsgl(unitOnMe("135790"), R.id.layout_zsck);
		Map<String, Object> c = cert(UNIT);
		waitForText(z, (String) c.get("sn"));
		String t = texts(z.getWindow().getDecorView());
		// The issue date is shown as yyyy-MM-dd, formatted from the record's millisecond
		// timestamp.
		assertTrue(t.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date((Long) c.get("issued")))));
		assertTrue(t.contains((String) c.get("subject")));
		assertTrue(t.contains("SM2"));
	}

	@Test
	public void logsInOnTheWebByScanningItsCode() {
		MainActivity m = unitOnMe("135790");
		// a code that is no log-in code, or one with nothing to sign, logs in nowhere and leaves the tab usable
		scan(m, "https://www.example.com/");
		// A code that is not a log-in code leaves no dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		scan(m, qr("WEB20240009").replace("web-login", ""));
		waitForToast("签名内容不能为空!");
		scan(m, qr("WEB20240001"));
		// Waiting for the ca_qrlogin row first makes sure the signing reached the CA before the
		// toast is checked.
		waitUntil(() -> gateway.table("ca_qrlogin").stream().anyMatch(r -> "WEB20240001".equals(r.get("bizSN"))));
		waitForToast("登录成功");
		// Exactly one row shows that the earlier empty-message scan signed nothing.
		assertEquals(1, gateway.table("ca_qrlogin").size());
		Map<String, Object> w = gateway.table("ca_qrlogin").get(0);
		assertEquals("WEB20240001", w.get("bizSN"));
		assertEquals(UNIT, w.get("trustnumber"));
	}

	@Test
	public void changedPinIsWhatTheNextSigningChecks() {
		MainActivity m = unitOnMe("135790");
		Activity x = zsgl(m, R.id.layout_mmxg);
		type(x, R.id.edit_pin, "135790");
		type(x, R.id.edit_newpin, "246800");
		click(x, R.id.btn_tj);
		waitForToast("密码修改成功");
		assertTrue(x.isFinishing());
		assertEquals("246800", cert(UNIT).get("pin"));
		// the session still signs with the PIN it logged in with
		scan(m, qr("WEB20240002"));
		// The session's PIN 135790 no longer matches the new PIN 246800, so signing fails and
		// nothing is recorded.
		waitForToast("证书密码错误(0x00000030)");
		assertTrue(gateway.table("ca_qrlogin").isEmpty());
	}

	@Test
	public void resetsThePinWithAnSmsCode() {
		MainActivity m = unitOnMe("135790");
		Activity r = zsgl(m, R.id.layout_mmcz);
		// The reset form comes prefilled with the unit account.
		assertEquals(UNIT, texts(r.findViewById(R.id.edit_shxydm)).trim());
		type(r, R.id.edit_zjhm, "150102198503120037");
		type(r, R.id.edit_pin, "864200");
		type(r, R.id.edit_qrpin, "864200");
		click(r, R.id.but_dxyzm);
		waitForToast("验证码已发送至经办人手机");
		Map<String, Object> sms = gateway.table("ca_sms").get(0);
		assertEquals("13800471102", sms.get("tel"));
		// Appending a digit gives a code that cannot match the one sent.
		type(r, R.id.edit_dxyzm, sms.get("code") + "0");
		click(r, R.id.btn_tj);
		waitForToast("短信验证码错误");
		type(r, R.id.edit_dxyzm, (String) sms.get("code"));
		click(r, R.id.btn_tj);
		waitForToast("密码重置成功,请重新登录");
		assertEquals("864200", cert(UNIT).get("pin"));
		assertTrue(BaseApp.getInstance().hasUserId());
	}
}
