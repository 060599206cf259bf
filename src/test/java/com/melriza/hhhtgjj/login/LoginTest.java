/*
 * Drives personal log-in end to end through the real screens, with the gateway's tables answering
 * every request. It covers password plus SMS code, face verification, the forced password change
 * for WANG, the real-name prompt for LI, the return from the external verification app, and
 * log-out on the 我的 tab. Each test reads outcomes from the UI (toasts, dialogs, started intents)
 * and from shared state: BaseApp's session fields and the person rows, which LoginTestBase copies
 * before each test and restores after it. Outcomes that depend on a gateway reply are waited for,
 * while checks the screen makes by itself are read at once.
 */
package com.melriza.hhhtgjj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.ui.more.CertResultActivity;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.ui.more.RepasswordActivity;
import com.melriza.hhhtgjj.ui.more.SmrzActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.Gateway;

/** 个人登录（密码+短信验证码、刷脸）、强制改密、实名认证提示、支付宝返回 */
public class LoginTest extends LoginTestBase {

	@Test
	public void personLogsInWithPasswordAndSmsCode() {
		Activity l = loginScreen();
		logIn(l, ZHANG, "Abc12345", "13800471001");
		waitForToast("登录成功!");
		assertTrue(l.isFinishing());
		BaseApp app = BaseApp.getInstance();
		assertEquals(ZHANG, app.getUserId_2());
		assertEquals("1501000001", app.getSurplusAccount());
		assertEquals("张三", app.getUserName());
		assertEquals("15010001", app.getUnitaccnum());
		assertEquals("0", app.getSmrz());
		assertEquals("1", app.getLoginType());
		// the 我的 tab shows the user; the next log-in screen offers the masked ID and the password
		MainActivity a = me();
		assertTrue(texts(a.getWindow().getDecorView()).contains(ZHANG + "\n退出登录"));
		Activity next = start(LoginHhhtActivity.class);
		// The ID is masked by keeping the first 3 and last 4 of its 18 characters, 150 + 11 stars
		// + 0037, while the password field is refilled exactly as it was typed.
		assertEquals("150***********0037", ((EditText) next.findViewById(R.id.sfzh)).getText().toString());
		assertEquals("Abc12345", ((EditText) next.findViewById(R.id.xm)).getText().toString());
	}

	@Test
	public void passwordLogInRefusals() {
		Activity l = loginScreen();
		// This ID differs from ZHANG only in its last digit; the toast is read without waiting, so
		// the refusal comes from the screen's own check before any request is made.
		type(l, R.id.sfzh, "150102198503120038");
		type(l, R.id.xm, "Abc12345");
		type(l, R.id.sjh, "13800471001");
		type(l, R.id.yzm, "123456");
		click(l, R.id.btn_1);
		assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
		// a code goes only to the phone on file
		type(l, R.id.sfzh, ZHANG);
		type(l, R.id.sjh, "13900000000");
		click(l, R.id.btn_yzm);
		waitForToast("手机号码与公积金中心预留手机号码不一致");
		// The password check is case-sensitive: "abc12345" against the stored "Abc12345" is
		// refused, even though logIn supplies a valid SMS code.
		logIn(l, ZHANG, "abc12345", "13800471001");
		waitForDialog("密码错误");
		type(l, R.id.xm, "Abc12345");
		type(l, R.id.yzm, "000000");
		click(l, R.id.btn_1);
		waitForDialog("短信验证码错误或已失效");
		assertTrue(BaseApp.getInstance().hasUserId());
	}

	@Test
	public void personLogsInByFace() {
		Activity l = loginScreen();
		click(l, R.id.rbface);
		type(l, R.id.sfzh, ZHANG);
		type(l, R.id.xm, "李四");
		click(l, R.id.btn_1);
		waitForDialog("身份信息不一致，无法刷脸认证");
		type(l, R.id.xm, "张三");
		click(l, R.id.btn_1);
		waitForToast("登录成功!");
		assertEquals(ZHANG, BaseApp.getInstance().getUserId_2());
		assertEquals("0", BaseApp.getInstance().getLogin());
		assertTrue(gateway.table("login_face").isEmpty());
	}

	@Test
	public void centreIssuedPasswordIsChangedAtFirstLogIn() {
		Activity l = loginScreen();
		// WANG has a login_initpwd entry, which RegisterTest clears to avoid this path, so a
		// correct log-in starts RepasswordActivity instead of showing the success toast.
		logIn(l, WANG, "Abc12345", "13800471003");
		// A one-slot array lets the lambda keep the intent it finds, because a lambda cannot
		// assign a local variable.
		Intent[] i = new Intent[1];
		waitUntil(() -> (i[0] = nextStarted(l)) != null);
		assertEquals(RepasswordActivity.class.getName(), i[0].getComponent().getClassName());
		Activity r = start(RepasswordActivity.class, i[0]);
		type(r, R.id.old_password, "Abc12345");
		type(r, R.id.new_password, "Wq654321");
		type(r, R.id.ok_new_password, "Wq654321");
		type(r, R.id.sjh, "13800471003");
		// The phone is typed before code() taps the button, because code() returns the code only
		// when the newest login_sms row went to that same phone, and null otherwise.
		type(r, R.id.yzm, code(r, R.id.btn_yzm, "13800471003"));
		click(r, R.id.btn_ok);
		waitForToast("修改成功！");
		assertTrue(r.isFinishing());
		assertTrue(BaseApp.getInstance().hasUserId());
		assertEquals("Wq654321", person(WANG).get("password"));
		// the next log-in with the new password is a plain one
		Activity again = loginScreen();
		logIn(again, WANG, "Wq654321", "13800471003");
		waitForToast("登录成功!");
	}

	@Test
	public void unverifiedPersonIsAskedForRealNameAuthentication() {
		Activity l = loginScreen();
		logIn(l, LI, "Abc12345", "13800471002");
		waitForDialog("用户需要进行实名认证才能进行业务办理，是否进行实名认证?").findViewById(R.id.yes).performClick();
		idle();
		Activity s = follow(l);
		assertEquals(SmrzActivity.class, s.getClass());
		assertTrue(texts(s.getWindow().getDecorView()).contains("150***********1520"));
		type(s, R.id.edit_sjh, "13800471002");
		type(s, R.id.edit_dxyzm, code(s, R.id.btn_yzm, "13800471002"));
		type(s, R.id.edit_dlmm, "Lm123456");
		type(s, R.id.edit_qrdlmm, "Lm123456");
		click(s, R.id.btn_next);
		// Confirming this dialog starts LoginHhhtActivity, and the person row now has smzflag "0"
		// and the password chosen on this screen.
		waitForDialog("实名认证成功，请重新登录！").findViewById(R.id.yes).performClick();
		idle();
		assertEquals(LoginHhhtActivity.class.getName(), nextStarted(s).getComponent().getClassName());
		assertTrue(BaseApp.getInstance().hasUserId());
		assertEquals("0", person(LI).get("smzflag"));
		assertEquals("Lm123456", person(LI).get("password"));
	}

	@Test
	public void realNameAuthenticationRefusesAWrongCode() {
		loginPerson(LI);
		Activity s = start(SmrzActivity.class);
		type(s, R.id.edit_sjh, "13800471002");
		type(s, R.id.edit_dxyzm, "111111");
		type(s, R.id.edit_dlmm, "Lm123456");
		type(s, R.id.edit_qrdlmm, "Lm12345");
		click(s, R.id.btn_next);
		assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		type(s, R.id.edit_qrdlmm, "Lm123456");
		click(s, R.id.btn_next);
		waitForToast("手机号码或短信验证码错误");
		// The gateway refused code "111111", so LI's smzflag keeps its starting value "1".
		assertEquals("1", person(LI).get("smzflag"));
	}

	@Test
	public void returnFromTheAlipayAppFinishesTheFaceLogIn() {
		// the state the alipays:// route leaves: a started verification of a known user
		BaseApp app = BaseApp.getInstance();
		app.setCertinum(ZHANG);
		app.setSldlFlag("sldl");
		// The value gateway.add returns for the new login_face row becomes BaseApp's bizNo, and
		// CertResultActivity later looks the verification up by it.
		app.setBizNo(gateway.add("login_face", "bizno", Gateway.rec("certinum", ZHANG)));
		ActivityController<LoginHhhtActivity> c = Robolectric.buildActivity(LoginHhhtActivity.class).setup();
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("hhhtgjj://certresult"));
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0);
		assertEquals(CertResultActivity.class.getName(), ri.activityInfo.name);
		Activity r = start(CertResultActivity.class, back);
		waitUntil(r::isFinishing);
		assertEquals("1", app.getSldl());
		// The face option is chosen first, then pause and resume drive the screen through
		// onResume; there, with sldl at "1", it completes the log-in and sets sldl back to "0".
		click(c.get(), R.id.rbface);
		c.pause().resume();
		waitForToast("登录成功!");
		assertEquals("0", app.getSldl());
		assertEquals(ZHANG, app.getUserId_2());
		// an unknown verification is not confirmed
		app.setBizNo("20200101000001");
		Activity bad = start(CertResultActivity.class, back);
		waitForToast("网络请求失败！");
		assertFalse(bad.isFinishing());
	}

	@Test
	public void logOutOnTheMeTab() {
		loginPerson(ZHANG);
		MainActivity a = me();
		click(a, R.id.fragment_me_logstate);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户名:" + ZHANG, shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(BaseApp.getInstance().hasUserId());
		// Log-out leaves the fund account as an empty string, and a fresh 我的 tab shows the default
		// me_name text, whose tap opens the log-in screen again.
		assertEquals("", BaseApp.getInstance().getSurplusAccount());
		a = me();
		assertTrue(texts(a.getWindow().getDecorView()).contains(a.getString(R.string.me_name)));
		click(a, R.id.fragment_me_name);
		assertEquals(LoginHhhtActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}
}
