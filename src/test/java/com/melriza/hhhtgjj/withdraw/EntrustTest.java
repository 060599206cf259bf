package com.melriza.hhhtgjj.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melriza.hhhtgjj.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** 提取业务办理: the property-fee entrusted withdrawal and the monthly entrusted one, signed and cancelled. */
public class EntrustTest extends ReviewTestBase {

	/** Asks for the SMS code; the one the stand-in sent. */
	static String smsCode(Activity f) {
		click(f, R.id.get_checkid);
		waitForToast("获取成功，短信已发送");
		List<Map<String, Object>> l = gateway.table("rv_sms");
		return (String) l.get(l.size() - 1).get("yzm");
	}

	static Activity propertyFee(int button) {
		Activity f = screen(LI, ENTRUST, button);
		waitForText(f, "李梅");
		return f;
	}

	/** 李梅 signs with the card she types, sees it when cancelling, and cancels. */
	@Test
	public void propertyFee() {
		Activity f = propertyFee(R.id.wyftq_btn);
		type(f, R.id.qyyhkno, "6222000020009876543");
		String code = smsCode(f);
		type(f, R.id.et_checkid, code.equals("000000") ? "000001" : "000000");
		click(f, R.id.agree);
		click(f, R.id.next);
		waitForToast("短信验证码错误");
		type(f, R.id.et_checkid, code);
		clickAgain(f, R.id.next);
		waitUntil(f::isFinishing);
		assertEquals("业务办理完成", toast());
		assertEquals("6222000020009876543", gateway.table("rv_sign").get(0).get("qyyhkh"));
		screen(LI, ENTRUST, R.id.wyftq_btn);
		waitForToast("您已签约物业费委托提取，无需重复签约");
		Activity c = propertyFee(R.id.wyftqjy_btn);
		assertEquals("6222000020009876543", text(c, R.id.qyyhkno));
		type(c, R.id.et_checkid, smsCode(c));
		click(c, R.id.agree);
		click(c, R.id.next);
		waitUntil(c::isFinishing);
		assertTrue(gateway.table("rv_sign").isEmpty());
		screen(LI, ENTRUST, R.id.wyftqjy_btn);
		waitForToast("您尚未签约物业费委托提取，无需解约");
	}

	/** 张三 signs the monthly withdrawal for his loan and cancels it; 李梅 has no loan. */
	@Test
	public void monthly() {
		Activity f = screen(ZHANG, ENTRUST, R.id.wttq_btn);
		waitForText(f, "借款合同编号：DK2019000101");
		assertTrue(texts(f.getWindow().getDecorView()).contains("还款银行：建行\n还款卡号：6217000010001234567\n户名：张三\n签约状态：未签约"));
		type(f, R.id.aywttqqy_sjh, "1380047100");
		click(f, R.id.aywttqqy_commit);
		assertEquals("手机号码格式不正确", toast());
		type(f, R.id.aywttqqy_sjh, "13800471009");
		click(f, R.id.aywttqqy_commit);
		waitUntil(f::isFinishing);
		assertEquals("业务办理完成", toast());
		Activity c = screen(ZHANG, ENTRUST, R.id.wttqjy_btn);
		waitForText(c, "签约状态：已签约");
		assertEquals("13800471009", text(c, R.id.aywttqqy_sjh));
		click(c, R.id.aywttqqy_commit);
		waitUntil(c::isFinishing);
		assertTrue(gateway.table("rv_sign").isEmpty());
		screen(LI, ENTRUST, R.id.wttq_btn);
		waitForDialog("您名下没有公积金贷款，不可办理按月委托提取");
	}
}
