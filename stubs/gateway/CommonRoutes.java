// Stand-in gateway routes shared by the business areas (code tables, acceptance numbers, the workflow, files): a test tool, not part of the app.
package gateway;

import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Registered by service code only, so that an area's route for the same code with its transcode is tried
 * first and may return null to leave the request to these.
 */
class CommonRoutes {
	static void register(Gateway g) {
		// 数据字典 (A0801): every code table {info: code, title: label}
		g.on("A0801", null, null, r -> {
			Map<String, Object> m = Gateway.rec("recode", "000000", "msg", "成功");
			for (Map<String, Object> d : g.table("dict")) m.put((String) d.get("list"), d.get("items"));
			return m;
		});
		// 受理号 (A0501)
		g.on("A0501", null, null, r -> Gateway.rec("recode", "000000", "msg", "成功",
				"instance", g.add("slh", "instance", Gateway.rec("sbrzh", r.get("userId")))));
		// 在途业务查询 (A8802): the applicant's workflow submissions in the given states
		g.on("A8802", null, null, r -> {
			List<String> states = List.of(r.get("sbzt").isEmpty() ? new String[]{"0", "1", "2", "3"} : r.get("sbzt").split(","));
			List<Map<String, Object>> l = g.find("workflow", r, "sbrzh", "sbrzjhm", "wtlcbh").stream()
					.filter(w -> states.contains(String.valueOf(w.get("sbzt")))).collect(Collectors.toList());
			Map<String, Object> m = Gateway.rc(Gateway.page(l, Math.max(0, r.num("pageNo", 1) - 1), r.num("pageSize", 10)));
			m.put("totalCount", String.valueOf(l.size()));
			return m;
		});
		// 流程提交 (A8801): the envelope {wtlcbh, slh, sbrzh, sbrzjhm, sbrxm, title, ywsj: JSON string}
		g.on("A8801", null, null, r -> {
			if (r.get("wtlcbh").isEmpty() || (r.get("sbrzh").isEmpty() && r.get("sbrzjhm").isEmpty()))
				return Gateway.rec("returnCode", "1", "message", "申报信息不完整");
			try {
				JsonParser.parseString(r.get("ywsj")).getAsJsonObject();
			} catch (RuntimeException e) {
				return Gateway.rec("returnCode", "1", "message", "业务数据格式错误");
			}
			Map<String, Object> w = Gateway.rec("wtlcbh", r.get("wtlcbh"), "title", r.get("title"), "slh", r.get("slh"),
					"sbrzh", r.get("sbrzh"), "sbrzjhm", r.get("sbrzjhm"), "sbrxm", r.get("sbrxm"), "sbzt", "0",
					"sbsj", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "ywsj", r.get("ywsj"));
			return Gateway.rec("returnCode", "0", "message", "提交成功，业务流水号：" + g.add("workflow", "ywlsh", w));
		});
		// 银行卡校验 (A0614: the withdrawal and repayment-account screens): CO_stat "1" when the holder is the person of the ID number and the card number well-formed;
		// a card that passes is kept (card_checked) for the application that follows
		g.on("A0614", null, "getCommonYb", r -> {
			List<Map<String, Object>> p = g.find("person", r, "certinum");
			String e = r.get("certinum").isEmpty() || p.isEmpty() || !p.get(0).get("username").equals(r.get("CI_accname")) ? "银行卡户名与证件号码不符"
					: r.get("CI_accnum").matches("\\d{16,19}") ? "" : "银行卡号格式不正确";
			if (e.isEmpty()) g.table("card_checked").add(Gateway.rec("certinum", r.get("certinum"), "card", r.get("CI_accnum")));
			return Gateway.flat(Gateway.rec("CO_stat", e.isEmpty() ? "1" : "0", "CO_result", e.isEmpty() ? "校验通过" : e));
		});
		// 文件下载地址 (A9999): the file named by fileName, served below
		g.on("A9999", null, null, r -> r.get("fileName").isEmpty() ? Gateway.err("999999", "文件名为空")
				: Gateway.rec("recode", "000000", "msg", "下载完成", "filepath", "https://files.example/miapp/static/files/" + r.get("fileName")));
		g.path("/miapp/static/(files|newsfiles)/.*", r -> pdf(r.path.substring(r.path.lastIndexOf('/') + 1)));
	}

	/** A one-page PDF whose text names the file. */
	static String pdf(String name) {
		String text = "BT /F1 12 Tf 40 780 Td (" + name.replaceAll("[^\\w.-]", "_") + ") Tj ET";
		return "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
				+ "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
				+ "4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\n"
				+ "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
	}
}
