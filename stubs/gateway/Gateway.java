// Stand-in server for the app's servers (gateway, news pages, CA servers): a test tool, not part of the app.
package gateway;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Routes come from every gateway.*Routes class (static register(Gateway)); data from every data/*.json,
 * each an object of tables: {"table":[{record},...]}.
 */
public class Gateway {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Type TABLES = new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType();
	static final Pattern CODE = Pattern.compile("\\.([A-Z]\\d{4})\\.");

	/** Answers a request: a String goes out as-is (HTML or JSON text), any other object as JSON; null passes it on. */
	public interface Route {
		Object handle(Req r) throws Exception;
	}

	/** A request: its service code ("" if none) and its fields from query, form or JSON body and ybmapMessage. */
	public static class Req {
		public final String method, path, code, body;
		public final Map<String, String> p = new LinkedHashMap<>();
		public JsonObject json;

		Req(HttpExchange x) throws IOException {
			method = x.getRequestMethod();
			path = x.getRequestURI().getPath();
			Matcher m = CODE.matcher(path);
			code = m.find() ? m.group(1) : "";
			body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			form(x.getRequestURI().getRawQuery());
			if (body.trim().startsWith("{")) put(json = JsonParser.parseString(body).getAsJsonObject(), true);
			else form(body);
			if (get("ybmapMessage").startsWith("{")) put(JsonParser.parseString(get("ybmapMessage")).getAsJsonObject(), false);
		}

		private void form(String s) {
			if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
				String[] f = kv.split("=", 2);
				p.put(URLDecoder.decode(f[0], StandardCharsets.UTF_8), f.length > 1 ? URLDecoder.decode(f[1], StandardCharsets.UTF_8) : "");
			}
		}

		private void put(JsonObject o, boolean over) {
			for (Map.Entry<String, JsonElement> e : o.entrySet())
				if (e.getValue().isJsonPrimitive() && (over || !p.containsKey(e.getKey()))) p.put(e.getKey(), e.getValue().getAsString());
		}

		public String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		public int num(String k, int d) {
			try {
				return Integer.parseInt(get(k));
			} catch (NumberFormatException e) {
				return d;
			}
		}
	}

	private record Entry(String code, String transcode, String netapi, Route r, int rank) {}

	private final List<Entry> routes = new ArrayList<>();
	private final Map<Pattern, Route> paths = new LinkedHashMap<>();
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
	private int seq;
	private HttpServer server;

	/** Gateway route: null matches anything, "" matches a path without code; service code ranks before transcode before netapi. */
	public void on(String code, String transcode, String netapi, Route r) {
		routes.add(new Entry(code, transcode, netapi, r, (code != null ? 4 : 0) + (transcode != null ? 2 : 0) + (netapi != null ? 1 : 0)));
		routes.sort(Comparator.comparingInt(e -> -e.rank));
	}

	/** Route for a plain path (regex on the whole path), tried before the gateway routes. */
	public void path(String regex, Route r) {
		paths.put(Pattern.compile(regex), r);
	}

	public synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Records whose field equals the request's value for each key ("field" or "field=requestKey"); empty values do not filter. */
	public List<Map<String, Object>> find(String table, Req r, String... keys) {
		Stream<Map<String, Object>> s = table(table).stream();
		for (String k : keys) {
			String[] f = k.split("=", 2);
			String v = r.get(f[f.length - 1]);
			if (!v.isEmpty()) s = s.filter(m -> v.equals(String.valueOf(m.get(f[0]))));
		}
		return s.collect(Collectors.toList());
	}

	/** The first record whose field equals the value, or null. */
	public Map<String, Object> one(String table, String key, Object value) {
		return table(table).stream().filter(m -> value.equals(m.get(key))).findFirst().orElse(null);
	}

	/** Records one of whose fields contains the keyword (all when it is empty). */
	public static List<Map<String, Object>> search(List<Map<String, Object>> l, String kw, String... fields) {
		return l.stream().filter(m -> kw.isEmpty() || Stream.of(fields).anyMatch(f -> String.valueOf(m.get(f)).contains(kw))).collect(Collectors.toList());
	}

	/** Page pageNum (0-based) of pageSize items; empty past the end. */
	public static <T> List<T> page(List<T> l, int pageNum, int pageSize) {
		int from = Math.min(l.size(), Math.max(0, pageNum) * pageSize);
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + pageSize)));
	}

	/** Stores the record with a new serial number under idKey and returns it. */
	public synchronized String add(String table, String idKey, Map<String, Object> rec) {
		String id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", ++seq);
		rec.put(idKey, id);
		table(table).add(rec);
		return id;
	}

	public static Map<String, Object> rec(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** {recode:"000000",msg,result}; pass json(x) for a result the caller reads as a string holding JSON. */
	public static Map<String, Object> ok(Object result) {
		return rec("recode", "000000", "msg", "成功", "result", result);
	}

	/** Flat reply: the fields next to recode/msg. */
	public static Map<String, Object> flat(Map<String, Object> fields) {
		Map<String, Object> m = rec("recode", "000000", "msg", "成功");
		m.putAll(fields);
		return m;
	}

	public static Map<String, Object> err(String recode, String msg) {
		return rec("recode", recode, "msg", msg);
	}

	/** {returnCode:"0",message,data}. */
	public static Map<String, Object> rc(Object data) {
		return rec("returnCode", "0", "message", "成功", "data", data);
	}

	public static String json(Object o) {
		return GSON.toJson(o);
	}

	private synchronized Object dispatch(Req r) throws Exception {
		Object o;
		for (Map.Entry<Pattern, Route> e : paths.entrySet())
			if (e.getKey().matcher(r.path).matches() && (o = e.getValue().handle(r)) != null) return o;
		for (Entry e : routes)
			if (eq(e.code, r.code) && eq(e.transcode, r.get("transcode")) && eq(e.netapi, r.get("netapi")) && (o = e.r.handle(r)) != null) return o;
		return null;
	}

	private static boolean eq(String want, String got) {
		return want == null || want.equals(got);
	}

	private void serve(HttpExchange x) throws IOException {
		int status = 200;
		Object o;
		try {
			Req r = new Req(x);
			System.out.println(r.method + " " + r.path + " " + r.get("netapi") + "/" + r.get("transcode"));
			if ((o = dispatch(r)) == null) {
				status = 404;
				o = err("999999", "无此交易");
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			o = err("999999", String.valueOf(e));
		}
		String s = o instanceof String ? (String) o : json(o);
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", (s.startsWith("<") ? "text/html" : "application/json") + ";charset=UTF-8");
		x.sendResponseHeaders(status, b.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(b);
		}
	}

	private static Path classes() throws Exception {
		return Paths.get(Gateway.class.getResource("Gateway.class").toURI()).getParent().getParent();
	}

	/** The repository root: the working dir or an ancestor of the classes that holds stubs/gateway/data. */
	static Path root() throws Exception {
		List<Path> c = new ArrayList<>(List.of(Paths.get("").toAbsolutePath()));
		for (Path p = classes(); p != null; p = p.getParent()) c.add(p);
		for (Path p : c) if (Files.isDirectory(p.resolve("stubs/gateway/data"))) return p;
		throw new FileNotFoundException("stubs/gateway/data");
	}

	public static Gateway start(int port) throws Exception {
		Gateway g = new Gateway();
		try (Stream<Path> s = Files.list(root().resolve("stubs/gateway/data"))) {
			for (Path f : s.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
				Map<String, List<Map<String, Object>>> t = GSON.fromJson(Files.readString(f), TABLES);
				t.forEach((k, v) -> g.table(k).addAll(v));
			}
		}
		try (Stream<Path> s = Files.list(classes().resolve("gateway"))) {
			for (Path f : s.map(Path::getFileName).filter(f -> f.toString().endsWith("Routes.class")).sorted().toList())
				Class.forName("gateway." + f.toString().replace(".class", "")).getDeclaredMethod("register", Gateway.class).invoke(null, g);
		}
		g.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		g.server.createContext("/", g::serve);
		g.server.start();
		return g;
	}

	private static Gateway shared;

	/** The one server of this JVM (tests), started on the port at the first call. */
	public static synchronized Gateway shared(int port) throws Exception {
		return shared != null ? shared : (shared = start(port));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Hand run: port from the argument, else from server_address in settings.xml. */
	public static void main(String[] a) throws Exception {
		int port = Integer.parseInt(a.length > 0 ? a[0] : Files.readString(root().resolve("src/main/res/values/settings.xml"))
				.replaceAll("(?s).*server_address[^>]*>[^<]*:(\\d+)<.*", "$1"));
		start(port);
		System.out.println("gateway on 127.0.0.1:" + port);
	}
}
