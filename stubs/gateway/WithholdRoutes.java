// Stand-in gateway routes of withholding units (repayment registrations, receipts, overdue, signing, payee), developers' approvals and the margin (保证金): a test tool, not part of the app.
package gateway;

import static gateway.UnitRoutes.rows;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class WithholdRoutes {
	static void register(Gateway g) {
		// approvals given in days before the day the stand-in starts
		for (Map<String, Object> a : g.table("dev_appr"))
			if (a.containsKey("ago")) a.put("apprdate", LocalDate.now().minusDays(((Number) a.remove("ago")).longValue()).toString());

		// 代扣单位付款信息 (A0435)
		g.on("A0435", "5860", null, r -> {
			Map<String, Object> w = g.one("wh_unit", "unitdednum", r.get("unitdednum"));
			if (w == null || !"1".equals(w.get("sfqy"))) return Gateway.err("100001", "该代扣单位未签约");
			Map<String, Object> m = new HashMap<>(w);
			m.put("unitaccname", UnitRoutes.unit(g, (String) w.get("dwzh")).get("dwmc"));
			return Gateway.flat(Gateway.rec("result1", rows(m, "unitaccname=单位名称", "payee=收款人", "bankname=收款银行", "bankaccnum=收款账号", "bankcerid=联行号")));
		});
		// 代扣单位签约: the unit's data by name (A0416)
		g.on("A0416", "5755", null, r -> {
			Map<String, Object> u = g.one("unit", "dwmc", r.get("unitaccname"));
			if (u == null) return Gateway.err("100001", "未查询到该单位");
			Map<String, Object> m = new HashMap<>(UnitRoutes.info(g, (String) u.get("dwzh"))), w = g.one("wh_unit", "dwzh", (String) u.get("dwzh"));
			m.putAll(Gateway.rec("instcode", u.get("instcode"), "licensenum", u.get("creditcode"), "phone", m.get("agenttelphone"), "unitlinkman", u.get("jbrxm"),
					"unitphone1", u.get("jbrsjh"), "qqnum", m.get("qq"), "sfqy", w == null ? "0" : w.get("sfqy")));
			return Gateway.flat(Gateway.rec("result1", rows(m, "unitchar=单位性质", "subrel=隶属关系", "unitarea=所在区县", "instcode=管理部", "chargedep=主管部门",
					"orgcode=组织机构代码", "licensenum=营业执照号码", "postcode=邮政编码", "unitjurdeputy=法人代表", "phone=法人代表电话", "unitlinkman=联系人",
					"unitphone1=联系人电话", "email=电子邮件", "qqnum=QQ号", "sfqy=是否签约")));
		});
		// 代扣单位签约与信息维护的流程提交 (A8801): checked here, stored by the common route
		g.on("A8801", "9901", null, r -> {
			String wf = r.get("wtlcbh");
			if (!wf.startsWith("WFDKDW")) return null;
			JsonObject y = JsonParser.parseString(r.get("ywsj")).getAsJsonObject();
			Map<String, Object> w = g.one("wh_unit", "dwzh", r.get("sbrzh"));
			if (w == null) return refuse("该单位不是代扣单位");
			if (!s(y, "newbankcerid").matches("\\d{12}")) return refuse("联行号应为12位数字");
			if ("WFDKDWQY".equals(wf)) return "1".equals(w.get("sfqy")) ? refuse("该单位已签约") : null;
			if (!w.get("unitdednum").equals(s(y, "unitdednum"))) return refuse("代扣单位编号有误");
			if (Stream.of("unitaccname", "payee", "bankname", "bankaccnum", "bankcerid").allMatch(k -> s(y, "new" + k).equals(s(y, "old" + k))))
				return refuse("信息未作修改");
			return null;
		});
		// 还款登记试算 (A0442 trannum 1) and 登记 (trannum 2): the trial is kept under its 登记号 with no state until registered
		g.on("A0442", "5064", null, r -> {
			String dw = r.get("unitaccnum"), month = r.get("dedmonth");
			Map<String, Object> w = g.one("wh_unit", "unitdednum", dw);
			if (w == null || !"1".equals(w.get("sfqy"))) return Gateway.err("100001", "该代扣单位未签约");
			if (r.get("INSTANCENUM").isEmpty() || g.find("slh", r, "instance=INSTANCENUM").isEmpty()) return Gateway.err("100002", "受理号无效");
			if (g.table("wh_reg").stream().anyMatch(t -> dw.equals(t.get("unitdednum")) && month.equals(t.get("dedmonth")) && "0".equals(t.get("state"))))
				return Gateway.err("100003", "该月已做还款登记");
			if ("2".equals(r.get("trannum"))) {
				Map<String, Object> t = g.one("wh_reg", "apprnum", r.get("apprnum"));
				if (t == null || !dw.equals(t.get("unitdednum")) || !month.equals(t.get("dedmonth"))) return Gateway.err("100004", "试算记录不存在");
				t.putAll(Gateway.rec("state", "0", "regdate", LocalDate.now().toString()));
				return Gateway.ok(List.of(UnitRoutes.item("登记号", "apprnum", t.get("apprnum"))));
			}
			if (dues(g, dw, month).isEmpty()) return Gateway.err("100005", "该月无应扣款的贷款");
			Map<String, Object> t = Gateway.rec("unitdednum", dw, "dedmonth", month, "state", "");
			g.add("wh_reg", "apprnum", t);
			List<Map<String, Object>> l = reg(g, t, "unitdednum=代扣单位编号", "apprnum=登记号");
			l.add(UnitRoutes.item("", "filename", "HKDJ" + t.get("apprnum") + ".xls"));
			return Gateway.ok(l);
		});
		// 试算明细 (A0441): the loans of the trial
		g.on("A0441", "5064", null, r -> {
			Map<String, Object> t = g.one("wh_reg", "apprnum", r.get("apprnum"));
			return t == null ? Gateway.err("100001", "登记号不存在") : Gateway.ok(dues(g, (String) t.get("unitdednum"), (String) t.get("dedmonth")));
		});
		// 还款登记查询 (A0433): the unit's registrations in the state
		g.on("A0433", "5066", null, r -> Gateway.ok(g.find("wh_reg", r, "unitdednum").stream().filter(t -> !"".equals(t.get("state")) && in(r, "state", t.get("state")))
				.map(t -> reg(g, t, "apprnum=登记号", "state=登记状态", "regdate=登记日期")).collect(Collectors.toList())));
		// 还款登记撤销: the registration's loans (A3306), the revocation (A0431)
		g.on("A3306", "7034", null, r -> {
			Map<String, Object> w = g.one("wh_unit", "dwzh", r.get("userId")), t = w == null ? null : open(g, r.get("apprnum"), (String) w.get("unitdednum"));
			return t == null ? Gateway.err("100001", "未找到可撤销的还款登记") : Gateway.ok(dues(g, (String) t.get("unitdednum"), (String) t.get("dedmonth")));
		});
		g.on("A0431", "7034", null, r -> {
			Map<String, Object> t = open(g, r.get("apprnum"), r.get("unitnum"));
			if (t == null) return Gateway.err("100001", "未找到可撤销的还款登记");
			t.put("state", "1");
			return UnitRoutes.done("撤销成功");
		});
		// 暂收款登记查询 (A0432)
		g.on("A0432", "7033", null, r -> r.get("begdate").compareTo(r.get("enddate")) > 0 ? Gateway.err("100001", "开始日期不能大于结束日期")
				: Gateway.ok(UnitRoutes.dated(g.find("wh_receipt", r, "unitdednum", "chrflag", "instcode"), "regdate", r.get("begdate"), r.get("enddate"))
						.stream().filter(m -> in(r, "state", m.get("tradetype"))).map(m -> rows(m, "regdate=登记日期", "amt=暂收金额", "summary=摘要", "tradetype=流水状态", "chrflag=冲红标志")).collect(Collectors.toList())));
		// 逾期查询 (A0434): the instalments due by the date and unpaid on it
		g.on("A0434", "5060", null, r -> {
			String d = r.get("enddate");
			return Gateway.ok(g.find("wh_overdue", r, "unitdednum", "instcode").stream()
					.filter(o -> d.compareTo((String) o.get("duedate")) >= 0 && (((String) o.get("paydate")).isEmpty() || d.compareTo((String) o.get("paydate")) < 0))
					.map(o -> {
						Map<String, Object> m = new HashMap<>(o);
						m.putAll(Gateway.rec("jkrxm", LoanRoutes.loan(g, (String) o.get("jkhtbh"), "").get("jkrxm"), "curseqsta", "0",
								"days", ChronoUnit.DAYS.between(LocalDate.parse((String) o.get("duedate")), LocalDate.parse(d))));
						return rows(m, "jkhtbh=借款合同编号", "jkrxm=借款人", "qc=逾期期次", "duedate=应还日期", "amt=逾期金额", "days=逾期天数", "curseqsta=当期状态");
					}).collect(Collectors.toList()));
		});

		// 开发商审批信息查询 (A0511)
		g.on("A0511", "5002", null, r -> {
			if (g.one("developer", "protonum", r.get("TI_PROTONUM")) == null) return Gateway.err("100001", "项目协议号不存在");
			return Gateway.ok(UnitRoutes.dated(g.find("dev_appr", r, "protonum=TI_PROTONUM", "zjhm"), "apprdate", r.get("TI_BEGDATE"), r.get("TI_ENDDATE")).stream()
					.map(a -> rows(a, "jkhtbh=借款合同编号", "jkrxm=借款人", "zjhm=证件号码", "apprdate=审批日期", "loansum=贷款金额", "loanterm=贷款期限(月)",
							"retloanmode=还款方式", "loantype=房屋性质", "apprflag=审批状态")).collect(Collectors.toList()));
		});

		// 保证金查询 (A0411): the margin account's entries of the contract or project
		g.on("A0411", "5823", null, r -> r.get("loancontrnum").isEmpty() && r.get("protonum").isEmpty() ? Gateway.err("100001", "请提供借款合同编号或项目协议号")
				: Gateway.ok(g.find("bzj_tx", r, "jkhtbh=loancontrnum", "protonum").stream().map(x -> rows(x, "accnum=保证金账号", "jkhtbh=借款合同编号",
						"accstate=账户状态", "acctype=业务类型", "preflag=预交标志", "date=交易日期", "amt=发生额", "trantype=流水状态")).collect(Collectors.toList())));
		// 保证金明细查询 (A0412): the contract's entries paid in the given way
		g.on("A0412", "5823", null, r -> {
			Map<String, Object> loan = LoanRoutes.loan(g, r.get("loancontrnum"), "");
			if (loan == null) return Gateway.err("100001", "未查询到该借款合同");
			List<List<Map<String, Object>>> l = new ArrayList<>();
			double bal = 0;
			for (Map<String, Object> x : g.find("bzj_tx", r, "jkhtbh=loancontrnum", "fundtype", "unitdednum", "protonum")) {
				bal += LoanRoutes.amount((String) x.get("amt"));
				l.add(List.of(UnitRoutes.item("交易日期", "date", x.get("date")), UnitRoutes.item("贷款类型", "fundtype", loan.get("dkfs")), UnitRoutes.item("发生额", "amt", x.get("amt")),
						UnitRoutes.item("余额", "curbal-amt", LoanRoutes.money(bal)), UnitRoutes.item("交易状态", "trantype", x.get("trantype"))));
			}
			Map<String, Object> m = Gateway.ok(l);
			m.put("result1", List.of(UnitRoutes.item("借款合同编号", "jkhtbh", loan.get("jkhtbh")), UnitRoutes.item("借款人", "jkrxm", loan.get("jkrxm")),
					UnitRoutes.item("保证金余额", "bal", LoanRoutes.money(bal))));
			return m;
		});
		// 预交保证金: the borrower's or the project's facts and payees (A0420)
		g.on("A0420", "5098", null, r -> {
			Map<String, Object> a = g.one("dev_appr", "jkhtbh", r.get("LOANCONTRNUM")), p = project(g, a, r.get("PROTONUM"));
			if (p == null) return Gateway.err("100001", "未查询到保证金项目");
			List<Map<String, Object>> info = a != null ? rows(Gateway.rec("ACCNAME1", a.get("jkrxm"), "CERID1", a.get("zjhm"), "APPRLOANSUM", a.get("loansum")),
					"ACCNAME1=借款人", "CERID1=证件号码", "APPRLOANSUM=贷款金额") : rows(p, "empunitname=开发商名称", "projectname=楼盘名称", "fudbanknum=保证金账号",
					"legalname=法人名称", "fundpercent=保证金比例(%)", "bankname=开户行名称", "bankaccnum=开户行账号");
			List<List<Map<String, Object>>> payees = ((List<Map<String, Object>>) p.get("payees")).stream()
					.map(x -> rows(x, "skrxm=收款人", "skzh=收款账号", "khyh=开户银行")).collect(Collectors.toList());
			return Gateway.flat(Gateway.rec("result", info, "result1", payees));
		});
		// 预交保证金试算并登记 (A0421): type1 2 the borrower's contract, 1 the project's approved loans
		g.on("A0421", "5098", null, r -> {
			boolean dev = "1".equals(r.get("type1"));
			Map<String, Object> a = dev ? null : g.one("dev_appr", "jkhtbh", r.get("LOANCONTRNUM")), p = project(g, a, dev ? r.get("PROTONUM") : "");
			if (p == null) return Gateway.err("100001", "未查询到保证金项目");
			if (!dev && !a.get("zjhm").equals(r.get("CERID1"))) return Gateway.err("100002", "证件号码与借款合同不符");
			String key = dev ? (String) p.get("protonum") : (String) a.get("jkhtbh");
			Map<String, Object> open = g.table("bzj_reg").stream().filter(t -> key.equals(t.get("key")) && "0".equals(t.get("state"))).findFirst().orElse(null);
			if (open != null) return Gateway.err("100003", "已有未撤销的预交登记，登记号" + open.get("apprnum"));
			double rate = LoanRoutes.amount((String) p.get("fundpercent")), total = 0;
			List<List<Map<String, Object>>> l = new ArrayList<>();
			for (Map<String, Object> x : dev ? g.find("dev_appr", r, "protonum=PROTONUM").stream().filter(y -> "02".equals(y.get("apprflag"))).collect(Collectors.toList()) : List.of(a)) {
				double due = LoanRoutes.amount((String) x.get("loansum")) * rate / 100, paid = g.table("bzj_tx").stream()
						.filter(t -> x.get("jkhtbh").equals(t.get("jkhtbh")) && "0".equals(t.get("trantype"))).mapToDouble(t -> LoanRoutes.amount((String) t.get("amt"))).sum();
				total += Math.max(0, due - paid);
				Map<String, Object> m = new HashMap<>(x);
				m.putAll(Gateway.rec("rate", p.get("fundpercent") + "%", "due", LoanRoutes.money(due), "paid", LoanRoutes.money(paid), "short", LoanRoutes.money(Math.max(0, due - paid))));
				l.add(rows(m, "jkhtbh=借款合同编号", "jkrxm=借款人", "loansum=贷款金额", "rate=保证金比例", "due=应交保证金", "paid=已交保证金", "short=应补交保证金"));
			}
			if (total <= 0) return Gateway.err("100004", "保证金已足额缴存，无需预交");
			Map<String, Object> t = Gateway.rec("owner", r.get("userId"), "protonum", p.get("protonum"), "jkhtbh", dev ? "" : key, "key", key,
					"name", dev ? p.get("empunitname") : a.get("jkrxm"), "bankcode", p.get("bankcode"), "amt", LoanRoutes.money(total), "regdate", LocalDate.now().toString(), "state", "0");
			g.add("bzj_reg", "apprnum", t);
			l.add(0, rows(t, "apprnum=登记号", "amt=预交金额", "regdate=登记日期"));
			return Gateway.ok(l);
		});
		// 保证金预交登记撤销: the registration (A0422), its revocation (A0423)
		g.on("A0422", "5357", null, r -> {
			Map<String, Object> m = g.one("bzj_reg", "apprnum", r.get("apprnum"));
			return refusal(r, m) != null ? refusal(r, m) : Gateway.flat(Gateway.rec("result1", rows(Gateway.rec("b", m.get("key"), "c", m.get("name"), "d", m.get("bankcode"), "e", m.get("amt")),
					"b=借款合同编号", "c=借款人", "d=入账银行", "e=预交金额")));
		});
		g.on("A0423", "5357", null, r -> {
			Map<String, Object> m = g.one("bzj_reg", "apprnum", r.get("apprnum"));
			if (refusal(r, m) != null) return refusal(r, m);
			if (!m.get("key").equals(r.get("protonum")) || !m.get("bankcode").equals(r.get("bankcode"))) return Gateway.err("100003", "登记信息不符");
			m.put("state", "1");
			return UnitRoutes.done("撤销成功");
		});
		// 保证金试算查询 (A0408, no transcode): the registrations of the contract or project in the dates
		g.on("A0408", null, "getCommonYb", r -> {
			boolean person = !r.get("loancontrnum").isEmpty();
			return Gateway.ok(UnitRoutes.dated(g.find("bzj_reg", r, person ? "jkhtbh=loancontrnum" : "protonum"), "regdate", r.get("begindate"), r.get("enddate")).stream()
					.map(t -> {
						List<Map<String, Object>> l = rows(t, "apprnum=登记号", "regdate=登记日期", "key=" + (person ? "借款合同编号" : "项目协议号"), "amt=预交金额");
						l.add(UnitRoutes.item("登记状态", "zt", "0".equals(t.get("state")) ? "已登记" : "已撤销"));
						return l;
					}).collect(Collectors.toList()));
		});
	}

	static String s(JsonObject o, String k) {
		return o.has(k) ? o.get(k).getAsString() : "";
	}

	/** The request's value for the key (its body's: the URL's query holds state=app) is empty or the value. */
	static boolean in(Gateway.Req r, String k, Object v) {
		String b = s(JsonParser.parseString(r.get("ybmapMessage")).getAsJsonObject(), k);
		return b.isEmpty() || b.equals(v);
	}

	static Map<String, Object> refuse(String msg) {
		return Gateway.rec("returnCode", "1", "message", msg);
	}

	/** The loans a withholding unit repays in the month (yyyyMM), one group each: the instalment of that month. */
	static List<List<Map<String, Object>>> dues(Gateway g, String dw, String month) {
		List<List<Map<String, Object>>> l = new ArrayList<>();
		for (Map<String, Object> x : g.table("wh_loan")) {
			if (!dw.equals(x.get("unitdednum"))) continue;
			Map<String, Object> m = LoanRoutes.loan(g, (String) x.get("jkhtbh"), "");
			int n = Integer.parseInt((String) m.get("dkqx"));
			long k = YearMonth.parse(((String) m.get("fkrq")).substring(0, 7)).until(YearMonth.parse(month, UnitRoutes.YM), ChronoUnit.MONTHS);
			if (k < 1 || k > n) continue;
			double p = LoanRoutes.amount((String) m.get("dkje")), i = LoanRoutes.amount((String) m.get("dkll")) / 1000, b = p, in = 0, pr = 0;
			for (int j = 1; j <= k; j++) {
				in = Math.round(b * i * 100) / 100.0;
				pr = "10".equals(m.get("dkhkfs")) ? LoanRoutes.annuity(p, i, n) - in : p / n;
				b -= pr;
			}
			Map<String, Object> d = new HashMap<>(m);
			d.putAll(Gateway.rec("retmode", m.get("dkhkfs"), "bankcode", m.get("swtyhmc"), "qc", k, "bj", LoanRoutes.money(pr), "lx", LoanRoutes.money(in), "hkje", LoanRoutes.money(pr + in)));
			l.add(rows(d, "jkhtbh=借款合同编号", "jkrxm=借款人", "retmode=还款方式", "bankcode=扣款银行", "qc=期次", "bj=应还本金", "lx=应还利息", "hkje=应还金额"));
		}
		return l;
	}

	/** A registration's month, loans and amount, with its other fields given as "name=title". */
	static List<Map<String, Object>> reg(Gateway g, Map<String, Object> t, String... more) {
		List<List<Map<String, Object>>> d = dues(g, (String) t.get("unitdednum"), (String) t.get("dedmonth"));
		Map<String, Object> m = new HashMap<>(t);
		m.putAll(Gateway.rec("num", d.size(), "amt", LoanRoutes.money(d.stream().mapToDouble(x -> LoanRoutes.amount((String) x.get(7).get("info"))).sum())));
		List<Map<String, Object>> l = rows(m, more);
		l.addAll(1, rows(m, "dedmonth=扣款年月", "num=代扣笔数", "amt=应扣总额"));
		return l;
	}

	/** The unit's registration in force with that number, or null. */
	static Map<String, Object> open(Gateway g, String apprnum, String dw) {
		Map<String, Object> t = g.one("wh_reg", "apprnum", apprnum);
		return t != null && t.get("unitdednum").equals(dw) && "0".equals(t.get("state")) ? t : null;
	}

	/** The project of the approval, or the one of that number; with the developer's name and project name. */
	static Map<String, Object> project(Gateway g, Map<String, Object> appr, String protonum) {
		Map<String, Object> p = g.one("dev_project", "protonum", appr != null ? (String) appr.get("protonum") : protonum);
		if (p == null) return null;
		Map<String, Object> m = new HashMap<>(g.one("developer", "protonum", (String) p.get("protonum")));
		m.putAll(p);
		return m;
	}

	/** Why the margin prepayment registration is not the caller's one in force, or null. */
	static Map<String, Object> refusal(Gateway.Req r, Map<String, Object> t) {
		if (t == null || !r.get("userId").equals(t.get("owner"))) return Gateway.err("100001", "登记号不存在");
		return "0".equals(t.get("state")) ? null : Gateway.err("100002", "该登记已撤销");
	}
}
