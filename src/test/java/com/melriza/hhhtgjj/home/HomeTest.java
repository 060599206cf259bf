/*
 * Exercises the home screen and the information screens it opens: grid tiles, footer tabs,
 * settings cache clearing, the business guide tree, the policy, news, centre and download lists,
 * the downloaded PDF preview and the SMS agreement. Tests run logged out unless they log in first.
 * tab and row drive the footer and lists, pull sends a touch drag that refreshes a list screen,
 * and refreshOffline repeats it with the network off and back on. url and page read the address a
 * WebView last loaded and fetch that page over the network, so tests can check content that
 * Robolectric does not render.
 */
package com.melriza.hhhtgjj.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.AppTestBase;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.ui.ywbl.DkListActivity;
import com.melriza.hhhtgjj.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** 首页、业务指南、政策法规、新闻、中心概况、常用下载、PDF 预览、协议 */
public class HomeTest extends AppTestBase {

	/**
	 * Clicks child i of the footer RadioGroup and idles so the tab's fragment is shown; tests use
	 * 0 for home and 8 for settings.
	 */
	static void tab(Activity a, int i) {
		((RadioGroup) a.findViewById(R.id.main_footer)).getChildAt(i).performClick();
		idle();
	}

	/** Taps row i of a list (i counts the data rows; an XListView's header row is skipped). */
	static void row(Activity a, int id, int i) {
		AdapterView<?> l = a.findViewById(id);
		// For example, with one header row i = 0 becomes position 1; a grid or a list without
		// headers takes i as is.
		l.performItemClick(null, l instanceof ListView && ((ListView) l).getHeaderViewsCount() > 0 ? i + 1 : i, 0);
		idle();
	}

	/** Pulls the list of a list screen down to refresh it. */
	static void pull(Activity a) {
		ListView l = a.findViewById(R.id.listview_common);
		// A down at y 0, a move to y 600 and an up there make the downward drag; all events carry
		// time 0.
		l.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		l.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 600, 0));
		l.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
		idle();
	}

	/** A refresh without network leaves no old row to tap; back online, a refresh shows the list again. */
	static void refreshOffline(Activity a, String shown) {
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		// A null active network reads as offline; on is kept so the same network info can be
		// restored.
		shadowOf(cm).setActiveNetworkInfo(null);
		pull(a);
		// After the offline refresh the row that was shown must be gone.
		assertFalse(texts(a.getWindow().getDecorView()).contains(shown));
		shadowOf(cm).setActiveNetworkInfo(on);
		// The second pull runs with the network restored, and the wait expects the same row to
		// return.
		pull(a);
		waitForText(a, shown);
	}

	static String url(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	/** The page the web view loaded, fetched as the web view would (from the server setting's host). */
	static String page(Activity a, int id) {
		// The connection is opened with java.net.URL, outside the WebView, and read whole as
		// UTF-8.
		try (InputStream in = new URL(url(a, id)).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Turning the IOException into an AssertionError fails the test without a throws
			// clause on every caller.
			throw new AssertionError(e);
		}
	}

	static String started(Activity a) {
		// getShortClassName gives the class name relative to the package, hence the leading dots
		// in the expected names.
		return nextStarted(a).getComponent().getShortClassName();
	}

	@Test
	public void mainScreenGuideTilesAndTabs() {
		MainActivity a = start(MainActivity.class);
		// The first dialog's dismissal leaves the first-in flag at "0"; only dismissing the second
		// one sets it to "1".
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertEquals("0", BaseApp.getInstance().getIsFirstInMb());
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertEquals("1", BaseApp.getInstance().getIsFirstInMb());

		// Nine tiles in grid order; tiles 5 and 6 both open the news list with a different
		// category.
		String[] screens = {".ui.sy.BsznActivity", ".ui.xwdt.ZcfgActivity", ".ui.wdcx.WdcxTabActivity", ".ui.zhcx.HzlpActivity",
				".ui.xwdt.ZxdtActivity", ".ui.xwdt.NewsListActivity", ".ui.xwdt.NewsListActivity", ".ui.more.LoginHhhtActivity", ".ui.xwdt.CyxzActivity"};
		// The grid must hold exactly as many tiles as the table, so a new tile fails here.
		assertEquals(screens.length, ((AdapterView<?>) a.findViewById(R.id.gridview)).getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			row(a, R.id.gridview, i);
			assertEquals(screens[i], started(a));
		}
		// the other menus: logged out, the business menus ask for a log-in
		tab(a, 1);
		// Logged out, the entry starts the log-in screen instead of its business menu.
		click(a, R.id.item_gj);
		assertEquals(".ui.more.LoginHhhtActivity", started(a));
		tab(a, 2);
		row(a, R.id.list_dkzh, 0);
		assertEquals(".ui.more.LoginHhhtActivity", started(a));
		tab(a, 4);
		row(a, R.id.fragment_bmfw_lv, 2);
		assertEquals(".ui.dk.DkssActivity", started(a));
		tab(a, 0);
		click(a, R.id.more);
		// The home more link switches the footer to its 便民服务 button, and the news image switches
		// it to 业务指南.
		assertTrue(((RadioButton) a.findViewById(R.id.main_footer_rb_bmfw)).isChecked());
		click(a, R.id.img_news);
		assertTrue(((RadioButton) a.findViewById(R.id.main_footer_rb_ywzn)).isChecked());

		// 设置 › 清除缓存
		tab(a, 8);
		File cached = new File(a.getCacheDir(), "page.tmp");
		// mkdirs returns false when the directory already exists, so either outcome is accepted.
		assertTrue(cached.getParentFile().mkdirs() || cached.getParentFile().isDirectory());
		try {
			Files.writeString(cached.toPath(), "cached");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		click(a, R.id.layout_qchc);
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0KB", ((TextView) a.findViewById(R.id.qchc)).getText().toString());
		// The cleared cache shows 0KB and the written file is deleted.
		assertFalse(cached.exists());
	}

	@Test
	public void businessGuideTree() {
		MainActivity a = start(MainActivity.class);
		tab(a, 3);
		waitForText(a, "单位缴存登记");
		assertTrue(texts(a.getWindow().getDecorView()).contains("提取业务"));
		((RadioGroup) a.findViewById(R.id.rg_ywzx)).check(1);
		idle();
		waitForText(a, "租房提取");
		((RadioGroup) a.findViewById(R.id.rg_ywzx)).check(0);
		idle();
		row(a, R.id.lv_ywzx_list, 2); // 汇缴与补缴: no content, a sub-level
		Activity sub = follow(a);
		// The sub-level screen lists the items under 汇缴与补缴, and row 1 of it opens the 补缴 detail.
		waitForText(sub, "按月汇缴");
		row(sub, R.id.lv_ywzxsub_list, 1);
		Activity detail = follow(sub);
		waitForText(detail, "补缴");
		assertTrue(texts(detail.getWindow().getDecorView()).contains("所需材料：补缴清册、补缴原因说明。"));
	}

	@Test
	public void policiesByTabAndRefresh() {
		MainActivity a = start(MainActivity.class);
		row(a, R.id.gridview, 1);
		Activity z = follow(a);
		waitForText(z, "住房公积金管理条例");
		z.findViewById(R.id.activity_newslist_rb2).performClick();
		waitForText(z, "租房提取实施细则");
		// pull to refresh keeps the checked tab
		ListView l = z.findViewById(R.id.listview_common);
		l.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		l.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 600, 0));
		l.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
		// Instead of waiting for a text, the test waits until the loading dialog has closed after
		// the refresh.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		String shown = texts(z.getWindow().getDecorView());
		assertTrue(shown.contains("住房公积金提取管理办法"));
		// The first tab's item is absent, showing the refresh reloaded the second tab rather than
		// the first.
		assertFalse(shown.contains("住房公积金管理条例"));
		row(z, R.id.listview_common, 0);
		Activity d = follow(z);
		assertTrue(texts(d.getWindow().getDecorView()).contains("政策法规"));
		// The detail page wraps the title, publish time and body in h3 and p elements.
		assertTrue(page(d, R.id.base_webview).contains("<h3>住房公积金提取管理办法</h3><p>2023-05-01 00:00:00</p><p>明确购房、租房、离退休等提取情形和所需材料。</p>"));
		refreshOffline(z, "住房公积金提取管理办法");
	}

	@Test
	public void newsByCategory() {
		MainActivity a = start(MainActivity.class);
		tab(a, 5);
		click(a, R.id.layout_tzgg);
		Activity l = follow(a);
		waitForText(l, "关于系统升级暂停服务的公告");
		// The notice category lists notices only, without the news item.
		assertFalse(texts(l.getWindow().getDecorView()).contains("中心召开年中工作会议"));
		row(l, R.id.listview_common, 0);
		Activity d = follow(l);
		assertTrue(texts(d.getWindow().getDecorView()).contains("通知公告"));
		assertTrue(page(d, R.id.base_webview).contains("<h3>关于系统升级暂停服务的公告</h3>"));
		refreshOffline(l, "关于系统升级暂停服务的公告");
		// the home tiles 贷款利率 and 服务渠道 list their categories in the same screen
		tab(a, 0);
		row(a, R.id.gridview, 5);
		// Tiles 5 and 6 open the same list screen, each with its own category.
		waitForText(follow(a), "个人住房公积金贷款利率表");
		row(a, R.id.gridview, 6);
		waitForText(follow(a), "服务热线12329");
	}

	@Test
	public void newsFeedSearchAndShare() {
		MainActivity a = start(MainActivity.class);
		tab(a, 6);
		ListView l = a.findViewById(R.id.fn_listview_news);
		// The first page of the feed holds 10 items before any search.
		waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == 10);
		type(a, R.id.etSearch, "租房");
		click(a, R.id.btnSearch);
		// Searching 租房 narrows the feed to one item.
		waitUntil(() -> l.getAdapter().getCount() == 1);
		row(a, R.id.fn_listview_news, 0);
		Activity d = follow(a);
		assertTrue(page(d, R.id.newsWebView).contains("<h3>租房提取额度提高</h3>"));
		click(d, R.id.forward);
		// The forward button shows the share popup, found through the application's shadow.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.wxhy).performClick();
		idle();
		Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Starting WXEntryActivity with the intent the share started reports success by toast.
		start(WXEntryActivity.class, wx);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// a search without hits shows an empty list
		type(a, R.id.etSearch, "无此关键字");
		click(a, R.id.btnSearch);
		// The second search replaces the list with an empty one.
		waitUntil(() -> l.getAdapter().getCount() == 0);
	}

	@Test
	public void centreOverviewByTab() {
		MainActivity a = start(MainActivity.class);
		row(a, R.id.gridview, 4);
		Activity z = follow(a);
		waitForText(z, "中心简介");
		z.findViewById(R.id.activity_newslist_rb2).performClick();
		waitForText(z, "机构设置");
		row(z, R.id.listview_common, 0);
		Activity d = follow(z);
		assertTrue(texts(d.getWindow().getDecorView()).contains("中心概况"));
		// The second tab's first row opens a page about the centre's departments.
		assertTrue(page(d, R.id.base_webview).contains("<p>中心下设综合科、归集科、信贷科、财务科及各服务网点。</p>"));
		refreshOffline(z, "机构设置");
	}

	@Test
	public void commonDownloads() {
		MainActivity a = start(MainActivity.class);
		row(a, R.id.gridview, 8);
		Activity c = follow(a);
		waitForText(c, "住房公积金提取申请表");
		c.findViewById(R.id.activity_newslist_rb3).performClick();
		waitForText(c, "个人住房贷款申请表");
		row(c, R.id.listview_common, 0);
		Activity d = follow(c);
		assertTrue(texts(d.getWindow().getDecorView()).contains("常用下载"));
		assertTrue(page(d, R.id.base_webview).contains("<h3>个人住房贷款申请表</h3>"));
		refreshOffline(c, "个人住房贷款申请表");
	}

	@Test
	public void downloadedPdfOpensInPreview() throws Exception {
		// 贷款业务 > 贷款结清证明打印 (tile 8) downloads the PDF and opens the preview
		loginPerson("150102198503120037");
		MainActivity a = start(MainActivity.class);
		click(a, R.id.dkyw);
		Activity menu = follow(a);
		row(menu, R.id.gridview, 8);
		Activity f = follow(menu);
		// The list gets an adapter only once the loan rows have loaded, so row 0 cannot be tapped
		// before.
		waitUntil(() -> ((AdapterView<?>) f.findViewById(R.id.list)).getAdapter() != null);
		row(f, R.id.list, 0);
		Activity d = follow(f);
		click(d, R.id.btn_search);
		// The search downloads the PDF and then starts the preview, so the wait covers the
		// download.
		waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
		Activity p = follow(d);
		File pdf = new File(d.getExternalFilesDir(null), "贷款结清证明打印.pdf");
		// The preview's text view begins with the downloaded file's path.
		assertTrue(((TextView) p.findViewById(R.id.WebView)).getText().toString().startsWith(pdf.getPath()));
		String content = Files.readString(pdf.toPath());
		// The file starts with the PDF header and contains the name of the file requested from the
		// server.
		assertTrue(content.startsWith("%PDF") && content.contains("DKJQZM_DK2012000077.pdf"));
		// a volume key leaves the preview open
		p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertNull(shadowOf(p).peekNextStartedActivity());
		click(p, R.id.back);
		// The back button starts DkListActivity.
		assertEquals(DkListActivity.class.getName(), nextStarted(p).getComponent().getClassName());
	}

	@Test
	public void agreementFromSmsSigning() {
		loginPerson("150102198503120037");
		MainActivity a = start(MainActivity.class);
		tab(a, 7);
		// 我的 row 3 opens the SMS signing list, whose row 0 shows the signing information with its
		// agreement link.
		row(a, R.id.fragment_me_lv, 3);
		Activity s = follow(a);
		row(s, R.id.fragment_bmfw_lv, 0);
		Activity info = follow(s);
		click(info, R.id.agreeproto);
		Activity xy = follow(info);
		String shown = texts(xy.getWindow().getDecorView());
		assertTrue(shown.contains("短信服务简介：签约后"));
		// The agreement screen shows the SMS service text only, not the app service agreement.
		assertFalse(shown.contains("APP服务使用协议："));
	}
}
