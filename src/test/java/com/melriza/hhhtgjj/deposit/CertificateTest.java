/*
 * Tests the deposit-certificate print tile and the voucher reprint tile for persons of the deposit
 * fixtures. A person without an issued certificate sees the form, submits it and lands on the PDF
 * preview. The dep_cert row recorded by that submission must then be named in both the printed
 * file and the reprinted file. The test removes that row at the end.
 */
package com.melriza.hhhtgjj.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.xwdt.DyylActivity;
import com.melriza.hhhtgjj.ui.ywbl.PzcdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** 缴存证明打印 (缴存业务 tile 5, after the lock warning) and 凭证重打 (tile 7) */
public class CertificateTest extends DepositScreens {

	static Activity certificateScreen(Activity list) {
		row(list, R.id.gridview, 5);
		// Tile 5 first shows a warning dialog, and confirming it starts the certificate screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		idle();
		return follow(list);
	}

	@Test
	public void certificatePrintedAndReprinted() throws Exception {
		Activity list = menu(ZHANG);
		Activity a = certificateScreen(list);
		// The form's scroll view becomes visible only once the person's data has arrived.
		waitUntil(() -> a.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
		assertTrue(shown(a).contains("\n呼市示例科技有限公司\n15010001\n张三\n1501000001\n150102198503120037\n56800.00\n正常\n市公积金中心\n"
				+ "202611\n12%\n2016-05-01\n13800471001\n"));
		click(a, R.id.act_gftq_commit_btn);
		assertTrue(next(a) instanceof DyylActivity);
		Map<String, Object> c = last("dep_cert", "grzh", "1501000001");
		assertTrue(file(a, "个人缴存(异地)证明打印.pdf").contains((String) c.get("filename")));

		row(list, R.id.gridview, 7);
		Activity p = follow(list);
		assertTrue(next(p) instanceof DyylActivity);
		assertTrue(file(p, "凭证重打.pdf").contains((String) c.get("filename")));
		gateway.table("dep_cert").remove(c);
	}

	@Test
	public void issuedCertificatePrintsAgainAndNoneToReprint() throws Exception {
		// with a certificate issued the print screen downloads it again instead of showing the form
		Activity a = certificateScreen(menu(WANG));
		assertTrue(next(a) instanceof DyylActivity);
		assertTrue(file(a, "凭证重打.pdf").contains("GRJCZM1501000003.pdf"));
		assertEquals(View.GONE, a.findViewById(R.id.sv).getVisibility());

		// LI has no voucher to reprint, so the reprint screen only shows a toast.
		loginPerson(LI);
		start(PzcdActivity.class);
		waitForToast("暂无可打印凭证");
	}
}
