package com.melriza.hhhtgjj.cert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melriza.hhhtgjj.AppTestBase;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Certificate application and log-in as the screens do them; the CA stand-in forgets its certificates after each test. */
abstract class CertTestBase extends AppTestBase {
	static final String UNIT = "15010002", DEV = "XY2020001", DEV_CODE = "91150100MA0N000033";
	static final long DAY = 24 * 3600 * 1000L;

	@After
	public void forget() {
		for (String t : new String[]{"ca_cert", "ca_sms", "ca_apply", "ca_qrlogin"}) {
			gateway.table(t).clear();
		}
		BaseApp.ZssqList.clear();
	}

	/** The log-in screen from the main screen's log-in icon, on the 单位 or 开发商 tab. */
	static Activity loginScreen(MainActivity m, int tab) {
		click(m, R.id.image_out);
		Activity l = follow(m);
		click(l, tab);
		return l;
	}

	/** 企业证书申请 from the log-in tab for the unit / developer of core.json; back on the log-in screen it leads to. */
	static Activity apply(Activity l, String acc, String pin) {
		Map<String, Object> u = holder(acc);
		click(l, R.id.btn_2);
		Activity q = follow(l);
		type(q, R.id.qyzssq_login_dwzh, acc);
		click(q, R.id.qyzssq_login_next);
		Activity f = next(q);
		type(f, R.id.edit_dwfrdbxm, "王强");
		type(f, R.id.edit_dwfrdbzjhm, "150103197801152012");
		select(f, R.id.sp_frdbzjlx, 1);
		type(f, R.id.edit_jbrxm, (String) u.get("name"));
		type(f, R.id.edit_jbrzjhm, (String) u.get("id"));
		type(f, R.id.edit_jbrsjhm, (String) u.get("tel"));
		select(f, R.id.sp_szqx, 8);
		select(f, R.id.sp_dwsshy, 11);
		type(f, R.id.edit_password, pin);
		type(f, R.id.edit_qrpassword, pin);
		click(f, R.id.text_dzda);
		nextStarted(f);
		click(f, R.id.btn_next);
		click(waitForDialog("提交成功！"), R.id.yes);
		return follow(f);
	}

	/** Agent name, ID and phone of a unit (dwzh) or developer (protonum). */
	static Map<String, Object> holder(String acc) {
		for (Map<String, Object> u : gateway.table("unit")) {
			if (acc.equals(u.get("dwzh"))) {
				return Map.of("name", u.get("jbrxm"), "id", u.get("jbrzjh"), "tel", u.get("jbrsjh"));
			}
		}
		Map<String, Object> d = gateway.table("developer").stream().filter(m -> acc.equals(m.get("protonum"))).findFirst().get();
		return Map.of("name", d.get("xcxm"), "id", d.get("xczjhm"), "tel", d.get("xcsjhm"));
	}

	static void logIn(Activity l, String code, String pin) {
		type(l, R.id.sfzh, code);
		type(l, R.id.xm, pin);
		click(l, R.id.btn_1);
	}

	/** A unit with a new certificate, logged in on the main screen's 我的 tab. */
	static MainActivity unitOnMe(String pin) {
		MainActivity m = start(MainActivity.class);
		Activity l = apply(loginScreen(m, R.id.rb_dw), UNIT, pin);
		click(l, R.id.rb_dw);
		logIn(l, UNIT, pin);
		waitForToast("登录成功!");
		((RadioGroup) m.findViewById(R.id.main_footer)).getChildAt(8).performClick();
		idle();
		return m;
	}

	static Map<String, Object> cert(String owner) {
		return gateway.table("ca_cert").stream().filter(c -> owner.equals(c.get("owner"))).findFirst().orElse(null);
	}

	/** The screen a started, once its reply has come. */
	static Activity next(Activity a) {
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return follow(a);
	}

	static void select(Activity a, int id, int position) {
		((TitleSpinnerLayout) a.findViewById(id)).setSelection(position);
		idle();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
	}

	static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The latest dialog of MyDialog1's kind, once it shows the message. */
	static Dialog waitForDialog(String message) {
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.message) != null
					&& message.equals(((TextView) d.findViewById(R.id.message)).getText().toString());
		});
		return ShadowDialog.getLatestDialog();
	}
}
