package com.melriza.hhhtgjj.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.hhhtgjj.AppTestBase;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.utils.MyDialog1;
import com.melriza.hhhtgjj.view.EditTextLayout;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Withdrawal screens: the type menu behind the 我的 row, forms, dialogs, the declarations the stand-in stores. */
abstract class WithdrawTestBase extends AppTestBase {
	static final String ZHANG = "150102198503120037", LI = "150102199007081520", WANG = "150103197801152012",
			GAO = "150122199306120265", LIU = "150104196108200516";
	static final List<String> FLOWS = List.of("WFXGFTQ01", "WFXGFTQ02", "WFXZFTQ01", "WFLXTXTQ01", "WFCGCJDJ01", "WFDLBS01", "WFLZFX01", "WFJCLDGXTQ01");
	private final Map<Map<String, Object>, Map<String, Object>> changed = new HashMap<>();

	/** Drops the test's declarations and restores the facts it changed. */
	@After
	public void restore() {
		gateway.table("workflow").removeIf(w -> FLOWS.contains(w.get("wtlcbh")));
		changed.forEach(Map::putAll);
	}

	/** Changes an account fact of wd_acct for this test. */
	void fact(String grzh, String key, String value) {
		for (Map<String, Object> a : gateway.table("wd_acct")) {
			if (a.get("grzh").equals(grzh)) {
				changed.computeIfAbsent(a, HashMap::new).putIfAbsent(key, a.get(key));
				a.put(key, value);
			}
		}
	}

	/** The withdrawal type menu, from the 我的 tab's row 提取业务 of the person logged in. */
	static Activity menu(String certinum) {
		loginPerson(certinum);
		MainActivity m = start(MainActivity.class);
		((ViewGroup) m.findViewById(R.id.main_footer)).getChildAt(7).performClick();
		idle();
		AdapterView<?> rows = m.findViewById(R.id.fragment_me_lv);
		rows.performItemClick(null, 7, 7);
		return follow(m);
	}

	static void tile(Activity menu, int position) {
		((AdapterView<?>) menu.findViewById(R.id.gridview)).performItemClick(null, position, position);
		idle();
	}

	static Activity form(String certinum, int position) {
		return open(menu(certinum), position);
	}

	/** The form of the tile; tiles from 2 on ask for the face check first, which the stand-in passes. */
	static Activity open(Activity menu, int position) {
		tile(menu, position);
		if (position >= 2) {
			yes();
			waitUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
		}
		Activity f = follow(menu);
		waitUntil(() -> f.findViewById(R.id.sv).getVisibility() == View.VISIBLE || dialog().length() > 0);
		return f;
	}

	static void fill(Activity a, int id, String text) {
		View v = a.findViewById(id);
		if (v instanceof EditTextLayout) {
			((EditTextLayout) v).setInfo(text);
		} else {
			((EditText) v).setText(text);
		}
	}

	/** Types the receiving account and bank code and looks the bank up. */
	static void bank(Activity a, String account, String lhh) {
		fill(a, R.id.act_gftq_skzh_etl, account);
		fill(a, R.id.et_skyhlhh, lhh);
		click(a, R.id.btn_find);
		waitUntil(() -> !"请查询".contentEquals(((TextView) a.findViewById(R.id.act_gftq_skyhmc_etl)).getText()) || dialog().length() > 0);
	}

	/** The texts of the message dialog on top, "" if none shows. */
	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof MyDialog1 && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
	}

	static void waitForDialog(String text) {
		waitUntil(() -> dialog().contains(text));
	}

	/** Confirms the dialog on top. */
	static void yes() {
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the electronic archive and uploads a file there, as the attachment screen does. */
	static void archive(Activity form, String name) {
		click(form, R.id.text_dzda);
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		Activity s = follow(form);
		click(s, R.id.scfj_add);
		Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
		Uri uri = Uri.parse("content://files/" + name);
		shadowOf(s.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("退休证明".getBytes()));
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		waitForText(s, name);
		assertEquals("上传成功", toast());
	}

	/** The form of the withdrawal the stand-in stored under the flow. */
	static JsonObject declared(String wtlcbh) {
		for (Map<String, Object> w : gateway.table("workflow")) {
			if (wtlcbh.equals(w.get("wtlcbh"))) {
				return JsonParser.parseString((String) w.get("ywsj")).getAsJsonObject();
			}
		}
		throw new AssertionError("not declared: " + wtlcbh);
	}
}
