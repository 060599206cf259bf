// Stand-in gateway routes of the review-type and one-step withdrawals (account, maximum, archive scan, card check, application, progress, cancellation) and the entrusted withdrawal agreements: a test tool, not part of the app.
package gateway;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static gateway.WithdrawRoutes.facts;
import static gateway.WithdrawRoutes.fmt;
import static gateway.WithdrawRoutes.num;
import static gateway.WithdrawRoutes.one;

/**
 * The reasons (rv_reason, the codes of BaseActivity) carry their rule: gf purchase/building (no loan, whole
 * hundreds leaving 100), dk repaying one's loan (a loan, up to the balance), xh account closing and tx retirement
 * (sealed, the balance with interest; tx also a pension), wyf property fee (at most WYF_CAP a year). Applications
 * (rv_apply) are 0 待审核, 1 审核通过, 2 审核不通过, 3 已撤销; one-step ones (rv_onestep) 0 待确认, 1 已提取, 2 已取消.
 */
class ReviewRoutes {
	static final double WYF_CAP = 3000;
	static final String[] STATES = {"待审核", "审核通过", "审核不通过", "已撤销"};

	static void register(Gateway g) {
		// 账户信息 (A0503): the form's facts and a serial (seqno) for its scan and application
		g.on("A0503", null, null, r -> {
			Map<String, Object> p = one(g, "person", "grzh", r.get("AccNum")), a = facts(g, r.get("AccNum"));
			if (p == null || a == null) return Gateway.err("100001", "未查询到该账户信息");
			Object zt = a.get("grzhzt");
			boolean frozen = "0".equals(a.get("djzt"));
			return Gateway.flat(Gateway.rec("CertiType", "01", "CertiNum", p.get("certinum"), "AccName", p.get("username"), "Balance", p.get("bal"),
					"PerAccState", "0".equals(zt) ? "1" : "1".equals(zt) ? "2" : zt, "FrzFlag", frozen ? "2" : "0", "FreezeAmt", frozen ? p.get("bal") : "0.00",
					"LoanFlag", "1".equals(a.get("dkbz")) ? "1" : "2", "LoanStateFlag", "2", "Bank", p.get("bankcode"),
					"seqno", g.add("rv_seq", "seqno", Gateway.rec("AccNum", r.get("AccNum")))));
		});
		// 最大提取额度 (A0504 审核类, A0517 一步办结)
		Gateway.Route max = r -> {
			Map<String, Object> p = one(g, "person", "grzh", r.get("accnum")), k = one(g, "rv_reason", "code", r.get("drawreason"));
			String no = refusal(g, k, p);
			return no != null ? Gateway.err("100007", no) : Gateway.flat(Gateway.rec("maxdrawamt", fmt(max(g, k, p))));
		};
		g.on("A0504", null, null, max);
		g.on("A0517", null, null, max);
		// 档案扫描 (A0516): addr "&k=v…" of the form's serial, the reason's business code, amount and account; biturl opens the scanner
		g.on("A0516", null, null, r -> {
			Map<String, String> f = new HashMap<>();
			for (String kv : r.get("addr").split("&")) {
				String[] s = kv.split("=", 2);
				if (s.length == 2) f.put(s[0], s[1]);
			}
			Map<String, Object> s = one(g, "rv_seq", "seqno", f.getOrDefault("seqno", ""));
			if (s == null || !s.get("AccNum").equals(f.get("field06")) || scanned(g, f.get("business_code")) == null)
				return Gateway.err("100008", "档案扫描信息有误");
			g.table("rv_scan").add(Gateway.rec("seqno", s.get("seqno"), "business_code", f.get("business_code"), "aj_name", f.get("aj_name"), "amount", f.get("field05")));
			return Gateway.flat(Gateway.rec("biturl", URLEncoder.encode("https://gateway.example/miapp/scan.html?seqno=" + s.get("seqno"), StandardCharsets.UTF_8)));
		});
		g.path("/miapp/scan\\.html", r -> {
			Map<String, Object> s = last(g, "rv_scan", "seqno", r.get("seqno"));
			return "<html><body><p>" + (s == null ? "该档案不存在" : s.get("aj_name") + " " + s.get("business_code") + " " + s.get("amount") + "元：请拍摄上传档案") + "</p></body></html>";
		});
		// 审核类提取申请 (A0507): a scan of the reason, the password, no pending application, the amount within the maximum; an empty BankAcc
		// files the card last checked (A0614) for the person, else the account on record
		g.on("A0507", null, null, r -> {
			String acc = r.get("AccNum");
			Map<String, Object> p = one(g, "person", "grzh", acc), k = one(g, "rv_reason", "code", r.get("DrawReason")), s = last(g, "rv_scan", "seqno", r.get("seqno"));
			if (p == null || !r.get("CertiNum").equals(p.get("certinum"))) return Gateway.err("100001", "未查询到该账户信息");
			if (r.get("tranPwd").isEmpty() || !r.get("tranPwd").equals(p.get("tranpwd"))) return Gateway.err("100009", "交易密码错误");
			if (s == null || s.get("business_code") == null || scanned(g, (String) s.get("business_code")) != k) return Gateway.err("100008", "请先扫描上传与提取原因相符的档案");
			String no = refusal(g, k, p);
			if (no != null) return Gateway.err("100007", no);
			if (pending(g, acc) != null) return Gateway.err("100010", "当前账户存在待审核的提取申请，不可重复申请");
			if ("1".equals(r.get("Cdgx")) && !(r.get("OwnercrId").equals(p.get("certinum")) && r.get("OwnerName").equals(p.get("username"))))
				return Gateway.err("100011", "与产权人关系为本人时，产权人应为申请人本人");
			double m = max(g, k, p), amt = num(r.get("amt"));
			if (!(amt > 0 && amt <= m + 0.005)) return Gateway.err("100007", "提取金额超过可提取额度" + fmt(m) + "元");
			Map<String, Object> card = last(g, "card_checked", "certinum", (String) p.get("certinum"));
			Map<String, Object> x = Gateway.rec("AccNum", acc, "CertiNum", p.get("certinum"), "DrawReason", k.get("code"), "amt", fmt(amt),
					"BankAcc", !r.get("BankAcc").isEmpty() ? r.get("BankAcc") : card != null ? card.get("card") : p.get("bankacc"), "zt", "0", "sqrq", LocalDate.now().toString(), "spyj", "申请已受理，等待审核");
			for (String f : new String[]{"drawreason1", "Cdgx", "HouseAddr", "OwnerName", "OwnercrId", "OwnNum", "BillNo", "FgBillNo", "IssuDate", "CellPhone", "BeiZu"})
				x.put(f, r.get(f));
			return Gateway.rec("recode", "000000", "msg", "提交成功，申请编号：" + g.add("rv_apply", "AppNum", x));
		});
		// 提取审核进度 (A0508): the account's applications, one row of {spDate, spState, spContent} each
		g.on("A0508", null, null, r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> x : g.table("rv_apply"))
				if (x.get("AccNum").equals(r.get("AccNum")))
					l.add(List.of(Gateway.rec("name", "spDate", "title", "申请日期", "info", x.get("sqrq")),
							Gateway.rec("name", "spState", "title", one(g, "rv_reason", "code", (String) x.get("DrawReason")).get("name") + "提取" + x.get("amt") + "元",
									"info", STATES[Integer.parseInt((String) x.get("zt"))]),
							Gateway.rec("name", "spContent", "title", "审核意见", "info", x.get("spyj"))));
			return l.isEmpty() ? Gateway.err("100012", "暂无提取审核信息") : Gateway.ok(l);
		});
		// 审核类提取撤销: A0505 the pending application, A0501 (getCommonYb, flag 3) withdraws it
		g.on("A0505", null, null, r -> {
			Map<String, Object> x = pending(g, r.get("AccNum")), p = one(g, "person", "grzh", r.get("AccNum"));
			if (x == null || p == null) return Gateway.err("100012", "当前账户没有待审核的审核类提取申请");
			return Gateway.flat(Gateway.rec("AccBankCode", p.get("bankcode"), "AccName", p.get("username"), "AppNum", x.get("AppNum"), "BatchFlag", "0",
					"CertiNum", p.get("certinum"), "CertiType", "01", "DrawReason", x.get("DrawReason"), "AccNum", x.get("AccNum"), "GetAmt", x.get("amt"),
					"UnitAccNum", p.get("dwzh"), "UnitAccName", p.get("dwmc")));
		});
		g.on("A0501", null, "getCommonYb", r -> {
			if (!r.get("flag").equals("3")) return null;
			Map<String, Object> x = one(g, "rv_apply", "AppNum", r.get("appnum"));
			if (x == null || !"0".equals(x.get("zt")) || !r.get("userId").equals(x.get("CertiNum"))) return Gateway.err("100012", "该申请不可撤销");
			x.put("zt", "3");
			x.put("spyj", "申请人已撤销");
			return Gateway.rec("recode", "000000", "msg", "撤销成功");
		});
		// 养老金领取核查 (A0514): 111111 drawn for a month, 666666 not yet a month, 999999 no record
		g.on("A0514", null, null, r -> Gateway.flat(Gateway.rec("result", pension(g, r.get("sfzhm")))));
		// 一步办结提取: A0509 applies (amount in amount), A0519 confirms, A0518 cancels
		g.on("A0509", null, "getCommonYbbj", r -> {
			Map<String, Object> p = one(g, "person", "grzh", r.get("accnum")), k = one(g, "rv_reason", "code", r.get("drawreason"));
			String no = p == null || !r.get("certinum").equals(p.get("certinum")) || k == null || !"wyf tx".contains((String) k.get("rule"))
					? "未查询到该账户信息" : refusal(g, k, p);
			if (no != null) return Gateway.err("100007", no);
			double m = max(g, k, p), amt = num(r.get("amount"));
			if (!(amt > 0 && amt <= m + 0.005)) return Gateway.err("100007", "提取金额超过可提取额度" + fmt(m) + "元");
			return Gateway.flat(Gateway.rec("appnum", g.add("rv_onestep", "appnum", Gateway.rec("accnum", p.get("grzh"), "drawreason", k.get("code"),
					"amt", fmt(amt), "bankaccnum", r.get("bankaccnum"), "zt", "0", "sqrq", LocalDate.now().toString()))));
		});
		g.on("A0519", null, null, r -> {
			Map<String, Object> x = one(g, "rv_onestep", "appnum", r.get("appnum"));
			if (x == null || !"0".equals(x.get("zt"))) return Gateway.err("100013", "该申请已处理");
			x.put("zt", "1");
			String card = (String) x.get("bankaccnum");
			return Gateway.rec("recode", "000000", "msg", "提取成功，" + x.get("amt") + "元将转入尾号" + card.substring(Math.max(0, card.length() - 4)) + "的银行卡");
		});
		g.on("A0518", null, null, r -> {
			Map<String, Object> x = one(g, "rv_onestep", "appnum", r.get("appnum"));
			if (x == null || !"0".equals(x.get("zt")) || !x.get("accnum").equals(r.get("accnum"))) return Gateway.err("100013", "该申请已处理");
			x.put("zt", "2");
			return Gateway.rec("recode", "000000", "msg", "已取消本次提取申请");
		});
		// 物业费委托提取签约/解约: A0506 the account and agreement (tqlx 01 sign, 02 cancel), A0208 SMS code, A0511 commit
		g.on("A0506", null, null, r -> {
			String tqlx = r.get("tqlx");
			Map<String, Object> p = one(g, "person", "grzh", r.get("gjjzh")), a = facts(g, r.get("gjjzh")), s = signed(g, r.get("gjjzh"), "wyf");
			if (p == null || a == null) return Gateway.err("100001", "未查询到该账户信息");
			String no = tqlx.equals("01") ? s != null ? "您已签约物业费委托提取，无需重复签约" : WithdrawRoutes.refusal("01", a)
					: s == null ? "您尚未签约物业费委托提取，无需解约" : null;
			if (no != null) return Gateway.err("100014", no);
			String bank = title(g, "bankcode_options", p.get("bankcode"));
			return Gateway.flat(Gateway.rec("tqlx", tqlx, "sjh", p.get("tel"), "gjjzh", p.get("grzh"), "grxm", p.get("username"), "zjlx", "身份证",
					"zjhm", p.get("certinum"), "zhzt", title(g, "zt_options", a.get("grzhzt")), "djbz", "0".equals(a.get("djzt")) ? "冻结" : "未冻结",
					"zhye", p.get("bal"), "gjjkhyh", bank, "yhkkhh", bank, "yhkzhm", p.get("username"), "yhkzjhm", p.get("certinum"),
					"qyzt", s == null ? "0" : "1", "qyyhkh", s == null ? "" : s.get("qyyhkh")));
		});
		g.on("A0208", null, "getCommonYb", r -> {
			Map<String, Object> p = one(g, "person", "grzh", r.get("gjjzh"));
			if (p == null || !r.get("sjh").equals(p.get("tel"))) return Gateway.err("100015", "手机号码与预留手机号码不一致");
			g.table("rv_sms").add(Gateway.rec("gjjzh", p.get("grzh"), "yzm", String.format("%06d", (int) (Math.random() * 1000000))));
			return Gateway.rec("recode", "000000", "msg", "短信验证码已发送");
		});
		g.on("A0511", null, "getCommonYb", r -> {
			String acc = r.get("gjjzh");
			Map<String, Object> sms = last(g, "rv_sms", "gjjzh", acc), s = signed(g, acc, "wyf");
			if (sms == null || !sms.get("yzm").equals(r.get("yzm"))) return Gateway.err("100015", "短信验证码错误");
			if (r.get("tqlx").equals("01") && s == null) {
				if (!r.get("qyyhkh").matches("\\d{16,19}")) return Gateway.err("100016", "签约银行卡卡号应为16至19位数字");
				g.table("rv_sign").add(Gateway.rec("gjjzh", acc, "lx", "wyf", "qyyhkh", r.get("qyyhkh"), "yhkkhh", r.get("yhkkhh"), "qyrq", LocalDate.now().toString()));
			} else if (r.get("tqlx").equals("02") && s != null) {
				g.table("rv_sign").remove(s);
			} else return Gateway.err("100014", "签约状态有误，请重新进入");
			g.table("rv_sms").removeIf(m -> acc.equals(m.get("gjjzh")));
			return Gateway.rec("recode", "000000", "msg", "办理成功");
		});
		// 按月委托提取签约/解约 (还贷): A0510 the loan and its repayment card, A0515 commit
		g.on("A0510", null, null, r -> {
			Map<String, Object> p = one(g, "person", "grzh", r.get("gjjzh")), s = signed(g, r.get("gjjzh"), "aywt");
			String no = p == null ? "未查询到该账户信息" : "".equals(p.get("jkhtbh")) ? "您名下没有公积金贷款，不可办理按月委托提取"
					: r.get("tqlx").equals("01") ? s != null ? "您已签约按月委托提取，无需重复签约" : null : s == null ? "您尚未签约按月委托提取，无需解约" : null;
			if (no != null) return Gateway.err("100014", no);
			return Gateway.flat(Gateway.rec("tqlx", r.get("tqlx"), "gjjzh", p.get("grzh"), "certinum", p.get("certinum"), "loannum", p.get("jkhtbh"), "loanflag", "1",
					"bank", p.get("bankcode"), "bankcardno", p.get("bankacc"), "bankaccname", p.get("username"), "qyzt", s == null ? "0" : "1",
					"relphone", s == null ? p.get("tel") : s.get("relphone")));
		});
		g.on("A0515", null, null, r -> {
			String acc = r.get("gjjzh");
			Map<String, Object> p = one(g, "person", "grzh", acc), s = signed(g, acc, "aywt");
			if (p == null || !r.get("loannum").equals(p.get("jkhtbh")) || !r.get("bankcardno").equals(p.get("bankacc")))
				return Gateway.err("100001", "贷款或还款卡信息有误");
			if (r.get("tqlx").equals("01") && s == null)
				g.table("rv_sign").add(Gateway.rec("gjjzh", acc, "lx", "aywt", "loannum", p.get("jkhtbh"), "relphone", r.get("relphone"), "qyrq", LocalDate.now().toString()));
			else if (r.get("tqlx").equals("02") && s != null) g.table("rv_sign").remove(s);
			else return Gateway.err("100014", "签约状态有误，请重新进入");
			return Gateway.rec("recode", "000000", "msg", "办理成功");
		});
	}

	/** Why the person may not withdraw for the reason, or null. */
	static String refusal(Gateway g, Map<String, Object> k, Map<String, Object> p) {
		Map<String, Object> a = p == null ? null : facts(g, (String) p.get("grzh"));
		if (a == null || k == null) return "未查询到该账户信息";
		String rule = (String) k.get("rule");
		if (rule.equals("dk")) return "0".equals(a.get("djzt")) ? "当前账户已被冻结，不可以办理此项业务!" : "1".equals(a.get("dkbz")) ? null : "当前账户不存在贷款，不可以办理此项业务!";
		String no = WithdrawRoutes.refusal(rule.equals("xh") || rule.equals("tx") ? "51" : "01", a);
		if (no == null && rule.equals("tx") && !pension(g, (String) p.get("certinum")).equals("111111")) no = "未查询到您领取养老金的信息，不可以办理此项业务!";
		if (no == null && rule.equals("wyf") && max(g, k, p) <= 0) no = "本年度物业费提取额度已用完";
		return no;
	}

	static double max(Gateway g, Map<String, Object> k, Map<String, Object> p) {
		String rule = (String) k.get("rule");
		double bal = num((String) p.get("bal"));
		if (rule.equals("gf")) return WithdrawRoutes.max("01", p);
		if (rule.equals("dk")) return bal;
		if (!rule.equals("wyf")) return WithdrawRoutes.max("51", p);
		String year = String.valueOf(LocalDate.now().getYear());
		return Math.min(bal, WYF_CAP - g.table("rv_onestep").stream().filter(x -> p.get("grzh").equals(x.get("accnum")) && "0C".equals(x.get("drawreason"))
				&& "1".equals(x.get("zt")) && String.valueOf(x.get("sqrq")).startsWith(year)).mapToDouble(x -> num((String) x.get("amt"))).sum());
	}

	static String pension(Gateway g, String certinum) {
		Map<String, Object> x = one(g, "rv_pension", "certinum", certinum);
		return x == null ? "999999" : LocalDate.parse((String) x.get("ylffrq")).plusMonths(1).isAfter(LocalDate.now()) ? "666666" : "111111";
	}

	/** The reason whose archive the business code scans. */
	static Map<String, Object> scanned(Gateway g, String code) {
		return g.table("rv_reason").stream().filter(k -> code != null && !code.isEmpty() && ((String) k.get("scan")).contains(code)).findFirst().orElse(null);
	}

	static Map<String, Object> pending(Gateway g, String acc) {
		return g.table("rv_apply").stream().filter(x -> acc.equals(x.get("AccNum")) && "0".equals(x.get("zt"))).reduce((x, y) -> y).orElse(null);
	}

	static Map<String, Object> signed(Gateway g, String acc, String lx) {
		return g.table("rv_sign").stream().filter(x -> acc.equals(x.get("gjjzh")) && lx.equals(x.get("lx"))).findFirst().orElse(null);
	}

	static Map<String, Object> last(Gateway g, String table, String key, String value) {
		return g.table(table).stream().filter(x -> !value.isEmpty() && value.equals(x.get(key))).reduce((x, y) -> y).orElse(null);
	}

	/** The label of a code in a dictionary list of common.json. */
	@SuppressWarnings("unchecked")
	static String title(Gateway g, String list, Object code) {
		for (Map<String, Object> i : (List<Map<String, Object>>) one(g, "dict", "list", list).get("items"))
			if (i.get("info").equals(code)) return (String) i.get("title");
		return "";
	}
}
