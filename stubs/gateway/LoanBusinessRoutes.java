// Stand-in gateway routes of the personal loan business (withholding signing, plan trial, account changes, early repayment, settlement certificates, SMS signing): a test tool, not part of the app.
package gateway;

import static gateway.Gateway.err;
import static gateway.Gateway.flat;
import static gateway.Gateway.rec;
import static gateway.LoanRoutes.amount;
import static gateway.LoanRoutes.cb;
import static gateway.LoanRoutes.money;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * On the loan tables of LoanRoutes: a loan's repayment account (hkzh) and deduction bank (dedbank) start as the
 * borrower's bank card; an early repayment adds a loan_repay row. Withholding agreements (loan_sign: dkr = ID
 * numbers), loan SMS phone signings (loan_sms) and SMS notification signings (sms_sign): the last record counts.
 */
class LoanBusinessRoutes {
	static final String CARD = "\\d{16,19}", MOBILE = "1[3-9]\\d{9}";

	static void register(Gateway g) {
		// 公积金还款签约: 合同信息、六个代扣人位置 (账号、证件号码、姓名、余额各六)、办理条件与还款信息
		g.on("A0426", "5860", null, r -> {
			Map<String, Object> m = active(g, r.get("loancontrnum"));
			if (m == null || !m.get("grzh").equals(r.get("accnum"))) return err("100001", "未查询到该账号可签约的借款合同");
			List<Map<String, Object>> st = LoanRoutes.state(g, m), dkr = dkr(g, m), l = new ArrayList<>();
			String[][] f = {{"accnum", "公积金账号", "grzh"}, {"cerid", "证件号码", "certinum"}, {"accname", "姓名", "username"}, {"accbal", "账户余额", "bal"}};
			for (String[] x : f)
				for (int i = 0; i < 6; i++) l.add(cb(x[0] + (i + 1), "代扣人" + (i + 1) + x[1], i < dkr.size() ? dkr.get(i).get(x[2]) : ""));
			long loans = g.table("loan").stream().filter(o -> o.get("certinum").equals(m.get("certinum")) && active(g, (String) o.get("jkhtbh")) != null).count();
			return rec("recode", "000000", "msg", "成功", "result", List.of(cb("accname", "借款人", m.get("jkrxm")), cb("certinum", "借款人证件号码", m.get("certinum")),
							cb("dkje", "贷款金额", m.get("dkje")), cb("bankaccnum", "还款银行账号", hkzh(g, m)), cb("dedflag", "代扣签约状态", m.get("dedflag"))),
					"result1", l, "result2", List.of(cb("dbbz", "担保标志", "0"), cb("djbz", "冻结标志", "0"), cb("jczmbz", "异地缴存证明标志", "0"),
							cb("apprflag", "还款来源", "1"), cb("attermdate", "合同到期日", LocalDate.parse((String) m.get("fkrq")).plusMonths(Long.parseLong((String) m.get("dkqx")))),
							cb("multiloan", "多笔贷款", loans > 1 ? "1" : "0"), cb("leftterm", "剩余期数", st.get(2).get("info")),
							cb("monthpay", "月还款额", st.get(3).get("info")), cb("curdaybal", "贷款余额", st.get(0).get("info"))));
		});
		g.on("A0429", "5860", null, r -> {
			Map<String, Object> m = active(g, r.get("loancontrnum"));
			if (m == null || !m.get("certinum").equals(r.get("dcerid1"))) return err("100001", "借款合同与借款人不符");
			List<String> ids = new ArrayList<>();
			for (int i = 1; i <= 6; i++) {
				String id = r.get("cerid" + i);
				Map<String, Object> p = person(g, "certinum", id);
				if (id.isEmpty()) continue;
				if (p == null || !p.get("grzh").equals(r.get("accnum" + i)) || !p.get("username").equals(r.get("accname" + i)))
					return err("100002", "代扣人" + i + "的姓名、证件号码与公积金账号不符");
				ids.add(id);
			}
			if (!ids.contains(r.get("userId"))) return err("100003", "签约人不在代扣人之中");
			if (dkr(g, m).stream().anyMatch(p -> p.get("certinum").equals(r.get("userId")))) return err("100004", "您的公积金账号已经签约");
			m.put("dedflag", "1");
			return flat(rec("filename", "GJJHKQY_" + g.add("loan_sign", "qyh", rec("jkhtbh", m.get("jkhtbh"), "dkr", ids)) + ".pdf"));
		});
		// 还款计划试算 (无服务码): 等额本息, 首套房年利率五年及以下 2.1%、五年以上 2.6%
		g.on("", "5002", null, r -> {
			if (!r.p.containsKey("printflag")) return null;
			double p = amount(r.get("loansum"));
			int n = r.num("loanterm", 0) * 12;
			if (p <= 0 || p > 700000) return err("100001", "贷款金额应大于0且不超过70万元");
			if (n < 12 || n > 360) return err("100002", "贷款年限应为1至30年的整数");
			LocalDate d = LocalDate.parse(r.get("beginintdate"));
			double rate = n > 60 ? 2.6 : 2.1, i = rate / 1200, pay = LoanRoutes.annuity(p, i, n), b = p, ti = 0;
			List<Object> l = new ArrayList<>();
			for (int k = 1; k <= n; k++) {
				double in = round(b * i), pr = k == n ? b : round(pay - in);
				b -= pr;
				ti += in;
				l.add(List.of(cb("seqnum", "期次", k), cb("plandate", "还款日期", d.plusMonths(k)), cb("planprin", "本金", money(pr)),
						cb("planint", "利息", money(in)), cb("plansum", "月还款额", money(pr + in))));
			}
			return rec("recode", "000000", "msg", "成功", "result", l, "result1", List.of(cb("rate", "月利率(‰)", String.format("%.3f", rate / 1.2)),
					cb("dInt1", "利息总额", money(ti)), cb("dPrin1", "本金总额", money(p))));
		});
		// 还款账户变更: 贷款与当前还款账号, 银行卡校验, 提交 (记为合同变更)
		g.on("A0408", "7049", null, r -> {
			Map<String, Object> m = mine(g, r.get("jkrzjh"));
			if (m == null) return err("100001", "未查询到您名下正在还款的贷款");
			return flat(rec("dkzh", m.get("jkhtbh"), "jkrxm", m.get("jkrxm"), "hkzh_y", hkzh(g, m), "dkhkfs", "10".equals(m.get("dkhkfs")) ? "01" : "02",
					"CI_accname", m.get("jkrxm"), "CI_accnum", hkzh(g, m), "nodebank", dedbank(g, m)));
		});
		g.on("A0406", null, "getCommonYb", r -> {
			Map<String, Object> m = active(g, r.get("dkzh"));
			if (m == null || !m.get("grzh").equals(r.get("accnum"))) return err("100001", "贷款账号与公积金账号不符");
			String old = hkzh(g, m), now = r.get("hkzh");
			if (!old.equals(r.get("hkzh_y"))) return err("100002", "原还款账号有误，请重新进入");
			if (!now.matches(CARD)) return err("100003", "新还款账号应为16至19位数字");
			if (now.equals(old)) return err("100004", "新还款账号与原还款账号相同");
			return done("办理成功", change(g, m, now, "还款账号由" + old + "变更为" + now));
		});
		// 贷款扣款银行账号变更 (A04301 按路径)
		g.on("A0430", "5429", null, r -> {
			Map<String, Object> m = active(g, r.get("loancontrnum"));
			if (m == null) return err("100001", "未查询到该借款合同的扣款信息");
			return rec("recode", "000000", "msg", "成功", "result", banks(g).stream().map(o -> List.of(cb("lbankcode", "银行代码", o.get("info")),
							cb("shortname", "银行简称", o.get("title")))).collect(Collectors.toList()),
					"result1", List.of(cb("accname1", "借款人", m.get("jkrxm")), cb("cerid1", "证件号码", m.get("certinum")), cb("dedbank", "代扣银行", dedbank(g, m)),
							cb("bankaccnum", "代扣银行账号", hkzh(g, m)), cb("dedflag", "代扣签约状态", m.get("dedflag")), cb("flag", "标志", "1"),
							cb("bankacc", "公积金账号", m.get("grzh"))));
		});
		g.path(".*\\.A04301\\./gateway", r -> {
			Map<String, Object> m = active(g, r.get("loancontrnum"));
			if (m == null || !m.get("certinum").equals(r.get("cerid1")) || !m.get("grzh").equals(r.get("bankacc1"))) return err("100001", "借款合同与借款人不符");
			String now = r.get("bankaccnum"), bank = r.get("newagencybank");
			if (banks(g).stream().noneMatch(o -> o.get("info").equals(bank))) return err("100002", "请选择新代扣银行");
			if (!now.matches("\\d{15,30}")) return err("100003", "新代扣银行账号应为15至30位数字");
			if (now.equals(hkzh(g, m))) return err("100004", "新代扣银行账号与原账号相同");
			String text = "代扣银行账号由" + hkzh(g, m) + "变更为" + now;
			m.put("dedbank", bank);
			return done("维护成功", change(g, m, now, text));
		});
		// 提前还款: 新产生利息按上次还款日至今的天数计, 全部还款须还清本息, 部分还款后余额降低
		g.on("A0407", null, "getTqhkXx", r -> {
			Map<String, Object> m = mine(g, r.get("jkrzjh"));
			if (m == null) return err("100001", "未查询到您名下可提前还款的贷款");
			double b = balance(g, m), in = interest(g, m, b);
			return flat(rec("dkzh", m.get("jkhtbh"), "jkrxm", m.get("jkrxm"), "oweamt", "0.00", "hkzh", hkzh(g, m), "newint", money(in), "ahdrepaysumamt", money(b + in)));
		});
		g.on("A0405", null, "getTqhkTj", r -> {
			Map<String, Object> m = mine(g, r.get("jkrzjh"));
			if (m == null || !m.get("jkhtbh").equals(r.get("dkzh"))) return err("100001", "贷款账号与借款人不符");
			if (!person(g, "certinum", r.get("jkrzjh")).get("tranpwd").equals(r.get("jyma"))) return err("100002", "交易密码错误");
			double b = balance(g, m), in = interest(g, m, b), amt = amount(r.get("repaytolamt")), pr = round(amt - in);
			boolean all = "2".equals(r.get("repaytype"));
			if (all && !money(pr).equals(money(b))) return err("100003", "提前全部还款金额应为" + money(b + in) + "元");
			if (!all && (pr <= 0 || pr >= b)) return err("100004", "提前部分还款金额应大于新产生利息" + money(in) + "元且小于" + money(b + in) + "元");
			String d = LocalDate.now().toString();
			String id = g.add("loan_repay", "ywlsh", rec("jkhtbh", m.get("jkhtbh"), "qc", "", "yhrq", d, "shrq", d, "zy", all ? "提前全部还款" : "提前部分还款",
					"bj", money(pr), "lx", money(in), "hkje", money(amt), "dkye", money(b - pr), "chbz", "0"));
			if (all) m.put("htzt", "03");
			return done("还款成功", id);
		});
		// 贷款结清证明: 该公积金账号已结清的贷款, 每笔一组; houseaddr 为证明文件名
		g.on("A0902", "5863", null, r -> {
			if (r.get("slh").isEmpty() || g.find("slh", r, "instance=slh").isEmpty()) return err("100001", "受理号无效");
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> m : g.table("loan"))
				if (m.get("grzh").equals(r.get("grzh")) && "03".equals(m.get("htzt")))
					l.add(List.of(cb("loancontrnum", "借款合同编号", m.get("jkhtbh")), cb("accname1", "借款人", m.get("jkrxm")), cb("cerid1", "证件号码", m.get("certinum")),
							cb("loansum", "贷款金额", m.get("dkje")), cb("beginintdate", "放款日期", m.get("fkrq")), cb("loanterm", "贷款期限(月)", m.get("dkqx")),
							cb("jqrq", "结清日期", paid(g, m)), cb("houseaddr", "证明文件", "DKJQZM_" + m.get("jkhtbh") + ".pdf")));
			return Gateway.ok(l);
		});
		// 贷款手机号签约 (按合同): trantype 1 签约, 2 取消 (未签约同), 3 变更; 五位服务码按路径
		g.path(".*\\.A04251\\./gateway", r -> {
			Map<String, Object> m = active(g, r.get("loancontrnum")), s = m == null ? null : sms(g, m);
			if (m == null) return err("100001", "未查询到该借款合同");
			return Gateway.ok(List.of(cb("accname1", "借款人姓名", m.get("jkrxm")), cb("cerid1", "借款人证件号码", m.get("certinum")),
					cb("phone", "已签约手机号", s == null ? "" : s.get("phone")), cb("trantype", "签约类型", s == null ? "2" : s.get("trantype"))));
		});
		g.on("A0425", "5702", null, r -> {
			Map<String, Object> m = active(g, r.get("loancontrnum")), s = m == null ? null : sms(g, m);
			if (m == null) return err("100001", "未查询到该借款合同");
			if (!m.get("certinum").equals(r.get("cerid1")) || !m.get("jkrxm").equals(r.get("name1"))) return err("100002", "申请人不是该合同的借款人");
			String t = r.get("trantype"), phone = r.get("phone");
			boolean signed = s != null && !"2".equals(s.get("trantype"));
			if (t.equals("1") == signed) return err("100003", signed ? "该合同已签约，请选择变更或取消" : "该合同尚未签约");
			if (!t.equals("2") && !phone.matches(MOBILE)) return err("100004", "签约手机号格式不正确");
			if (t.equals("3") && phone.equals(s.get("phone"))) return err("100005", "新签约手机号与原手机号相同");
			return done("提交成功", g.add("loan_sms", "ywlsh", rec("jkhtbh", m.get("jkhtbh"), "phone", t.equals("2") ? "" : phone, "trantype", t)));
		});
		// 短信通知签约 (qylx 01 提取, 02 贷款): 查询与签约 01、解约 02、变更 03
		g.on("A0307", null, "getCommonYb", r -> {
			Map<String, Object> p = person(g, "grzh", r.get("gjjzh")), m = p == null ? null : mine(g, (String) p.get("certinum"));
			if (p == null) return err("1", "未查询到该公积金账号");
			if ("02".equals(r.get("qylx")) && m == null) return err("1", "您名下没有正在还款的贷款，不能办理贷款短信签约");
			return smsReply(g, p, r.get("qylx"), m, "成功");
		});
		g.on("A0607", null, "getCommonYb", r -> {
			Map<String, Object> p = person(g, "grzh", r.get("gjjzh")), m = p == null ? null : mine(g, (String) p.get("certinum"));
			String t = r.get("qylx"), z = r.get("qyzt"), phone = r.get("sjh");
			if (p == null || "02".equals(t) && (m == null || !m.get("jkhtbh").equals(r.get("dkzh")))) return err("100001", "公积金账号或贷款账号有误");
			Map<String, Object> s = smsSign(g, p, t);
			if (!z.matches("0[123]")) return err("100002", "请选择签约、解约或变更");
			if (s == null != z.equals("01")) return err("100003", s == null ? "您尚未签约，请选择签约" : "您已签约，请选择变更或解约");
			if (!phone.matches(MOBILE)) return err("100004", "手机号码格式不正确");
			if (z.equals("03") && phone.equals(s.get("sjh"))) return err("100005", "新手机号与原签约手机号相同");
			String id = g.add("sms_sign", "ywlsh", rec("gjjzh", p.get("grzh"), "qylx", t, "sjh", phone, "qyzt", z.equals("02") ? "02" : "01",
					"dqrq", LocalDate.now().plusYears(1).toString()));
			return smsReply(g, p, t, m, (z.equals("01") ? "签约" : z.equals("02") ? "解约" : "变更") + "成功，业务流水号：" + id);
		});
	}

	/** The contract if it is disbursed and not settled. */
	static Map<String, Object> active(Gateway g, String jkhtbh) {
		Map<String, Object> m = LoanRoutes.loan(g, jkhtbh, "");
		return m == null || ((String) m.get("fkrq")).isEmpty() || "03".equals(m.get("htzt")) ? null : m;
	}

	/** The borrower's loan being repaid. */
	static Map<String, Object> mine(Gateway g, String certinum) {
		return last(g, "loan", m -> m.get("certinum").equals(certinum) && active(g, (String) m.get("jkhtbh")) != null);
	}

	static Map<String, Object> person(Gateway g, String key, String v) {
		return v.isEmpty() ? null : last(g, "person", p -> v.equals(p.get(key)));
	}

	static Map<String, Object> last(Gateway g, String table, Predicate<Map<String, Object>> f) {
		List<Map<String, Object>> l = g.table(table).stream().filter(f).collect(Collectors.toList());
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	static String hkzh(Gateway g, Map<String, Object> m) {
		return (String) m.getOrDefault("hkzh", person(g, "certinum", (String) m.get("certinum")).get("bankacc"));
	}

	static String dedbank(Gateway g, Map<String, Object> m) {
		return (String) m.getOrDefault("dedbank", person(g, "certinum", (String) m.get("certinum")).get("bankcode"));
	}

	static List<Map<String, Object>> banks(Gateway g) {
		return (List<Map<String, Object>>) last(g, "dict", d -> "agencybank_options".equals(d.get("list"))).get("items");
	}

	static List<Map<String, Object>> dkr(Gateway g, Map<String, Object> m) {
		Map<String, Object> s = last(g, "loan_sign", x -> x.get("jkhtbh").equals(m.get("jkhtbh")));
		return s == null ? List.of() : ((List<?>) s.get("dkr")).stream().map(id -> person(g, "certinum", (String) id)).collect(Collectors.toList());
	}

	static Map<String, Object> sms(Gateway g, Map<String, Object> m) {
		return last(g, "loan_sms", x -> x.get("jkhtbh").equals(m.get("jkhtbh")));
	}

	static Map<String, Object> smsSign(Gateway g, Map<String, Object> p, String t) {
		Map<String, Object> s = last(g, "sms_sign", x -> x.get("gjjzh").equals(p.get("grzh")) && x.get("qylx").equals(t));
		return s == null || "02".equals(s.get("qyzt")) ? null : s;
	}

	/** The signing state with the 8 fields both SMS screens read. */
	static Map<String, Object> smsReply(Gateway g, Map<String, Object> p, String t, Map<String, Object> m, String msg) {
		Map<String, Object> s = smsSign(g, p, t);
		return rec("recode", "000000", "msg", msg, "grxm", p.get("username"), "qylx", t, "zjhm", p.get("certinum"), "gjjzh", p.get("grzh"),
				"sjh", s == null ? p.get("tel") : s.get("sjh"), "qyzt", s == null ? "02" : "01", "dqrq", s == null ? "" : s.get("dqrq"),
				"dkzh", m == null ? "" : m.get("jkhtbh"), "tips", "签约后，" + ("02".equals(t) ? "贷款发放、还款" : "缴存、提取") + "业务变动将以短信通知签约手机号");
	}

	/** A new repayment account, kept as a contract change. */
	static String change(Gateway g, Map<String, Object> m, String now, String text) {
		m.put("hkzh", now);
		return g.add("loan_change", "ywlsh", rec("jkhtbh", m.get("jkhtbh"), "sqlx", "02", "bgrq", LocalDate.now().toString(), "bgnr", text));
	}

	/** The date of the last repayment, else of the disbursement. */
	static String paid(Gateway g, Map<String, Object> m) {
		List<Map<String, Object>> ps = LoanRoutes.rows(g, (String) m.get("jkhtbh"), "", "");
		return (String) (ps.isEmpty() ? m.get("fkrq") : ps.get(ps.size() - 1).get("shrq"));
	}

	static double balance(Gateway g, Map<String, Object> m) {
		List<Map<String, Object>> ps = LoanRoutes.rows(g, (String) m.get("jkhtbh"), "", "");
		return amount((String) (ps.isEmpty() ? m.get("dkje") : ps.get(ps.size() - 1).get("dkye")));
	}

	/** Interest on the balance from the last repayment to today, at the monthly rate dkll ‰ over 30-day months. */
	static double interest(Gateway g, Map<String, Object> m, double b) {
		return round(b * amount((String) m.get("dkll")) / 1000 * ChronoUnit.DAYS.between(LocalDate.parse(paid(g, m)), LocalDate.now()) / 30);
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static Map<String, Object> done(String msg, String id) {
		return rec("recode", "000000", "msg", msg + "，业务流水号：" + id);
	}
}
