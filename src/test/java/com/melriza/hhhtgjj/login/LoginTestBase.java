package com.melriza.hhhtgjj.login;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.AppTestBase;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The 我的 tab, the log-in screen, SMS codes and messages; the people and codes the tests change are put back after each. */
abstract class LoginTestBase extends AppTestBase {
	static final String ZHANG = "150102198503120037", LI = "150102199007081520", WANG = "150103197801152012", ZHAO = "150104199205213021";
	private static final String[] TABLES = {"person", "login_sms", "login_face", "login_initpwd"};
	private final Map<String, List<Map<String, Object>>> saved = new HashMap<>();

	@Before
	public void save() {
		for (String t : TABLES) {
			List<Map<String, Object>> l = new ArrayList<>();
			gateway.table(t).forEach(m -> l.add(new LinkedHashMap<>(m)));
			saved.put(t, l);
		}
	}

	@After
	public void restore() {
		saved.forEach((t, l) -> {
			gateway.table(t).clear();
			gateway.table(t).addAll(l);
		});
	}

	static Map<String, Object> person(String certinum) {
		return gateway.table("person").stream().filter(p -> certinum.equals(p.get("certinum"))).findFirst().orElse(null);
	}

	/** The main screen on the 我的 tab. */
	static MainActivity me() {
		MainActivity a = start(MainActivity.class);
		((RadioGroup) a.findViewById(R.id.main_footer)).getChildAt(7).performClick();
		idle();
		return a;
	}

	/** The log-in screen, opened from the name on the 我的 tab. */
	static Activity loginScreen() {
		MainActivity a = me();
		click(a, R.id.fragment_me_name);
		return follow(a);
	}

	/** Password log-in as typed, with the SMS code the stand-in sent to the phone. */
	static void logIn(Activity l, String id, String pwd, String phone) {
		type(l, R.id.sfzh, id);
		type(l, R.id.xm, pwd);
		type(l, R.id.sjh, phone);
		type(l, R.id.yzm, code(l, R.id.btn_yzm, phone));
		click(l, R.id.btn_1);
	}

	/** Taps the get-code button and returns the code sent to the phone, once the screen has its reply. */
	static String code(Activity a, int button, String phone) {
		int n = gateway.table("login_sms").size();
		click(a, button);
		Dialog hud = ShadowDialog.getLatestDialog();
		waitUntil(() -> gateway.table("login_sms").size() > n && !hud.isShowing());
		List<Map<String, Object>> l = gateway.table("login_sms");
		Map<String, Object> s = l.get(l.size() - 1);
		return phone.equals(s.get("phone")) ? (String) s.get("code") : null;
	}

	static void row(Activity a, int list, int i) {
		((AdapterView<?>) a.findViewById(list)).performItemClick(null, i, 0);
		idle();
	}

	static String waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		return text;
	}

	/** Waits for a dialog of MyDialog1's kind showing the message, and returns it. */
	static Dialog waitForDialog(String message) {
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.message) != null
					&& message.equals(((TextView) d.findViewById(R.id.message)).getText().toString());
		});
		return ShadowDialog.getLatestDialog();
	}
}
