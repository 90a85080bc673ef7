/*
 * Stand-in for the app's HTTP server: what util.HttpUtil.path points at, answering the /api/*.htm
 * calls as the screens read them, with their parameters in the query string or a form body. Plain
 * JDK HttpServer on 127.0.0.1. Its data (registry, version, products, advisers, the seeded user)
 * is the classpath file /server/data.json; pictures and the
 * update file are served from /server/files/ as /files/<name>, and every "/files/..." value in a
 * reply is turned into an absolute address on this server. The WebView pages under /h5/ are plain
 * pages made from their parameters. The SMS gateway can't be had: a
 * verification code is printed on the console and kept for verifyCode().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {
	public static final String SEEDED_MOBILE = "13800138000";
	public static final String SEEDED_PASSWORD = "abc123456";
	private static final String MOBILE = "1\\d{10}";
	private static final List<String> VERIFY_TYPES = Arrays.asList("REGIST", "RESET_LOGINPWD", "RESET_PAYPWD");
	private static final long DAY = 24L * 3600 * 1000;

	private final HttpServer http;
	private final JSONObject data;
	private final Map<String, JSONObject> users = new HashMap<>(); // 手机号 -> 用户(密码为MD5)
	private final Map<String, JSONObject> products = new HashMap<>();
	private final Map<String, Object> registry = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>(); // "手机号 类型" -> 最后发送的验证码
	private final Map<String, String> tokens = new HashMap<>(); // token -> 手机号
	private final List<String> feedback = new ArrayList<>();
	private final List<String> requests = new ArrayList<>(); // 收到的每个请求的地址(路径和查询串)
	private final SecureRandom random = new SecureRandom();
	private final long started = System.currentTimeMillis();
	private int versionCode;

	private AppServer(int port) throws IOException, JSONException {
		try (InputStream in = AppServer.class.getResourceAsStream("/server/data.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		JSONArray list = data.getJSONArray("users");
		for (int i = 0; i < list.length(); i++)
			users.put(list.getJSONObject(i).getString("mobile"), list.getJSONObject(i));
		list = data.getJSONArray("products");
		for (int i = 0; i < list.length(); i++)
			products.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
		JSONObject reg = data.getJSONObject("registry");
		for (Iterator<String> k = reg.keys(); k.hasNext();) {
			String key = k.next();
			registry.put(key, reg.get(key));
		}
		versionCode = data.getInt("versionCode");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
	}

	/** Loads the data and starts answering on 127.0.0.1:port (0 = a free port). */
	public static AppServer start(int port) {
		try {
			AppServer server = new AppServer(port);
			server.http.start();
			return server;
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("server stand-in did not start", e);
		}
	}

	public static void main(String[] args) {
		System.out.println("server stand-in at " + start(Integer.parseInt(args[0])).url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized String verifyCode(String mobile, String verifyType) {
		return codes.get(mobile + " " + verifyType);
	}

	public synchronized String tokenFor(String mobile) {
		return users.containsKey(mobile) ? issue(mobile) : null;
	}

	public synchronized void expireTokens() {
		tokens.clear();
	}

	public synchronized void setRegistry(String key, String value) {
		registry.put(key, value);
	}

	public synchronized void setPosition(String position, String... ids) throws JSONException {
		data.getJSONObject("positions").put(position, new JSONArray(Arrays.asList(ids)));
	}

	public synchronized void setVersionCode(int code) {
		versionCode = code;
	}

	public synchronized List<String> feedback() {
		return new ArrayList<>(feedback);
	}

	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
			synchronized (this) {
				requests.add(ex.getRequestURI().toString());
			}
			if (!method.equals("POST") && !method.equals("GET")) {
				send(ex, 405, "text/plain", "method not allowed".getBytes());
			} else if (path.startsWith("/files/")) {
				String name = path.substring(7);
				InputStream in = name.matches("\\w[\\w-]*\\.\\w+")
						? AppServer.class.getResourceAsStream("/server/files/" + name) : null;
				if (in == null) {
					send(ex, 404, "text/plain", "not found".getBytes());
				} else {
					try (InputStream file = in) {
						send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", file.readAllBytes());
					}
				}
			} else if (path.startsWith("/h5/")) {
				Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
				String page;
				synchronized (this) {
					page = h5(path.substring(4).replaceAll("[<>&\"]", ""), q);
				}
				send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
			} else {
				Object reply = null;
				if (path.startsWith("/api/") && path.endsWith(".htm")) {
					Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery(),
							new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
					synchronized (this) {
						reply = api(path.substring(5, path.length() - 4), q);
					}
				}
				if (reply == null) {
					send(ex, 404, "text/plain", "not found".getBytes());
				} else {
					send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (JSONException | RuntimeException e) {
			send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The WebView pages: the page's name, the product of "id" (name and description), the user of "app_token". */
	private String h5(String page, Map<String, List<String>> q) throws JSONException {
		StringBuilder html = new StringBuilder("<html><body><h3>").append(page).append("</h3>");
		JSONObject product = products.get(p(q, "id"));
		if (product != null)
			html.append("<p>").append(product.getString("name")).append("</p>").append(product.getString("picsDescription"));
		String mobile = tokens.get(p(q, "app_token"));
		if (mobile != null)
			html.append("<p>").append(mobile).append("</p>");
		return html.append("</body></html>").toString();
	}

	/** 查询串(及表单请求体): UTF-8 解码, 同名参数(registry 的 key)按顺序保留 */
	private static Map<String, List<String>> query(String... raws) {
		Map<String, List<String>> q = new HashMap<>();
		for (String raw : raws)
			for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				q.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
			}
		return q;
	}

	/** 参数的第一个值, 没有时为 "" */
	private static String p(Map<String, List<String>> q, String key) {
		List<String> values = q.get(key);
		return values == null ? "" : values.get(0);
	}

	private Object api(String name, Map<String, List<String>> q) throws JSONException {
		String mobile = p(q, "mobile"), vcode = p(q, "verifyCode");
		String pwd = p(q, "loginPwd"), oldPwd = p(q, "oldPwd"), newPwd = p(q, "newPwd"), payPwd = p(q, "payPwd");
		String token = p(q, "token");
		JSONObject user = tokens.containsKey(token) ? users.get(tokens.get(token)) : null;
		switch (name) {
		case "send_mobile_verifycode":
			String type = p(q, "verifyType");
			if (mobile.isEmpty() || type.isEmpty())
				return code("PARAM_ERROR");
			if (!mobile.matches(MOBILE))
				return code("MOBILE_ERROR");
			if (!VERIFY_TYPES.contains(type))
				return code("VERIFY_TYPE_ERROR");
			String sent = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile + " " + type, sent);
			System.out.println("[AppServer] SMS to " + mobile + " (" + type + "): verify code " + sent);
			return code("SUCCESS");
		case "user_regist":
			if (mobile.isEmpty() || pwd.isEmpty() || vcode.isEmpty())
				return code("PARAM_ERROR");
			if (!mobile.matches(MOBILE))
				return code("MOBILE_ERROR");
			if (users.containsKey(mobile))
				return code("USER_EXIST");
			if (!vcode.equals(codes.get(mobile + " REGIST")))
				return code("VERIFY_CODE_ERROR");
			users.put(mobile, new JSONObject().put("mobile", mobile).put("loginPwd", pwd).put("payPwd", "")
					.put("trueName", "").put("pid", "").put("inviteFrom", p(q, "inviteFrom"))
					.put("holdings", new JSONArray()));
			return code("SUCCESS");
		case "get_user_token":
			if (mobile.isEmpty() || pwd.isEmpty())
				return code("PARAM_ERROR");
			if (!users.containsKey(mobile))
				return code("USER_NOT_EXIST");
			if (!users.get(mobile).getString("loginPwd").equals(pwd))
				return code("PWD_ERROR");
			return code("SUCCESS").put("token", issue(mobile));
		case "modify_loginpwd":
			JSONObject changed = modify(user, "loginPwd", oldPwd, newPwd);
			if ("SUCCESS".equals(changed.getString("code")))
				tokens.values().removeIf(user.getString("mobile")::equals); // 改登录密码后旧 token 失效
			return changed;
		case "modify_paypwd":
			return modify(user, "payPwd", oldPwd, newPwd);
		case "reset_loginpwd":
			if (mobile.isEmpty() || newPwd.isEmpty() || vcode.isEmpty())
				return code("PARAM_ERROR");
			if (!users.containsKey(mobile))
				return code("USER_NOT_EXIST");
			if (!vcode.equals(codes.get(mobile + " RESET_LOGINPWD")))
				return code("VERIFY_CODE_ERROR");
			users.get(mobile).put("loginPwd", newPwd);
			return code("SUCCESS");
		case "set_paypwd":
			if (user == null)
				return code("TOKEN_ERROR");
			if (payPwd.isEmpty())
				return code("PARAM_ERROR");
			if (!user.getString("payPwd").isEmpty())
				return code("PAYPWD_EXIST");
			user.put("payPwd", payPwd);
			return code("SUCCESS");
		case "reset_paypwd":
			if (user == null)
				return code("TOKEN_ERROR");
			if (payPwd.isEmpty() || vcode.isEmpty())
				return code("PARAM_ERROR");
			if (!vcode.equals(codes.get(user.getString("mobile") + " RESET_PAYPWD")))
				return code("VERIFY_CODE_ERROR");
			user.put("payPwd", payPwd);
			return code("SUCCESS");
		case "get_user_profile":
			if (user == null)
				return code("TOKEN_ERROR");
			return code("SUCCESS").put("mobile", user.getString("mobile")).put("trueName", user.getString("trueName"))
					.put("pid", user.getString("pid"));
		case "get_cun_piao_bao_merged_profit":
			return profit(user, "CPB");
		case "get_sui_cun_bao_merged_profit":
			return profit(user, "SCB");
		case "financing_target_findby_position":
			JSONArray ids = data.getJSONObject("positions").optJSONArray(p(q, "position")), list = new JSONArray();
			int limit = p(q, "limit").matches("\\d{1,9}") ? Integer.parseInt(p(q, "limit")) : Integer.MAX_VALUE;
			for (int i = 0; ids != null && i < ids.length() && list.length() < limit; i++)
				list.put(product(ids.getString(i)));
			return list;
		case "financial_advisor_list":
			return abs(data.getJSONArray("advisors"));
		case "feed_back":
			if (user == null)
				return code("TOKEN_ERROR");
			if (p(q, "info").isEmpty())
				return code("PARAM_ERROR");
			feedback.add(p(q, "info"));
			return code("SUCCESS");
		case "registry":
			JSONObject values = new JSONObject();
			for (String key : q.getOrDefault("key", new ArrayList<>()))
				if (registry.containsKey(key))
					values.put(key, abs(registry.get(key)));
			return values;
		case "android_version":
			return new JSONObject().put("versionCode", versionCode).put("apk", abs(data.getString("apk")))
					.put("force", data.getBoolean("force")).put("summary", data.getString("summary"));
		default:
			return null;
		}
	}

	private static JSONObject code(String code) throws JSONException {
		return new JSONObject().put("code", code);
	}

	private String issue(String mobile) {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder token = new StringBuilder();
		for (byte b : bytes)
			token.append(String.format("%02x", b));
		tokens.put(token.toString(), mobile);
		return token.toString();
	}

	private static JSONObject modify(JSONObject user, String field, String oldPwd, String newPwd) throws JSONException {
		if (user == null)
			return code("TOKEN_ERROR");
		if (oldPwd.isEmpty() || newPwd.isEmpty())
			return code("PARAM_ERROR");
		if (!user.getString(field).equals(oldPwd))
			return code("OLDPWD_ERROR");
		user.put(field, newPwd);
		return code("SUCCESS");
	}

	/** 合并收益: 该用户所持此类产品的本金, 日收益(本金*年化/365), 累计收益(日收益*持有天数) */
	private JSONObject profit(JSONObject user, String type) throws JSONException {
		if (user == null)
			return code("TOKEN_ERROR");
		double principal = 0, dayProfit = 0, totalProfit = 0;
		JSONArray holdings = user.getJSONArray("holdings");
		for (int i = 0; i < holdings.length(); i++) {
			JSONObject holding = holdings.getJSONObject(i), product = products.get(holding.getString("id"));
			if (!type.equals(product.getString("type")))
				continue;
			double amount = holding.getDouble("amount"), day = amount * product.getDouble("annualizedRates") / 100 / 365;
			principal += amount;
			dayProfit += day;
			totalProfit += day * holding.getInt("days");
		}
		return code("SUCCESS").put("dayProfit", round(dayProfit)).put("totalProfit", round(totalProfit))
				.put("totalMoney", round(principal + totalProfit)).put("principal", round(principal));
	}

	private static double round(double money) {
		return Math.round(money * 100) / 100.0;
	}

	/** 产品: pics 为 JSON 数组的字符串(无图为 ""), 存票宝带状态和起止时间(毫秒), 随存宝为 null */
	private JSONObject product(String id) throws JSONException {
		JSONObject product = (JSONObject) abs(products.get(id));
		JSONArray pics = product.getJSONArray("pics");
		product.put("pics", pics.length() == 0 ? "" : pics.toString());
		boolean cpb = "CPB".equals(product.getString("type"));
		product.put("status", cpb ? product.get("status") : JSONObject.NULL);
		product.put("beginDate", cpb ? started + product.getLong("beginDay") * DAY : JSONObject.NULL);
		product.put("endDate", cpb ? started + product.getLong("endDay") * DAY : JSONObject.NULL);
		product.remove("beginDay");
		product.remove("endDay");
		return product;
	}

	/** 复制一个值, 其中 "/files/..." 变成本服务器上的绝对地址 */
	private Object abs(Object value) throws JSONException {
		if (value instanceof String && ((String) value).startsWith("/files/"))
			return url() + value;
		if (value instanceof JSONArray) {
			JSONArray copy = new JSONArray();
			for (int i = 0; i < ((JSONArray) value).length(); i++)
				copy.put(abs(((JSONArray) value).get(i)));
			return copy;
		}
		if (value instanceof JSONObject) {
			JSONObject copy = new JSONObject();
			for (Iterator<String> k = ((JSONObject) value).keys(); k.hasNext();) {
				String key = k.next();
				copy.put(key, abs(((JSONObject) value).get(key)));
			}
			return copy;
		}
		return value;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}
}
