package com.melriza.hhhtgjj.withdraw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.view.EditTextLayout;

import org.junit.Test;

import java.util.Map;

/** 审核类提取: the forms ask the stand-in for the account and the maximum, scan the archive, check the card and apply. */
public class ReviewFormTest extends ReviewTestBase {

	/** The owner, amount, card, phone and password of a form; the maximum when it has the button. */
	static void fillForm(Activity f, String owner, String certinum, String amount, String card, String pwd) {
		select(f, R.id.sp_ycqrgx, 1);
		fill(f, R.id.fwdz, "回民区示例花园8号楼1单元302");
		fill(f, R.id.cqrxm, owner);
		fill(f, R.id.cqrzjhm, certinum);
		fill(f, R.id.cqzh, "蒙(2023)呼和浩特市不动产权第0012345号");
		amount(f, R.id.tqje, amount);
		fill(f, R.id.grskzh, card);
		fill(f, R.id.jbrdhhm, "13800471003");
		fill(f, R.id.jymm, pwd);
	}

	/** 购房提取 of 王强: at most whole hundreds of the balance leaving 100. */
	@Test
	public void purchase() {
		Activity f = screen(WANG, REVIEW, R.id.gftq);
		waitForText(f, "王强");
		select(f, R.id.sp_tqyy, 1);
		fillForm(f, "王强", WANG, "110000", "6228000030003456789", "654321");
		click(f, R.id.btn_tj);
		assertEquals("请计算最大提取金额", toast());
		click(f, R.id.jszdje);
		waitUntil(() -> text(f, R.id.maxje).equals("102200.00"));
		click(f, R.id.btn_tj);
		assertEquals("请扫描档案", toast());
		scan(f);
		click(f, R.id.btn_tj);
		assertEquals("提取金额不能大于最大提取额度！", toast());
		amount(f, R.id.tqje, "50000");
		Map<String, Object> x = submit(f);
		assertEquals("提交成功，申请编号：" + x.get("AppNum"), toast());
		assertEquals("01 01 50000.00 6228000030003456789 1", x.get("DrawReason") + " " + x.get("drawreason1") + " " + x.get("amt") + " " + x.get("BankAcc") + " " + x.get("Cdgx"));
	}

	/** 建造、翻建、大修住房提取: the stand-in checks the card (and files the one typed), the password, the owner and refuses a second pending application. */
	@Test
	public void buildAndItsChecks() {
		Activity f = screen(WANG, REVIEW, R.id.jzfjdxzftq);
		waitForText(f, "建造、翻建、大修");
		fillForm(f, "王强", WANG, "20000", "622800003000", "111111");
		click(f, R.id.jszdje);
		waitUntil(() -> text(f, R.id.maxje).equals("102200.00"));
		scan(f);
		click(f, R.id.btn_tj);
		waitForToast("银行卡号格式不正确");
		fill(f, R.id.grskzh, "6228480030007654321");
		click(f, R.id.btn_tj);
		waitForToast("交易密码错误");
		fill(f, R.id.jymm, "654321");
		fill(f, R.id.cqrxm, "王丽");
		fill(f, R.id.cqrzjhm, LI);
		click(f, R.id.btn_tj);
		waitForToast("与产权人关系为本人时，产权人应为申请人本人");
		select(f, R.id.sp_ycqrgx, 2);
		scan(f);
		Map<String, Object> b = submit(f);
		assertEquals("04 6228480030007654321", b.get("DrawReason") + " " + b.get("BankAcc"));
		Activity g = screen(WANG, REVIEW, R.id.jzfjdxzftq);
		waitForText(g, "王强");
		fillForm(g, "王强", WANG, "20000", "6228000030003456789", "654321");
		click(g, R.id.jszdje);
		waitUntil(() -> !text(g, R.id.maxje).isEmpty());
		scan(g);
		click(g, R.id.btn_tj);
		waitForToast("当前账户存在待审核的提取申请，不可重复申请");
	}

	/** 销户提取 of the sealed account: the whole balance, the reason picked, the card typed; a normal account with a loan is refused. */
	@Test
	public void accountClosing() {
		Activity f = screen(WANG, REVIEW, R.id.xhtq);
		waitForText(f, "销户提取");
		assertEquals("102300.00", ((EditTextLayout) f.findViewById(R.id.tqje)).getText());
		select(f, R.id.sp_tqyy, 3);
		scan(f);
		fill(f, R.id.grskzh, "6228480030007654321");
		fill(f, R.id.jbrdhhm, "13800471003");
		fill(f, R.id.jymm, "654321");
		Map<String, Object> x = submit(f);
		assertEquals("09 102300.00 6228480030007654321", x.get("DrawReason") + " " + x.get("amt") + " " + x.get("BankAcc"));
		Activity z = screen(ZHANG, REVIEW, R.id.xhtq);
		waitForText(z, "张三");
		select(z, R.id.sp_tqyy, 1);
		scan(z);
		fill(z, R.id.grskzh, "6217000010001234567");
		fill(z, R.id.jbrdhhm, "13800471001");
		fill(z, R.id.jymm, "123456");
		click(z, R.id.btn_tj);
		waitForToast("当前账号存在贷款，不可以办理此项业务!");
	}

	/** The amount of the purchase, repayment and building forms keeps one dot, typed or pasted, and a key typed over it replaces it. */
	@Test
	public void amountKeepsOneDot() {
		for (int form : new int[]{R.id.chzyzf, R.id.gftq, R.id.jzfjdxzftq}) {
			Activity f = screen(WANG, REVIEW, form);
			waitForText(f, "王强");
			assertAmountTyping(f, R.id.tqje);
		}
	}

	/** 偿还购买自有住房贷款本息 of 张三, who has a loan: up to the balance, to the card typed; 王强 has none. */
	@Test
	public void repayOwnLoan() {
		Activity f = screen(ZHANG, REVIEW, R.id.chzyzf);
		waitForText(f, "张三");
		select(f, R.id.sp_tqyy, 2);
		fillForm(f, "张三", ZHANG, "60000", "6217000010009876543", "123456");
		scan(f);
		click(f, R.id.btn_tj);
		assertEquals("提取金额不能大于账户余额", toast());
		amount(f, R.id.tqje, "20000");
		Map<String, Object> x = submit(f);
		assertEquals("03 20000.00 6217000010009876543", x.get("DrawReason") + " " + x.get("amt") + " " + x.get("BankAcc"));
		Activity w = screen(WANG, REVIEW, R.id.chzyzf);
		waitForText(w, "王强");
		select(w, R.id.sp_tqyy, 1);
		fillForm(w, "王强", WANG, "20000", "6228000030003456789", "654321");
		scan(w);
		click(w, R.id.btn_tj);
		waitForToast("当前账户不存在贷款，不可以办理此项业务!");
	}
}
