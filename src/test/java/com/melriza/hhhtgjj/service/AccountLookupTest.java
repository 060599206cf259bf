/*
 * Drives the account lookup by name, ID, bank card and phone, reached from row 5 of the BMFW tab.
 * fill types the details and requests the SMS code, sms reads the code from the newest acc_sms
 * row, and a correct query finishes the lookup screen and opens the account screen.
 */
package com.melriza.hhhtgjj.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AccountLookupTest extends ServiceTestBase {
	private static final String ID = "150102198503120037";

	@Test
	public void accountByBankCardAndSms() {
		Activity q = open();
		fill(q, "13800471001");
		waitForToast("获取成功，短信已发送");
		type(q, R.id.act_grzhcx_et_checkid, sms());
		click(q, R.id.act_grzhcx_querry);
		waitUntil(() -> q.isFinishing());
		Activity acc = follow(q);
		assertEquals("1501000001", ((TextView) acc.findViewById(R.id.act_showacc_surplusaccount)).getText().toString());
	}

	@Test
	public void wrongPhoneAndWrongCode() throws InterruptedException {
		Activity q = open();
		// With a phone that does not belong to the card, the bank-card check fails and no code is
		// sent.
		fill(q, "13800479999");
		waitForToast("银行卡信息校验未通过");
		q = open();
		fill(q, "13800471001");
		waitForToast("获取成功，短信已发送");
		type(q, R.id.act_grzhcx_et_checkid, "12");
		click(q, R.id.act_grzhcx_querry);
		waitForToast("短信验证码不正确！");
		// Picks a six-digit code that surely differs from the sent one: "654321" if the sent code
		// is "123456", otherwise "123456"; its refusal carries a different message from the one
		// for "12".
		type(q, R.id.act_grzhcx_et_checkid, sms().equals("123456") ? "654321" : "123456");
		Thread.sleep(1100); // the button takes one tap a second
		click(q, R.id.act_grzhcx_querry);
		waitForToast("短信验证码错误");
	}

	private static Activity open() {
		Activity main = tab(BMFW);
		row(main, R.id.fragment_bmfw_lv, 5);
		return follow(main);
	}

	/** Types 张三's name, ID and bank card (建设银行, the first bank) with the phone, and asks for the SMS code. */
	private static void fill(Activity q, String phone) {
		type(q, R.id.act_grzhcx_realname, "张三");
		type(q, R.id.act_grzhcx_zjhm, ID);
		type(q, R.id.act_grzhcx_jcyhkh, "6217000010001234567");
		type(q, R.id.act_grzhcx_sjhm, phone);
		click(q, R.id.act_grzhcx_freeget);
	}

	/** The code the SMS brought. */
	private static String sms() {
		List<Map<String, Object>> l = gateway.table("acc_sms");
		return (String) l.get(l.size() - 1).get("yzm");
	}
}
