// Stand-in gateway routes of the personal loan queries (loans, contracts, approval, progress, repayments, trials): a test tool, not part of the app.
package gateway;

import static gateway.Gateway.rec;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Loans (table loan, by jkhtbh), their approval steps (loan_step), contract changes (loan_change) and
 * repayment rows (loan_repay: one per period due up to today, made from each disbursed loan at start).
 */
class LoanRoutes {
	static void register(Gateway g) {
		for (Map<String, Object> l : g.table("loan")) repayments(g, l);
		// 个人贷款列表 (flag 1) 及单笔贷款信息 (flag 0)
		g.on("A0401", "5071", null, r -> {
			if ("1".equals(r.get("flag"))) {
				if (r.get("zjhm").isEmpty()) return Gateway.err("100001", "未查询到贷款信息");
				List<Object> l = new ArrayList<>();
				for (Map<String, Object> m : g.find("loan", r, "certinum=zjhm", "grzh"))
					l.add(List.of(cb("amt1", "贷款金额", m.get("dkje")), cb("accnum1", "审批编号", m.get("sph")),
							cb("accname1", "借款合同编号", m.get("jkhtbh")), cb("zip", "承贷关系", "借款人"), cb("accname2", "借款人", m.get("jkrxm")),
							cb("certinum", "证件号码", m.get("certinum")), cb("begym", "申请日期", m.get("sqrq")), cb("reason", "房屋坐落", m.get("fwzl"))));
				return l.isEmpty() ? Gateway.err("100001", "未查询到贷款信息") : Gateway.ok(l);
			}
			Map<String, Object> m = loan(g, r.get("jkhtbh"), r.get("zjhm"));
			if (m == null) return Gateway.err("100001", "未查询到该贷款信息");
			List<Map<String, Object>> l = new ArrayList<>(List.of(cb("jkhtbh", "借款合同编号", m.get("jkhtbh")), cb("jkrxm", "借款人", m.get("jkrxm")),
					cb("zjhm", "证件号码", m.get("certinum")), cb("dkje", "贷款金额", m.get("dkje")), cb("dkqx", "贷款期限(月)", m.get("dkqx")),
					cb("dkll", "月利率(‰)", m.get("dkll")), cb("dkhkfs", "还款方式", label(g, "dkhkfs_options", m.get("dkhkfs"))),
					cb("htzt", "合同状态", label(g, "htzt_options", m.get("htzt"))), cb("fkrq", "放款日期", m.get("fkrq"))));
			l.addAll(state(g, m));
			return rec("recode", "000000", "msg", "成功", "result2", l);
		});
		// 贷款信息 (5002: 合同与账户两组) 及近一年还款明细 (5073)
		g.on("A0404", "5002", null, r -> {
			Map<String, Object> m = loan(g, r.get("loancontrnum"), "");
			if (m == null) return Gateway.err("100001", "未查询到该借款合同");
			List<Map<String, Object>> a = new ArrayList<>(List.of(cb("acctype", "账户类型", "0")));
			a.addAll(state(g, m));
			return Gateway.ok(List.of(List.of(cb("loancontrnum", "借款合同编号", m.get("jkhtbh")), cb("accname", "借款人", m.get("jkrxm")),
					cb("loansum", "贷款金额", m.get("dkje")), cb("loanterm", "贷款期限(月)", m.get("dkqx")), cb("loantype", "房屋性质", m.get("fwxz")),
					cb("retloanmode", "还款方式", m.get("dkhkfs")), cb("currate", "月利率", m.get("dkll")), cb("begindate", "放款日期", m.get("fkrq"))), a));
		});
		g.on("A0404", "5073", null, r -> {
			Object e = check(g, r.get("jkhtbh"), r.get("startdate"), r.get("enddate"));
			return e != null ? e : Gateway.ok(rows(g, r.get("jkhtbh"), r.get("startdate"), r.get("enddate")).stream().map(p -> List.of(
					cb("qc", "期次", p.get("qc")), cb("hkrq", "还款日期", p.get("shrq")), cb("bj", "还款本金", p.get("bj")), cb("lx", "还款利息", p.get("lx")),
					cb("hkje", "还款金额", p.get("hkje")), cb("dkye", "贷款余额", p.get("dkye")))).collect(Collectors.toList()));
		});
		// 贷款明细: 放款与各期还款
		g.on("A0409", "5072", null, r -> {
			String from = r.get("begdate"), to = r.get("enddate");
			Object e = check(g, r.get("loancontrnum"), from, to);
			if (e != null) return e;
			Map<String, Object> m = loan(g, r.get("loancontrnum"), "");
			List<Object> l = new ArrayList<>();
			String d = (String) m.get("fkrq");
			if (!d.isEmpty() && between(d, from, to)) l.add(List.of(cb("jyrq", "交易日期", d), cb("zy", "摘要", "贷款发放"),
					cb("fse", "发生额", m.get("dkje")), cb("bj", "本金", m.get("dkje")), cb("lx", "利息", "0.00"), cb("dkye", "贷款余额", m.get("dkje"))));
			for (Map<String, Object> p : rows(g, (String) m.get("jkhtbh"), from, to))
				l.add(List.of(cb("jyrq", "交易日期", p.get("shrq")), cb("zy", "摘要", p.get("zy")), cb("fse", "发生额", p.get("hkje")),
						cb("bj", "本金", p.get("bj")), cb("lx", "利息", p.get("lx")), cb("dkye", "贷款余额", p.get("dkye"))));
			return Gateway.ok(l);
		});
		// 还款明细: 各期 (冲红标志 aa) 与期间合计
		g.on("A0413", null, "getCommonYb", r -> {
			String from = r.get("begdate"), to = r.get("enddate");
			Object e = check(g, r.get("loancontrnum"), from, to);
			if (e != null) return e;
			Map<String, Object> m = loan(g, r.get("loancontrnum"), "");
			List<Map<String, Object>> ps = rows(g, (String) m.get("jkhtbh"), from, to);
			return rec("recode", "000000", "msg", "成功", "result", ps.stream().map(p -> List.of(cb("qc", "期次", p.get("qc")),
					cb("enddate", "应还日期", p.get("yhrq")), cb("infactdate", "实还日期", p.get("shrq")), cb("bj", "还款本金", p.get("bj")),
					cb("lx", "还款利息", p.get("lx")), cb("hkje", "还款金额", p.get("hkje")), cb("dkye", "贷款余额", p.get("dkye")),
					cb("aa", "冲红标志", p.get("chbz")))).collect(Collectors.toList()),
					"result1", List.of(cb("jkhtbh", "借款合同编号", m.get("jkhtbh")), cb("jkrxm", "借款人", m.get("jkrxm")),
					cb("bs", "还款笔数", String.valueOf(ps.size())), cb("bjhj", "本金合计", sum(ps, "bj")), cb("lxhj", "利息合计", sum(ps, "lx")),
					cb("hkhj", "还款合计", sum(ps, "hkje"))));
		});
		// 贷款情况
		g.on("A0410", "5077", null, r -> {
			Map<String, Object> m = loan(g, r.get("loancontrnum"), r.get("cerid"));
			if (m == null || !m.get("jkrxm").equals(r.get("name"))) return Gateway.err("100001", "借款人姓名或证件号码与合同不符");
			List<Map<String, Object>> l = new ArrayList<>(List.of(cb("jkhtbh", "借款合同编号", m.get("jkhtbh")), cb("jkrxm", "借款人", m.get("jkrxm")),
					cb("dkje", "贷款金额", m.get("dkje")), cb("dkqx", "贷款期限(月)", m.get("dkqx")), cb("dkfs", "代扣签约", m.get("dedflag")),
					cb("dkhkfs", "还款方式", m.get("dkhkfs")), cb("htzt", "合同状态", m.get("htzt")), cb("sfzf", "是否逾期", m.get("sfzd")),
					cb("swtyhmc", "受托银行", m.get("swtyhmc")), cb("filename", "合同文件", m.get("jkhtbh") + ".pdf")));
			l.addAll(state(g, m));
			return rec("recode", "000000", "msg", "成功", "result1", l);
		});
		// 合同信息: pacttype 1 全部, 2 原始合同, 3 变更记录
		g.on("A0403", "5002", null, r -> {
			String t = r.get("pacttype");
			Map<String, Object> m = loan(g, r.get("loancontrnum"), r.get("cerid1"));
			if (t.isEmpty()) return Gateway.err("100002", "请选择合同类型");
			if (m == null) return Gateway.err("100001", "未查询到该借款合同");
			List<Map<String, Object>> l = new ArrayList<>();
			if (!t.equals("3")) l.addAll(List.of(cb("jkhtbh", "借款合同编号", m.get("jkhtbh")), cb("sqlx", "申请类型", "01"),
					cb("qdrq", "签订日期", m.get("qdrq")), cb("dkje", "贷款金额", m.get("dkje")), cb("dkqx", "贷款期限(月)", m.get("dkqx")),
					cb("dkll", "月利率", m.get("dkll")), cb("dkfs", "贷款方式", m.get("dkfs")), cb("dkhkfs", "还款方式", m.get("dkhkfs")),
					cb("dkdblx", "担保方式", m.get("dkdblx")), cb("dsrdkbz", "双人贷款", m.get("dsrdkbz")), cb("fwxz", "房屋性质", m.get("fwxz")),
					cb("htzt", "合同状态", m.get("htzt")), cb("sfzd", "是否转贷", m.get("sfzd")), cb("glb", "管理部", m.get("glb")),
					cb("swtyhmc", "受托银行", m.get("swtyhmc"))));
			if (!t.equals("2")) for (Map<String, Object> c : g.find("loan_change", r, "jkhtbh=loancontrnum"))
				l.addAll(List.of(cb("sqlx", "申请类型", c.get("sqlx")), cb("bgrq", "变更日期", c.get("bgrq")), cb("bgnr", "变更内容", c.get("bgnr"))));
			return l.isEmpty() ? Gateway.err("100003", "该合同没有变更记录") : rec("recode", "000000", "msg", "成功", "result1", l);
		});
		// 个人贷款进度 (按证件号码, 最近一笔): 各环节 result1 与贷款信息 result
		g.on("A0403", "5445", null, r -> {
			Map<String, Object> m = latest(g.find("loan", r, "certinum=zjhm"), r.get("zjhm"));
			if (m == null) return Gateway.err("100001", "未查询到贷款申请信息");
			List<Object> l = g.table("loan_step").stream().filter(s -> s.get("jkhtbh").equals(m.get("jkhtbh")))
					.map(s -> List.of(cb("apprflagID", "进度", s.get("apprflagID")), cb("apprflagDate", "日期", s.get("apprflagDate")),
							cb("jbgy", "经办柜员", s.get("jbgy")), cb("jbjg", "经办机构", s.get("jbjg")))).collect(Collectors.toList());
			return rec("recode", "000000", "msg", "成功", "result1", l, "result", List.of(cb("jkhtbh", "借款合同编号", m.get("jkhtbh")),
					cb("jkrxm", "借款人", m.get("jkrxm")), cb("zjhm", "证件号码", m.get("certinum")), cb("dkje", "申请金额", m.get("dkje")),
					cb("dkqx", "申请期限(月)", m.get("dkqx")), cb("sqrq", "申请日期", m.get("sqrq"))));
		});
		// 贷款进度 (按公积金账号, 最近一笔): 当前环节代码
		g.on("A0403", null, "getCommonYb", r -> {
			Map<String, Object> m = latest(g.find("loan", r, "grzh=gjjzh"), r.get("gjjzh"));
			return m == null ? Gateway.err("100001", "未查询到贷款申请信息")
					: Gateway.flat(rec("dqdkjdbs", m.get("dqdkjdbs"), "dqdkjdmx", m.get("dqdkjdmx"), "sqrq", m.get("sqrq")));
		});
		// 贷款审批信息 (最近一笔) 与审批进度
		g.on("A0443", "5057", null, r -> {
			Map<String, Object> m = latest(g.find("loan", r, "certinum=zjhm", "grzh"), r.get("zjhm"));
			if (m == null) return Gateway.err("100001", "未查询到贷款审批信息");
			return rec("recode", "000000", "msg", "成功", "result1", List.of(cb("jkhtbh", "借款合同编号", m.get("jkhtbh")),
					cb("jkrxm", "借款人", m.get("jkrxm")), cb("zjhm", "证件号码", m.get("certinum")), cb("dklx", "贷款类型", m.get("dkfs")),
					cb("fwxz", "房屋性质", m.get("fwxz")), cb("dkje", "申请金额", m.get("dkje")), cb("dkqx", "申请期限(月)", m.get("dkqx")),
					cb("sqrq", "申请日期", m.get("sqrq")), cb("fwzl", "房屋坐落", m.get("fwzl")), cb("swtyhmc", "受托银行", m.get("swtyhmc"))));
		});
		g.on("A0444", "5057", null, r -> {
			Map<String, Object> m = loan(g, r.get("loancontrnum"), r.get("cerid"));
			return m == null ? Gateway.err("100001", "未查询到该合同的审批信息") : Gateway.ok(List.of(List.of(cb("apprflag", "审批环节", m.get("apprflag")),
					cb("sph", "审批编号", m.get("sph")), cb("sqrq", "申请日期", m.get("sqrq")))));
		});
		// 额度试算: 职工信息与可贷额度、年限
		g.on("A0419", "5041", null, r -> {
			List<Map<String, Object>> ps = g.find("person", r, "certinum");
			Map<String, Object> p = r.get("certinum").isEmpty() || ps.isEmpty() ? rec() : ps.get(0);
			String bal = p.isEmpty() ? "" : (String) p.get("bal");
			return Gateway.ok(List.of(cb("certinum", "证件号码", p.isEmpty() ? "" : p.get("certinum")), cb("accname", "姓名", p.isEmpty() ? "" : p.get("username")),
					cb("TI_accnum", "公积金账号", p.isEmpty() ? "" : p.get("grzh")), cb("balance", "账户余额", bal), cb("balance1", "账户余额", bal)));
		});
		g.on("A0418", "5091", null, r -> {
			boolean two = "2".equals(r.get("LoanNumFlag"));
			double b1 = amount(r.get("BaseNum1")), b2 = two ? amount(r.get("BaseNum2")) : 0;
			if (b1 <= 0) return Gateway.err("100002", "借款人公积金账户余额有误");
			if (two && b2 <= 0) return Gateway.err("100002", "共同借款人公积金账户余额有误");
			String id2 = r.get("CerId2");
			if (two && !id2.isEmpty() && (id2.equals(r.get("CerId1")) || g.table("person").stream().noneMatch(p -> id2.equals(p.get("certinum")))))
				return Gateway.err("100003", "共同借款人不是缴存职工");
			int years = years(r.get("CerId1"));
			if (years <= 0) return Gateway.err("100004", "借款人已达退休年龄，不能申请贷款");
			double max = Math.min(two ? 700000 : 500000, Math.floor((b1 + b2) * RATIO / 1000) * 1000);
			List<Object> l = new ArrayList<>(List.of(List.of(cb("jkr", "借款人", "公积金余额" + money(b1)), cb("kded", "可贷额度", money(b1 * RATIO)))));
			if (two) l.add(List.of(cb("gtjkr", "共同借款人", "公积金余额" + money(b2)), cb("kded", "可贷额度", money(b2 * RATIO))));
			l.add(List.of(cb("gz", "试算规则", "账户余额的" + RATIO + "倍，单人最高50万元、双人最高70万元，期限至法定退休年龄且不超过30年")));
			return rec("recode", "000000", "msg", "成功", "result", l,
					"result1", List.of(cb("MaxAmt", "贷款最高额度", money(max)), cb("MaxTerm", "贷款最长年限", String.valueOf(years))));
		});
		// 预贷款试算 (无服务码, 5080 职工信息, 5002 按合同试算月还款额与总额)
		g.on("", "5080", null, r -> g.find("person", r, "certinum=cerid").isEmpty() || r.get("cerid").isEmpty()
				? Gateway.err("100001", "未查询到该职工信息") : Gateway.ok(List.of()));
		g.on("", "5002", null, r -> {
			if (!r.p.containsKey("apprnum")) return null;
			Map<String, Object> m = loan(g, r.get("loancontrnum"), r.get("cerid"));
			if (m == null) return Gateway.err("100001", "未查询到该借款合同");
			double p = amount((String) m.get("dkje")), i = amount((String) m.get("dkll")) / 1000;
			int n = Integer.parseInt((String) m.get("dkqx"));
			double first = "10".equals(m.get("dkhkfs")) ? annuity(p, i, n) : p / n + p * i, total = 0, b = p;
			for (int k = 0; k < n; k++) {
				double in = b * i, pr = "10".equals(m.get("dkhkfs")) ? annuity(p, i, n) - in : p / n;
				total += pr + in;
				b -= pr;
			}
			return Gateway.ok(List.of(List.of(cb("jkhtbh", "借款合同编号", m.get("jkhtbh")), cb("dkje", "贷款金额", m.get("dkje")),
					cb("dkqx", "贷款期限(月)", m.get("dkqx")), cb("dkll", "月利率(‰)", m.get("dkll")),
					cb("dkhkfs", "还款方式", label(g, "dkhkfs_options", m.get("dkhkfs"))), cb("syhke", "首月还款额", money(first)),
					cb("hkze", "还款总额", money(total)), cb("lxze", "利息总额", money(total - p)))));
		});
	}

	static final int RATIO = 15;

	static Map<String, Object> cb(String name, String title, Object info) {
		return rec("name", name, "title", title, "info", info == null ? "" : String.valueOf(info));
	}

	/** The contract, if it belongs to the ID number (when one is given). */
	static Map<String, Object> loan(Gateway g, String jkhtbh, String certinum) {
		for (Map<String, Object> m : g.table("loan"))
			if (m.get("jkhtbh").equals(jkhtbh) && (certinum.isEmpty() || m.get("certinum").equals(certinum))) return m;
		return null;
	}

	static Map<String, Object> latest(List<Map<String, Object>> l, String key) {
		return key.isEmpty() ? null : l.stream().max(Comparator.comparing(m -> (String) m.get("sqrq"))).orElse(null);
	}

	static String label(Gateway g, String list, Object code) {
		for (Map<String, Object> d : g.table("dict"))
			if (list.equals(d.get("list"))) for (Map<String, Object> o : (List<Map<String, Object>>) d.get("items"))
				if (o.get("info").equals(code)) return (String) o.get("title");
		return String.valueOf(code);
	}

	/** Balance, periods paid and left, and the next instalment. */
	static List<Map<String, Object>> state(Gateway g, Map<String, Object> m) {
		List<Map<String, Object>> ps = rows(g, (String) m.get("jkhtbh"), "", "");
		int n = Integer.parseInt((String) m.get("dkqx")), k = ps.size();
		double p = amount((String) m.get("dkje")), i = amount((String) m.get("dkll")) / 1000;
		double b = k == 0 ? p : amount((String) ps.get(k - 1).get("dkye"));
		String next = ((String) m.get("fkrq")).isEmpty() || k >= n ? "" : LocalDate.parse((String) m.get("fkrq")).plusMonths(k + 1).toString();
		return List.of(cb("dkye", "贷款余额", money(b)), cb("yhqs", "已还期数", String.valueOf(k)), cb("syqs", "剩余期数", String.valueOf(n - k)),
				cb("xqhke", "下期还款额", next.isEmpty() ? "0.00" : money("10".equals(m.get("dkhkfs")) ? annuity(p, i, n) : p / n + b * i)),
				cb("xqhkrq", "下期还款日", next));
	}

	/** One row per period due by today: equal instalments (10) or equal principal (20) at the monthly rate dkll ‰. */
	static void repayments(Gateway g, Map<String, Object> m) {
		if (((String) m.get("fkrq")).isEmpty()) return;
		LocalDate d0 = LocalDate.parse((String) m.get("fkrq"));
		double p = amount((String) m.get("dkje")), i = amount((String) m.get("dkll")) / 1000, b = p;
		int n = Integer.parseInt((String) m.get("dkqx"));
		for (int k = 1; k <= n && !d0.plusMonths(k).isAfter(LocalDate.now()); k++) {
			double in = Math.round(b * i * 100) / 100.0, pr = "10".equals(m.get("dkhkfs")) ? annuity(p, i, n) - in : p / n;
			b = k == n ? 0 : b - pr;
			String d = d0.plusMonths(k).toString();
			g.table("loan_repay").add(rec("jkhtbh", m.get("jkhtbh"), "qc", String.valueOf(k), "yhrq", d, "shrq", d, "zy", "正常还款",
					"bj", money(pr), "lx", money(in), "hkje", money(pr + in), "dkye", money(b), "chbz", "0"));
		}
	}

	/** The contract's repayment rows paid within [from, to] (an empty bound is open). */
	static List<Map<String, Object>> rows(Gateway g, String jkhtbh, String from, String to) {
		return g.table("loan_repay").stream().filter(p -> p.get("jkhtbh").equals(jkhtbh) && between((String) p.get("shrq"), from, to))
				.collect(Collectors.toList());
	}

	/** The refusal of a repayment query, or null. */
	static Object check(Gateway g, String jkhtbh, String from, String to) {
		if (loan(g, jkhtbh, "") == null) return Gateway.err("100001", "未查询到该借款合同");
		if (from.isEmpty() || to.isEmpty() || from.compareTo(to) > 0) return Gateway.err("100002", "查询日期有误，开始日期不能大于结束日期");
		return null;
	}

	static boolean between(String d, String from, String to) {
		return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
	}

	static double annuity(double p, double i, int n) {
		return p * i * Math.pow(1 + i, n) / (Math.pow(1 + i, n) - 1);
	}

	/** Years to the statutory retirement age (men 60, women 55) from an 18-digit ID, at most 30. */
	static int years(String id) {
		if (!id.matches("\\d{17}[\\dXx]")) return 30;
		int age = Period.between(LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14)), LocalDate.now()).getYears();
		return Math.min(30, ((id.charAt(16) - '0') % 2 == 1 ? 60 : 55) - age);
	}

	static double amount(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static String sum(List<Map<String, Object>> l, String f) {
		return money(l.stream().mapToDouble(p -> amount((String) p.get(f))).sum());
	}
}
