// Stand-in gateway routes of the convenience services (outlets, queues, balance, loan calculator, buildings, partner projects, account look-up): a test tool, not part of the app.
package gateway;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

class ServiceRoutes {
	static void register(Gateway g) {
		// 网点区域 (A0121)
		g.on("A0121", null, null, r -> Gateway.ok(g.table("wd_area")));
		// 网点查询 (AreaActivity A0104, WdcxFragment A0106/5072): selectType 1 by area, 2 all, 3 by name; websiteType 1 bank, 2 centre
		Gateway.Route search = r -> {
			String t = r.get("selectType");
			List<Map<String, Object>> l = g.find("wd_outlet", r, "type=websiteType");
			if (t.equals("1")) l = l.stream().filter(o -> o.get("areaId").equals(r.get("areaId"))).collect(Collectors.toList());
			if (t.equals("3")) l = Gateway.search(l, r.get("websiteName"), "name", "address");
			return outlets(l.stream().map(o -> outlet(o, null)).collect(Collectors.toList()));
		};
		g.on("A0104", "", null, search);
		g.on("A0106", "5072", null, search);
		// 附近网点 (A0109/5072): within 20 km of positionX (longitude), positionY (latitude), nearest first
		g.on("A0109", "5072", null, r -> {
			double x, y;
			try {
				x = Double.parseDouble(r.get("positionX"));
				y = Double.parseDouble(r.get("positionY"));
			} catch (NumberFormatException e) {
				return Gateway.err("999999", "位置信息有误");
			}
			TreeMap<Double, Map<String, Object>> near = new TreeMap<>();
			for (Map<String, Object> o : g.table("wd_outlet")) {
				double d = metres(y, x, (Double) o.get("lat"), (Double) o.get("lng"));
				if (d <= 20000) near.put(d, o);
			}
			return outlets(near.entrySet().stream().map(e -> outlet(e.getValue(), e.getKey() < 1000 ? Math.round(e.getKey()) + "米"
					: dec(e.getKey() / 1000).setScale(1, RoundingMode.HALF_UP) + "公里")).collect(Collectors.toList()));
		});
		// 排队信息 (A0620): each centre's queue, about 8 minutes a person a window
		g.on("A0620", null, null, r -> {
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> q : g.table("wd_queue")) {
				int w = ((Number) q.get("waiting")).intValue(), n = ((Number) q.get("windows")).intValue();
				l.add(Gateway.rec("ISSUEDTITLE", one(g, "wd_outlet", "wdid", q.get("wdid")).get("name"), "ISSUEDCONTENT",
						"等候人数：" + w + "人，开放窗口：" + n + "个", "ISSUEDZHAIYAO", w == 0 ? "无需等候" : "预计等候约" + (w * 8 + n - 1) / n + "分钟", "ISSUEDDATA", now));
			}
			return Gateway.ok(l);
		});
		// 账户余额 (A0301 getCommonYb {gjjzh})
		g.on("A0301", null, "getCommonYb", r -> {
			Map<String, Object> p = own(g, r);
			if (p.containsKey("recode")) return p;
			Map<String, Object> a = one(g, "fund_acct", "grzh", p.get("grzh"));
			return Gateway.flat(Gateway.rec("dwmc", p.get("dwmc"), "dwzh", p.get("dwzh"), "gjjzh", p.get("grzh"), "zhzt", a.get("zhzt"),
					"kyye", p.get("bal"), "jcjs", a.get("jcjs")));
		});
		// 结息对账单 (A0303 {gjjzh, startdate: year}): interest 1.5% a year on the carried balance, half of it on the year's net flow
		g.on("A0303", null, "getCommonYb", r -> {
			Map<String, Object> p = own(g, r);
			if (p.containsKey("recode")) return p;
			BigDecimal bal = BigDecimal.ZERO;
			for (Map<String, Object> y : g.find("fund_year", r, "grzh=gjjzh")) {
				BigDecimal sqjz = y.containsKey("sqjz") ? dec(y.get("sqjz")) : bal, in = dec(y.get("bqjq")), out = dec(y.get("bqtq"));
				BigDecimal lx = sqjz.multiply(dec("0.015")).add(in.subtract(out).multiply(dec("0.0075"))).setScale(2, RoundingMode.HALF_UP);
				bal = sqjz.add(in).subtract(out).add(lx);
				if (y.get("year").equals(r.get("startdate")))
					return Gateway.flat(Gateway.rec("gjjzh", p.get("grzh"), "xm", p.get("username"), "jxrq", y.get("year") + "-06-30",
							"sqjz", m(sqjz), "bqjq", m(in), "bqtq", m(out), "lx", m(lx), "bxhj", m(bal)));
			}
			return Gateway.err("999999", r.get("startdate") + "年度无结息对账信息");
		});
		// 贷款试算 (no service code, by netapi): rates by term, sums, schedule, comparison with a commercial loan
		g.on("", null, "getRate", r -> {
			int y = r.num("loanYears", 0);
			for (Map<String, Object> t : g.table("loan_rate"))
				if (((Number) t.get("from")).intValue() <= y && y <= ((Number) t.get("to")).intValue())
					return Gateway.ok(Gateway.rec("surplusLoanInterestRate", t.get("surplusLoanInterestRate"), "commercialLoanInterestRate",
							t.get("commercialLoanInterestRate")));
			return Gateway.err("999999", "贷款期限有误");
		});
		g.on("", null, "getDkss", r -> {
			List<double[]> gjj = plan(r, "gjjAmt", "gjjRate"), sd = r.get("sdAmt").equals("0") ? null : plan(r, "sdAmt", "sdRate");
			if (gjj == null || sd == null && !r.get("sdAmt").equals("0")) return Gateway.err("999999", "试算参数有误");
			Map<String, Object> m = sums(gjj, "");
			if (sd != null) m.putAll(sums(sd, "sd"));
			return Gateway.ok(m);
		});
		g.on("", null, "getDkssHkjh", r -> {
			List<double[]> l = plan(r, "gjjAmt", "gjjRate");
			if (l == null) return Gateway.err("999999", "试算参数有误");
			String[] t = {"期数", "还本金", "还利息", "还款额", "贷款余额"};
			return Gateway.ok(l.stream().map(k -> {
				List<Map<String, Object>> row = new ArrayList<>();
				for (int i = 0; i < 5; i++) row.add(Gateway.rec("title", t[i], "info", i == 0 ? String.valueOf((int) k[0]) : m(k[i])));
				return row;
			}).collect(Collectors.toList()));
		});
		// 与商贷比较: the fund loan's month payment and total come as they were shown; the same principal at the commercial rate
		g.on("", null, "getComparetoSd", r -> {
			List<double[]> sd = plan(r, "sdAmt", "sdRate");
			if (sd == null || !r.get("monthAmt").matches("[\\d.]+") || !r.get("sum").matches("[\\d.]+")) return Gateway.err("999999", "试算参数有误");
			Map<String, Object> s = sums(sd, "");
			BigDecimal month = dec(s.get("monthRepaymentAmount")), sum = dec(s.get("repaymentRateSum"));
			return Gateway.ok(Gateway.rec("surplusMonthRepaymentAmount", r.get("monthAmt"), "commercialMonthRepaymentAmount", m(month),
					"balanceMonthRepaymentAmount", m(month.subtract(dec(r.get("monthAmt")))), "surplusRepaymentSum", r.get("sum"),
					"commercialRepaymentSum", m(sum), "balanceRepaymentSum", m(sum.subtract(dec(r.get("sum"))))));
		});
		// 楼盘查询 (A0105 getCommonYb {lpmc, ys: page from 1, yxsjls: rows}); 280001 past the end
		g.on("A0105", null, "getCommonYb", r -> {
			String[][] f = {{"lpmc", "楼盘名称"}, {"kfs", "开发商"}, {"lpdz", "楼盘地址"}, {"xsdh", "销售电话"}, {"hzyh", "合作银行"}};
			List<List<Map<String, Object>>> l = Gateway.page(Gateway.search(g.table("lp_building"), r.get("lpmc"), "lpmc"),
					r.num("ys", 1) - 1, r.num("yxsjls", 10)).stream().map(b -> Arrays.stream(f)
					.map(k -> Gateway.rec("title", k[1], "info", b.get(k[0]))).collect(Collectors.toList())).collect(Collectors.toList());
			return l.isEmpty() ? Gateway.err("280001", "没有更多楼盘") : Gateway.ok(l);
		});
		// 合作楼盘 (A0104/5002 by project name, A0103/5002 one project by protonum)
		g.on("A0104", "5002", null, r -> Gateway.ok(Gateway.search(g.table("hzlp_project"), r.get("projectname"), "projectname").stream()
				.map(h -> List.of(cb("protonum", "协议号", h.get("protonum")), cb("projectname", "楼盘名称", h.get("projectname"))))
				.collect(Collectors.toList())));
		g.on("A0103", "5002", null, r -> {
			List<Map<String, Object>> l = g.find("hzlp_project", r, "protonum");
			if (r.get("protonum").isEmpty() || l.isEmpty()) return Gateway.err("999999", "未查询到该楼盘信息");
			Map<String, Object> h = l.get(0), d = one(g, "developer", "protonum", h.get("protonum"));
			return Gateway.ok(List.of(cb("empunitname", "开发商", d.getOrDefault("empunitname", h.get("empunitname"))),
					cb("housesit", "楼盘地址", h.get("housesit")), cb("phone", "联系电话", h.get("phone")), cb("polenum", "栋号", h.get("polenum"))));
		});
		// 个人账户查询: A0317 checks name, ID, bank card, bank and phone and sends an SMS code (kept in acc_sms); A0310 checks it
		g.on("A0317", null, "getCommonYb", r -> {
			List<Map<String, Object>> l = g.find("person", r, "certinum", "username=CI_accname", "bankacc=CI_accnum", "bankcode", "tel=phone");
			if (r.get("certinum").isEmpty() || r.get("CI_accnum").isEmpty() || l.isEmpty())
				return Gateway.flat(Gateway.rec("CO_stat", "0", "CO_result", "银行卡信息校验未通过"));
			String yzm = String.format("%06d", new Random().nextInt(1000000));
			g.table("acc_sms").add(Gateway.rec("certinum", r.get("certinum"), "tel", r.get("phone"), "yzm", yzm));
			return Gateway.flat(Gateway.rec("CO_stat", "1", "CO_result", "验证码已发送"));
		});
		g.on("A0310", null, "getCommonYb", r -> {
			List<Map<String, Object>> s = g.find("acc_sms", r, "certinum");
			if (r.get("certinum").isEmpty() || s.isEmpty() || !s.get(s.size() - 1).get("yzm").equals(r.get("yzm")))
				return Gateway.err("999999", "短信验证码错误");
			return Gateway.flat(Gateway.rec("accnum", one(g, "person", "certinum", r.get("certinum")).get("grzh")));
		});
	}

	/** The logged-in person owning account gjjzh, or the error reply. */
	static Map<String, Object> own(Gateway g, Gateway.Req r) {
		if (r.get("userId").isEmpty()) return Gateway.err("299998", "登录已失效，请重新登录");
		List<Map<String, Object>> l = g.find("person", r, "grzh=gjjzh", "certinum=userId");
		return r.get("gjjzh").isEmpty() || l.isEmpty() ? Gateway.err("999999", "未查询到个人账户信息") : l.get(0);
	}

	static Map<String, Object> one(Gateway g, String table, String key, Object v) {
		return g.table(table).stream().filter(m -> m.get(key).equals(v)).findFirst().orElse(Map.of());
	}

	static Map<String, Object> cb(String name, String title, Object info) {
		return Gateway.rec("name", name, "title", title, "info", info);
	}

	static Map<String, Object> outlets(List<Map<String, Object>> l) {
		return l.isEmpty() ? Gateway.err("280001", "未查询到相关网点") : Gateway.ok(l);
	}

	/** {list:[{info: name}], content:[{title, info}], map:{x, y, img, distance}} */
	static Map<String, Object> outlet(Map<String, Object> o, String distance) {
		return Gateway.rec("list", List.of(Gateway.rec("info", o.get("name"))), "content", List.of(
				Gateway.rec("title", "业务类型", "info", o.get("ywlx")), Gateway.rec("title", "联系电话", "info", "tel://" + o.get("phone")),
				Gateway.rec("title", "服务时间", "info", "time://" + o.get("time")), Gateway.rec("title", "网点地址", "info", "map://" + o.get("address"))),
				"map", Gateway.rec("x", String.valueOf(o.get("lng")), "y", String.valueOf(o.get("lat")), "img", "", "distance", distance));
	}

	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** Monthly rows {period, principal, interest, payment, balance} of the loan in the request: amount in yuan, years 1-30,
	 *  rate in % a year, repayType 10 equal instalments or 20 equal principal; null if one is wrong. */
	static List<double[]> plan(Gateway.Req r, String amt, String rate) {
		double p, c;
		try {
			p = Double.parseDouble(r.get(amt));
			c = Double.parseDouble(r.get(rate)) / 1200;
		} catch (NumberFormatException e) {
			return null;
		}
		int n = r.num("years", 0) * 12;
		boolean eq = r.get("repayType").equals("10");
		if (p <= 0 || c <= 0 || n < 12 || n > 360 || !eq && !r.get("repayType").equals("20")) return null;
		double pay = p * c * Math.pow(1 + c, n) / (Math.pow(1 + c, n) - 1), bal = p;
		List<double[]> l = new ArrayList<>();
		for (int k = 1; k <= n; k++) {
			double i = bal * c, b = eq ? pay - i : p / n;
			bal = k == n ? 0 : bal - b;
			l.add(new double[]{k, b, i, b + i, bal});
		}
		return l;
	}

	/** The first month's payment, the interest and the whole sum repaid, under the keys DkssresultActivity reads. */
	static Map<String, Object> sums(List<double[]> l, String prefix) {
		double i = l.stream().mapToDouble(k -> k[2]).sum(), all = l.stream().mapToDouble(k -> k[3]).sum();
		return Gateway.rec(prefix + "monthRepaymentAmount", m(l.get(0)[3]), prefix + "repaymentSum", m(i), prefix + "repaymentRateSum", m(all));
	}

	static BigDecimal dec(Object o) {
		return new BigDecimal(String.valueOf(o));
	}

	/** Money with 2 decimals. */
	static String m(Object o) {
		return dec(o).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
