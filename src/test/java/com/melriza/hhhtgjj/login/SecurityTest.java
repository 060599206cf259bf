/*
 * Covers the 账号安全 menu and account binding for a person whose session is set up directly by
 * loginPerson. security and open reach a sub-screen by its row: 0 edits phone and e-mail, 1
 * changes the log-in password with an SMS code, 2 sets the transaction password, 3 changes the
 * log-in password with the old one, and 4 recovers the transaction password. Each test checks the
 * person row in the gateway afterwards, and LoginTestBase restores the rows, so a changed password
 * or flag does not carry over into other tests.
 */
package com.melriza.hhhtgjj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.ui.more.JymmszActivity;
import com.melriza.hhhtgjj.ui.ywbl.AccSafetySetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

import gateway.Gateway;

/** 我的 › 账号安全 (注册信息修改、修改登录密码、交易密码设置/修改/找回) and 账户绑定/解绑 */
public class SecurityTest extends LoginTestBase {

	/** The 账号安全 menu of the logged-in person. */
	static Activity security(String certinum) {
		loginPerson(certinum);
		MainActivity a = me();
		click(a, R.id.fragment_me_zhaqset);
		Activity s = follow(a);
		assertEquals(AccSafetySetActivity.class, s.getClass());
		return s;
	}

	static Activity open(String certinum, int row) {
		Activity s = security(certinum);
		row(s, R.id.fragment_bmfw_lv, row);
		return follow(s);
	}

	@Test
	public void changeRegisteredPhoneAndEmail() {
		Activity r = open(ZHANG, 0);
		waitForText(r, "13800471001");
		assertTrue(texts(r.getWindow().getDecorView()).contains(ZHANG + "\n13800471001\nzhangsan@example.com"));
		type(r, R.id.email, "zs@mail");
		click(r, R.id.btn_ok);
		// A malformed address is stopped on the screen before any request, as the toast is read
		// without waiting.
		assertEquals("电子邮件格式不正确！", ShadowToast.getTextOfLatestToast());
		// a top-level domain of more than four letters is a good one
		type(r, R.id.email, "zhangsan@example.museum");
		click(r, R.id.btn_ok);
		// An accepted e-mail is not saved here; it is handed to the next screen as the "email"
		// extra, where the old log-in password has to confirm the change.
		assertEquals("zhangsan@example.museum", nextStarted(r).getStringExtra("email"));
		// only the phone changes: the stored e-mail passes the screen's check
		type(r, R.id.email, "zhangsan@example.com");
		type(r, R.id.mobile, "13900471009");
		click(r, R.id.btn_ok);
		// The confirming screen checks the old log-in password with the gateway; "Abc1234" lacks
		// the final digit and is refused.
		Activity v = follow(r);
		type(v, R.id.old_password, "Abc1234");
		click(v, R.id.btn_ok);
		waitForToast("登录密码错误");
		type(v, R.id.old_password, "Abc12345");
		click(v, R.id.btn_ok);
		waitForToast("修改成功！");
		assertEquals(AccSafetySetActivity.class.getName(), nextStarted(v).getComponent().getClassName());
		assertEquals("13900471009", person(ZHANG).get("tel"));
		assertEquals("zhangsan@example.com", person(ZHANG).get("email"));
		// The new phone is written both to the person row and to BaseApp's mobile, while the
		// unchanged e-mail stays as it was.
		assertEquals("13900471009", BaseApp.getInstance().getMobile());
	}

	@Test
	public void changeLogInPasswordWithSmsCode() {
		Activity r = open(ZHANG, 1);
		type(r, R.id.old_password, "Abc12345");
		type(r, R.id.new_password, "Zs888888");
		type(r, R.id.ok_new_password, "Zs888888");
		type(r, R.id.sjh, "13800471001");
		type(r, R.id.yzm, "000000");
		click(r, R.id.btn_ok);
		waitForToast("手机号码或短信验证码错误");
		// A rejected code leaves the stored password untouched, so the same form can be sent again
		// once a real code is typed.
		assertEquals("Abc12345", person(ZHANG).get("password"));
		type(r, R.id.yzm, code(r, R.id.btn_yzm, "13800471001"));
		click(r, R.id.btn_ok);
		waitForToast("修改成功！");
		assertTrue(r.isFinishing());
		assertTrue(BaseApp.getInstance().hasUserId());
		assertEquals("Zs888888", person(ZHANG).get("password"));
	}

	@Test
	public void changeLogInPasswordWithTheOldOne() {
		Activity j = open(ZHANG, 3);
		assertTrue(texts(j.getWindow().getDecorView()).contains("张三\n" + ZHANG));
		type(j, R.id.jmm, "Abc00000");
		type(j, R.id.mm, "Zs777777");
		type(j, R.id.qrmm, "Zs777777");
		click(j, R.id.btn_tj);
		waitForToast("原密码错误");
		type(j, R.id.jmm, "Abc12345");
		type(j, R.id.mm, "Abc12345");
		type(j, R.id.qrmm, "Abc12345");
		click(j, R.id.btn_tj);
		waitForToast("新密码不能少于6位且不能与原密码相同");
		type(j, R.id.mm, "Zs777777");
		type(j, R.id.qrmm, "Zs777777");
		click(j, R.id.btn_tj);
		waitForToast("密码修改成功!");
		assertTrue(BaseApp.getInstance().hasUserId());
		// the next log-in takes the new password only
		Activity l = loginScreen();
		logIn(l, ZHANG, "Abc12345", "13800471001");
		waitForDialog("密码错误");
		logIn(l, ZHANG, "Zs777777", "13800471001");
		waitForToast("登录成功!");
	}

	@Test
	public void setTransactionPassword() {
		Activity s = open(LI, 2);
		// The sfzh field shows LI's fund account 1501000002, not the ID number its name might
		// suggest.
		assertEquals("1501000002", ((EditText) s.findViewById(R.id.sfzh)).getText().toString());
		// a space does not count as one of the six
		type(s, R.id.mm, "12345 ");
		type(s, R.id.qrmm, "12345 ");
		click(s, R.id.btn_tj);
		assertEquals("交易密码为六位", ShadowToast.getTextOfLatestToast());
		// Five digits without the space are refused with the same message, so only exactly six
		// digits pass.
		type(s, R.id.mm, "12345");
		type(s, R.id.qrmm, "12345");
		click(s, R.id.btn_tj);
		assertEquals("交易密码为六位", ShadowToast.getTextOfLatestToast());
		type(s, R.id.mm, "246810");
		type(s, R.id.qrmm, "246810");
		click(s, R.id.btn_tj);
		waitForToast("设置成功！");
		assertEquals("246810", person(LI).get("tranpwd"));
		// once set, it is not set again
		s = start(JymmszActivity.class);
		type(s, R.id.mm, "135790");
		type(s, R.id.qrmm, "135790");
		click(s, R.id.btn_tj);
		waitForToast("交易密码已设置，如已忘记请使用交易密码找回");
		assertEquals("246810", person(LI).get("tranpwd"));
	}

	@Test
	public void recoverTransactionPassword() {
		// 赵敏 has registered in the app; her fund account has the 12 digits the screen asks for
		gateway.table("person").add(new LinkedHashMap<>(gateway.table("login_member").get(0)));
		// putAll gives the copied row the log-in fields the security screens read, including a
		// transaction password so that recovery has something to reset.
		person(ZHAO).putAll(Gateway.rec("password", "Zm123456", "tranpwd", "112233", "tel", "13800471101", "email", "", "smzflag", "0"));
		Activity j = open(ZHAO, 4);
		type(j, R.id.xm, "赵敏");
		type(j, R.id.zjhm, ZHAO);
		type(j, R.id.sjh, "13800471101");
		type(j, R.id.yzm, code(j, R.id.btn_yzm, "13800471101"));
		// The name is changed after the code is fetched, so this refusal comes from the name, ID
		// and account check alone.
		type(j, R.id.xm, "赵明");
		click(j, R.id.btn_tj);
		waitForToast("姓名、证件号码与公积金账号不符");
		type(j, R.id.xm, "赵敏");
		click(j, R.id.btn_tj);
		waitForToast("交易密码已重置，请重新设置交易密码");
		assertTrue(j.isFinishing());
		// Recovery empties tranpwd instead of setting a new one, leaving the person to set it
		// again on the screen at row 2.
		assertEquals("", person(ZHAO).get("tranpwd"));
		// a ten-digit account cannot ask for the code
		j = open(ZHANG, 4);
		type(j, R.id.zjhm, ZHANG);
		type(j, R.id.sjh, "13800471001");
		click(j, R.id.btn_yzm);
		assertEquals("请填写正确的证件号码公积金账号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unbindAndBindTheFundAccount() {
		loginPerson(ZHANG);
		MainActivity a = me();
		click(a, R.id.fragment_me_bindmodify);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button confirms unbinding; afterwards bindflag is "1" and the button offers
		// binding instead.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("解绑成功");
		assertEquals("1", person(ZHANG).get("bindflag"));
		assertEquals("账户绑定", ((Button) a.findViewById(R.id.fragment_me_bindmodify)).getText().toString());
		// so does the next start of the app
		assertEquals("账户绑定", ((Button) me().findViewById(R.id.fragment_me_bindmodify)).getText().toString());
		// an unbound account's rows lead to the binding screen
		row(a, R.id.fragment_me_lv, 0);
		assertEquals(".ui.more.UserBindActivity", nextStarted(a).getComponent().getShortClassName());
		click(a, R.id.fragment_me_bindmodify);
		Activity b = follow(a);
		assertTrue(texts(b.getWindow().getDecorView()).contains("张三"));
		type(b, R.id.act_userbind_bindgjjnum, "1501000001");
		type(b, R.id.act_userbind_bindfullname, "张三");
		type(b, R.id.act_userbind_bindidcard, ZHANG);
		// 13800471002 is LI's phone, not ZHANG's, so the gateway refuses the binding as not
		// matching the account and BaseApp's bind flag stays "1".
		type(b, R.id.act_userbind_mobile, "13800471002");
		click(b, R.id.act_userbind_btn_bind_ok);
		// Without the agreement box ticked, the screen refuses on its own; the toast is read at
		// once.
		assertEquals("请同意APP服务使用协议！", ShadowToast.getTextOfLatestToast());
		click(b, R.id.act_userbind_agree_bind);
		click(b, R.id.act_userbind_btn_bind_ok);
		waitForToast("绑定信息与公积金账户信息不符");
		assertEquals("1", BaseApp.getInstance().getBindFlg());
		type(b, R.id.act_userbind_mobile, "13800471001");
		click(b, R.id.act_userbind_btn_bind_ok);
		waitForToast("绑定成功！");
		assertTrue(b.isFinishing());
		assertEquals("0", person(ZHANG).get("bindflag"));
		assertEquals("0", BaseApp.getInstance().getBindFlg());
		assertFalse(BaseApp.getInstance().hasUserId());
	}
}
