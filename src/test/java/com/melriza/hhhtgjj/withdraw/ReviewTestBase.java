package com.melriza.hhhtgjj.withdraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;

import org.junit.After;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** The review-type, one-step and entrusted withdrawals, behind the 审核类提取, 一步办结类提取 and 提取业务办理 tiles of the type menu. */
abstract class ReviewTestBase extends WithdrawTestBase {
	static final int REVIEW = 8, ONE_STEP = 9, ENTRUST = 10, OK = AlertDialog.BUTTON_POSITIVE, CANCEL = AlertDialog.BUTTON_NEGATIVE;

	/** Drops the applications, agreements, codes and checked cards the test made (the seeded applications start with SP). */
	@After
	public void dropFilings() {
		gateway.table("rv_apply").removeIf(x -> !((String) x.get("AppNum")).startsWith("SP"));
		for (String t : List.of("rv_onestep", "rv_sign", "rv_sms", "card_checked")) gateway.table(t).clear();
	}

	/** The screen of the entry of the tile's menu, for the person logged in. */
	static Activity screen(String certinum, int tile, int entry) {
		Activity menu = menu(certinum);
		tile(menu, tile);
		Activity list = follow(menu);
		click(list, entry);
		return follow(list);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types an amount; the forms' amount filter keeps the old text when the whole is replaced, so it is cleared first. */
	static void amount(Activity a, int id, String text) {
		fill(a, id, "");
		fill(a, id, text);
	}

	static void select(Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		idle();
	}

	/** Scans the archive: the scanner page opens. */
	static void scan(Activity f) {
		click(f, R.id.btn_scan);
		waitUntil(() -> shadowOf(f).peekNextStartedActivity() != null);
		nextStarted(f);
	}

	/** Submits the form and waits for it to close. */
	static Map<String, Object> submit(Activity f) {
		click(f, R.id.btn_tj);
		waitUntil(f::isFinishing);
		List<Map<String, Object>> l = gateway.table("rv_apply");
		return l.get(l.size() - 1);
	}

	/** Clicks a button again after the second its NoDoubleClickListener ignores repeats for. */
	static void clickAgain(Activity a, int id) {
		try {
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		click(a, id);
	}

	static void waitForToast(String text) {
		waitUntil(() -> text.equals(toast()));
	}

	/** Presses the button of the confirmation that shows. */
	static void confirm(int which) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	static String rows(Activity a, int listId) {
		AdapterView<?> l = a.findViewById(listId);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) sb.append(texts(l.getAdapter().getView(i, null, (ViewGroup) l)));
		return sb.toString();
	}
}
