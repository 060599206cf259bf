package com.melriza.hhhtgjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.melriza.hhhtgjj.common.Base.BaseApp;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gateway.Gateway;

/** Starts the gateway stand-in on the port of @string/server_address and drives screens as a user would. */
@RunWith(AppRunner.class)
public abstract class AppTestBase {
	protected static Gateway gateway;

	@BeforeClass
	public static void startGateway() throws Exception {
		gateway = Gateway.shared(18765);
	}

	/**
	 * Whole years since the stand-in's data was written (2026-12-17). Screens that reach back a few years only are tested
	 * on records moved on by as much (aged), with their dates moved alike (later), so that the tests pass on any later day.
	 */
	protected static final int YEARS = Math.max(0, Period.between(LocalDate.of(2026, 12, 17), LocalDate.now()).getYears());
	private static final Map<String, Integer> aged = new HashMap<>();

	protected static String later(String date) {
		return later(date, YEARS);
	}

	protected static String later(String date, int years) {
		return (Integer.parseInt(date.substring(0, 4)) + years) + date.substring(4);
	}

	/** Moves the dates (yyyy-MM-dd…) of the table's records on by YEARS until the test ends. */
	protected static void aged(String table) {
		aged(table, YEARS);
	}

	/** Moves the dates (yyyy-MM-dd…) of the table's records on by the years until the test ends. */
	protected static void aged(String table, int years) {
		move(table, years);
		aged.merge(table, years, Integer::sum);
	}

	private static void move(String table, int years) {
		for (Map<String, Object> r : gateway.table(table)) {
			r.replaceAll((k, v) -> v instanceof String && ((String) v).matches("\\d{4}-\\d\\d-\\d\\d.*") ? later((String) v, years) : v);
		}
	}

	@After
	public void restoreAged() {
		aged.forEach((table, years) -> move(table, -years));
		aged.clear();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return c.get();
	}

	/** Runs the main looper until the condition holds (the replies arrive from xUtils' worker threads). */
	protected static void waitUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the screen shows the text. */
	protected static void waitForText(Activity a, String text) {
		waitUntil(() -> texts(a.getWindow().getDecorView()).contains(text));
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types into the row key by key, as a keyboard that composes each key before it commits it; returns the row's text box. */
	private static EditText keys(Activity a, int id, String text) {
		EditText e = a.findViewById(id).findViewById(R.id.edittext);
		InputConnection ic = e.onCreateInputConnection(new EditorInfo());
		for (char c : text.toCharArray()) {
			ic.setComposingText(String.valueOf(c), 1);
			ic.finishComposingText();
		}
		return e;
	}

	/** Pastes the text from the clipboard at the cursor. */
	private static void paste(EditText e, String text) {
		((ClipboardManager) e.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
		e.onTextContextMenuItem(android.R.id.paste);
	}

	/** The amount row keeps one dot, typed key by key or pasted, and a key typed over the whole amount replaces it. */
	protected static void assertAmountTyping(Activity a, int id) {
		EditText e = keys(a, id, "12.5.");
		paste(e, "1.5");
		assertEquals("12.5", e.getText().toString());
		e.selectAll();
		keys(a, id, "8");
		assertEquals("8", e.getText().toString());
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** The texts of every shown view under v, one per line. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The activity the screen started last. */
	protected static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the screen that a started, as the system would. */
	protected static Activity follow(Activity a) {
		Intent i = nextStarted(a);
		assertNotNull("no screen started", i);
		try {
			return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static Map<String, Object> record(String table, String key, String value) {
		for (Map<String, Object> r : gateway.table(table)) {
			if (value.equals(r.get(key))) {
				return r;
			}
		}
		throw new AssertionError(table + " " + value);
	}

	/** The session a personal log-in leaves (LoginHhhtActivity's personal branch), for a person of core.json. */
	protected static void loginPerson(String certinum) {
		Map<String, Object> p = record("person", "certinum", certinum);
		BaseApp app = BaseApp.getInstance();
		app.setUserName((String) p.get("username"));
		app.setAccname((String) p.get("username"));
		app.setSurplusAccount((String) p.get("grzh"));
		app.setMobile((String) p.get("tel"));
		app.setTel((String) p.get("tel"));
		app.setUserId(certinum);
		app.setCertinum(certinum);
		app.setBindFlg("0");
		app.setUserType("1");
		app.setInscode((String) p.get("instcode"));
		app.setInstname((String) p.get("instname"));
		app.setJkhtbh((String) p.get("jkhtbh"));
		app.setUnitaccnum((String) p.get("dwzh"));
		app.setUnitaccname((String) p.get("dwmc"));
		app.setSmrz((String) p.get("smzflag"));
		app.setLoginType("1");
	}

	/** The session a unit log-in leaves, for a unit of core.json. */
	protected static void loginUnit(String dwzh) {
		Map<String, Object> u = record("unit", "dwzh", dwzh);
		BaseApp app = BaseApp.getInstance();
		app.setUserId(dwzh);
		app.setUnitaccnum(dwzh);
		app.setUnitaccname((String) u.get("dwmc"));
		app.setUserType("2");
		app.setCreditCode((String) u.get("creditcode"));
		app.setInscode((String) u.get("instcode"));
		app.setDkdwbh((String) u.get("unitdednum"));
		app.setJbrxm((String) u.get("jbrxm"));
		app.setJbrsjh((String) u.get("jbrsjh"));
		app.setJbrzjh((String) u.get("jbrzjh"));
		app.setLoginType("2");
	}

	/** The session a developer log-in leaves, for a developer of core.json. */
	protected static void loginDeveloper(String protonum) {
		Map<String, Object> d = record("developer", "protonum", protonum);
		BaseApp app = BaseApp.getInstance();
		app.setname((String) d.get("empunitname"));
		app.setInscode((String) d.get("instcode"));
		app.setProtonum1(protonum);
		app.setUserId(protonum);
		app.setUserType("3");
		app.setXcsjhm((String) d.get("xcsjhm"));
		app.setXcxm((String) d.get("xcxm"));
		app.setXczjhm((String) d.get("xczjhm"));
		app.setCreditCode((String) d.get("creditcode"));
		app.setLoginType("3");
	}
}
