/*
 * Books, lists and cancels service-hall appointments as a logged-in person, starting from the 在线预约
 * screen. That screen's rows lead to booking by business, to one's own bookings and to the notes.
 * Each screen is followed to the next one. A booking ends up as a record in the gateway's
 * wkf_booking table. Booking a slot takes its one free place and cancelling frees it again. Some
 * tests skip the slot screens and start the confirmation screen directly, with the extras the slot
 * screen would pass.
 */
package com.melriza.hhhtgjj.wkf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.ui.wkf.CalendarViewActivity;
import com.melriza.hhhtgjj.ui.wkf.WdyyActivity;
import com.melriza.hhhtgjj.ui.wkf.YyqrActivity;
import com.melriza.hhhtgjj.ui.wkf.YysjActivity;
import com.melriza.hhhtgjj.ui.wkf.YywdActivity;
import com.melriza.hhhtgjj.ui.wkf.ZxyyActivity;
import com.melriza.hhhtgjj.ui.wkf.ZysxActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Map;

import gateway.Gateway;

// tall enough for two bookings in 我的预约
@Config(qualifiers = "h1200dp")
public class AppointmentTest extends WkfTestBase {

	/** 我的 → 我的预约 → 在线预约 (its rows: 提取业务预约, 贷款业务预约, 我的预约, 注意事项). */
	private static ZxyyActivity zxyy() {
		MainActivity main = main(7);
		row((ListView) main.findViewById(R.id.fragment_me_lv), 4);
		return follow(main, ZxyyActivity.class);
	}

	@Test
	public void bookThroughCalendarTakesTheSlot() {
		loginPerson("150102198503120037");
		ZxyyActivity zxyy = zxyy();
		// Row 0 is 提取业务预约.
		row((ListView) zxyy.findViewById(R.id.lv_zxyy_list), 0);
		YywdActivity yywd = follow(zxyy, YywdActivity.class);
		ListView branches = yywd.findViewById(R.id.act_yywd_lv);
		waitForText(yywd, "市中心服务大厅");
		// The first branch's date button opens the month calendar.
		branches.getAdapter().getView(0, null, branches).findViewById(R.id.dateButt).performClick();
		CalendarViewActivity cal = follow(yywd, CalendarViewActivity.class);
		// tap the first bookable day in the month grid
		GridView grid = (GridView) ((ViewFlipper) cal.findViewById(R.id.viewfilpper)).getCurrentView();
		// No bound stops the scan below, so firstDay must be a day of the shown month.
		int pos = 0;
		while (!new SimpleDateFormat("yyyy-MM-dd").format(grid.getAdapter().getItem(pos)).equals(firstDay())) pos++;
		int p = pos;
		// Each cell is found by its position plus 5000 as view id, and exists only once the grid
		// has laid it out.
		waitUntil(() -> grid.findViewById(p + 5000) != null);
		View cell = grid.findViewById(pos + 5000);
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the cell's centre, 50 ms apart, form a tap for the grid's own touch
		// handling.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		YysjActivity yysj = follow(cal, YysjActivity.class);
		waitForText(yysj, "可预约1人");
		ListView slots = yysj.findViewById(R.id.lv_yysj_list);
		// Row 1 is the 09:00-10:00 slot, as the confirmation text and the saved template id T1
		// show.
		row(slots, 1);
		// The intent is kept before following, so a result can later be delivered for this very
		// request.
		Intent confirm = shadowOf(yysj).peekNextStartedActivityForResult().intent;
		YyqrActivity yyqr = follow(yysj, YyqrActivity.class);
		assertTrue(texts(yyqr.getWindow().getDecorView()).contains("09:00-10:00\n市中心服务大厅"));
		type(yyqr, R.id.tv_tele, "13912345678");
		click(yyqr, R.id.btn_yycommit);
		// The booking number is unknown until the record exists, so the test waits for the prefix
		// first and checks the full text once the newest record is read.
		waitForDialog("预约成功，预约号为：");
		Map<String, Object> b = gateway.table("wkf_booking").get(gateway.table("wkf_booking").size() - 1);
		waitForDialog("预约成功，预约号为：" + b.get("apponum") + ";");
		// The record carries exactly these fields, with state "0" for a live booking.
		assertEquals(Gateway.rec("userId", "150102198503120037", "appobusiid", "01", "appobusiname", "提取业务预约", "appobranchid", "B01",
				"appobranchname", "市中心服务大厅", "appodate", firstDay(), "appotpldetailid", "T1", "timeinterval", "09:00-10:00",
				"phone", "13912345678", "state", "0", "apponum", b.get("apponum")), b);
		// back on the slots, the booked one is taken for the next person
		shadowOf(yysj).receiveResult(confirm, 1, null);
		// Delivering result code 1 for the kept request makes the slot screen reload, and its only
		// place is now taken.
		waitForText(yysj, "可预约0人");
		row(slots, 1);
		// A full slot is refused with a dialog instead of opening the confirmation.
		waitForDialog("可预约人数为0，请另选时段");
	}

	@Test
	public void listAndCancelFreesTheSlot() {
		loginPerson("150103197801152012");
		String day = firstDay();
		// add stores the booking and returns its generated number, which then finds its row.
		String num = gateway.add("wkf_booking", "apponum", Gateway.rec("userId", "150103197801152012", "appobusiid", "01",
				"appobusiname", "提取业务预约", "appobranchid", "B02", "appobranchname", "新城区管理部", "appodate", day,
				"appotpldetailid", "T1", "timeinterval", "09:00-10:00", "phone", "13800471003", "state", "0"));
		ZxyyActivity zxyy = zxyy();
		// Row 2 is 我的预约.
		row((ListView) zxyy.findViewById(R.id.lv_zxyy_list), 2);
		WdyyActivity wdyy = follow(zxyy, WdyyActivity.class);
		waitForText(wdyy, "预约号:\n" + num);
		ListView list = wdyy.findViewById(R.id.lv_order_list);
		// the seeded 2024-03-15 booking comes first; a past day cannot be cancelled
		list.getChildAt(0).findViewById(R.id.btn_cancle).performClick();
		waitForToast("当日及以前的预约不能撤销");
		// The second row is the booking seeded above, on a bookable day, so it can be cancelled.
		list.getChildAt(1).findViewById(R.id.btn_cancle).performClick();
		waitForToast("撤销成功！");
		// Cancelling removes the booking's row from the list.
		waitUntil(() -> !texts(wdyy.getWindow().getDecorView()).contains(num));
		// the slot is free again: 新城区管理部, that day → 09:00-10:00
		row((ListView) zxyy.findViewById(R.id.lv_zxyy_list), 0);
		YywdActivity yywd = follow(zxyy, YywdActivity.class);
		ListView branches = yywd.findViewById(R.id.act_yywd_lv);
		waitForText(yywd, "新城区管理部");
		((ViewGroup) branches.getAdapter().getView(1, null, branches).findViewById(R.id.dateLin)).getChildAt(0).performClick();
		// Branch 1 is 新城区管理部, and the first button of its date row, tapped above, opens that day's
		// slots directly without the calendar.
		YysjActivity yysj = follow(yywd, YysjActivity.class);
		waitForText(yysj, "09:00-10:00\n可预约1人");
		// The slot screen is for the same day as the cancelled booking.
		assertEquals(day, ((TextView) yysj.findViewById(R.id.tv_yyrq)).getText().toString());
	}

	@Test
	public void notes() {
		loginPerson("150102198503120037");
		ZxyyActivity zxyy = zxyy();
		row((ListView) zxyy.findViewById(R.id.lv_zxyy_list), 3);
		waitForText(follow(zxyy, ZysxActivity.class), "同一业务每人每天只能预约一次");
	}

	/** 预约确认 as YysjActivity opens it, for a slot of 贷款业务预约 at 市中心服务大厅 on the first day. */
	private static YyqrActivity confirm(String timeid, String time) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), YyqrActivity.class).putExtra("orgid", "B01").putExtra("orgname", "市中心服务大厅")
				.putExtra("orgiddate", firstDay()).putExtra("appobusiid", "02").putExtra("appobusiname", "贷款业务预约")
				.putExtra("timeid", timeid).putExtra("time", time);
		// Starting the screen directly skips the branch, calendar and slot screens.
		return start(YyqrActivity.class, i);
	}

	@Test
	public void bookingRules() {
		loginPerson("150102199007081520");
		// This person has no bookings, so the list shows a toast and closes.
		WdyyActivity none = start(WdyyActivity.class);
		waitForToast("您没有预约业务信息！！");
		assertTrue(none.isFinishing());
		YyqrActivity yyqr = confirm("T2", "10:00-11:30");
		// A 7-digit number is refused, and the 11-digit one below is accepted.
		type(yyqr, R.id.tv_tele, "1380047");
		click(yyqr, R.id.btn_yycommit);
		waitForToast("请输入正确的手机号码");
		type(yyqr, R.id.tv_tele, "13800471002");
		click(yyqr, R.id.btn_yycommit);
		waitForDialog("预约成功");
		// one booking per business and day
		yyqr = confirm("T3", "14:30-16:00");
		click(yyqr, R.id.btn_yycommit);
		waitForToast("您已预约当天的该项业务");
	}
}
