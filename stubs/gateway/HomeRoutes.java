// Stand-in gateway routes of the main screen (business guide, news lists and pages): a test tool, not part of the app.
package gateway;

import java.util.List;
import java.util.Map;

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
			return l.isEmpty() ? Gateway.err("280001", "没有更多信息了") : Gateway.ok(Gateway.json(l));
		});
		// the news page the detail screens load (…APPDynamicNews.html/gateway?…&titleId=)
		g.path("/miapp/App\\w+\\.APPDynamicNews\\.html/gateway", r -> {
			List<Map<String, Object>> l = r.get("titleId").isEmpty() ? List.of() : g.find("news", r, "titleId");
			if (l.isEmpty()) return "<html><body><p>该信息不存在</p></body></html>";
			Map<String, Object> m = l.get(0);
			return "<html><head><meta charset=\"utf-8\"><title>" + m.get("title") + "</title></head><body><h3>" + m.get("title")
					+ "</h3><p>" + m.get("releaseDate") + "</p><p>" + m.get("introduction") + "</p></body></html>";
		});
	}
}
