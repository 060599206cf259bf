// Stand-in gateway routes of the online service (appointments, feedback, push settings, the chat, its agent side and broker): a test tool, not part of the app.
package gateway;

import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.stream.Collectors;

class WkfRoutes {
	private static MqttClient agent;

	static void register(Gateway g) {
		// 预约业务 (A0609)、注意事项 (A0608)
		g.on("A0609", null, null, r -> Gateway.ok(g.table("wkf_busi")));
		g.on("A0608", null, null, r -> Gateway.ok(g.table("wkf_notes")));
		// 办理该业务的网点，及今后5个工作日每天的剩余人数 (A0610)
		g.on("A0610", null, null, r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> b : g.table("wkf_branch")) {
				if (!serves(b, r.get("appobusiid"))) continue;
				List<Map<String, Object>> days = new ArrayList<>();
				for (String d : days()) {
					int n = 0;
					for (Map<String, Object> s : g.table("wkf_slot")) n += free(g, r.get("appobusiid"), b.get("appobranchid"), d, s);
					days.add(Gateway.rec("appodate", d, "appocnt", String.valueOf(n)));
				}
				l.add(Gateway.rec("appobranchid", b.get("appobranchid"), "appobranchname", b.get("appobranchname"), "content", days));
			}
			return Gateway.ok(l);
		});
		// 某网点某日的时段 (A0611)
		g.on("A0611", null, null, r -> open(g, r) == null ? Gateway.err("999999", "该日期不可预约") : Gateway.ok(g.table("wkf_slot").stream()
				.map(s -> Gateway.rec("appotpldetailid", s.get("appotpldetailid"), "timeinterval", s.get("timeinterval"),
						"remainpeople", String.valueOf(free(g, r.get("appobusiid"), r.get("appobranchid"), r.get("appodate"), s))))
				.collect(Collectors.toList())));
		// 预约提交 (A0617)：约满的时段、同一天同一业务的第二次预约被拒绝
		g.on("A0617", null, null, r -> {
			String user = r.get("userId");
			Map<String, Object> b = open(g, r);
			List<Map<String, Object>> s = g.find("wkf_slot", r, "appotpldetailid");
			if (user.isEmpty()) return Gateway.err("299998", "请先登录");
			if (!r.get("phone").matches("1\\d{10}")) return Gateway.err("999999", "请输入正确的手机号码");
			if (b == null || s.size() != 1 || r.get("appotpldetailid").isEmpty()) return Gateway.err("999999", "该时段不可预约");
			if (free(g, r.get("appobusiid"), b.get("appobranchid"), r.get("appodate"), s.get(0)) <= 0) return Gateway.err("999999", "该时段已约满，请另选时段");
			if (booked(g, user).anyMatch(a -> a.get("appobusiid").equals(r.get("appobusiid")) && a.get("appodate").equals(r.get("appodate"))))
				return Gateway.err("999999", "您已预约当天的该项业务");
			Map<String, Object> busi = g.find("wkf_busi", r, "appobusiid").get(0);
			return Gateway.flat(Gateway.rec("apponum", g.add("wkf_booking", "apponum", Gateway.rec("userId", user,
					"appobusiid", busi.get("appobusiid"), "appobusiname", busi.get("appobusiname"), "appobranchid", b.get("appobranchid"),
					"appobranchname", b.get("appobranchname"), "appodate", r.get("appodate"), "appotpldetailid", s.get(0).get("appotpldetailid"),
					"timeinterval", s.get(0).get("timeinterval"), "phone", r.get("phone"), "state", "0"))));
		});
		// 我的预约 (A0619)：本人未撤销的预约，每条以"预约二维码"结尾
		g.on("A0619", null, null, r -> r.get("userId").isEmpty() ? Gateway.err("299998", "请先登录") : Gateway.ok(booked(g, r.get("userId"))
				.sorted(Comparator.comparing(a -> (String) a.get("appodate")))
				.map(a -> Gateway.rec("appointid", a.get("apponum"), "appointmes", List.of(Gateway.rec("title", "预约号", "info", a.get("apponum")),
						Gateway.rec("title", "预约业务", "info", a.get("appobusiname")), Gateway.rec("title", "预约网点", "info", a.get("appobranchname")),
						Gateway.rec("title", "预约日期", "info", a.get("appodate")), Gateway.rec("title", "预约时段", "info", a.get("timeinterval")),
						Gateway.rec("title", "联系电话", "info", a.get("phone")), Gateway.rec("title", "预约二维码", "info", a.get("apponum")))))
				.collect(Collectors.toList())));
		// 撤销预约 (A0618)：预约日之前才可撤销，撤销后时段空出
		g.on("A0618", null, null, r -> {
			Map<String, Object> a = booked(g, r.get("userId")).filter(x -> x.get("apponum").equals(r.get("appointid"))).findFirst().orElse(null);
			if (a == null) return Gateway.err("999999", "预约信息不存在");
			if (!LocalDate.parse((String) a.get("appodate")).isAfter(LocalDate.now())) return Gateway.err("999999", "当日及以前的预约不能撤销");
			a.put("state", "1");
			return Gateway.rec("recode", "000000", "msg", "撤销成功");
		});

		// 留言令牌 (A0112/5751)、提交留言 (A0110/5755)、查看留言 (getCklyList)
		g.on("A0112", "5751", null, r -> r.get("userId").isEmpty() ? Gateway.err("299998", "请先登录")
				: Gateway.flat(Gateway.rec("data", g.add("wkf_token", "accessToken", Gateway.rec("app_user_name", r.get("userId"))), "app_user_name", r.get("userId"))));
		g.on("A0110", "5755", null, r -> {
			if (!token(g, r, "app_user_name")) return Gateway.err("100002", "登录超时，请重新进入");
			if (r.get("information").isEmpty()) return Gateway.err("999999", "请填写留言内容");
			String type = JsonParser.parseString(r.get("info_desc")).getAsJsonObject().get("type_key").getAsString();
			if (!type.matches("[123]")) return Gateway.err("999999", "请选择留言类型");
			g.add("wkf_feedback", "id", Gateway.rec("app_user_name", r.get("app_user_name"), "user_name", r.get("user_name"),
					"user_contact", r.get("user_contact"), "classification", type, "information", r.get("information"), "createtime", now(),
					"isreturn", "false", "return_info", "", "return_time", ""));
			return Gateway.rec("recode", "000000", "msg", "提交成功");
		});
		g.on(null, null, "getCklyList", r -> {
			if (!token(g, r, "appUserName")) return Gateway.err("100002", "登录超时，请重新进入");
			List<Map<String, Object>> l = g.find("wkf_feedback", r, "app_user_name=appUserName", "classification");
			l.sort(Comparator.comparing(m -> (String) m.get("createtime"), Comparator.reverseOrder()));
			return Gateway.flat(Gateway.rec("datas", Gateway.page(l, r.num("pageNum", 0), r.num("pageRows", 10))));
		});

		// 推送渠道 (A3302/A3301，5360)；消息设置只管 APP 渠道 (A0112 getNoYbmsg / A0111)
		g.on("A3302", "5360", null, r -> r.get("userId").isEmpty() ? Gateway.err("299998", "请先登录") : Gateway.ok(channels(g, r.get("userId"))));
		g.on("A3301", "5360", null, r -> set(g, r));
		g.on("A0112", null, "getNoYbmsg", r -> r.get("userId").isEmpty() ? Gateway.err("299998", "请先登录")
				: Gateway.ok(channels(g, r.get("userId")).stream().filter(c -> "APP".equals(c.get("pidname"))).collect(Collectors.toList())));
		g.on("A0111", null, null, r -> set(g, r));

		// 在线咨询 (5751，无服务代码)：连接参数、历史、发送；评价 (5827)
		g.on("", "5751", "getTokenParams", r -> r.get("userId").isEmpty() ? Gateway.err("299998", "请先登录") : Gateway.flat(Gateway.rec("data", mqtt(g, r.get("userId")))));
		g.on("", "5751", "getGgParams", r -> r.get("userId").isEmpty() ? Gateway.err("299998", "请先登录")
				: Gateway.flat(Gateway.rec("wkfdata", Gateway.flat(Gateway.rec("data", mqtt(g, r.get("userId")))))));
		g.on("", "5751", "getHistoryParams", r -> Gateway.flat(Gateway.rec("datas", r.get("userId").isEmpty() ? List.of()
				: Gateway.page(g.find("wkf_msg", r, "userid=userId"), r.num("pageNum", 1) - 1, r.num("pageSize", 20)))));
		g.on("", "5751", "getZxzxZdyRequest", r -> {
			if (r.get("userid").isEmpty()) return Gateway.err("299998", "请先登录");
			if (r.get("datas").isEmpty()) return Gateway.err("999999", "发送消息不能为空");
			return Gateway.flat(Gateway.rec("data", msg(g, chat(g, r.get("userid")), "app2org", r.get("cmd"), r.get("datas")).get("id")));
		});
		g.on("", "5827", null, r -> {
			Map<String, Object> c = g.find("wkf_chat", r, "chat_id=chatId", "userid=userId").stream().findFirst().orElse(null);
			List<Map<String, Object>> s = g.find("wkf_score", r, "score");
			if (c == null || r.get("chatId").isEmpty() || r.get("userId").isEmpty()) return Gateway.flat(Gateway.rec("wkfdata", Gateway.err("999999", "会话不存在")));
			if ("1".equals(c.get("state"))) return Gateway.flat(Gateway.rec("wkfdata", Gateway.err("999999", "该会话已评价")));
			if (s.size() != 1 || r.get("score").isEmpty()) return Gateway.flat(Gateway.rec("wkfdata", Gateway.err("999999", "请选择评价")));
			c.put("state", "1");
			g.table("wkf_rating").add(Gateway.rec("chat_id", c.get("chat_id"), "userid", c.get("userid"), "score", r.get("score")));
			return Gateway.flat(Gateway.rec("wkfdata", Gateway.flat(Gateway.rec("data", msg(g, c, "app2org", "score", s.get(0).get("detail")).get("id")))));
		});
		// 坐席一方：回复 (msg_data) 或请求评价 (msg_cmd=score)，存入会话并发到该用户的主题上
		g.path("/wkf/agent", r -> {
			if (r.get("userid").isEmpty()) return Gateway.err("999999", "缺少用户");
			boolean score = "score".equals(r.get("msg_cmd"));
			Map<String, Object> opts = new LinkedHashMap<>();
			g.table("wkf_score").forEach(s -> opts.put((String) s.get("score"), s.get("detail")));
			Map<String, Object> m = new LinkedHashMap<>(msg(g, chat(g, r.get("userid")), score ? "org2app" : "reply", r.get("msg_cmd"),
					score ? Gateway.json(opts) : r.get("msg_data")));
			m.put("plat_user_name", r.get("userid"));
			publish("hhhtgjj/wkf/" + r.get("userid"), m);
			return Gateway.flat(Gateway.rec("id", m.get("id")));
		});
	}

	/** The request carries a token handed out to the user named by its field nameKey. */
	static boolean token(Gateway g, Gateway.Req r, String nameKey) {
		return !r.get("accessToken").isEmpty() && !r.get(nameKey).isEmpty() && !g.find("wkf_token", r, "accessToken", "app_user_name=" + nameKey).isEmpty();
	}

	static boolean serves(Map<String, Object> branch, String busi) {
		return Arrays.asList(((String) branch.get("busi")).split(",")).contains(busi);
	}

	/** Next five working days after today. */
	static List<String> days() {
		List<String> l = new ArrayList<>();
		for (LocalDate d = LocalDate.now().plusDays(1); l.size() < 5; d = d.plusDays(1))
			if (d.getDayOfWeek().getValue() < 6) l.add(d.toString());
		return l;
	}

	/** The branch of the request if it serves the business on an open day, else null. */
	static Map<String, Object> open(Gateway g, Gateway.Req r) {
		List<Map<String, Object>> b = g.find("wkf_branch", r, "appobranchid");
		return r.get("appobranchid").isEmpty() || b.isEmpty() || !serves(b.get(0), r.get("appobusiid")) || !days().contains(r.get("appodate")) ? null : b.get(0);
	}

	static java.util.stream.Stream<Map<String, Object>> booked(Gateway g, String user) {
		return g.table("wkf_booking").stream().filter(a -> !user.isEmpty() && user.equals(a.get("userId")) && "0".equals(a.get("state")));
	}

	static int free(Gateway g, Object busi, Object branch, Object day, Map<String, Object> slot) {
		return Integer.parseInt((String) slot.get("cap")) - (int) g.table("wkf_booking").stream().filter(a -> "0".equals(a.get("state"))
				&& busi.equals(a.get("appobusiid")) && branch.equals(a.get("appobranchid")) && day.equals(a.get("appodate"))
				&& slot.get("appotpldetailid").equals(a.get("appotpldetailid"))).count();
	}

	/** The user's channels, first taken from the defaults. */
	static List<Map<String, Object>> channels(Gateway g, String user) {
		if (g.table("wkf_push").stream().noneMatch(c -> user.equals(c.get("userId"))))
			for (Map<String, Object> c : g.table("wkf_channel"))
				g.add("wkf_push", "id", Gateway.rec("userId", user, "pidname", c.get("pidname"), "sendmessage", c.get("sendmessage")));
		return g.table("wkf_push").stream().filter(c -> user.equals(c.get("userId"))).collect(Collectors.toList());
	}

	/** Sets the flags (sendmessage, comma list of 0/1) of the user's channels (ids, comma list), all or none. */
	static Map<String, Object> set(Gateway g, Gateway.Req r) {
		if (r.get("userId").isEmpty()) return Gateway.err("299998", "请先登录");
		String[] ids = r.get("ids").split(","), flags = r.get("sendmessage").split(",");
		List<Map<String, Object>> mine = channels(g, r.get("userId")), to = new ArrayList<>();
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i];
			to.add(mine.stream().filter(c -> id.equals(c.get("id"))).findFirst().orElse(null));
			if (to.get(i) == null || ids.length != flags.length || !flags[i].matches("[01]")) return Gateway.err("999999", "渠道设置有误");
		}
		for (int i = 0; i < ids.length; i++) to.get(i).put("sendmessage", flags[i]);
		return Gateway.rec("recode", "000000", "msg", "设置成功");
	}

	/** Broker parameters of the user's chat; each call hands out a new client id. */
	static Map<String, Object> mqtt(Gateway g, String user) {
		chat(g, user);
		Map<String, Object> t = Gateway.rec("mqttname", user, "mqttpasswd", UUID.randomUUID().toString(), "topic", "hhhtgjj/wkf/" + user);
		t.put("clientId", "wkf" + g.add("wkf_mqtt", "id", t));
		return t;
	}

	/** The user's open conversation; a new one starts with the agent's welcome. */
	static Map<String, Object> chat(Gateway g, String user) {
		for (Map<String, Object> c : g.table("wkf_chat"))
			if (user.equals(c.get("userid")) && "0".equals(c.get("state"))) return c;
		Map<String, Object> c = Gateway.rec("userid", user, "state", "0");
		g.add("wkf_chat", "chat_id", c);
		msg(g, c, "welcome", "", "您好，很高兴为您服务，请问有什么可以帮您？");
		return c;
	}

	static Map<String, Object> msg(Gateway g, Map<String, Object> chat, String type, String cmd, Object data) {
		Map<String, Object> m = Gateway.rec("chat_id", chat.get("chat_id"), "userid", chat.get("userid"), "msg_type", type, "msg_cmd", cmd,
				"msg_data", data, "createtime", now());
		g.add("wkf_msg", "id", m);
		return m;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Publishes on the broker of @string/mqtt_broker. */
	static synchronized void publish(String topic, Object payload) throws Exception {
		if (agent == null || !agent.isConnected()) {
			String s = Files.readString(Gateway.root().resolve("src/main/res/values/settings.xml"));
			agent = new MqttClient(s.replaceAll("(?s).*mqtt_broker[^>]*>([^<]*)<.*", "$1"), MqttClient.generateClientId(), new MemoryPersistence());
			agent.connect();
		}
		agent.publish(topic, Gateway.json(payload).getBytes(StandardCharsets.UTF_8), 1, false);
	}
}
