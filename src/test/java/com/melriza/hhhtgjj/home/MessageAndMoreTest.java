/*
 * Covers the message centre and the more screen, reusing the tab, row, url and page helpers of
 * HomeTest. The message test opens a person's message, fetches its HTML page, then fires the
 * page-finished callback itself and checks the javascript URL the screen loads next. A second test
 * shows the message row hidden when logged out or logged in as a unit, and a certification prompt
 * for an unverified person. The more tests check for updates against the version 1.0 and clear the
 * cache through a confirm dialog. The newer-version test edits the first home_version row and
 * restores it in finally.
 */
package com.melriza.hhhtgjj.home;

import static com.melriza.hhhtgjj.home.HomeTest.page;
import static com.melriza.hhhtgjj.home.HomeTest.row;
import static com.melriza.hhhtgjj.home.HomeTest.tab;
import static com.melriza.hhhtgjj.home.HomeTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melriza.hhhtgjj.AppTestBase;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** 消息中心、更多（检查更新、清理缓存） */
public class MessageAndMoreTest extends AppTestBase {

	@Test
	public void messageCentreListsTheUsersMessagesAndOpensOne() {
		loginPerson("150102198503120037");
		MainActivity a = start(MainActivity.class);
		tab(a, 8);
		click(a, R.id.layout_xxzx);
		Activity c = follow(a);
		waitForText(c, "提取到账通知");
		String shown = texts(c.getWindow().getDecorView());
		assertTrue(shown.contains("7月13日全天业务系统升级，暂停线上业务办理。"));
		// A message outside this person's list is not shown.
		assertFalse(shown.contains("还款扣款通知"));
		row(c, R.id.activity_my_message_lv, 0);
		Activity d = follow(c);
		// The page address is saved first because, after the callback, url returns the javascript
		// URL instead.
		String page = url(d, R.id.base_webview);
		String html = page(d, R.id.base_webview);
		assertTrue(html.contains("function setQueryList(all,id)"));
		assertTrue(html.contains("<h3 id=\"t\">提取到账通知</h3>"));
		// once the page has loaded, the message goes to the page's script
		WebView w = d.findViewById(R.id.base_webview);
		// Robolectric's WebView does not load pages, so the test calls the client's onPageFinished
		// itself with the saved address.
		shadowOf(w).getWebViewClient().onPageFinished(w, page);
		idle();
		String js = url(d, R.id.base_webview);
		assertTrue(js.startsWith("javascript:setQueryList("));
		// The script call carries the message text and ends with the message id as its last
		// argument.
		assertTrue(js.contains("已转入尾号4567的银行卡") && js.endsWith(",\"M1003\")"));
	}

	@Test
	public void messageCentreRowNeedsAVerifiedPerson() {
		MainActivity a = start(MainActivity.class);
		tab(a, 8);
		// Logged out, the settings tab hides the message centre row.
		assertEquals(View.GONE, a.findViewById(R.id.layout_xxzx).getVisibility());
		loginUnit("15010001");
		a = start(MainActivity.class);
		tab(a, 8);
		// A unit log-in hides the row as well.
		assertEquals(View.GONE, a.findViewById(R.id.layout_xxzx).getVisibility());
		loginPerson("150102199007081520");
		a = start(MainActivity.class);
		tab(a, 8);
		click(a, R.id.layout_xxzx);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("用户需要实名认证才能进行业务办理，是否进行实名认证？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// Only the prompt appears; no screen is started.
		assertNull(nextStarted(a));
	}

	@Test
	public void moreChecksForUpdatesAndClearsCache() throws Exception {
		MainActivity a = start(MainActivity.class);
		tab(a, 7);
		row(a, R.id.fragment_me_lv, 9);
		Activity more = follow(a);
		row(more, R.id.lv_more_list, 0);
		Activity v = follow(more);
		assertEquals("1.0", ((TextView) v.findViewById(R.id.version)).getText().toString());
		click(v, R.id.btn_update);
		waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		File cached = new File(more.getCacheDir(), "img.tmp");
		// createNewFile returning true shows the file did not exist before this test.
		assertTrue(cached.createNewFile());
		row(more, R.id.lv_more_list, 1);
		// Clearing asks first; the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
	}

	@Test
	public void newerVersionOffersItsPackage() {
		// The first home_version row is edited in place, so the version check finds 1.1.
		Map<String, Object> latest = gateway.table("home_version").get(0);
		latest.put("version", "1.1");
		try {
			MainActivity a = start(MainActivity.class);
			tab(a, 7);
			row(a, R.id.fragment_me_lv, 9);
			Activity more = follow(a);
			row(more, R.id.lv_more_list, 0);
			Activity v = follow(more);
			// The dialog already shown is saved so the wait can tell when a new one replaces it.
			Dialog guide = ShadowDialog.getLatestDialog();
			click(v, R.id.btn_update);
			waitUntil(() -> ShadowDialog.getLatestDialog() != guide);
			Dialog offer = ShadowDialog.getLatestDialog();
			assertEquals("发现新版本1.1，是否下载？", ((TextView) offer.findViewById(R.id.message)).getText().toString());
			offer.findViewById(R.id.yes).performClick();
			waitUntil(() -> "下载完成，请到文件管理中安装".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(new File(v.getExternalFilesDir(null), "hhhtgjj.apk").exists());
		} finally {
			// Restoring the version in finally keeps 1.0 for other tests even when an assertion
			// fails.
			latest.put("version", "1.0");
		}
	}
}
