/*
 * Leaves feedback through 设置 → 我要反馈 and reads the replies in 查看留言, checking what the gateway's
 * wkf_feedback table stores. Both tests start from the form that zxly returns only once it is
 * visible.
 */
package com.melriza.hhhtgjj.wkf;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.ui.wkf.CklyActivity;
import com.melriza.hhhtgjj.ui.wkf.CklyResultActivity;
import com.melriza.hhhtgjj.ui.wkf.ZxlyActivity;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import org.junit.Test;

import java.util.Map;

public class FeedbackTest extends WkfTestBase {

	/** 设置 → 我要反馈, once the token has shown the form. */
	private static ZxlyActivity zxly() {
		MainActivity main = main(8);
		main.findViewById(R.id.layout_wtfk).performClick();
		ZxlyActivity zxly = follow(main, ZxlyActivity.class);
		waitUntil(() -> zxly.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
		return zxly;
	}

	@Test
	public void leaveFeedbackAndReadReplies() {
		loginPerson("150102198503120037");
		ZxlyActivity zxly = zxly();
		((TitleSpinnerLayout) zxly.findViewById(R.id.zxly_edit_lylx)).setSelection(1);
		type(zxly, R.id.zxly_edit_lyzt, "网上预约");
		type(zxly, R.id.zxly_edit_lynr, "希望增加周末预约时段。");
		click(zxly, R.id.zxly_edt_tj);
		waitForDialog("提交成功!");
		Map<String, Object> f = gateway.table("wkf_feedback").get(gateway.table("wkf_feedback").size() - 1);
		// Spinner position 1 is stored as classification "2". Name and contact are not typed in
		// this test, and a new message starts with isreturn false.
		assertEquals("2|希望增加周末预约时段。|张三|13800471001|false", f.get("classification") + "|" + f.get("information") + "|"
				+ f.get("user_name") + "|" + f.get("user_contact") + "|" + f.get("isreturn"));
		// 查看留言: 未建公积金制度 first (none), then 服务质量 with the new message and an answered one
		click(zxly, R.id.text_ckly);
		CklyActivity ckly = follow(zxly, CklyActivity.class);
		waitForDialog("暂无留言信息");
		// The second tab lists the new unanswered message first, then an answered one.
		click(ckly, R.id.activity_newslist_rb2);
		waitForText(ckly, "希望增加周末预约时段。\n未回复\n周一上午服务大厅等候时间较长，建议增开窗口。\n已回复");
		// Row 1, the answered message, opens its reply.
		row((ListView) ckly.findViewById(R.id.listview_common), 1);
		waitForText(follow(ckly, CklyResultActivity.class), "回复信息\n感谢您的建议，中心已在每周一上午增开两个提取业务窗口。\n回复者： 呼和浩特公积金\n回复时间：2024-05-08");
	}

	@Test
	public void contentIsRequired() {
		loginPerson("150102198503120037");
		ZxlyActivity zxly = zxly();
		int n = gateway.table("wkf_feedback").size();
		type(zxly, R.id.zxly_edit_lyzt, "标题");
		click(zxly, R.id.zxly_edt_tj);
		waitForToast("请填写留言内容！");
		// A title alone is refused, and no record is added.
		assertEquals(n, gateway.table("wkf_feedback").size());
	}
}
