// Stand-in gateway routes of the personal log-in and account security (SMS codes, face log-in, passwords, phone, binding, real name): a test tool, not part of the app.
package gateway;

import java.util.Base64;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The people are core's person records, changed here in memory. An SMS code is one issued for the phone (login_sms,
 * printed) and is used once; a face log-in needs a verification started for the ID (login_face). login_initpwd holds
 * the IDs whose password the centre issued (changed at the first log-in); login_member the members with no app account.
 */
class LoginRoutes {
	static final Random RND = new Random();

	static void register(Gateway g) {
		// 短信验证码 (A8085): {zjhm, phone} or {gjjzh, sjh}, to the phone on file (flags 2 and 3 are the profile change's, DepositRoutes)
		g.on("A8085", null, "getCommonYb", r -> {
			String phone = r.get("phone").isEmpty() ? r.get("sjh") : r.get("phone");
			Map<String, Object> p = r.get("gjjzh").isEmpty() ? person(g, "certinum", r.get("zjhm")) : person(g, "grzh", r.get("gjjzh"));
			if (p == null) return Gateway.err("100001", "未查询到您的公积金信息");
			if (!phone.equals(p.get("tel"))) return Gateway.err("100002", "手机号码与公积金中心预留手机号码不一致");
			return send(g, phone);
		});
		// 注册验证码 (5088 A0208): the ID comes AES-encrypted
		g.on("A0208", "5088", null, r -> {
			String id = aes(r.get("certinum"));
			if (id == null) return Gateway.err("100001", "证件号码有误");
			return r.get("handset").length() != 11 ? Gateway.err("100002", "手机号码有误") : send(g, r.get("handset"));
		});
		// 注册 (5431 A0201): a member of the centre with no app account gets one
		g.on("A0201", "5431", null, r -> {
			if (person(g, "certinum", r.get("certinum")) != null) return Gateway.err("100004", "该证件号码已注册，请直接登录");
			Map<String, Object> m = one(g, "login_member", "certinum", r.get("certinum"));
			if (m == null || !r.get("accname").equals(m.get("username"))) return Gateway.err("100001", "姓名与证件号码不符或未在公积金中心开户");
			if (r.get("pwd").length() < 6) return Gateway.err("100005", "密码长度不能少于6位");
			if (!used(g, r.get("handset"), r.get("validcode"))) return Gateway.err("100003", "短信验证码错误");
			Map<String, Object> p = Gateway.rec("password", r.get("pwd"), "tranpwd", "", "tel", r.get("handset"), "email", "", "smzflag", "1", "bindflag", "0");
			m.forEach(p::putIfAbsent);
			g.table("person").add(p);
			return Gateway.flat(Gateway.rec("msg", "注册成功"));
		});
		// 个人登录 (5432 A1000): flag "1" password and SMS code, flag "2" after a face verification
		g.on("A1000", "5432", null, r -> {
			Map<String, Object> p = person(g, "certinum", r.get("certinum"));
			if (p == null) return Gateway.err("100001", "用户不存在，请先注册");
			if ("2".equals(r.get("flag"))) {
				Map<String, Object> f = one(g, "login_face", "certinum", p.get("certinum"));
				if (f == null) return Gateway.err("100006", "请先进行刷脸认证");
				g.table("login_face").remove(f);
			} else if (!r.get("pwd").equals(p.get("password"))) {
				return Gateway.err("100007", "密码错误");
			} else if (!used(g, (String) p.get("tel"), r.get("dxyzm"))) {
				return Gateway.err("100003", "短信验证码错误或已失效");
			}
			Map<String, Object> m = Gateway.flat(Gateway.rec("certinumtype", "01",
					"busicodeid", one(g, "login_initpwd", "certinum", p.get("certinum")) != null ? "PER01002" : "PER01001",
					"bqbz", "".equals(p.get("email")) ? "1" : "0"));
			for (String k : new String[]{"certinum", "username", "tel", "grzh", "jkhtbh", "instcode", "instname", "dwzh", "dwmc", "peraccstate", "smzflag"})
				m.put(k, p.get(k));
			return m;
		});
		// 刷脸登录初始化 (5432 A1010): the Alipay page returns to the app's CertResultActivity
		g.on("A1010", "5432", null, r -> {
			Map<String, Object> p = person(g, "certinum", r.get("Idcardno"));
			if (p == null || !r.get("username").equals(p.get("username"))) return Gateway.err("100001", "身份信息不一致，无法刷脸认证");
			String bizno = g.add("login_face", "bizno", Gateway.rec("certinum", p.get("certinum")));
			return Gateway.flat(Gateway.rec("bizno", bizno, "url", "alipays://face?certifyId=" + bizno + "&return_url=hhhtgjj%3A%2F%2Fcertresult"));
		});
		// 刷脸结果查询 (A1011): a verification started for that ID (log-in here, business forms in wd_face)
		g.on("A1011", null, "getCommonSl", r -> {
			Map<String, Object> f = one(g, "login_face", "bizno", r.get("bizNo"));
			if (f == null) f = one(g, "wd_face", "bizno", r.get("bizNo"));
			return f != null && r.get("certinumOrAccount").equals(f.get("certinum")) ? Gateway.flat(Gateway.rec()) : Gateway.err("100008", "未查询到刷脸认证结果");
		});
		// 忘记密码 (9901 A8805)
		g.on("A8805", "9901", null, r -> {
			Map<String, Object> p = person(g, "certinum", r.get("zjhm"));
			if (p == null || !r.get("xm").equals(p.get("username"))) return Gateway.err("100001", "姓名与证件号码不符");
			if (!r.get("sjhm").equals(p.get("tel"))) return Gateway.err("100002", "手机号码与公积金中心预留手机号码不一致");
			if (!r.get("xmm").equals(r.get("qrxmm"))) return Gateway.err("100009", "两次密码输入不一致");
			if (!used(g, r.get("sjhm"), r.get("dxyzm"))) return Gateway.err("100003", "短信验证码错误");
			p.put("password", r.get("xmm"));
			return Gateway.flat(Gateway.rec("msg", "密码重置成功"));
		});
		// 修改登录密码 (A3304; RepasswordActivity also sends the phone and SMS code)
		g.on("A3304", null, null, r -> {
			Map<String, Object> p = person(g, "certinum", r.get("zjhm"));
			if (p == null || !r.get("grzh").equals(p.get("grzh"))) return Gateway.err("100001", "未查询到您的公积金信息");
			if (!r.get("ydlmm").equals(p.get("password"))) return Gateway.err("100010", "原密码错误");
			if (r.get("xcxmm").length() < 6 || r.get("xcxmm").equals(r.get("ydlmm"))) return Gateway.err("100005", "新密码不能少于6位且不能与原密码相同");
			if (r.p.containsKey("dxyzm") && !(r.get("sjhm").equals(p.get("tel")) && used(g, r.get("sjhm"), r.get("dxyzm"))))
				return Gateway.err("100003", "手机号码或短信验证码错误");
			p.put("password", r.get("xcxmm"));
			g.table("login_initpwd").removeIf(i -> p.get("certinum").equals(i.get("certinum")));
			return Gateway.flat(Gateway.rec("msg", "密码修改成功"));
		});
		// 交易密码设置 (A0312): the account (or ID) in certinum; only when none is set
		g.on("A0312", null, "getCommonMap", r -> {
			Map<String, Object> p = person(g, "grzh", r.get("certinum"));
			if (p == null) p = person(g, "certinum", r.get("certinum"));
			if (p == null) return Gateway.err("100001", "未查询到公积金账户");
			if (!r.get("NewPerPwd").matches("\\d{6}") || !r.get("NewPerPwd").equals(r.get("NewPerPwd1"))) return Gateway.err("100011", "交易密码须为两次一致的6位数字");
			if (!"".equals(p.get("tranpwd"))) return Gateway.err("100012", "交易密码已设置，如已忘记请使用交易密码找回");
			p.put("tranpwd", r.get("NewPerPwd"));
			return Gateway.flat(Gateway.rec("msg", "设置成功"));
		});
		// 交易密码找回 (A0314): clears it so that it can be set again
		g.on("A0314", null, "getCommonMap", r -> {
			Map<String, Object> p = person(g, "grzh", r.get("accnum"));
			if (p == null || !r.get("AccName").equals(p.get("username")) || !r.get("CertiNum").equals(p.get("certinum")))
				return Gateway.err("100001", "姓名、证件号码与公积金账号不符");
			if (!r.get("Phone").equals(p.get("tel")) || !used(g, r.get("Phone"), r.get("ValidCode"))) return Gateway.err("100003", "手机号码或短信验证码错误");
			p.put("tranpwd", "");
			return Gateway.flat(Gateway.rec("msg", "交易密码已重置，请重新设置交易密码"));
		});
		// 注册信息查询 (A0205) and 修改 (A0207, with the log-in password)
		g.on("A0205", null, "getCommonYb", r -> {
			Map<String, Object> p = person(g, "grzh", r.get("accnum"));
			return p == null ? Gateway.err("100001", "未查询到注册信息") : Gateway.flat(Gateway.rec("user_id", p.get("certinum"), "phone", p.get("tel"), "email", p.get("email")));
		});
		g.on("A0207", null, "getCommonYb", r -> {
			Map<String, Object> p = person(g, "grzh", r.get("accnum"));
			if (p == null || !p.get("certinum").equals(r.get("user_id"))) return Gateway.err("100001", "未查询到注册信息");
			if (!r.get("pwd").equals(p.get("password"))) return Gateway.err("100010", "登录密码错误");
			return update(p, "tel", r.get("phone"), "email", r.get("email"));
		});
		// 个人信息补全 (A0315 查询, A0316 保存; the account queries use these codes with transcodes)
		g.on("A0315", null, "getCommonYb", r -> {
			Map<String, Object> p = person(g, "grzh", r.get("gjjzh"));
			return p == null ? Gateway.err("100001", "未查询到公积金账户") : Gateway.flat(Gateway.rec("sjh", p.get("tel"), "email", p.get("email")));
		});
		g.on("A0316", null, "getCommonYb", r -> {
			Map<String, Object> p = person(g, "grzh", r.get("gjjzh"));
			if (p == null) return Gateway.err("100001", "未查询到公积金账户");
			if (!r.get("email").matches("[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,4}")) return Gateway.err("100013", "请输入正确的电子邮箱");
			return update(p, "tel", r.get("sjh"), "email", r.get("email"));
		});
		// 实名认证 (5002 A1004): after the face check; sets the log-in password
		g.on("A1004", "5002", null, r -> {
			Map<String, Object> p = person(g, "certinum", r.get("certinum"));
			if (p == null || !r.get("accname").equals(p.get("username"))) return Gateway.err("100001", "姓名与证件号码不符");
			if (!r.get("phone").equals(p.get("tel")) || !used(g, r.get("phone"), r.get("verificode"))) return Gateway.err("100003", "手机号码或短信验证码错误");
			if (r.get("password").length() < 6 || !r.get("password").equals(r.get("conpass"))) return Gateway.err("100005", "登录密码不能少于6位且两次须一致");
			p.put("password", r.get("password"));
			p.put("smzflag", "0");
			return Gateway.flat(Gateway.rec("msg", "实名认证成功"));
		});
		// 账户绑定 (A02001, a code the service pattern does not take) and 解绑 (a URL without code)
		g.path("/miapp/\\w+\\.A02001\\./gateway", r -> {
			Map<String, Object> p = person(g, "certinum", r.get("userId"));
			if (p == null || !r.get("gjjzh").equals(p.get("grzh")) || !r.get("xm").equals(p.get("username"))
					|| !r.get("zjhm").equals(p.get("certinum")) || !r.get("sjh").equals(p.get("tel")))
				return Gateway.err("100014", "绑定信息与公积金账户信息不符");
			return update(p, "bindflag", "0");
		});
		g.path("/miapp/YOUR_APP_ID/gateway", r -> {
			if (!"getNoYbmsg".equals(r.get("netapi"))) return null;
			Map<String, Object> p = person(g, "certinum", r.get("userId"));
			return p == null ? Gateway.err("100001", "请先登录") : update(p, "bindflag", "1");
		});
	}

	static Map<String, Object> one(Gateway g, String table, String key, Object value) {
		return g.table(table).stream().filter(m -> value != null && value.equals(m.get(key))).reduce((a, b) -> b).orElse(null);
	}

	static Map<String, Object> person(Gateway g, String key, String value) {
		return value.isEmpty() ? null : one(g, "person", key, value.toUpperCase());
	}

	static Map<String, Object> update(Map<String, Object> p, Object... kv) {
		p.putAll(Gateway.rec(kv));
		return Gateway.flat(Gateway.rec("msg", "成功"));
	}

	static Map<String, Object> send(Gateway g, String phone) {
		String code = String.format("%06d", RND.nextInt(1000000));
		g.table("login_sms").add(Gateway.rec("phone", phone, "code", code));
		System.out.println("SMS " + phone + ": " + code);
		return Gateway.flat(Gateway.rec("msg", "验证码已发送"));
	}

	/** True if the code is the last one issued for the phone; it is then spent. */
	static boolean used(Gateway g, String phone, String code) {
		Map<String, Object> s = one(g, "login_sms", "phone", phone);
		return s != null && s.get("code").equals(code) && g.table("login_sms").remove(s);
	}

	static String aes(String s) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_128".getBytes(), "AES"));
			return new String(c.doFinal(Base64.getDecoder().decode(s)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
