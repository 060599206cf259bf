/*
 * Drives personal account certification from the 我的 tab through its SMS code step, checking
 * results in the gateway's tables. certify logs the person in, taps the certification entry and
 * follows the screen it starts, and card reads the bank card field. The first test certifies with
 * a resent code after one wrong code, then removes the stored auth record it created. The second
 * is refused on card, bank and phone in turn, then clears the user id so that the code commit
 * opens the log-in screen.
 */
package com.melriza.hhhtgjj.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.ui.ywbl.PersonAccCertifyActivity;

import org.junit.Test;

import java.util.Map;

/** 个人账户认证 (我的) by bank card, then its SMS code step */
public class CertifyTest extends DepositScreens {

	static Activity certify(String certinum) {
		Activity main = me(certinum);
		click(main, R.id.fragment_me_grzhrz);
		return follow(main);
	}

	static String card(Activity a) {
		return ((TextView) a.findViewById(R.id.act_grzhyz_bankcardno)).getText().toString();
	}

	@Test
	public void certifiedWithResentCode() {
		Activity a = certify(ZHANG);
		waitForText(a, "下一步");
		assertTrue(shown(a).contains("\n150***********0037\n"));
		assertEquals("6217000010001234567", card(a));
		click(a, R.id.act_grzhyz_next);
		Activity y = next(a);
		assertTrue(shown(y).contains("已成功向您138****1001的手机号码发送验证信息"));
		// The code is read before the resend, so first is the older code; appending "0" makes a
		// wrong code that must be refused.
		String first = code("13800471001");
		click(y, R.id.resend);
		waitForToast("获取成功，短信已发送");
		type(y, R.id.et_checknum, first + "0");
		click(y, R.id.tocheck);
		waitForToast("短信验证码错误");
		// Read after the resend, code returns the newest record for this phone, which the commit
		// accepts.
		type(y, R.id.et_checknum, code("13800471001"));
		click(y, R.id.tocheck);
		waitForToast("身份认证成功！");
		assertEquals(PersonAccCertifyActivity.class.getName(), nextStarted(y).getComponent().getClassName());
		Map<String, Object> auth = last("dep_auth", "grzh", "1501000001");
		assertEquals("6217000010001234567", auth.get("yhkh"));
		assertEquals("1", auth.get("busitype"));
		// Removing the record keeps later last lookups on dep_auth from finding this
		// certification.
		gateway.table("dep_auth").remove(auth);
	}

	@Test
	public void recertificationChecksCardBankAndPhone() {
		Activity a = certify(WANG);
		waitForText(a, "重新认证");
		assertTrue(shown(a).contains("您的账户已于2025-08-20完成认证"));
		// A certified account shows its card field disabled until the first next tap switches to
		// recertification.
		assertFalse(a.findViewById(R.id.act_grzhyz_bankcardno).isEnabled());
		click(a, R.id.act_grzhyz_next);
		assertEquals("6228000030003456789", card(a));
		click(a, R.id.act_grzhyz_next);
		waitForToast("银行卡号与所选银行不符或非本人银行卡");
		type(a, R.id.act_grzhyz_bankcardno, "6222000030009876543");
		((Spinner) a.findViewById(R.id.act_grzhyz_bank_zhrz)).setSelection(1, false);
		idle();
		type(a, R.id.act_grzhyz_mobilenum, "13900470000");
		click(a, R.id.act_grzhyz_next);
		waitForToast("手机号码与银行预留手机号码不符");
		type(a, R.id.act_grzhyz_mobilenum, "13800471003");
		click(a, R.id.act_grzhyz_next);
		Activity y = next(a);
		// the code step after the log-in has lapsed opens the log-in screen
		BaseApp.getInstance().setUserId("");
		type(y, R.id.et_checknum, code("13800471003"));
		click(y, R.id.tocheck);
		assertTrue(next(y) instanceof LoginHhhtActivity);
	}
}
