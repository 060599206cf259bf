/*
 * Tests the unit deposit-business screens reached through tile from UnitScreens. Each test logs a
 * unit in, opens a menu tile, types and picks values, and submits. Screens load asynchronously, so
 * replies are awaited through toasts, dialogs or view visibility. settle waits out the progress
 * dialog before the next step. Submissions are checked in the gateway's tables by reading the
 * newest matching record with last. Workflow records a test adds are removed at its end, so a
 * later test is not refused as a duplicate filing.
 */
package com.melriza.hhhtgjj.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.xwdt.DyylActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** 缴存业务 menu, unit information, contribution certificate, remittance registration, password reset, data change, fund transfer */
public class UnitBusinessTest extends UnitScreens {

	@Test
	public void depositMenuForUnitAndPerson() {
		loginUnit(KJ);
		Activity list = menu(true);
		// Index i names the screen that tile i opens, relative to the app's ui package. The tile
		// numbers in the other tests follow this order.
		String[] screens = {"ywbl.DwzlbgBActivity", "zhcx.DwzlbgcxActivity", "ywbl.DwfhcxActivity", "zhcx.DwmxcxActivity", "zhcx.DwyjhcxActivity",
				"zhcx.DwjxdzdcxActivity", "ywbl.DwzfgjjjcqkFxActivity", "ywbl.DwhjdjActivity", "zhcx.DwhjssActivity", "ywbl.DwzhmmczActivity",
				"zhcx.GrzlbgcxActivity", "zhcx.GjjjcdjcxActivity", "zhcx.JcdjcxActivity", "zhcx.GrfcqfdjbcxActivity"};
		// Matching the adapter count to the array length keeps trailing tiles from going
		// unchecked.
		assertEquals(screens.length, ((AdapterView<?>) list.findViewById(R.id.gridview)).getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			row(list, R.id.gridview, i);
			// getShortClassName drops the package prefix and starts with a dot, hence the ".ui."
			// in front.
			assertEquals(".ui." + screens[i], nextStarted(list).getComponent().getShortClassName());
		}
		assertTrue(shown(list).contains("\n汇缴登记\n"));

		// 公积金异地转移 (person, tile 4): the transfer goes to the workflow
		loginPerson("150102198503120037");
		list = menu(false);
		row(list, R.id.gridview, 4);
		Activity a = follow(list);
		// Waits for the form's request to finish so the commit is not tapped mid-load. The first
		// commit then hits the empty transfer-centre check.
		settle();
		click(a, R.id.gjjydzy_commit);
		waitForToast("请输入转入地公积金中心");
		type(a, R.id.gjjydzy_zrzx, "包头市住房公积金管理中心");
		type(a, R.id.gjjydzy_zrdw, "包头示例机械厂");
		click(a, R.id.gjjydzy_commit);
		waitUntil(() -> texts(dialogView()).contains("提交成功"));
		// ywsj holds the form fields as a JSON string, so it is parsed before a field is read.
		Map<String, Object> w = last("workflow", "wtlcbh", "WFYDZY01");
		assertEquals("1501000001", w.get("sbrzh"));
		assertEquals("包头示例机械厂", JsonParser.parseString((String) w.get("ywsj")).getAsJsonObject().get("zrdw").getAsString());
		gateway.table("workflow").remove(w);
	}

	@Test
	public void unitInformation() {
		Activity a = tile(KJ, 2);
		// A visible sv is the sign that the form's reply arrived. Searching earlier could act on
		// an empty form.
		waitUntil(() -> a.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
		click(a, R.id.btn_search);
		String shown = shown(next(a));
		// codes show as their labels, internal fields are hidden
		for (String s : new String[]{"\n单位地址\n新城区示例路8号\n", "\n单位性质\n企业\n", "\n经济类型\n私营经济\n", "\n所在区县\n新城区\n",
				"\n资金来源\n自收自支\n", "\n归集机构\n市公积金中心\n", "\n法定代表人证件类型\n身份证\n"}) {
			assertTrue(s, shown.contains(s));
		}
		// An internal field's value must not appear anywhere on the result screen.
		assertFalse(shown.contains("人事部"));
	}

	@Test
	public void contributionCertificatePrinted() throws Exception {
		Activity a = tile(JZ, 6);
		waitForText(a, "呼市示例建筑工程公司");
		row(a, R.id.list, 0);
		Activity d = follow(a);
		String shown = shown(d);
		assertTrue(shown.contains("\n缴存人数\n1\n") && shown.contains("\n缴至年月\n2025-11\n") && shown.contains("\n月缴存额\n1800.00\n"));
		click(d, R.id.btn_search);
		assertTrue(next(d) instanceof DyylActivity);
		// The print step writes the PDF under a fixed name in the external files directory. Only
		// its header and a marker string are checked.
		String pdf = Files.readString(new File(d.getExternalFilesDir(null), "单位缴存证明打印.pdf").toPath());
		assertTrue(pdf.startsWith("%PDF") && pdf.contains("DWJCZM"));
	}

	@Test
	public void remittanceRegistered() {
		Activity a = tile(KJ, 7);
		waitForText(a, "2025-05");
		assertTrue(shown(a).contains("\n1640.00\n"));
		// Start June and end November span six months, so 20160 comes to 3360 a month.
		pick(a, R.id.layout_start, 2025, 6);
		settle();
		// 截止月 11 月: the rate reduction ending in December is announced
		pick(a, R.id.layout_end, 2025, 11);
		waitForToast("您单位的比例下调将在缴存截止月下月到期，请提前作延期，否则将在到期后自动恢复到基准比例");
		// each month stands in its row; the button says what it does
		assertEquals("开始日期\n2025-06\n结束日期\n2025-11\n", texts(a.findViewById(R.id.layout_start)) + texts(a.findViewById(R.id.layout_end)));
		assertEquals("登记", ((TextView) a.findViewById(R.id.btn_search)).getText().toString());
		type(a, R.id.et_dwjcrs, "2");
		type(a, R.id.et_fse, "20160");
		click(a, R.id.btn_search);
		waitForToast("登记成功!");
		assertTrue(a.isFinishing());
		Map<String, Object> t = last("unit_tx", "dwzh", KJ);
		// The picked months are stored as dates: the first day of the start month and the last day
		// of the end month.
		assertEquals("2025-06-01", t.get("paybegindate"));
		assertEquals("2025-11-30", t.get("payenddate"));
		// Reopening the tile shows the new end month, proof that the registration is listed.
		waitForText(tile(KJ, 7), "2025-11");
	}

	@Test
	public void remittanceRules() {
		Activity a = tile(JZ, 7);
		waitForText(a, "2025-11");
		// Checks run in a fixed order: people, then amount, then the start month, then whether the
		// headcount and the amount match the records.
		click(a, R.id.btn_search);
		waitForToast("请输入单位缴存人数");
		type(a, R.id.et_dwjcrs, "1");
		click(a, R.id.btn_search);
		waitForToast("请输入发生额");
		type(a, R.id.et_fse, "1800");
		pick(a, R.id.layout_start, 2025, 10);
		settle();
		click(a, R.id.btn_search);
		// The start month must directly follow the unit's last remitted month.
		waitForToast("汇缴起始年月应为2025-12");
		pick(a, R.id.layout_start, 2025, 12);
		settle();
		pick(a, R.id.layout_end, 2025, 12);
		settle();
		type(a, R.id.et_dwjcrs, "2");
		click(a, R.id.btn_search);
		waitForToast("缴存人数与在册正常缴存职工人数1不符");
		type(a, R.id.et_dwjcrs, "1");
		type(a, R.id.et_fse, "100");
		click(a, R.id.btn_search);
		waitForToast("发生额与应缴金额不符，应缴金额为1800.00");
		// A refused submission leaves the form open for correction.
		assertFalse(a.isFinishing());
	}

	@Test
	public void employeePasswordReset() {
		Activity a = tile(KJ, 9);
		waitUntil(() -> a.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
		click(a, R.id.btn_chaxun);
		waitForToast("请输入个人账号");
		type(a, R.id.edit_grzh, "1501000003");
		click(a, R.id.btn_chaxun);
		// An account that exists but is outside the logged-in unit is refused by this check.
		waitForToast("本单位无此个人账号");
		type(a, R.id.edit_grzh, "1501000002");
		click(a, R.id.btn_chaxun);
		// A known account fills in the name and ID number, which the confirm dialog then uses.
		waitUntil(() -> "李梅".equals(((TextView) a.findViewById(R.id.edit_yhxm)).getText().toString()));
		assertEquals("150102199007081520", ((TextView) a.findViewById(R.id.edit_zjhm)).getText().toString());
		click(a, R.id.btn_tj);
		assertTrue(texts(dialogView()).contains("密码将会重置成123456"));
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitForToast("重置成功!");
		assertTrue(a.isFinishing());
		// The reset record is found by the person's account and must carry the unit's number.
		assertEquals(KJ, last("unit_pwdreset", "accnum", "1501000002").get("dwzh"));
	}

	@Test
	public void unitDataChangeFiledOnce() {
		Activity a = tile(JZ, 0);
		// Waiting for the prefilled address ensures the form holds the current data before any
		// edit is compared with it.
		waitUntil(() -> "回民区示例街16号".equals(((TextView) a.findViewById(R.id.et_dwdz).findViewById(R.id.edittext)).getText().toString()));
		settle();
		// nothing edited: nothing to file
		click(a, R.id.btn_tj);
		waitForToast("修改前后不可以全部一致");
		// The refused and accepted ID numbers differ only in their last digit, so the format check
		// inspects more than length and characters.
		edit(a, R.id.et_frdbzjhm, "150103196809090033");
		click(a, R.id.btn_tj);
		waitForToast("单位法人代表证件号码格式不正确，请重新输入");
		edit(a, R.id.et_frdbzjhm, "150103196809090034");
		edit(a, R.id.et_dwdz, "回民区示例街18号");
		// 隶属关系 市 → 区县: the codes to file come from the stand-in
		select(a, R.id.ts_dwlsgx, 3);
		settle();
		click(a, R.id.btn_tj);
		waitForToast("提交成功!");
		assertTrue(a.isFinishing());
		Map<String, Object> w = last("workflow", "wtlcbh", "WFDWZLBGB");
		assertEquals(JZ, w.get("sbrzh"));
		JsonObject ywsj = JsonParser.parseString((String) w.get("ywsj")).getAsJsonObject();
		assertEquals("回民区示例街18号", ywsj.get("TI_UNITADDR").getAsString());
		// Fields left unchanged are filed as empty strings. Joining two of them checks both at
		// once.
		assertEquals("", ywsj.get("TI_UNITJURDEPUTY").getAsString() + ywsj.get("TI_UNITCHAR").getAsString());
		// Spinner position 3 is filed under two keys with different values, 4 and 3.
		assertEquals("4", ywsj.get("TI_SUBREL").getAsString());
		assertEquals("3", ywsj.get("subrel").getAsString());
		// the filing in progress refuses a second one
		Activity again = tile(JZ, 0);
		// While the filing is pending, opening the form again raises this toast and closes the
		// screen.
		waitForToast("当前账号存在在途的业务办理，不可重复提交");
		assertTrue(again.isFinishing());
		gateway.table("workflow").remove(w);
	}

	@Test
	public void unitDataChangeBackToTheFirstSubordination() {
		Activity a = tile(JZ, 0);
		waitUntil(() -> "回民区示例街16号".equals(((TextView) a.findViewById(R.id.et_dwdz).findViewById(R.id.edittext)).getText().toString()));
		settle();
		// 隶属关系 市 → 区县 → 中央: the last pick is filed
		select(a, R.id.ts_dwlsgx, 3);
		settle();
		// Picking position 0 after 3 files the code for position 0, so only the last pick counts.
		select(a, R.id.ts_dwlsgx, 0);
		settle();
		click(a, R.id.btn_tj);
		waitForToast("提交成功!");
		Map<String, Object> w = last("workflow", "wtlcbh", "WFDWZLBGB");
		assertEquals("1", JsonParser.parseString((String) w.get("ywsj")).getAsJsonObject().get("TI_SUBREL").getAsString());
		gateway.table("workflow").remove(w);
	}
}
