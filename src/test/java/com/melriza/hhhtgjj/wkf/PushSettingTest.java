/*
 * Tests the push-channel settings screen reached from the settings footer tab. channels() opens
 * that screen and waits until its submit text shows, and saved() reads back what the gateway
 * stored for a user. The first test checks that an unchanged selection is refused and swaps 短信 for
 * 微信 in the channel dialog. It then checks the stored flags and a freshly opened screen. The
 * second test turns the APP toggle off from the message-centre path and expects the push screen to
 * show the same change.
 */
package com.melriza.hhhtgjj.wkf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.ui.more.XxszActivity;
import com.melriza.hhhtgjj.ui.wkf.MsgCenterActivity;
import com.melriza.hhhtgjj.ui.wkf.XxtsqdszActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.stream.Collectors;

public class PushSettingTest extends WkfTestBase {

	/** 设置 → 信息推送, with the channels loaded. */
	private static XxtsqdszActivity channels() {
		MainActivity main = main(8);
		main.findViewById(R.id.layout_xxts).performClick();
		XxtsqdszActivity a = follow(main, XxtsqdszActivity.class);
		waitForText(a, "提交");
		return a;
	}

	/**
	 * Joins the user's wkf_push rows in table order as pidname=sendmessage, for example
	 * "APP=1,短信=0,微信=1"; a user with no rows gives an empty string.
	 */
	private static String saved(String user) {
		return gateway.table("wkf_push").stream().filter(c -> user.equals(c.get("userId")))
				.map(c -> c.get("pidname") + "=" + c.get("sendmessage")).collect(Collectors.joining(","));
	}

	@Test
	public void channelsSavedAndShownNextTime() {
		loginPerson("150102198503120037");
		XxtsqdszActivity a = channels();
		assertTrue(texts(a.getWindow().getDecorView()).contains("APP\n已开通\n短信\n已开通\n微信\n未开通\nAPP,短信\n"));
		// unchanged selection is not sent
		click(a, R.id.btn_submit);
		waitForToast("当前渠道无变化");
		// pick 微信 instead of 短信
		click(a, R.id.sp_pushchannel_set);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView l = d.getListView();
		// Position 1 is 短信 and position 2 is 微信, and each item click flips that item's mark, so 短信
		// goes off and 微信 goes on.
		l.performItemClick(l.getChildAt(1), 1, 1);
		l.performItemClick(l.getChildAt(2), 2, 2);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		click(a, R.id.btn_submit);
		waitForToast("设置成功");
		assertTrue(a.isFinishing());
		assertEquals("APP=1,短信=0,微信=1", saved("150102198503120037"));
		waitForText(channels(), "APP\n已开通\n短信\n未开通\n微信\n已开通\nAPP,微信\n");
	}

	@Test
	public void messageSettingFromMessageCentre() {
		loginPerson("150103197801152012");
		MainActivity main = main(8);
		main.findViewById(R.id.layout_xxzx).performClick();
		MsgCenterActivity centre = follow(main, MsgCenterActivity.class);
		click(centre, R.id.forward);
		XxszActivity xxsz = follow(centre, XxszActivity.class);
		ToggleButton app = xxsz.findViewById(R.id.ifagree);
		// The tap waits until the toggle shows the loaded APP setting as on, so that the tap turns
		// it off.
		waitUntil(app::isChecked);
		app.performClick();
		waitForToast("设置成功");
		assertTrue(xxsz.isFinishing());
		assertTrue(saved("150103197801152012").startsWith("APP=0,"));
		// the APP channel of 信息推送 is the same setting
		waitForText(channels(), "APP\n未开通\n");
	}
}
