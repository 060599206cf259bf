// Stand-in gateway routes of the withdrawal forms (face check, account facts, bank names, invoices, archives, pre-checks, declarations): a test tool, not part of the app.
package gateway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An account's facts are in wd_acct (by grzh), its balance and names in core's person. The maximum follows
 * the reason (tqyy): purchase "01" whole hundreds leaving 100, rent "07" the same but at most RENT_CAP a
 * year, the account-closing reasons the balance with its interest since the last 30 June.
 */
class WithdrawRoutes {
	static final double RATE = 0.015, RENT_CAP = 12000;
	// 申报流程 → 提取原因
	static final Map<String, String> FLOWS = Map.of("WFXGFTQ01", "01", "WFXGFTQ02", "01", "WFXZFTQ01", "07", "WFLXTXTQ01", "51",
			"WFCGCJDJ01", "54", "WFDLBS01", "73", "WFLZFX01", "72", "WFJCLDGXTQ01", "72");
	static final String[] ITEMS = {"dwmc", "单位名称", "dwzh", "单位账号", "xm", "姓名", "grzh", "个人账号", "zjhm", "证件号码",
			"grgjjye", "个人账户余额", "grzhzt", "个人账户状态", "dkbz", "贷款标志", "dbbz", "担保标志", "ydbz", "异地贷款证明标志",
			"djzt", "冻结状态", "dybz", "抵押标志", "hjbz", "连续缴存标志", "zftqbz", "本年租房提取标志", "dsflag", "第三方核验标志",
			"zhhjy", "最后汇缴月", "tjny", "停缴年月", "dqyyrq", "当前营业日期", "xhtqlx", "销户利息", "zgtqje", "最高可提取额"};

	static void register(Gateway g) {
		// 刷脸认证初始化 (A1010)
		g.on("A1010", "5002", null, r -> {
			Map<String, Object> p = one(g, "person", "certinum", r.get("Idcardno"));
			if (p == null || !r.get("username").equals(p.get("username"))) return Gateway.err("100001", "身份信息不一致，无法刷脸认证");
			String bizno = g.add("wd_face", "bizno", Gateway.rec("certinum", p.get("certinum")));
			return Gateway.flat(Gateway.rec("bizno", bizno, "url", "alipays://face?certifyId=" + bizno));
		});
		// 提取账户信息 (A8090; requests with jylx belong to other screens)
		g.on("A8090", null, "getTqhkTj", r -> {
			if (r.p.containsKey("jylx")) return null;
			Map<String, Object> p = one(g, "person", "grzh", r.get("grzh")), v = facts(g, r.get("grzh"));
			if (p == null || v == null || !r.get("dwzh").isEmpty() && !r.get("dwzh").equals(p.get("dwzh")))
				return Gateway.err("100002", "未查询到该账户信息");
			v.putAll(Gateway.rec("dwmc", p.get("dwmc"), "dwzh", p.get("dwzh"), "xm", p.get("username"), "zjhm", p.get("certinum"), "grgjjye",
					p.get("bal"), "dqyyrq", LocalDate.now().toString(), "xhtqlx", fmt(interest(p)), "zgtqje", fmt(max("07", p))));
			List<Map<String, Object>> l = new ArrayList<>();
			for (int i = 0; i < ITEMS.length; i += 2) l.add(Gateway.rec("name", ITEMS[i], "title", ITEMS[i + 1], "info", v.get(ITEMS[i]), "format", ""));
			return Gateway.ok(l);
		});
		// 联行号查询 (A8091): the bank of a 12-digit code
		g.on("A8091", null, null, r -> {
			Map<String, Object> b = one(g, "wd_bank", "lhh", r.get("lhh"));
			if (b == null) return Gateway.err("100003", "联行号不存在，请核对后重新输入");
			return r.get("skzh").isEmpty() ? Gateway.err("100003", "请输入收款账号") : Gateway.flat(Gateway.rec("khh", b.get("khh")));
		});
		// 发票查验 (A1006): the invoice by code and number, its check code and date; selflag "2" when bought by another
		g.on("A1006", "9901", null, r -> {
			Map<String, Object> p = one(g, "person", "grzh", r.get("accnum"));
			Map<String, Object> f = g.table("wd_invoice").stream()
					.filter(m -> m.get("invocode").equals(r.get("invocode")) && m.get("invonum").equals(r.get("invonum"))).findFirst().orElse(null);
			if (p == null || f == null) return Gateway.err("100004", "未查询到该发票信息");
			if (!f.get("invochecode").equals(r.get("invochecode")) || !f.get("invodate").equals(r.get("invodate")))
				return Gateway.err("100004", "发票校验码或开票日期不符");
			boolean own = f.get("buyer").equals(p.get("username")) || f.get("buyer").equals(r.get("spouse"));
			return Gateway.ok(List.of(Gateway.rec("name", "selflag", "info", own ? "1" : "2"), Gateway.rec("name", "invoamt", "info", f.get("invoamt"))));
		});
		// 电子档案 (A8080): a key for the attachments of an issued acceptance number
		g.on("A8080", null, null, r -> {
			String f = r.get("onlyflag");
			if (one(g, "person", "grzh", r.get("accnum")) == null || one(g, "slh", "instance", r.get("slh")) == null || f.length() < 6)
				return Gateway.err("100005", "电子档案信息有误");
			String key = g.add("wd_archive", "userkey", Gateway.rec("slh", r.get("slh"), "accnum", r.get("accnum"), "onlyflag", f));
			return Gateway.flat(Gateway.rec("busisub", f.substring(0, 4), "busitype", "10" + f.substring(4), "busisubd", f.substring(4),
					"userkey", key, "dzda_Flag", "1"));
		});
		// 上传附件 (A8082): stored under the archive's acceptance number
		g.on("A8082", null, null, r -> {
			if (g.table("wd_archive").stream().noneMatch(m -> m.get("slh").equals(r.get("ywid")) && m.get("userkey").equals(r.get("userkey"))))
				return Gateway.err("100005", "电子档案信息有误");
			byte[] d;
			try {
				d = Base64.getDecoder().decode(r.get("filedata"));
			} catch (IllegalArgumentException e) {
				d = new byte[0];
			}
			if (r.get("filename").isEmpty() || d.length == 0) return Gateway.err("100006", "附件内容为空");
			g.add("wd_attach", "fileid", Gateway.rec("ywid", r.get("ywid"), "userkey", r.get("userkey"), "filename", r.get("filename"),
					"size", d.length, "filedata", r.get("filedata")));
			return Gateway.rec("recode", "000000", "msg", "上传成功");
		});
		// 提取预校验: 租房 A8092, 购房 A8093, 销户类 A8094/A8095; the amount comes in amount
		Gateway.Route pre = r -> {
			String grzh = r.get(r.p.containsKey("AccNum") ? "AccNum" : "accnum"), cert = r.get(r.p.containsKey("CertiNum") ? "CertiNum" : "zjhm");
			String tqyy = r.code.equals("A8092") ? "07" : r.code.equals("A8093") ? "01" : r.get("DrawReason");
			Map<String, Object> p = one(g, "person", "grzh", grzh), a = facts(g, grzh);
			if (p == null || a == null || !cert.equals(p.get("certinum")) || !FLOWS.containsValue(tqyy))
				return Gateway.err("100002", "未查询到该账户信息");
			String no = refusal(tqyy, a);
			if (no != null) return Gateway.err("100007", no);
			double max = max(tqyy, p);
			if (tqyy.equals("01")) {
				if (num(r.get("yffk")) > num(r.get("fwze"))) return Gateway.err("100007", "已付房款不能超过总房款");
				if (bought(g, r.get("tqyjhm"))) return Gateway.err("100007", "该购房合同已办理过提取，同一购房合同只能办理一次提取");
				max = Math.min(max, num(r.get("fwze")));
			}
			double amt = num(r.get("amount"));
			return amt > 0 && amt <= max + 0.005 ? Gateway.rec("recode", "000000", "msg", "校验通过")
					: Gateway.err("100007", "提取金额超过可提取额度" + fmt(max) + "元");
		};
		for (String c : new String[]{"A8092", "A8093", "A8094", "A8095"}) g.on(c, null, null, pre);
		// 提取申报 (A8801): checks a withdrawal's form; null lets the common route store it
		g.on("A8801", "9901", null, r -> {
			String tqyy = FLOWS.get(r.get("wtlcbh"));
			JsonObject y;
			try {
				y = JsonParser.parseString(r.get("ywsj")).getAsJsonObject();
			} catch (RuntimeException e) {
				y = null;
			}
			if (tqyy == null || y == null) return null;
			for (String k : new String[]{"grzh", "money", "TB_transaccnum", "cerBank"})
				if (str(y, k).isEmpty()) return declined("缺少必填项" + k);
			if (!tqyy.equals(str(y, "tqyy"))) return declined("提取原因与申报业务不符");
			Map<String, Object> p = one(g, "person", "grzh", str(y, "grzh")), a = facts(g, str(y, "grzh"));
			if (p == null || a == null) return declined("未查询到该账户信息");
			String no = refusal(tqyy, a);
			if (no != null) return declined(no);
			if (one(g, "wd_bank", "lhh", str(y, "cerBank")) == null) return declined("收款银行联行号有误");
			double max = tqyy.equals("01") ? Math.min(max(tqyy, p), num(str(y, "TI_buyhousesum"))) : max(tqyy, p), money = num(str(y, "money"));
			return money > 0 && money <= max + 0.005 ? null : declined("提取金额超过可提取额度" + fmt(max) + "元");
		});
	}

	static Map<String, Object> one(Gateway g, String table, String key, String value) {
		return g.table(table).stream().filter(m -> !value.isEmpty() && value.equals(m.get(key))).findFirst().orElse(null);
	}

	/** A copy of the account's facts; zftqbz is also "1" once a rent withdrawal of this year is declared and not returned. */
	static Map<String, Object> facts(Gateway g, String grzh) {
		Map<String, Object> a = one(g, "wd_acct", "grzh", grzh);
		if (a == null) return null;
		a = new HashMap<>(a);
		String year = String.valueOf(LocalDate.now().getYear());
		if (g.table("workflow").stream().anyMatch(w -> "WFXZFTQ01".equals(w.get("wtlcbh")) && grzh.equals(w.get("sbrzh"))
				&& !"3".equals(w.get("sbzt")) && String.valueOf(w.get("sbsj")).startsWith(year))) a.put("zftqbz", "1");
		return a;
	}

	/** Whether a purchase under the contract was declared and not returned. */
	static boolean bought(Gateway g, String contract) {
		return !contract.isEmpty() && g.table("workflow").stream().anyMatch(w -> "01".equals(FLOWS.get(w.get("wtlcbh"))) && !"3".equals(w.get("sbzt"))
				&& contract.equals(str(JsonParser.parseString(String.valueOf(w.get("ywsj"))).getAsJsonObject(), "tqyjhm")));
	}

	/** The first rule of the reason that the account breaks, or null. */
	static String refusal(String tqyy, Map<String, Object> a) {
		Object zt = a.get("grzhzt");
		if ("1".equals(a.get("dkbz"))) return "当前账号存在贷款，不可以办理此项业务!";
		if ("1".equals(a.get("dbbz"))) return "当前账号存在贷款担保，不可办理此项业务!";
		if ("1".equals(a.get("ydbz"))) return "当前账户开具过异地贷款缴存证明尚未解除，不可以办理此项业务!";
		if ("0".equals(a.get("djzt"))) return "当前账户已被冻结，不可以办理此项业务!";
		if (tqyy.equals("01")) return "9".equals(zt) ? "状态不是正常状态不可进行业务办理" : null;
		if (tqyy.equals("07")) return !"0".equals(zt) && !"1".equals(zt) ? "当前账号账户状态不可办理此业务"
				: !"1".equals(a.get("hjbz")) ? "当前账号未连续缴存三个月无法办理此项业务"
				: "1".equals(a.get("zftqbz")) ? "当前账号本年度已办理租房提取，同年不要再次办理" : null;
		return "1".equals(zt) ? null : "当前账户状态未封存，不可以办理此项业务！";
	}

	static double max(String tqyy, Map<String, Object> p) {
		double bal = num((String) p.get("bal")), m = Math.floor(bal / 100) * 100 - 100;
		return tqyy.equals("01") ? m : tqyy.equals("07") ? Math.min(RENT_CAP, m) : bal + interest(p);
	}

	static double interest(Map<String, Object> p) {
		LocalDate d = LocalDate.now(), j = LocalDate.of(d.getYear(), 6, 30);
		if (j.isAfter(d)) j = j.minusYears(1);
		return Math.round(num((String) p.get("bal")) * RATE * ChronoUnit.DAYS.between(j, d) / 360 * 100) / 100.0;
	}

	static Map<String, Object> declined(String message) {
		return Gateway.rec("returnCode", "1", "message", message);
	}

	static String str(JsonObject o, String k) {
		return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString().trim() : "";
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	static String fmt(double d) {
		return String.format("%.2f", d);
	}
}
