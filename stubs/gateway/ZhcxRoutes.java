// Stand-in gateway routes of the personal account queries and the business progress list: a test tool, not part of the app.
package gateway;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Rows are CommonBean {title, name, info, format}; "name 标题" lists give the fields of each reply. */
class ZhcxRoutes {
	static void register(Gateway g) {
		// 个人账户基本信息 (5001 A0301 {grzh}); GrzlbgActivity's {accnum} is passed on
		g.on("A0301", "5001", null, r -> {
			if (!r.p.containsKey("grzh")) return null;
			Map<String, Object> a = account(g, r.get("grzh"));
			if (a == null) return Gateway.err("300001", "个人账户不存在");
			List<Object> l = new ArrayList<>(List.of(bean("账户状态", "status", label(g, "zt_options", a.get("peraccstate")), "1")));
			l.addAll(beans(a, "accname 姓名,zjhm 证件号码,dwzh 单位账号,dwmc 单位名称,opendate 开户日期", "2"));
			l.addAll(beans(a, "basenum 缴存基数,unitprop 单位缴存比例,indiprop 个人缴存比例,monthpay 月缴存额,lastpaydate 缴至年月", "3"));
			l.addAll(beans(a, "bal 账户余额", "4"));
			return Gateway.ok(l);
		});
		// 个人账户明细 (5002 A0303, and the same body on a URL without code): the account's rows in the dates, with the PDF name
		Gateway.Route mx = r -> {
			if (!r.p.containsKey("AccNum")) return null;
			Map<String, Object> a = account(g, r.get("AccNum"));
			Object refused = check(a, r.get("certinum"), r.get("unitaccnum"));
			if (refused != null) return refused;
			Map<String, Object> m = Gateway.ok(rows(g, "zhcx_trans", r.get("AccNum"), r.get("PayBeginDate"), r.get("PayEndDate"))
					.filter(t -> r.get("hostsernum").isEmpty() || r.get("hostsernum").equals(t.get("ywlsh")))
					.map(t -> beans(t, "transdate 交易日期,ywlx 业务类型,fse 发生额,ye 余额,accinstcode 办理机构", "")).collect(Collectors.toList()));
			m.put("filename2", "grzhmx_" + r.get("AccNum") + "_" + r.get("PayBeginDate") + "_" + r.get("PayEndDate") + ".pdf");
			return m;
		};
		g.on("A0303", "5002", null, mx);
		g.on("", "5002", null, mx);
		// 个人变更综合 (7025 A0316 {grzh, startdate, enddate, dpbusitype})
		g.on("A0316", "7025", null, r -> Gateway.ok(rows(g, "zhcx_change", r.get("grzh"), r.get("startdate"), r.get("enddate"))
				.filter(c -> r.get("dpbusitype").equals(c.get("dpbusitype")))
				.map(c -> beans(c, "transdate 变更日期,basenum 缴存基数,begym 变更年月,reason 变更原因,unitaccnum1 单位账号,unitaccname1 单位名称,"
						+ "hyz 业务类型,unitprop 缴存比例,agentinstcode 经办机构,agentop 经办柜员", "")).collect(Collectors.toList())));
		// 个人账户转移 (7030 A0315 {grzh})
		g.on("A0315", "7030", null, r -> Gateway.ok(rows(g, "zhcx_transfer", r.get("grzh"), "", "")
				.map(t -> beans(t, "transdate 转移日期,accname1 转移金额,accnum2 转移原因,unitaccnum1 转出单位账号,unitaccname1 转出单位名称", ""))
				.collect(Collectors.toList())));
		// 个人资料变更查询 (5002 A0318 {accnum, unitaccnum, certinum, begdate, enddate})
		g.on("A0318", "5002", null, r -> {
			if (!r.get("accnum").isEmpty()) {
				Object refused = check(account(g, r.get("accnum")), r.get("certinum"), r.get("unitaccnum"));
				if (refused != null) return refused;
			}
			return Gateway.ok(g.find("zhcx_datachg", r, "grzh=accnum", "dwzh=unitaccnum").stream()
					.filter(c -> between(c.get("transdate"), r.get("begdate"), r.get("enddate")))
					.sorted(Comparator.comparing(c -> String.valueOf(c.get("transdate"))))
					.map(c -> beans(c, "transdate 变更日期,fieldnm 变更项目,befcont 变更前内容,aftcont 变更后内容,accinstcode 办理机构", ""))
					.collect(Collectors.toList()));
		});
		// 个人提取查询 (5835 A3303): result = withdrawals in the dates, result1 = the account
		g.on("A3303", "5835", null, r -> {
			Map<String, Object> a = account(g, r.get("accnum"));
			Object refused = check(a, r.get("certinum"), "");
			if (refused != null) return refused;
			Map<String, Object> m = Gateway.ok(rows(g, "zhcx_withdraw", r.get("accnum"), r.get("begdate"), r.get("enddate"))
					.map(w -> beans(w, "transdate 提取日期,amt 提取金额,reasongb 提取原因,tradetype 状态,ywlsh 业务流水号", "")).collect(Collectors.toList()));
			m.put("result1", beans(a, "balance 账户余额,opendate 开户日期,indilastpaydate 缴至年月,peraccstate 账户状态,accinstcode 管理机构,loanflag 公积金贷款", ""));
			return m;
		});
		// 个人公积金信息 (5755 without code, {AccName, AccNum, CardNo, CertiNum, PerAccState, UnitAccNum}; -1 = every state)
		g.on("", "5755", null, r -> r.p.containsKey("PerAccState") ? Gateway.ok(g.table("person").stream().map(p -> account(g, (String) p.get("grzh")))
				.filter(a -> match(a, r, "unitaccnum=UnitAccNum", "accnum=AccNum", "certinum=CertiNum", "accname=AccName", "cardno=CardNo")
						&& (r.get("PerAccState").equals("-1") || r.get("PerAccState").equals(a.get("peraccstate"))))
				.map(a -> beans(a, "accname 姓名,accnum 个人账号,unitaccnum 单位账号,unitaccname 单位名称,peraccstate 账户状态,colpaytype 汇缴类型,"
						+ "normalspecflag 正常特殊标记,accinstcode 管理机构,basenum 缴存基数,monthpay 月缴存额,bal 账户余额", ""))
				.collect(Collectors.toList())) : null);
		// 业务办理进度 (A8802 with the query form's keys zdjg/rwlx): the applicant's businesses and workflow submissions
		g.on("A8802", null, "getCommonYb", r -> {
			if (!r.p.containsKey("zdjg")) return null;
			List<String> states = List.of(r.get("sbzt").split(","));
			List<Map<String, Object>> l = Stream.concat(g.find("zhcx_progress", r, "sbrzh", "sbrzjhm", "wtlcbh").stream(),
							g.find("workflow", r, "sbrzh", "sbrzjhm", "wtlcbh").stream()).map(w -> progress(g, w))
					.filter(p -> (r.get("sbzt").isEmpty() || states.contains(p.get("sbzt"))) && (r.get("rwlx").isEmpty() || r.get("rwlx").equals(p.get("rwlx")))
							&& between(String.valueOf(p.get("cjsj")).substring(0, 10), r.get("ksrq"), r.get("jsrq")))
					.sorted(Comparator.comparing(p -> String.valueOf(p.get("cjsj")), Comparator.reverseOrder())).collect(Collectors.toList());
			Map<String, Object> m = Gateway.rc(Gateway.page(l, r.num("pageNo", 1) - 1, r.num("pageSize", 10)));
			m.put("totalCount", String.valueOf(l.size()));
			return m;
		});
		// 办理步骤 (A8804 {sbh}): the recorded steps, else the submission of a workflow record
		g.on("A8804", null, null, r -> {
			List<Map<String, Object>> l = g.find("zhcx_step", r, "sbh");
			if (l.isEmpty()) for (Map<String, Object> w : g.find("workflow", r, "ywlsh=sbh"))
				l.add(Gateway.rec("sbh", w.get("ywlsh"), "sbzt", w.get("sbzt"), "cjsj", w.get("sbsj"), "czyxm", w.get("sbrxm"), "czy", w.get("sbrzh"), "reason", ""));
			return Gateway.rc(Gateway.page(l, r.num("pageNo", 1) - 1, r.num("pageSize", 10)));
		});
	}

	/** The person of core.json with this fund account and its facts of zhcx_account, under the names the replies use; null if none. */
	static Map<String, Object> account(Gateway g, String grzh) {
		Map<String, Object> p = g.table("person").stream().filter(m -> grzh.equals(m.get("grzh"))).findFirst().orElse(null);
		if (p == null) return null;
		Map<String, Object> a = Gateway.rec("accname", p.get("username"), "accnum", grzh, "zjhm", p.get("certinum"), "unitaccnum", p.get("dwzh"),
				"unitaccname", p.get("dwmc"), "accinstcode", p.get("instcode"), "cardno", p.get("bankacc"), "balance", p.get("bal"),
				"dkbz", p.get("jkhtbh").equals("") ? "0" : "1", "loanflag", p.get("jkhtbh").equals("") ? "无" : "有");
		a.putAll(p);
		g.table("zhcx_account").stream().filter(m -> grzh.equals(m.get("grzh"))).forEach(a::putAll);
		a.put("tjny", a.get("lastpaydate"));
		a.put("indilastpaydate", a.get("lastpaydate"));
		return a;
	}

	/** A refusal when the account is unknown or the given ID number or unit is not its own; else null. */
	static Object check(Map<String, Object> a, String certinum, String dwzh) {
		if (a == null) return Gateway.err("300001", "个人账户不存在");
		if (!certinum.isEmpty() && !certinum.equals(a.get("certinum"))) return Gateway.err("300002", "证件号码与个人账号不符");
		if (!dwzh.isEmpty() && !dwzh.equals(a.get("dwzh"))) return Gateway.err("300003", "该职工不属于本单位");
		return null;
	}

	/** The account's records of the table dated within [beg, end] (empty bounds are open), oldest first. */
	static Stream<Map<String, Object>> rows(Gateway g, String table, String grzh, String beg, String end) {
		return g.table(table).stream().filter(m -> grzh.equals(m.get("grzh")) && between(m.get("transdate"), beg, end))
				.sorted(Comparator.comparing(m -> String.valueOf(m.get("transdate"))));
	}

	static boolean between(Object date, String beg, String end) {
		String d = String.valueOf(date);
		return (beg.isEmpty() || d.compareTo(beg) >= 0) && (end.isEmpty() || d.compareTo(end) <= 0);
	}

	static boolean match(Map<String, Object> a, Gateway.Req r, String... keys) {
		for (String k : keys) {
			String[] f = k.split("=");
			if (!r.get(f[1]).isEmpty() && !r.get(f[1]).equals(a.get(f[0]))) return false;
		}
		return true;
	}

	static Map<String, Object> bean(String title, String name, Object info, String format) {
		return Gateway.rec("title", title, "name", name, "info", info, "format", format);
	}

	static List<Map<String, Object>> beans(Map<String, Object> rec, String fields, String format) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (String f : fields.split(",")) {
			String[] nt = f.split(" ");
			l.add(bean(nt[1], nt[0], Objects.toString(rec.get(nt[0]), ""), format));
		}
		return l;
	}

	/** The label of a code in a list of data/common.json's dict. */
	static Object label(Gateway g, String list, Object code) {
		for (Map<String, Object> d : g.table("dict"))
			if (list.equals(d.get("list")))
				for (Object o : (List<?>) d.get("items"))
					if (Objects.equals(((Map<?, ?>) o).get("info"), code)) return ((Map<?, ?>) o).get("title");
		return code;
	}

	/** A row of the progress list: the business's state, result (审批中/已通过/未通过), kind (个人/单位) and the applicant's centre. */
	static Map<String, Object> progress(Gateway g, Map<String, Object> w) {
		String sbzt = String.valueOf(w.get("sbzt"));
		Object acc = w.get("sbrzh");
		Map<String, Object> unit = g.table("unit").stream().filter(u -> acc.equals(u.get("dwzh"))).findFirst().orElse(null);
		Object inst = unit != null ? unit.get("instcode") : g.table("person").stream().filter(p -> acc.equals(p.get("grzh"))).map(p -> p.get("instcode")).findFirst().orElse("");
		return Gateway.rec("sbh", w.get("ywlsh"), "title", w.get("title"), "flowName", w.getOrDefault("flowName", w.get("title")), "sbzt", sbzt,
				"cjsj", w.get("sbsj"), "jglx", sbzt.equals("2") ? "02" : sbzt.equals("3") ? "03" : "01", "rwlx", unit != null ? "02" : "01",
				"zdjgmc", label(g, "accinstcode_options", inst));
	}
}
