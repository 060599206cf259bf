/*
 * Walks the signing screens: the withholding agreement with its list of withholding persons, loan
 * phone signing, and the SMS signing forms of the 我的 tab. The withholding test adds and removes a
 * person through a child form. It calls resume after each child finishes so the list redraws, then
 * submits, confirms the dialog, and checks the written PDF and the loan's dedflag. The other tests
 * trigger refusals one at a time, each correction exposing the next check. They reopen a screen
 * after success to see the stored state.
 */
package com.melriza.hhhtgjj.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.xwdt.DyylActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** 公积金还款签约 with its withholding persons, 贷款手机号签约, 短信签约. */
public class LoanSigningTest extends LoanBizTestBase {

	@Test
	public void repaymentSigningWithWithholdingPersons() throws Exception {
		loginPerson(WANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "公积金代扣协议维护");
		Activity a = follow(menu);
		waitForRows(a, R.id.fxlist, "DK2016000203");
		assertHas(rows(a, R.id.fxlist), "未签约", "还款银行账号");
		assertHas(rows(a, R.id.dkxxlist), "王强", WANG, "1501000003");
		click(a, R.id.button_add);
		Activity add = follow(a);
		type(add, R.id.ed_xm, "李梅");
		type(add, R.id.ed_zjhm, LI);
		type(add, R.id.ed_gjjhm, "1501000002");
		// Pressing shanchu on the add form finishes it. resume then lets the list screen redraw
		// with the new person.
		click(add, R.id.shanchu);
		assertTrue(add.isFinishing());
		resume(a);
		assertHas(rows(a, R.id.dkrlist), "代扣人1", "李梅", "1501000002");
		// a volume key keeps the added person
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// After the volume key and another resume, the person must still be listed.
		resume(a);
		assertHas(rows(a, R.id.dkrlist), "李梅");
		ListView l = a.findViewById(R.id.dkrlist);
		// Each person row carries a button that opens the same form again, filled with that
		// person.
		l.getAdapter().getView(0, null, l).findViewById(R.id.button).performClick();
		Activity del = follow(a);
		assertEquals("李梅", ((EditText) del.findViewById(R.id.ed_xm)).getText().toString());
		click(del, R.id.shanchu);
		resume(a);
		// After removal the list adapter holds no rows.
		assertEquals(0, l.getAdapter().getCount());
		// Submitting raises a confirmation dialog. confirm taps yes, and the next screen must be
		// DyylActivity.
		click(a, R.id.button_tj);
		confirm();
		Activity p = next(a);
		assertEquals(DyylActivity.class, p.getClass());
		// The agreement PDF is written under that name in the app's external files directory, and
		// its text must hold GJJHKQY_.
		assertTrue(Files.readString(new File(a.getExternalFilesDir(null), "公积金还款签约.pdf").toPath()).contains("GJJHKQY_"));
		Map<String, Object> loan = gateway.table("loan").stream().filter(m -> m.get("jkhtbh").equals("DK2016000203")).findFirst().get();
		// dedflag becomes 1, and the same tile then refuses with the already-signed dialog.
		assertEquals("1", loan.get("dedflag"));
		tile(menu, R.id.gridview, "公积金代扣协议维护");
		follow(menu);
		waitForDialog("您的公积金账号已经签约");
	}

	@Test
	public void repaymentSigningRefusedWhenSigned() {
		// ZHANG is already signed, so the tile refuses straight away.
		loginPerson(ZHANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "公积金代扣协议维护");
		follow(menu);
		waitForDialog("您的公积金账号已经签约");
	}

	@Test
	public void loanPhoneSigning() {
		loginPerson(WANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "贷款短信签约");
		Activity a = follow(menu);
		waitUntil(() -> value(a, R.id.tv_jkrxm).equals("王强"));
		// The earlier signing of WANG is 取消, so position 3 of qyzt is refused while position 1 is
		// accepted.
		assertEquals("取消", value(a, R.id.tv_yqylx));
		select(a, R.id.qyzt, 3);
		waitForToast("原签约为取消新签约状态不能选择变更！");
		select(a, R.id.qyzt, 1);
		type(a, R.id.et_sqrxm, "王强");
		type(a, R.id.et_sqrzjhm, WANG);
		type(a, R.id.et_qysjh, "13900471003");
		click(a, R.id.btn_search);
		waitForToast("提交成功!");
		tile(menu, R.id.gridview, "贷款短信签约");
		Activity c = follow(menu);
		// Reopened, the old signing type and phone show the submitted values.
		waitUntil(() -> value(c, R.id.tv_yqylx).equals("签约"));
		assertEquals("13900471003", value(c, R.id.tv_yqysjh));
	}

	@Test
	public void loanPhoneSigningRules() {
		loginPerson(ZHANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "贷款短信签约");
		Activity a = follow(menu);
		waitUntil(() -> value(a, R.id.tv_yqylx).equals("签约"));
		click(a, R.id.btn_search);
		waitForToast("请输入申请人姓名");
		type(a, R.id.et_sqrxm, "李梅");
		// Filling in LI's name and ID passes the blank check, but later fails as not the borrower,
		// and only after the phone check.
		type(a, R.id.et_sqrzjhm, LI);
		click(a, R.id.btn_search);
		waitForToast("请选择新签约状态");
		select(a, R.id.qyzt, 1);
		waitForToast("原签约为签约新签约状态不能选择签约！");
		select(a, R.id.qyzt, 3);
		// A 7-digit phone fails the length check before the borrower is compared.
		type(a, R.id.et_qysjh, "1390047");
		click(a, R.id.btn_search);
		waitForToast("手机号长度不正确，请重新输入");
		type(a, R.id.et_qysjh, "13800471001");
		click(a, R.id.btn_search);
		waitForToast("申请人不是该合同的借款人");
		type(a, R.id.et_sqrxm, "张三");
		type(a, R.id.et_sqrzjhm, ZHANG);
		click(a, R.id.btn_search);
		// With the right borrower, a phone equal to the old one is the last refusal.
		waitForToast("新签约手机号与原手机号相同");
	}

	/**
	 * Opens an SMS signing form by its row title from the 我的 tab. It waits until the name field is
	 * filled, so the loaded form can be read.
	 */
	static Activity smsForm(String row) {
		Activity me = home(7);
		tile(me, R.id.fragment_me_lv, "短信签约");
		Activity s = follow(me);
		tile(s, R.id.fragment_bmfw_lv, row);
		Activity a = follow(s);
		waitUntil(() -> ((TextView) a.findViewById(R.id.grxm)).getText().length() > 0);
		return a;
	}

	@Test
	public void smsSigningForWithdrawal() {
		loginPerson(WANG);
		Activity a = smsForm("提取短信签约");
		// The account number is shown masked.
		assertEquals("150***0003", ((TextView) a.findViewById(R.id.grzh)).getText().toString());
		assertTrue(((RadioButton) a.findViewById(R.id.qy)).isChecked());
		// The loan account row stays hidden on the withdrawal form.
		assertEquals(View.GONE, a.findViewById(R.id.layout_dkzh).getVisibility());
		type(a, R.id.sjhm, "13900471033");
		click(a, R.id.agree);
		click(a, R.id.next);
		waitUntil(a::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("签约成功，业务流水号："));
		Activity b = smsForm("提取短信签约");
		// After signing, the reopened form defaults to the bg option, with the stored phone and a
		// non-empty end date.
		assertTrue(((RadioButton) b.findViewById(R.id.bg)).isChecked());
		assertEquals("13900471033", ((EditText) b.findViewById(R.id.sjhm)).getText().toString());
		assertFalse(((TextView) b.findViewById(R.id.enddate)).getText().toString().isEmpty());
	}

	@Test
	public void smsSigningRules() throws Exception {
		loginPerson(ZHANG);
		Activity a = smsForm("提取短信签约");
		assertTrue(((RadioButton) a.findViewById(R.id.bg)).isChecked());
		// With the agreement box unticked, next only raises a toast.
		click(a, R.id.next);
		waitForToast("请同意短信签约服务协议！");
		click(a, R.id.agree);
		// tap spaces out the repeat presses of next, which drops a second tap within a second.
		tap(a, R.id.next);
		waitForToast("新手机号与原签约手机号相同");
		type(a, R.id.sjhm, "12345");
		tap(a, R.id.next);
		waitForToast("手机号码格式不正确");
		// Choosing qy for a person who has already signed is refused.
		click(a, R.id.qy);
		tap(a, R.id.next);
		waitForToast("您已签约，请选择变更或解约");
		Activity b = smsForm("贷款短信签约");
		assertEquals("DK2019000101", ((TextView) b.findViewById(R.id.dkzh)).getText().toString());
		assertTrue(((RadioButton) b.findViewById(R.id.qy)).isChecked());
		loginPerson(LI);
		Activity me = home(7);
		tile(me, R.id.fragment_me_lv, "短信签约");
		Activity s = follow(me);
		tile(s, R.id.fragment_bmfw_lv, "贷款短信签约");
		Activity c = follow(s);
		// LI has no loan in repayment, so the loan SMS form toasts and finishes.
		waitForToast("您名下没有正在还款的贷款，不能办理贷款短信签约");
		assertTrue(c.isFinishing());
	}
}
