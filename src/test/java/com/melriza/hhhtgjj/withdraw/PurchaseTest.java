/*
 * Drives the house-purchase withdrawal forms of 李梅, tile 0 for a new house and tile 1 for a
 * second-hand one. house() fills the bank, price, contract, amount and phone fields, invoice()
 * fills the invoice dialog and sets its date through a second, nested picker dialog, and added()
 * opens that dialog from the add button and accepts the success message. Each test commits the
 * form and reads the filed JSON back through declared(). The workflow rows a test files are
 * removed by the inherited restore(), so every test starts from the same filings.
 */
package com.melriza.hhhtgjj.withdraw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.melriza.hhhtgjj.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class PurchaseTest extends WithdrawTestBase {

	/** Types the house, amount and phone of a purchase; the purchase date stays today. */
	static void house(Activity f, String total, String paid, String contract, String amount) {
		// The bank lookup must finish before the other fields matter, which is why it runs first.
		bank(f, "6222000020002345678", "102191000015");
		fill(f, R.id.act_gftq_fkze_etl, total);
		fill(f, R.id.act_gftq_yffk_etl, paid);
		fill(f, R.id.act_gftq_fwmj_etl, "89.5");
		fill(f, R.id.act_gftq_fcz_etl, contract);
		fill(f, R.id.act_gftq_tqje_etl, amount);
		fill(f, R.id.act_gftq_sjh_etl, "13800471002");
	}

	/** Fills the invoice dialog (opened by the add button or a row) with its date picked, and saves it. */
	static AlertDialog invoice(String code, String number, String check, int y, int m, int d) {
		// Takes the latest alert dialog, so the caller must have opened the invoice dialog just
		// before, either from the add button or from a list row.
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dlg.findViewById(R.id.fpdm)).setText(code);
		((EditText) dlg.findViewById(R.id.fphm)).setText(number);
		((EditText) dlg.findViewById(R.id.kjje)).setText(check);
		// Opening the date field shows a second alert dialog, which now becomes the latest one.
		dlg.findViewById(R.id.layout_end).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		List<NumberPicker> ymd = new ArrayList<>();
		// Pickers are collected depth-first in view order, and the next lines rely on the first
		// three being year, month and day.
		pickers(picker.getWindow().getDecorView(), ymd);
		ymd.get(0).setValue(y);
		ymd.get(1).setValue(m);
		ymd.get(2).setValue(d);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the picker's result reach the invoice dialog before it is saved.
		idle();
		// Saving sends the invoice for checking; the dialog is returned so a caller can edit it
		// and send it again.
		dlg.findViewById(R.id.yes).performClick();
		idle();
		return dlg;
	}

	static void pickers(View v, List<NumberPicker> l) {
		// Views that are neither pickers nor groups are skipped, so only NumberPickers end up in
		// the list.
		if (v instanceof NumberPicker) l.add((NumberPicker) v);
		else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), l);
	}

	static void added(Activity f, String code, String number, String check, int y, int m, int d) {
		click(f, R.id.image_add);
		invoice(code, number, check, y, m, d);
		// Only for invoices the check accepts; a refused one never shows this message and the wait
		// fails.
		waitForDialog("发票校验成功！");
		yes();
	}

	/** 购买商品房提取: invoices checked online, the amount within the balance the stand-in leaves; the paid amount is asked for. */
	@Test
	public void newHouse() {
		// Tile 0 is below 2, so no face check comes before the form.
		Activity f = form(LI, 0);
		// Waiting for the maximum makes sure the account query has finished before typing.
		waitForText(f, "23000.00");
		// The paid amount is left empty so that the first commit stops at the paid-amount check.
		house(f, "500000", "", "WQ20250318000123", "20000");
		added(f, "150012300111", "00123456", "613425", 2025, 3, 18);
		click(f, R.id.act_gftq_commit_btn);
		assertEquals("请输入已付房款", toast());
		fill(f, R.id.act_gftq_yffk_etl, "150000");
		click(f, R.id.act_gftq_commit_btn);
		waitForDialog("同一购房合同只能办理一次提取，是否确认提取金额？");
		yes();
		waitForDialog("提交成功!");
		JsonObject y = declared("WFXGFTQ01");
		assertEquals("20000", y.get("money").getAsString());
		assertEquals("150000.00", y.get("kpje1").getAsString());
		assertEquals("2025-03-18", y.get("fprq1").getAsString());
		assertEquals("中国工商银行股份有限公司呼和浩特新城支行", y.get("TB_transaccname").getAsString());
	}

	/** 购买二手房提取: the whole price paid, two invoices, the whole maximum withdrawn (typed with a trailing point). */
	@Test
	public void secondHandHouse() {
		Activity f = form(LI, 1);
		waitForText(f, "23000.00");
		house(f, "800000", "800000", "150102001001GB00001F00010001", "23000.");
		added(f, "150012300111", "00123456", "613425", 2025, 3, 18);
		// A second invoice with the next number fills the kpje2 and fprq2 slots of the filing.
		added(f, "150012300111", "00123457", "782910", 2025, 4, 2);
		click(f, R.id.act_gftq_commit_btn);
		waitForDialog("同一购房行为只能办理一次提取，是否确认提取金额？");
		yes();
		waitForDialog("提交成功!");
		JsonObject y = declared("WFXGFTQ02");
		assertEquals("2", y.get("TI_housetype").getAsString());
		assertEquals("120000.00", y.get("kpje2").getAsString());
	}

	/** Invoices: another buyer's and a wrong check code are refused, a duplicate number too; a stored one can be re-checked. */
	@Test
	public void invoiceChecks() {
		Activity f = form(LI, 0);
		click(f, R.id.image_add);
		// Number 00123458 belongs to another buyer and is refused.
		AlertDialog dlg = invoice("150012300111", "00123458", "559031", 2025, 4, 2);
		waitForDialog("非本人发票，请检查发票信息，如有问题，请线下办理！");
		yes();
		((EditText) dlg.findViewById(R.id.fphm)).setText("00123456");
		// The same dialog is sent again with number 00123456 but a check code and date that do not
		// match it.
		dlg.findViewById(R.id.yes).performClick();
		waitForDialog("发票校验码或开票日期不符");
		yes();
		// A failed check leaves the dialog open, so it is closed by hand.
		dlg.dismiss();
		added(f, "150012300111", "00123456", "613425", 2025, 3, 18);
		click(f, R.id.image_add);
		invoice("150012300111", "00123456", "613425", 2025, 3, 18);
		// A repeated number is refused by a toast, without any message dialog.
		assertEquals("发票号码重复，请重新输入", toast());
		ListView rows = f.findViewById(R.id.expandlistview);
		// Clicking row 0 reopens the stored invoice with its fields filled in.
		rows.performItemClick(null, 0, 0);
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("613425", ((EditText) dlg.findViewById(R.id.kjje)).getText().toString());
		dlg.findViewById(R.id.yes).performClick();
		waitForDialog("发票校验成功！");
	}

	/** A purchase contract withdraws once: after the first is settled the pre-check refuses the same contract. */
	@Test
	public void contractWithdrawsOnce() {
		Activity f = form(LI, 0);
		waitForText(f, "23000.00");
		house(f, "500000", "150000", "WQ20250318000123", "10000");
		added(f, "150012300111", "00123456", "613425", 2025, 3, 18);
		click(f, R.id.act_gftq_commit_btn);
		yes();
		waitForDialog("提交成功!");
		// Setting sbzt to "2" marks the first filing as settled, so the form opens again and only
		// the contract pre-check can refuse it.
		gateway.table("workflow").stream().filter(w -> FLOWS.contains(w.get("wtlcbh"))).forEach(w -> w.put("sbzt", "2"));
		f = form(LI, 0);
		waitForText(f, "23000.00");
		house(f, "500000", "150000", "WQ20250318000123", "10000");
		added(f, "150012300111", "00123456", "613425", 2025, 3, 18);
		click(f, R.id.act_gftq_commit_btn);
		yes();
		waitForDialog("该购房合同已办理过提取，同一购房合同只能办理一次提取");
	}
}
