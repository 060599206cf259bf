/*
 * Covers the personal profile change under 缴存业务 tile 0 and the information change reached from 我的
 * row 6, checking each saved change in the gateway's dep_profile table. Each test edits a screen,
 * submits it, reads the saved record with last, and finally undoes its edits on that same map. The
 * first test also needs a code sent to a changed phone, and reopens the screen to see the stored
 * values. A second commit with nothing changed is refused there.
 */
package com.melriza.hhhtgjj.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melriza.hhhtgjj.R;

import org.junit.Test;

import java.util.Map;

/** 个人资料变更 (缴存业务 tile 0) with its SMS-checked phone, and 个人信息变更 (我的 row 6) */
public class ProfileTest extends DepositScreens {

	@Test
	public void profileChangedWithCheckedPhone() {
		Activity a = tile(ZHANG, 0);
		// The form's scroll view turns visible only after the profile has loaded, so reading texts
		// earlier would miss the fields.
		waitUntil(() -> a.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
		String s = shown(a);
		assertTrue(s.contains("\n1501000001\n150102198503120037\n张三\n男性\n13800471001\n新城区示例小区3号楼\n12000.00\n010010\n"));
		assertTrue(s.contains("\n职员\n") && s.contains("\n初级\n") && s.contains("\n硕士\n") && s.contains("\n中级领导\n") && s.contains("\n已婚\n"));
		// the code row shows once the phone changes; the code must be the one sent to the new phone
		assertEquals(View.GONE, a.findViewById(R.id.linearLayout_dxyzm).getVisibility());
		type(a, R.id.sjhm, "13900471234");
		assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout_dxyzm).getVisibility());
		click(a, R.id.button_getyzm);
		waitForToast("验证码获取成功！");
		// This code was not read from the gateway, and the commit refuses it with a code error.
		type(a, R.id.et_yzm, "1234");
		click(a, R.id.btn_tj);
		waitForToast("短信验证码错误");
		// code returns the newest code sent to the new phone, not the old one.
		type(a, R.id.et_yzm, code("13900471234"));
		type(a, R.id.jtzz, "新城区示例小区5号楼");
		// Item 3 of the post spinner is saved as post "3", as checked below.
		select(a, R.id.sp_zw, 3);
		click(a, R.id.btn_tj);
		waitForToast("修改成功");
		assertTrue(a.isFinishing());
		Map<String, Object> d = last("dep_profile", "grzh", "1501000001");
		assertEquals("13900471234", d.get("relphone"));
		assertEquals("新城区示例小区5号楼", d.get("jtzz"));
		assertEquals("3", d.get("post"));

		// reopened: the stored profile; a commit without a change is refused
		Activity b = tile(ZHANG, 0);
		waitUntil(() -> b.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
		assertTrue(shown(b).contains("\n13900471234\n新城区示例小区5号楼\n"));
		// Nothing was edited since reopening, so the commit stops with the unchanged message.
		click(b, R.id.btn_tj);
		waitForToast("资料未作任何修改");
		// Restores the record: the added phone is removed, and the address and post go back to the
		// values the first screen showed, with post "2".
		d.remove("relphone");
		d.putAll(Map.of("jtzz", "新城区示例小区3号楼", "post", "2"));
	}

	@Test
	public void profileWithoutSexOccupationOrEducationChanged() {
		// 高娜's profile carries no sex, occupation or education
		Activity a = tile("150122199306120265", 0);
		waitUntil(() -> a.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
		// A profile with no sex shows the unspecified label in its place.
		assertTrue(shown(a).contains("\n高娜\n未说明的性别\n"));
		type(a, R.id.jtzz, "玉泉区示例路2号");
		click(a, R.id.btn_tj);
		waitForToast("修改成功");
		// The saved record is found by personal account 1501000005.
		Map<String, Object> d = last("dep_profile", "grzh", "1501000005");
		assertEquals("玉泉区示例路2号", d.get("jtzz"));
		d.remove("jtzz");
	}

	@Test
	public void informationChanged() {
		Activity main = me(WANG);
		row(main, R.id.fragment_me_lv, 6);
		Activity a = follow(main);
		waitForText(a, "王强");
		String s = shown(a);
		assertTrue(s.contains("\n1501000003\n") && s.contains("\n身份证\n") && s.contains("\n150103197801152012\n")
				&& s.contains("\n呼市示例建筑工程公司\n") && s.contains("\n15010002\n") && s.contains("\n13800471003\n"));
		// Seven digits fail the length check before any format check.
		edit(a, R.id.act_zgxxbg_sjhm, "1390047");
		click(a, R.id.act_zgxxbg_commit_btn);
		waitForToast("请填写正确的手机号码");
		// Eleven digits starting with 2 pass the length check but fail the format check.
		edit(a, R.id.act_zgxxbg_sjhm, "23900473333");
		click(a, R.id.act_zgxxbg_commit_btn);
		waitForToast("手机号码格式不正确");
		edit(a, R.id.act_zgxxbg_sjhm, "13900473333");
		// An address with nothing after the @ is refused.
		edit(a, R.id.act_zgxxbg_email, "wangqiang@");
		click(a, R.id.act_zgxxbg_commit_btn);
		waitForToast("请填写正确的邮箱信息");
		edit(a, R.id.act_zgxxbg_email, "wangqiang@mail.test");
		click(a, R.id.act_zgxxbg_commit_btn);
		waitForToast("信息变更成功");
		assertTrue(a.isFinishing());
		Map<String, Object> d = last("dep_profile", "grzh", "1501000003");
		assertEquals("13900473333", d.get("relphone"));
		assertEquals("wangqiang@mail.test", d.get("email"));
		// Both fields are removed again so the record keeps its earlier values for other tests.
		d.remove("relphone");
		d.remove("email");
	}
}
