// Stand-in gateway routes of the personal deposit business (profile changes, SMS codes, certificates, account certification, deposit registrations, seal register): a test tool, not part of the app.
package gateway;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * A person's profile is core's person under the reply names, overlaid with its dep_profile record, which
 * the changes update. SMS codes are kept in dep_sms ({certinum, phone, yzm, checked}).
 */
class DepositRoutes {
	// 资料变更的请求字段 → 资料字段
	static final String[][] CHANGES = {{"RelPhone", "relphone"}, {"TI_occupation", "occupation"}, {"TI_workduty", "workduty"},
			{"TI_education", "education"}, {"TI_post", "post"}, {"TI_hyzk", "hyzk"}, {"TI_jtzz", "jtzz"}, {"TI_jtysr", "jtysr"},
			{"TI_yzbm", "yzbm"}, {"TI_gdhm", "gddhhm"}};
	static final Map<String, String> ENTRY = Map.of("0", "未入账", "1", "已入账"),
			REGSTATE = Map.of("0", "正常", "6", "撤销", "7", "抹账", "8", "隔日冲账");

	static void register(Gateway g) {
		// 个人资料 (5001 A0301 {accnum}): the profile and the code tables of post and workduty as JSON text
		g.on("A0301", "5001", null, r -> {
			if (!r.p.containsKey("accnum")) return null;
			Map<String, Object> p = profile(g, r.get("accnum"));
			if (p == null) return Gateway.err("300001", "个人账户不存在");
			Map<String, Object> m = Gateway.flat(p);
			m.put("codeDetail", g.table("dep_code").stream().map(c -> Gateway.rec("info", Gateway.json(c.get("codes")))).collect(Collectors.toList()));
			return m;
		});
		// 短信验证码 (A8085 {zjhm, phone, flag}): flag 2 sends a code to the phone, flag 3 checks it; other flags belong to the log-in screens
		g.on("A8085", null, "getCommonYb", r -> {
			if (!r.get("flag").matches("[23]")) return null;
			if (g.one("person", "certinum", r.get("zjhm")) == null) return Gateway.err("100001", "未查询到该证件号码");
			if (r.get("flag").equals("2")) return send(g, r.get("zjhm"), r.get("phone")) ? UnitRoutes.done("验证码已发送") : Gateway.err("100002", "手机号码格式不正确");
			return check(g, r.get("zjhm"), r.get("phone"), r.get("yzm")) ? UnitRoutes.done("验证通过") : Gateway.err("100003", "短信验证码错误");
		});
		// 个人资料变更 (5832 A0302): the plain keys carry the new values ("" unchanged); a new phone needs its checked code
		g.on("A0302", "5832", null, r -> {
			Map<String, Object> p = profile(g, r.get("TI_accnum"));
			if (p == null || !r.get("CertiNum1").equals(p.get("certinum"))) return Gateway.err("300002", "证件号码与个人账号不符");
			if (!UnitRoutes.slh(g, r)) return Gateway.err("300003", "受理号无效");
			String tel = r.get("RelPhone");
			if (!tel.isEmpty() && g.table("dep_sms").stream().noneMatch(s -> s.get("certinum").equals(p.get("certinum")) && s.get("phone").equals(tel)
					&& "1".equals(s.get("checked")))) return Gateway.err("300004", "新手机号码未通过短信验证");
			Map<String, Object> d = own(g, r.get("TI_accnum"));
			int n = 0;
			for (String[] c : CHANGES)
				if (!r.get(c[0]).isEmpty()) {
					d.put(c[1], r.get(c[0]));
					n++;
				}
			return n == 0 ? Gateway.err("300005", "资料未作任何修改") : UnitRoutes.done("修改成功");
		});
		// 个人信息 (A0901 {accnum}) and its change of phone and e-mail (A0902 {accnum, certinum, email, relphone})
		g.on("A0901", null, "getCommonYb", r -> {
			Map<String, Object> p = profile(g, r.get("accnum"));
			if (p == null) return Gateway.err("300001", "个人账户不存在");
			Map<String, Object> m = Gateway.flat(p);
			m.put("certitype", "身份证");
			return m;
		});
		g.on("A0902", null, "getCommonYb", r -> {
			Map<String, Object> p = profile(g, r.get("accnum"));
			if (p == null || !r.get("certinum").equals(p.get("certinum"))) return Gateway.err("300002", "证件号码与个人账号不符");
			if (!r.get("relphone").matches("1\\d{10}")) return Gateway.err("300006", "手机号码格式不正确");
			own(g, r.get("accnum")).putAll(Gateway.rec("relphone", r.get("relphone"), "email", r.get("email")));
			return UnitRoutes.done("信息变更成功");
		});
		// 个人账户认证: the account and its last certification (A0305), the card check that sends the code (A0304), the code check that certifies (A0306)
		g.on("A0305", null, "getCommonYb", r -> {
			Map<String, Object> p = profile(g, r.get("gjjzh")), a = last(g, "dep_auth", "grzh", r.get("gjjzh"));
			if (p == null) return Gateway.err("300001", "个人账户不存在");
			return Gateway.flat(Gateway.rec("gjjzh", r.get("gjjzh"), "grxm", p.get("accname"), "zjhm", p.get("certinum"),
					"yhkh", a != null ? a.get("yhkh") : p.get("bankacc"), "sjh", a != null ? a.get("sjh") : p.get("relphone"), "rzbz", a != null ? "1" : "0",
					"tips", a != null ? "您的账户已于" + a.get("rzrq") + "完成认证" : "请使用本人名下银行卡及其预留手机号码认证"));
		});
		g.on("A0304", null, "getCommonYb", r -> {
			Map<String, Object> p = profile(g, r.get("accnum")), c = card(g, r.get("accnum"), r.get("CI_accnum"));
			String no = p == null || !r.get("certinum").equals(p.get("certinum")) || !r.get("CI_accname").equals(p.get("accname")) ? "姓名或证件号码与账户信息不符"
					: c == null || !r.get("bankcode").equals(c.get("bankcode")) ? "银行卡号与所选银行不符或非本人银行卡"
					: !r.get("phone").equals(c.get("tel")) ? "手机号码与银行预留手机号码不符" : null;
			if (no == null) send(g, r.get("certinum"), r.get("phone"));
			return Gateway.flat(Gateway.rec("CO_stat", no == null ? "1" : "0", "CO_result", no == null ? "验证码已发送" : no));
		});
		g.on("A0306", null, "getCommonYb", r -> {
			if (r.get("userId").isEmpty()) return Gateway.err("299998", "登录已失效，请重新登录");
			Map<String, Object> p = profile(g, r.get("gjjzh")), c = card(g, r.get("gjjzh"), r.get("yhkh"));
			if (p == null || c == null || !r.get("grxm").equals(p.get("accname"))) return Gateway.err("100004", "认证信息与账户信息不符");
			if (!check(g, (String) p.get("certinum"), r.get("sjh"), r.get("yzm"))) return Gateway.err("100003", "短信验证码错误");
			g.add("dep_auth", "rzlsh", Gateway.rec("grzh", r.get("gjjzh"), "yhkh", r.get("yhkh"), "sjh", r.get("sjh"), "rzrq", LocalDate.now().toString(),
					"busitype", r.get("busitype")));
			return UnitRoutes.done("认证成功");
		});
		// 按月委托提取信息 (A8090 getCommonYb {accnum, certinum, BegDate, EndDate}): the account's monthly withdrawals in the dates
		g.on("A8090", null, "getCommonYb", r -> {
			Map<String, Object> p = profile(g, r.get("accnum"));
			if (p == null || !r.get("certinum").equals(p.get("certinum"))) return Gateway.err("300002", "证件号码与个人账号不符");
			return Gateway.ok(g.find("dep_wttq", r, "grzh=accnum").stream().filter(w -> ZhcxRoutes.between(w.get("tqrq"), r.get("BegDate"), r.get("EndDate")))
					.sorted(Comparator.comparing(w -> String.valueOf(w.get("tqrq")))).map(w -> UnitRoutes.rows(w, "tqrq=提取日期", "tqje=提取金额",
							"skrxm=收款人姓名", "skzh=收款账号", "skyh=收款人银行名称", "zt=划款状态")).collect(Collectors.toList()));
		});
		// 缴存证明/凭证重打 (A8090 getTqhkTj with jylx): the account's facts and the file of its issued certificate
		g.on("A8090", null, "getTqhkTj", r -> {
			if (!r.p.containsKey("jylx")) return null;
			Map<String, Object> p = profile(g, r.get("grzh")), a = g.one("dep_acct", "grzh", r.get("grzh")), c = last(g, "dep_cert", "grzh", r.get("grzh"));
			if (p == null || a == null || !r.get("dwzh").equals(p.get("unitaccnum"))) return Gateway.err("100002", "未查询到该账户信息");
			Object bl = new BigDecimal(String.valueOf(g.one("unit", "dwzh", r.get("dwzh")).get("grjcbl"))).movePointLeft(2).toPlainString();
			List<Map<String, Object>> l = new ArrayList<>();
			Object[] v = {"dwmc", p.get("unitaccname"), "dwzh", r.get("dwzh"), "xm", p.get("accname"), "grzh", r.get("grzh"), "zjhm", p.get("certinum"),
					"grgjjye", p.get("bal"), "zhhjy", a.get("zhhjy"), "grbl2", bl, "grkhrq", a.get("grkhrq"), "grzhzt", a.get("grzhzt"), "grjgdm", p.get("accinstcode")};
			for (int i = 0; i < v.length; i += 2) l.add(Gateway.rec("name", v[i], "info", v[i + 1]));
			if (c != null) l.add(Gateway.rec("name", "jczmpdfname", "info", c.get("filename")));
			return Gateway.ok(l);
		});
		// 缴存证明开具 (5837 A0904 {accnum, jszxmbm}): the certificate's file, which 凭证重打 prints again
		g.on("A0904", "5837", null, r -> {
			Map<String, Object> a = g.one("dep_acct", "grzh", r.get("accnum"));
			if (a == null) return Gateway.err("300001", "个人账户不存在");
			if (!"0".equals(a.get("grzhzt"))) return Gateway.err("100005", "个人账户状态不正常，不能开具缴存证明");
			if (last(g, "dep_cert", "grzh", r.get("accnum")) != null) return Gateway.err("100006", "已开具缴存证明，请通过凭证重打打印");
			Map<String, Object> c = Gateway.rec("grzh", r.get("accnum"), "jszxmbm", r.get("jszxmbm"), "date", LocalDate.now().toString());
			c.put("filename", "GRJCZM" + g.add("dep_cert", "zmbh", c) + ".pdf");
			return Gateway.flat(Gateway.rec("filename", c.get("filename")));
		});
		// 缴存登记查询 (5805 without code {querynum: unit, begindate, enddate, queryflag: 入账, regstate})
		g.on("", "5805", null, r -> g.one("unit", "dwzh", r.get("querynum")) == null ? Gateway.err("100001", "单位账号不存在")
				: Gateway.ok(g.find("dep_reg", r, "dwzh=querynum", "entryflag=queryflag", "regstate").stream()
						.filter(d -> ZhcxRoutes.between(d.get("regdate"), r.get("begindate"), r.get("enddate")))
						.sorted(Comparator.comparing(d -> String.valueOf(d.get("regdate")))).map(d -> {
							List<Map<String, Object>> l = UnitRoutes.rows(d, "regnum=登记号", "regdate=登记日期", "busibegindate=缴款起始日期",
									"busienddate=缴款终止日期", "peoplenum=缴存人数", "amt=登记金额", "paymenttype=缴款类型", "paytype=缴款方式",
									"entryflag=财务状态", "entrydate=入账日期", "regstate=登记状态", "accinstcode=经办机构");
							l.get(8).put("info", ENTRY.get(d.get("entryflag")));
							l.get(10).put("info", REGSTATE.get(d.get("regstate")));
							return l;
						}).collect(Collectors.toList())));
		// 缴存登记撤销: the unit's revocable registrations (A0314), one of them (A0308), the revocation (5868 A0309)
		g.on("A0314", "5916", null, r -> g.one("unit", "dwzh", r.get("unitaccnum")) == null ? Gateway.err("100001", "单位账号不存在")
				: Gateway.ok(g.find("dep_reg", r, "dwzh=unitaccnum").stream().filter(DepositRoutes::revocable)
						.map(d -> List.of(UnitRoutes.item("登记号", "regnum", d.get("regnum")))).collect(Collectors.toList())));
		g.on("A0308", "5916", null, r -> {
			Map<String, Object> d = g.one("dep_reg", "regnum", r.get("RegNum"));
			if (d == null || !revocable(d)) return Gateway.err("100002", "该登记号不可撤销");
			return Gateway.ok(UnitRoutes.rows(Gateway.rec("BusiPayAmt", d.get("amt"), "TI_BeginDate", d.get("busibegindate"), "TI_EndDate",
					d.get("busienddate"), "TI_oper", d.get("oper"), "busisub", "0301", "busisubd", "04", "busitype", "1004", "dzda_Flag", "0"),
					"BusiPayAmt=撤销金额", "TI_BeginDate=缴款起始日期", "TI_EndDate=缴款终止日期", "TI_oper=经办人", "busisub=业务子类", "busisubd=业务细类",
					"busitype=业务类型", "dzda_Flag=电子档案标志"));
		});
		g.on("A0309", "5868", null, r -> {
			Map<String, Object> d = g.one("dep_reg", "regnum", r.get("RegNum"));
			if (d == null || !revocable(d) || !d.get("dwzh").equals(r.get("userId"))) return Gateway.err("100002", "该登记号不可撤销");
			if (!"1".equals(r.get("CheckIn"))) return Gateway.err("100003", "未确认撤销，登记未作变动");
			d.putAll(Gateway.rec("regstate", "6", "revdate", LocalDate.now().toString()));
			return UnitRoutes.done("撤销成功");
		});
		// 个人封存启封登记簿 (5059 A0326 {AccNum, UnitAccNum, bgDate, endDate, changflag}): the account's seals and unseals at the unit
		g.on("A0326", "5059", null, r -> g.one("person", "grzh", r.get("AccNum")) == null ? Gateway.err("300001", "个人账户不存在")
				: Gateway.ok(g.find("dep_seal", r, "grzh=AccNum", "dwzh=UnitAccNum", "changeflag=changflag").stream()
						.filter(s -> ZhcxRoutes.between(s.get("changedate"), r.get("bgDate"), r.get("endDate")))
						.sorted(Comparator.comparing(s -> String.valueOf(s.get("changedate")))).map(s -> UnitRoutes.rows(s, "grzh=个人账号", "xm=姓名",
								"changedate=变更日期", "changeflag=封存启封标志", "sealreason=变更原因", "tradetype=有效标志", "accinstcode=经办机构"))
						.collect(Collectors.toList())));
	}

	/** The person of core.json with this account under the reply names, overlaid with its dep_profile record; null if none. */
	static Map<String, Object> profile(Gateway g, String grzh) {
		Map<String, Object> p = g.one("person", "grzh", grzh);
		if (p == null) return null;
		Map<String, Object> m = Gateway.rec("accname", p.get("username"), "certinum", p.get("certinum"), "relphone", p.get("tel"), "email", p.get("email"),
				"unitaccnum", p.get("dwzh"), "unitaccname", p.get("dwmc"), "accinstcode", p.get("instcode"), "bal", p.get("bal"), "bankacc", p.get("bankacc"));
		m.putAll(own(g, grzh));
		m.remove("grzh");
		return m;
	}

	/** The account's dep_profile record, made on first use. */
	static Map<String, Object> own(Gateway g, String grzh) {
		Map<String, Object> d = g.one("dep_profile", "grzh", grzh);
		if (d == null) g.table("dep_profile").add(d = Gateway.rec("grzh", grzh));
		return d;
	}

	static Map<String, Object> last(Gateway g, String table, String key, Object value) {
		return g.table(table).stream().filter(m -> value.equals(m.get(key))).reduce((a, b) -> b).orElse(null);
	}

	static Map<String, Object> card(Gateway g, String grzh, String cardno) {
		return g.table("dep_card").stream().filter(c -> grzh.equals(c.get("grzh")) && cardno.equals(c.get("cardno"))).findFirst().orElse(null);
	}

	/** Keeps a new six-digit code for the person and phone; false for a phone that is not a mobile number. */
	static boolean send(Gateway g, String certinum, String phone) {
		if (!phone.matches("1\\d{10}")) return false;
		g.table("dep_sms").add(Gateway.rec("certinum", certinum, "phone", phone, "yzm", String.format("%06d", new Random().nextInt(1000000)), "checked", "0"));
		return true;
	}

	/** Whether the code is the last one sent to the person and phone; marks it checked. */
	static boolean check(Gateway g, String certinum, String phone, String yzm) {
		Map<String, Object> s = g.table("dep_sms").stream().filter(m -> m.get("certinum").equals(certinum) && m.get("phone").equals(phone))
				.reduce((a, b) -> b).orElse(null);
		if (s == null || !s.get("yzm").equals(yzm)) return false;
		s.put("checked", "1");
		return true;
	}

	/** A normal registration not yet entered in the accounts. */
	static boolean revocable(Map<String, Object> d) {
		return "0".equals(d.get("regstate")) && "0".equals(d.get("entryflag"));
	}
}
