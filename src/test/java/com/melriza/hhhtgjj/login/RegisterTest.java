/*
 * Exercises the screens reached from the log-in page's links (registration and password recovery)
 * and the info-completion screen shown after a log-in. Each result is checked through toasts,
 * dialogs and the person rows in the gateway, which LoginTestBase restores after every test. fill
 * types the shared form fields with the fixed phone 13800471101, so code() must be given that same
 * phone for it to return the sent code.
 */
package com.melriza.hhhtgjj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.ui.more.FindpwActivity;
import com.melriza.hhhtgjj.ui.more.GrxxbqActivity;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.ui.more.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 注册、忘记密码（登录页的链接）和登录后的个人信息补全 */
public class RegisterTest extends LoginTestBase {

	static void fill(Activity r, String name, String id, String pwd, String pwd2) {
		type(r, R.id.et_xingming, name);
		type(r, R.id.et_zjhm, id);
		type(r, R.id.et_mm, pwd);
		type(r, R.id.et_qrmm, pwd2);
		type(r, R.id.et_sjhm, "13800471101");
	}

	@Test
	public void memberRegistersAndLogsIn() {
		Activity l = loginScreen();
		click(l, R.id.text_register);
		Activity r = follow(l);
		assertEquals(RegisterActivity.class, r.getClass());
		fill(r, "赵敏", ZHAO, "Zm123456", "Zm123456");
		// The code is fetched only after fill, so the get-code tap sees the typed phone; the
		// agreement box is ticked before registering.
		type(r, R.id.et_yzm, code(r, R.id.tv_getyzm, "13800471101"));
		click(r, R.id.cb_xy);
		click(r, R.id.btn_register);
		waitForToast("注册成功，请登录！");
		assertTrue(r.isFinishing());
		assertEquals("13800471101", person(ZHAO).get("tel"));
		// her first log-in asks for the real-name authentication
		logIn(l, ZHAO, "Zm123456", "13800471101");
		waitForDialog("用户需要进行实名认证才能进行业务办理，是否进行实名认证?");
	}

	@Test
	public void registrationRefusals() {
		Activity r = start(RegisterActivity.class);
		click(r, R.id.cb_xy);
		// The refusals come in order: a password mismatch caught on the screen (toast read at
		// once), then "123456" typed before any code was sent, then a valid code with a wrong
		// name, then an ID that already has a row; none of them adds a row for ZHAO.
		fill(r, "赵敏", ZHAO, "Zm123456", "Zm123457");
		type(r, R.id.et_yzm, "123456");
		click(r, R.id.btn_register);
		assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
		type(r, R.id.et_qrmm, "Zm123456");
		click(r, R.id.btn_register);
		waitForToast("短信验证码错误");
		type(r, R.id.et_xingming, "赵明");
		type(r, R.id.et_yzm, code(r, R.id.tv_getyzm, "13800471101"));
		click(r, R.id.btn_register);
		waitForToast("姓名与证件号码不符或未在公积金中心开户");
		fill(r, "张三", ZHANG, "Zs123456", "Zs123456");
		click(r, R.id.btn_register);
		waitForToast("该证件号码已注册，请直接登录");
		assertNull(person(ZHAO));
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCode() {
		Activity l = loginScreen();
		click(l, R.id.text_password);
		Activity f = follow(l);
		assertEquals(FindpwActivity.class, f.getClass());
		type(f, R.id.xingming, "张三");
		type(f, R.id.zjhm, ZHANG);
		type(f, R.id.mm, "Zs999999");
		type(f, R.id.qrmm, "Zs999999");
		type(f, R.id.sjhm, "13800471009");
		click(f, R.id.button_getyzm);
		waitForToast("手机号码与公积金中心预留手机号码不一致");
		type(f, R.id.sjhm, "13800471001");
		type(f, R.id.text_yzm, code(f, R.id.button_getyzm, "13800471001"));
		// The name is changed after the code is fetched, so the refusal comes from the name check,
		// not from the code or the phone.
		type(f, R.id.xingming, "张四");
		click(f, R.id.btn_tj);
		waitForDialog("姓名与证件号码不符").findViewById(R.id.yes).performClick();
		type(f, R.id.xingming, "张三");
		click(f, R.id.btn_tj);
		waitForDialog("密码找回成功!").findViewById(R.id.yes).performClick();
		assertTrue(f.isFinishing());
		assertEquals("Zs999999", person(ZHANG).get("password"));
		logIn(l, ZHANG, "Zs999999", "13800471001");
		waitForToast("登录成功!");
	}

	@Test
	public void incompleteInfoIsCompletedAfterLogIn() {
		// Clearing login_initpwd keeps WANG out of the forced password change, so this log-in goes
		// on to the info-completion screen instead.
		gateway.table("login_initpwd").clear();
		Activity l = loginScreen();
		logIn(l, WANG, "Abc12345", "13800471003");
		waitForToast("登录成功!");
		Activity g = follow(l);
		assertEquals(GrxxbqActivity.class, g.getClass());
		waitForText(g, "13800471003");
		type(g, R.id.email, "wangqiang@mail");
		click(g, R.id.btn_ok);
		waitForToast("请输入正确的电子邮箱");
		type(g, R.id.email, "wq@mail.cn");
		click(g, R.id.btn_ok);
		Intent[] i = new Intent[1];
		waitUntil(() -> (i[0] = nextStarted(g)) != null);
		assertEquals(MainActivity.class.getName(), i[0].getComponent().getClassName());
		assertTrue(i[0].getBooleanExtra("login", false));
		assertEquals("wq@mail.cn", person(WANG).get("email"));
		// complete now: the next log-in goes straight on
		l = start(LoginHhhtActivity.class);
		logIn(l, WANG, "Abc12345", "13800471003");
		waitForToast("登录成功!");
		assertNull(nextStarted(l));
	}
}
