// Stand-in gateway routes of the main screen (business guide, news lists and pages, messages, app version): a test tool, not part of the app.
package gateway;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class HomeRoutes {
	static void register(Gateway g) {
		// 业务指南 (5752): BsznActivity on A0107, MainFragmentYwzn on a URL without code
		Gateway.Route guide = r -> Gateway.rc(g.table("guide"));
		g.on("A0107", "5752", null, guide);
		g.on("", "5752", null, guide);
		// 新闻/政策法规/常用下载/中心概况 lists: by classification and keyword, 0-based pages; 280001 past the end
		g.on(null, null, "getNetNewsList", r -> {
			List<Map<String, Object>> l = Gateway.page(Gateway.search(g.find("news", r, "classification"), r.get("keyword"), "title", "introduction"),
					r.num("pageNum", 0), r.num("pageSize", 10));
			return l.isEmpty() && r.num("pageNum", 0) > 0 ? Gateway.err("280001", "没有更多信息了") : Gateway.ok(Gateway.json(l));
		});
		// the news page the detail screens load (…APPDynamicNews.html/gateway?…&titleId=)
		g.path("/miapp/App\\w+\\.APPDynamicNews\\.html/gateway", r -> {
			List<Map<String, Object>> l = r.get("titleId").isEmpty() ? List.of() : g.find("news", r, "titleId");
			if (l.isEmpty()) return "<html><body><p>该信息不存在</p></body></html>";
			Map<String, Object> m = l.get(0);
			return "<html><head><meta charset=\"utf-8\"><title>" + m.get("title") + "</title></head><body><h3>" + m.get("title")
					+ "</h3><p>" + m.get("releaseDate") + "</p><p>" + m.get("introduction") + "</p>"
					+ (m.containsKey("file") ? "<p><a href=\"/miapp/static/newsfiles/" + m.get("file") + "\">" + m.get("file") + "</a></p>" : "") + "</body></html>";
		});
		// 消息中心 (A0105/5752): the user's messages, 1-based pages
		g.on("A0105", "5752", null, r -> Gateway.ok(Gateway.page(mine(g, r), r.num("pageNum", 1) - 1, r.num("pageRows", 10))));
		// the message page MsgDetailActivity loads; it fills itself again from setQueryList(allContent, id)
		g.path("/miapp/\\w+\\.newsDetail\\.html/gateway", r -> mine(g, r).stream().filter(m -> r.get("msgid").equals(m.get("msgid"))).findFirst()
				.map(m -> "<html><head><meta charset=\"utf-8\"><script>function setQueryList(all,id){var m=JSON.parse(all).result[0];"
						+ "document.getElementById('t').innerText=m.title;document.getElementById('d').innerText=m.detail;}</script></head>"
						+ "<body><h3 id=\"t\">" + m.get("title") + "</h3><p id=\"d\">" + m.get("detail") + "</p></body></html>")
				.orElse("<html><body><p>该消息不存在</p></body></html>"));
		// 检查更新: the latest version and its package
		g.path("/miapp/static/apk/version\\.json", r -> g.table("home_version").get(0));
		g.path("/miapp/static/apk/\\w+\\.apk", r -> "PK");
	}

	static List<Map<String, Object>> mine(Gateway g, Gateway.Req r) {
		return g.table("home_msg").stream().filter(m -> r.get("userId").equals(m.get("userid"))).collect(Collectors.toList());
	}
}
