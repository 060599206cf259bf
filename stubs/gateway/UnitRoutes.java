// Stand-in gateway routes of the unit deposit business and unit queries (unit data, remittances, trial, interest, prepayment, changes, password reset): a test tool, not part of the app.
package gateway;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.stream.Collectors;

class UnitRoutes {
	static final DateTimeFormatter YM = DateTimeFormatter.ofPattern("yyyyMM");

	static void register(Gateway g) {
		// 单位公积金信息 (A0310) and 单位资料 (A0304): the unit's fields {title,name,info}
		g.on("A0310", "5002", null, r -> fields(g, r.get("unitaccnum")));
		g.on("A0304", "5855", null, r -> fields(g, r.get("UnitAccNum")));
		// 资料变更B类: the picked 隶属关系 and 经济类型 as the codes to submit
		g.on("", "5834", null, r -> g.table("dict").stream().filter(d -> "O_dwlsgx_options".equals(d.get("list")))
				.flatMap(d -> ((List<?>) d.get("items")).stream()).anyMatch(o -> r.get("SUBRE").equals(((Map<?, ?>) o).get("info")))
				? Gateway.flat(Gateway.rec("SUBRE", r.get("SUBRE"), "DWJJLX", r.get("DWJJLX"))) : Gateway.err("100001", "隶属关系不正确"));
		// 个人密码重置: the employee of the unit (A0319), then the reset (A03191, no code in its path)
		g.on("A0319", "5067", null, r -> emp(g, r.get("dwzh"), r.get("accnum"))
				.<Object>map(e -> Gateway.flat(Gateway.rec("accname", e.get("xm"), "certinum", e.get("zjhm"))))
				.orElse(Gateway.err("100001", "本单位无此个人账号")));
		g.on("", "5437", null, r -> {
			if (emp(g, r.get("userId"), r.get("accnum")).isEmpty()) return Gateway.err("100001", "本单位无此个人账号");
			if (!slh(g, r)) return Gateway.err("100002", "受理号无效");
			g.add("unit_pwdreset", "ywlsh", Gateway.rec("dwzh", r.get("userId"), "accnum", r.get("accnum"), "slh", r.get("slh"), "date", today()));
			return done("重置成功");
		});
		// 汇缴登记 (5815): the unit's state (A0322), the rate-reduction notice (A0321), the registration (A0323)
		g.on("A0322", "5815", null, r -> {
			String dwzh = r.get("TI_UnitAccNum");
			if (unit(g, dwzh) == null) return Gateway.err("100001", "单位账号不存在");
			List<Map<String, Object>> pre = g.find("unit_prepay", r, "dwzh=TI_UnitAccNum");
			return Gateway.ok(List.of(item("缴至年月", "lastpaydate", lastPaid(g, dwzh)),
					item("预缴户余额", "balance", pre.isEmpty() ? "0.00" : pre.get(pre.size() - 1).get("bal")),
					item("", "bankcode", info(g, dwzh).get("bankcode")), item("", "flag1", "0")));
		});
		g.on("A0321", "5815", null, r -> Gateway.ok(List.of(item("比例下调到期", "num", String.valueOf(g.find("unit_ratecut", r, "dwzh=TI_UnitAccNum")
				.stream().filter(c -> String.valueOf(c.get("dqrq")).startsWith(r.get("enddate2").substring(0, 7))).count())))));
		g.on("A0323", "5815", null, r -> {
			String dwzh = r.get("TI_UnitAccNum");
			if (unit(g, dwzh) == null) return Gateway.err("100001", "单位账号不存在");
			if (!slh(g, r)) return Gateway.err("100002", "受理号无效");
			YearMonth b = YearMonth.parse(r.get("TI_BusiBeginDate"), YM), e = YearMonth.parse(r.get("TI_BusiEndDate"), YM);
			if (b.isAfter(e)) return Gateway.err("100003", "起始年月不能大于终止年月");
			YearMonth next = YearMonth.parse(lastPaid(g, dwzh)).plusMonths(1);
			if (!b.equals(next)) return Gateway.err("100003", "汇缴起始年月应为" + next);
			List<Map<String, Object>> emps = active(g, dwzh);
			if (r.num("TI_PeopleNum", -1) != emps.size()) return Gateway.err("100004", "缴存人数与在册正常缴存职工人数" + emps.size() + "不符");
			BigDecimal due = monthly(g, dwzh, emps, false).multiply(months(b, e));
			if (new BigDecimal(r.get("TI_BusiPayAmt")).compareTo(due) != 0) return Gateway.err("100005", "发生额与应缴金额不符，应缴金额为" + due);
			g.table("unit_tx").add(Gateway.rec("dwzh", dwzh, "transdate", today(), "summary", "01", "paybegindate", b.atDay(1).toString(),
					"payenddate", e.atEndOfMonth().toString(), "amt", due.toString(), "peoplenum", String.valueOf(emps.size()), "tradetype", "0", "slh", r.get("slh")));
			return done("登记成功");
		});
		// 单位汇缴试算 (5919): the account (A0320), the trial (A0325) and its detail by file name (A0509)
		g.on("A0320", "5919", null, r -> unit(g, r.get("unitaccnum")) == null ? Gateway.err("100001", "单位账号不存在")
				: Gateway.ok(List.of(item("单位账号", "unitaccnum", r.get("unitaccnum")), item("账户状态", "accstate", info(g, r.get("unitaccnum")).get("accstate")))));
		g.on("A0325", "5919", null, r -> {
			String dwzh = r.get("TI_UnitAccNum");
			if (unit(g, dwzh) == null) return Gateway.err("100001", "单位账号不存在");
			YearMonth b = YearMonth.parse(r.get("TI_BusiBeginDate"), YM), e = YearMonth.parse(r.get("TI_BusiEndDate"), YM);
			if (b.isAfter(e)) return Gateway.err("100003", "起始年月不能大于终止年月");
			boolean changed = "1".equals(r.get("TI_DpType"));
			List<Map<String, Object>> emps = active(g, dwzh);
			Map<String, Object> u = unit(g, dwzh);
			List<List<Map<String, Object>>> detail = new ArrayList<>();
			for (Map<String, Object> p : emps) {
				BigDecimal base = base(p, changed), dw = pct(base, u.get("dwjcbl")), gr = pct(base, u.get("grjcbl"));
				detail.add(List.of(item("个人账号", "grzh", p.get("grzh")), item("姓名", "xm", p.get("xm")), item("缴存基数", "jcjs", base),
						item("单位月缴存额", "dwyjce", dw), item("个人月缴存额", "gryjce", gr), item("月缴存额", "yjce", dw.add(gr))));
			}
			BigDecimal m = monthly(g, dwzh, emps, changed);
			String file = g.add("unit_trial", "filename", Gateway.rec("dwzh", dwzh, "result1", detail));
			Map<String, Object> rep = Gateway.ok(List.of(List.of(item("试算年月", "ssny", b.format(YM) + "-" + e.format(YM)),
					item("缴存人数", "jcrs", emps.size()), item("月缴存额", "yjce", m),
					item("汇缴金额", "hsje", m.multiply(months(b, e))))));
			rep.put("filename1", file);
			return rep;
		});
		g.on("A0509", "5919", null, r -> g.find("unit_trial", r, "filename").stream().findFirst()
				.<Object>map(t -> Gateway.flat(Gateway.rec("result1", t.get("result1")))).orElse(Gateway.err("100001", "试算明细不存在")));
		// 单位明细 (A0324): the unit's transactions in the date range
		g.on("A0324", "5755", null, r -> Gateway.ok(dated(g.find("unit_tx", r, "dwzh=unitaccnum"), "transdate", r.get("PayBeginDate"), r.get("PayEndDate"))
				.stream().map(t -> rows(t, "transdate=交易日期", "summary=摘要", "paybegindate=汇缴起始日期", "payenddate=汇缴截止日期",
						"amt=发生额", "peoplenum=缴存人数", "tradetype=状态")).collect(Collectors.toList())));
		// 单位资料变更查询 (5002, no code): the unit's changes in the date range
		g.on("", "5002", null, r -> !r.p.containsKey("UnitAccnum") ? null
				: Gateway.ok(dated(g.find("unit_change", r, "dwzh=UnitAccnum"), "regdate", r.get("BegDate"), r.get("EndDate")).stream()
						.map(c -> rows(c, "regdate=变更日期", "bgxm=变更项目", "bgq=变更前", "bgh=变更后", "accinstcode=经办机构")).collect(Collectors.toList())));
		// 单位预缴户查询 (5755, no code): the unit's prepayment account entries in the date range
		g.on("", "5755", null, r -> {
			if (!r.p.containsKey("preaccnum")) return null;
			List<Map<String, Object>> l = g.find("unit_prepay", r, "dwzh=unitaccnum");
			if (!r.get("preaccnum").isEmpty() && (l = g.find("unit_prepay", r, "dwzh=unitaccnum", "preaccnum")).isEmpty())
				return Gateway.err("100001", "预缴户号与单位不符");
			return Gateway.ok(dated(l, "transdate", r.get("BeginDate"), r.get("EndDate")).stream().map(p -> rows(p, "preaccnum=预缴户号",
					"transdate=交易日期", "ywlx=业务类型", "amt=发生额", "bal=余额", "accinstcode=经办机构")).collect(Collectors.toList()));
		});
		// 结息对账单: the year's statement (A0512) and its file (A0513)
		g.on("A0512", "5806", null, r -> {
			Map<String, Object> m = Gateway.ok(g.find("unit_interest", r, "dwzh=unitaccnum", "year").stream().map(i -> rows(i, "grzh=个人账号",
					"xm=姓名", "year=结息年度", "bal=结息前余额", "intamt=利息", "regdate=结息日期", "accinstcode=经办机构")).collect(Collectors.toList()));
			m.put("filename2", "");
			return m;
		});
		g.on("A0513", "5057", null, r -> Gateway.flat(Gateway.rec("filename", g.find("unit_interest", r, "dwzh=unitaccnum", "year=accintyear",
				"accinstcode=instcode").isEmpty() ? "" : "JXDZD" + r.get("unitaccnum") + r.get("accintyear") + ".pdf")));
		// 单位缴存证明 (A0903): the certificate of the unit as it stands, numbered by the acceptance number
		g.on("A0903", "5863", null, r -> {
			String dwzh = r.get("dwzh");
			Map<String, Object> u = unit(g, dwzh);
			if (u == null) return Gateway.err("100001", "单位账号不存在");
			if (!slh(g, r)) return Gateway.err("100002", "受理号无效");
			List<Map<String, Object>> emps = active(g, dwzh);
			return Gateway.ok(List.of(List.of(item("证明编号", "acBh", r.get("slh")), item("单位名称", "acDwmc", u.get("dwmc")),
					item("单位账号", "acDwzh", dwzh), item("缴存人数", "acJcrs", emps.size()), item("缴至年月", "acJzny", lastPaid(g, dwzh)),
					item("月缴存额", "acYjce", monthly(g, dwzh, emps, false)), item("", "acDzdaaddr", "DWJCZM" + r.get("slh") + ".pdf"))));
		});
	}

	/** The request's slh is an acceptance number A0501 gave. */
	static boolean slh(Gateway g, Gateway.Req r) {
		return !r.get("slh").isEmpty() && !g.find("slh", r, "instance=slh").isEmpty();
	}

	static Map<String, Object> done(String msg) {
		return Gateway.rec("recode", "000000", "msg", msg);
	}

	static BigDecimal months(YearMonth b, YearMonth e) {
		return BigDecimal.valueOf(b.until(e, ChronoUnit.MONTHS) + 1);
	}

	static Map<String, Object> unit(Gateway g, String dwzh) {
		return g.table("unit").stream().filter(u -> dwzh.equals(u.get("dwzh"))).findFirst().orElse(null);
	}

	static Map<String, Object> info(Gateway g, String dwzh) {
		return g.table("unit_info").stream().filter(u -> dwzh.equals(u.get("dwzh"))).findFirst().orElse(Map.of());
	}

	static Object fields(Gateway g, String dwzh) {
		Map<String, Object> u = unit(g, dwzh), i = info(g, dwzh);
		if (u == null) return Gateway.err("100001", "单位账号不存在");
		return Gateway.ok(g.table("unit_field").stream().map(f -> item(f.get("title"), f.get("name"),
				f.containsKey("core") ? u.get(f.get("core")) : i.getOrDefault(f.get("name"), ""))).collect(Collectors.toList()));
	}

	static Optional<Map<String, Object>> emp(Gateway g, String dwzh, String grzh) {
		return g.table("unit_emp").stream().filter(e -> dwzh.equals(e.get("dwzh")) && grzh.equals(e.get("grzh"))).findFirst();
	}

	static List<Map<String, Object>> active(Gateway g, String dwzh) {
		return g.table("unit_emp").stream().filter(e -> dwzh.equals(e.get("dwzh")) && "0".equals(e.get("zt"))).collect(Collectors.toList());
	}

	/** The base of an employee: the adjusted one when the wages changed. */
	static BigDecimal base(Map<String, Object> e, boolean changed) {
		return new BigDecimal(String.valueOf(changed && e.containsKey("tzjs") ? e.get("tzjs") : e.get("jcjs")));
	}

	static BigDecimal pct(BigDecimal base, Object rate) {
		return base.multiply(new BigDecimal(String.valueOf(rate))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
	}

	/** Unit and personal shares of all the given employees for one month. */
	static BigDecimal monthly(Gateway g, String dwzh, List<Map<String, Object>> emps, boolean changed) {
		Map<String, Object> u = unit(g, dwzh);
		return emps.stream().map(e -> pct(base(e, changed), u.get("dwjcbl")).add(pct(base(e, changed), u.get("grjcbl"))))
				.reduce(BigDecimal.ZERO.setScale(2), BigDecimal::add);
	}

	/** The last month remitted (汇缴/补缴), yyyy-MM. */
	static String lastPaid(Gateway g, String dwzh) {
		return g.table("unit_tx").stream().filter(t -> dwzh.equals(t.get("dwzh")) && List.of("01", "02").contains(t.get("summary")))
				.map(t -> String.valueOf(t.get("payenddate")).substring(0, 7)).max(Comparator.naturalOrder()).orElse("");
	}

	static List<Map<String, Object>> dated(List<Map<String, Object>> l, String key, String from, String to) {
		return l.stream().filter(m -> String.valueOf(m.get(key)).compareTo(from) >= 0 && String.valueOf(m.get(key)).compareTo(to) <= 0)
				.collect(Collectors.toList());
	}

	static Map<String, Object> item(Object title, Object name, Object info) {
		return Gateway.rec("title", title, "name", name, "info", String.valueOf(info));
	}

	/** The record's fields as {title,name,info}, each given as "name=title". */
	static List<Map<String, Object>> rows(Map<String, Object> m, String... nameTitle) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (String s : nameTitle) {
			String[] f = s.split("=");
			l.add(item(f[1], f[0], m.getOrDefault(f[0], "")));
		}
		return l;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
