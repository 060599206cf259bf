// Stand-in for the CA servers (cloud-sign REST, mobile cert server), the signature-check and certificate-analysis servers, and the gateway's unit/developer certificate log-in and application: a test tool, not part of the app.
package gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Certificates live in table ca_cert, one per holder (unit dwzh / developer protonum, found by account or
 * credit code): {owner, sn, key, pin, subject, tel, issued (ms), end (ms)}. A cert is Base64 of its JSON;
 * a signature is Base64(SHA-256(key|plaintext)).
 */
class CaRoutes {
	/**
	 * Keeps the CA and gateway side in the gateway's in-memory tables with no real CA behind it:
	 * IO4001 stores a random serial number and hex key in ca_cert, the other cloud-sign calls read
	 * or change that record, and the verify and analyze routes accept only certificates that
	 * decode to its JSON form, so a certificate from a real CA fails them.
	 */
	static final long DAY = 24 * 3600 * 1000L;

	static void register(Gateway g) {
		// 云签名 IO40xx: {…, parameter:{…}} → {head:{code,msg,sendTime}, data}; 10 成功
		g.path("/cloudsign/resource/rest/v1/shared/IO\\d{4}/1", r -> cloudsign(g, r.path.replaceAll(".*/(IO\\d{4})/1", "$1"), r.json.getAsJsonObject("parameter")));
		// 验签：单位/开发商登录 (bizSN "certAuth") 与网页扫码登录 (二维码的 BIZ_SN)
		g.path("/szt_in/v1/baseNew/appAuthRSByParamBackInfo", r -> {
			Map<String, Object> c = verify(g, once(r.get("cert")), once(r.get("signatureValue")), r.get("message"));
			if (c == null) return Gateway.rec("ret", "1", "msg", URLEncoder.encode("签名验证失败", StandardCharsets.UTF_8));
			if (!"certAuth".equals(r.get("bizSN")))
				g.table("ca_qrlogin").add(Gateway.rec("bizSN", r.get("bizSN"), "actionName", r.get("actionName"), "trustnumber", c.get("owner"), "time", now()));
			return Gateway.rec("ret", "0", "msg", "", "data", Gateway.rec("trustnumber", c.get("owner")));
		});
		// 证书解析
		g.path("/szt_in/v1/baseNew/certInfoAnalysis", r -> {
			JsonObject c = parse(r.get("cert"));
			return c == null ? Gateway.rec("code", "1", "msg", "证书格式错误") : Gateway.rec("code", "0", "data", c);
		});
		g.path("/mobileCertServer/v1/mobilecert/mobileVerifyRequestToSNCA", r -> "com.melriza.hhhtgjj".equals(r.get("businessCode"))
				? Gateway.rec("ret", 0, "msg", "") : Gateway.rec("ret", 1003, "msg", URLEncoder.encode("应用未授权", StandardCharsets.UTF_8)));
		g.path("/mobileCertServer/v1/ca/analyze", r -> {
			JsonObject c = parse(r.get("cert"));
			if (c == null) return Gateway.rec("ret", 1, "msg", URLEncoder.encode("证书格式错误", StandardCharsets.UTF_8));
			JsonObject d = new JsonObject();
			for (Map.Entry<String, JsonElement> e : c.entrySet()) d.add(e.getKey().substring(0, 1).toLowerCase() + e.getKey().substring(1), e.getValue());
			return Gateway.rec("ret", 0, "msg", "", "data", d);
		});

		// 单位登录 (5461 A1001) / 开发商登录 (5465 A1002)：验签所得的信任号即单位账号 / 协议号
		g.on("A1001", "5461", null, r -> {
			List<Map<String, Object>> l = g.find("unit", r, "dwzh=unitaccnum");
			if (r.get("unitaccnum").isEmpty() || l.isEmpty()) return Gateway.err("100001", "单位账号不存在");
			Map<String, Object> u = l.get(0);
			return Gateway.flat(Gateway.rec("unitaccnum", u.get("dwzh"), "unitaccname", u.get("dwmc"), "instcode", u.get("instcode"),
					"dkdwbh", u.get("unitdednum"), "jbrxm", u.get("jbrxm"), "jbrsjh", u.get("jbrsjh"), "jbrzjh", u.get("jbrzjh")));
		});
		g.on("A1002", "5465", null, r -> {
			List<Map<String, Object>> l = g.find("developer", r, "protonum");
			if (r.get("protonum").isEmpty() || l.isEmpty()) return Gateway.err("100001", "开发商协议号不存在");
			Map<String, Object> d = l.get(0);
			return Gateway.flat(Gateway.rec("empunitname", d.get("empunitname"), "instcode", d.get("instcode"), "projectname", d.get("projectname"),
					"protonum", d.get("protonum"), "xcdwmc", d.get("empunitname"), "xcsjhm", d.get("xcsjhm"), "xcxm", d.get("xcxm"), "xczjhm", d.get("xczjhm")));
		});
		// 企业证书申请入口 (A1003)：flag "1" 单位账号，否则开发商协议号
		g.on("A1003", "5002", null, r -> {
			String name = holderName(g, r.get("flag"), r.get("unitaccnum"));
			return name == null ? Gateway.err("100001", "1".equals(r.get("flag")) ? "单位账号不存在" : "开发商项目协议号不存在")
					: Gateway.flat(Gateway.rec("unitaccname", name, "collurl", "https://gateway.example/miapp/zssq/" + r.get("unitaccnum")));
		});
		// 证书申请登记 (A1005)
		g.on("A1005", "5002", null, r -> {
			String acc = r.get("unitaccnum");
			if (holderName(g, "1", acc) == null && holderName(g, "2", acc) == null) return Gateway.err("100001", "单位账号不存在");
			if (r.get("ti_unitjurdeputy").isEmpty() || r.get("unitlinkman").isEmpty() || r.get("unitphone").length() != 11)
				return Gateway.err("100002", "申请信息不完整");
			Map<String, Object> a = new LinkedHashMap<>(r.p);
			a.remove("ybmapMessage");
			return Gateway.flat(Gateway.rec("sqlsh", g.add("ca_apply", "sqlsh", a)));
		});
		// 证书变更前的信息核验 (5002，地址无服务码)：单位账号 / 协议号与名称相符 → flag "Y"
		g.on("", "5002", null, r -> !r.p.containsKey("xingming") ? null
				: Gateway.flat(Gateway.rec("flag", r.get("dwmc").equals(holderName(g, "1".equals(r.get("type")) ? "1" : "2", r.get("dwzh"))) ? "Y" : "N")));
	}

	static String holderName(Gateway g, String flag, String acc) {
		for (Map<String, Object> m : g.table("1".equals(flag) ? "unit" : "developer"))
			if (acc.equals(m.get("1".equals(flag) ? "dwzh" : "protonum"))) return (String) m.get("1".equals(flag) ? "dwmc" : "empunitname");
		return null;
	}

	/** The holder a credit code, unit account or protocol number stands for. */
	static String owner(Gateway g, String code) {
		for (Map<String, Object> u : g.table("unit")) if (code.equals(u.get("dwzh")) || code.equals(u.get("creditcode"))) return (String) u.get("dwzh");
		for (Map<String, Object> d : g.table("developer")) if (code.equals(d.get("protonum")) || code.equals(d.get("creditcode"))) return (String) d.get("protonum");
		return code;
	}

	static Map<String, Object> cert(Gateway g, String owner) {
		for (Map<String, Object> c : g.table("ca_cert")) if (owner.equals(c.get("owner"))) return c;
		return null;
	}

	static Object cloudsign(Gateway g, String io, JsonObject p) throws Exception {
		String code = s(p, "creditCode").isEmpty() ? s(p, "idCode") : s(p, "creditCode");
		String owner = owner(g, code);
		Map<String, Object> c = cert(g, owner);
		if (io.equals("IO4001")) {
			if (c != null) return head(-201, "该证书已存在", null);
			long t = System.currentTimeMillis();
			g.table("ca_cert").add(Gateway.rec("owner", owner, "sn", String.format("%016X", new Random().nextLong()), "key", Long.toHexString(new Random().nextLong()),
					"pin", s(p, "pin"), "subject", "CN=" + s(p, "clientName") + ",OU=" + code + ",L=" + s(p, "city") + ",ST=" + s(p, "province"),
					"tel", s(p, "agentTel"), "issued", t, "end", t + 365 * DAY));
			return head(10, "证书申请成功", null);
		}
		if (c == null) return head(20, "未查询到证书，请先申请证书", null);
		switch (io) {
			case "IO4005":
				return head(10, "成功", Gateway.rec("cert", Base64.getEncoder().encodeToString(Gateway.json(info(c)).getBytes(StandardCharsets.UTF_8))));
			case "IO4009": {
				String sms = String.format("%06d", new Random().nextInt(1000000));
				g.table("ca_sms").removeIf(m -> owner.equals(m.get("owner")));
				// The code is only kept in ca_sms; no message goes to the stored phone number,
				// whatever the reply says.
				g.table("ca_sms").add(Gateway.rec("owner", owner, "tel", c.get("tel"), "code", sms));
				return head(10, "验证码已发送", null);
			}
			case "IO4010":
				return g.table("ca_sms").removeIf(m -> owner.equals(m.get("owner")) && s(p, "smsCode").equals(m.get("code")))
						? head(10, "成功", null) : head(31, "短信验证码错误", null);
			case "IO4008":
				c.put("pin", s(p, "pin"));
				return head(10, "密码重置成功", null);
		}
		if (!s(p, "pin").equals(c.get("pin"))) return head(30, "证书密码错误(0x00000030)", null);
		switch (io) {
			case "IO4002":
				return head(10, "成功", Gateway.rec("signData", sign(c, s(p, "plaintext"))));
			case "IO4004":
				c.put("pin", s(p, "newPin"));
				return head(10, "密码修改成功", null);
			case "IO4006":
				if (System.currentTimeMillis() - (Long) c.get("issued") < DAY) return head(21, "证书申请24小时后方可延期", null);
				c.put("end", (Long) c.get("end") + 365 * DAY);
				return head(10, "证书延期成功", null);
			case "IO4007":
				g.table("ca_cert").remove(c);
				return head(10, "证书注销成功", null);
		}
		return head(-1, "不支持的接口" + io, null);
	}

	static Map<String, Object> head(int code, String msg, Object data) {
		return Gateway.rec("head", Gateway.rec("code", code, "msg", msg, "sendTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())), "data", data);
	}

	/** What the cert says, as the analysis servers name it (dates yyyyMMddhhmmssz). */
	static Map<String, Object> info(Map<String, Object> c) {
		// Start and end dates always carry the same fixed 110000GMT time of day, and Issuer,
		// Algorithm and KeyUsage are the same for every cert.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'110000GMT'");
		return Gateway.rec("SerialNumber", c.get("sn"), "Subject", c.get("subject"), "Issuer", "CN=SNCA SM2 CA", "StartDate", f.format(new Date((Long) c.get("issued"))),
				"EndDate", f.format(new Date((Long) c.get("end"))), "Algorithm", "SM2", "KeyUsage", "数字签名");
	}

	static JsonObject parse(String cert) {
		try {
			return JsonParser.parseString(new String(Base64.getDecoder().decode(cert), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String sign(Map<String, Object> c, String text) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((c.get("key") + "|" + text).getBytes(StandardCharsets.UTF_8)));
	}

	/** The live cert whose key made the signature of a message "TIME…TIME<holder code>", or null. */
	static Map<String, Object> verify(Gateway g, String cert, String sig, String message) throws Exception {
		JsonObject o = parse(cert);
		Map<String, Object> c = null;
		for (Map<String, Object> m : g.table("ca_cert")) if (o != null && m.get("sn").equals(s(o, "SerialNumber"))) c = m;
		return c != null && sig.equals(sign(c, message)) && message.matches("TIME.+TIME.+")
				&& c.get("owner").equals(owner(g, message.substring(message.lastIndexOf("TIME") + 4))) ? c : null;
	}

	/** LoginHhhtActivity encodes cert and signature before the form does: Base64 holds no '%', so one more decode where one is left. */
	static String once(String v) {
		return v.contains("%") ? URLDecoder.decode(v, StandardCharsets.UTF_8) : v;
	}

	static String s(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
