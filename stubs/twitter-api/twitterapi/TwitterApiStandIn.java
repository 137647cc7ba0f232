/*
 * Stand-in for the Twitter API, which cannot be reached here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that answers the calls the app makes through twitter4j. It keeps the
 * accounts and who follows whom in memory, loaded from accounts.txt beside it, and listens where
 * twitter4j's restBaseURL setting points. The sign-in is a plain stand-in: its authenticate page
 * signs in the account that the data names, with no password.
 */
package twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import twitter4j.conf.ConfigurationBuilder;

public class TwitterApiStandIn {

	/**
	 * Ten ids per page, where Twitter's ids endpoints return up to 5000 per page.
	 */
	private static final int PAGE = 10;
	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	private static final Pattern PICTURE = Pattern.compile("/img/(\\d+)_(normal|bigger)\\.png");
	private static TwitterApiStandIn running;

	private final String base;
	private final Map<Long, String[]> accounts = new LinkedHashMap<>();
	private final Map<Long, Set<Long>> follows = new HashMap<>();
	private final Map<String, String> requestCallbacks = new HashMap<>();
	private final Map<String, String> verifiers = new HashMap<>();
	private final Map<String, Long> accessTokens = new HashMap<>();
	private long signIn;
	private int serial;

	/** Starts the server once, where twitter4j's settings point, with the data loaded afresh. */
	public static synchronized TwitterApiStandIn start() throws IOException {
		if (running == null) {
			URI rest = URI.create(new ConfigurationBuilder().build().getRestBaseURL());
			running = new TwitterApiStandIn("http://" + rest.getHost() + ":" + rest.getPort());
			HttpServer server = HttpServer.create(new InetSocketAddress(rest.getHost(), rest.getPort()), 0);
			server.createContext("/", running::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "twitter-api-stand-in");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
		running.load();
		return running;
	}

	private TwitterApiStandIn(String base) {
		this.base = base;
	}

	private synchronized void load() throws IOException {
		accounts.clear();
		follows.clear();
		accessTokens.clear();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				TwitterApiStandIn.class.getResourceAsStream("/accounts.txt"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.split("\t");
			if (f[0].equals("signin")) {
				signIn = Long.parseLong(f[1]);
			} else if (f[0].equals("account")) {
				accounts.put(Long.parseLong(f[1]), new String[] { f[2], f[3], f[4], f[5] });
				follows.put(Long.parseLong(f[1]), new LinkedHashSet<>());
			} else if (f[0].equals("follows")) {
				for (int i = 2; i < f.length; i++)
					follows.get(Long.parseLong(f[1])).add(Long.parseLong(f[i]));
			}
		}
		in.close();
	}

	/** Issues an access token for the signed-in account, as the sign-in would: "token secret". */
	public synchronized String[] accessToken() {
		String token = signIn + "-access" + (++serial);
		accessTokens.put(token, signIn);
		return new String[] { token, "secret" + serial };
	}

	public long signedInId() {
		return signIn;
	}

	public synchronized boolean isFollowing(long source, long target) {
		return follows.get(source).contains(target);
	}

	/** Makes source follow target or stop following it, as the other account would. */
	public synchronized void setFollowing(long source, long target, boolean following) {
		if (following)
			follows.get(source).add(target);
		else
			follows.get(source).remove(target);
	}

	private List<Long> followersOf(long id) {
		List<Long> ids = new ArrayList<>();
		for (Map.Entry<Long, Set<Long>> e : follows.entrySet())
			if (e.getValue().contains(id))
				ids.add(e.getKey());
		return ids;
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json;charset=UTF-8";
		byte[] body;
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			synchronized (this) {
				if (path.startsWith("/img/")) {
					type = "image/png";
					body = picture(path);
				} else if (path.startsWith("/oauth/")) {
					type = "text/plain";
					body = oauth(path, p).getBytes(StandardCharsets.UTF_8);
				} else {
					// Only the oauth_token is looked up. Neither the OAuth signature nor the
					// consumer key is ever checked, unlike Twitter, which rejects requests whose
					// signature does not verify.
					Long me = accessTokens.get(p.get("oauth_token"));
					if (me == null)
						throw new Failure(401, "Invalid or expired token.");
					body = api(path, p, me).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Failure f) {
			status = f.status;
			if (status == 302)
				ex.getResponseHeaders().set("Location", f.getMessage());
			// The error code in the body is the HTTP status itself, whereas Twitter uses its own
			// error codes, for example 89 for an invalid or expired token.
			body = (status == 302 ? "" : "{\"errors\":[{\"code\":" + status + ",\"message\":" + quote(f.getMessage())
					+ "}]}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Query, form body and the Authorization header's oauth_* values in one map. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth != null) {
			Matcher m = OAUTH_PARAM.matcher(auth);
			while (m.find())
				p.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		}
		return p;
	}

	private static void parseForm(String form, Map<String, String> p) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private String oauth(String path, Map<String, String> p) throws Failure {
		String token = p.get("oauth_token");
		switch (path) {
		case "/oauth/request_token":
			String request = "request" + (++serial);
			requestCallbacks.put(request, p.get("oauth_callback"));
			return "oauth_token=" + request + "&oauth_token_secret=rsecret" + serial
					+ "&oauth_callback_confirmed=true";
		case "/oauth/authenticate":
			if (!requestCallbacks.containsKey(token))
				throw new Failure(401, "Invalid request token.");
			String verifier = "verifier" + (++serial);
			verifiers.put(token, verifier);
			throw new Failure(302, requestCallbacks.get(token) + "?oauth_token="
					+ URLEncoder.encode(token, StandardCharsets.UTF_8) + "&oauth_verifier=" + verifier);
		case "/oauth/access_token":
			if (verifiers.get(token) == null || !verifiers.get(token).equals(p.get("oauth_verifier")))
				throw new Failure(401, "Invalid request token or verifier.");
			verifiers.remove(token);
			requestCallbacks.remove(token);
			String[] access = accessToken();
			return "oauth_token=" + access[0] + "&oauth_token_secret=" + access[1] + "&user_id=" + signIn
					+ "&screen_name=" + accounts.get(signIn)[0];
		default:
			throw new Failure(404, "Sorry, that page does not exist.");
		}
	}

	private String api(String path, Map<String, String> p, long me) throws Failure {
		switch (path) {
		case "/1.1/account/verify_credentials.json":
			return user(me);
		case "/1.1/users/show.json":
			return user(id(p, "user_id"));
		case "/1.1/users/lookup.json":
			List<String> found = new ArrayList<>();
			for (String id : p.getOrDefault("user_id", "").split(","))
				if (!id.isEmpty() && accounts.containsKey(Long.parseLong(id)))
					found.add(user(Long.parseLong(id)));
			if (found.isEmpty())
				throw new Failure(404, "No user matches for specified terms.");
			return "[" + String.join(",", found) + "]";
		case "/1.1/followers/ids.json":
			return ids(followersOf(id(p, "user_id")), p);
		case "/1.1/friends/ids.json":
			return ids(new ArrayList<>(follows.get(id(p, "user_id"))), p);
		case "/1.1/friendships/show.json":
			long source = id(p, "source_id"), target = id(p, "target_id");
			return "{\"relationship\":{\"source\":{\"id\":" + source + ",\"following\":" + isFollowing(source, target)
					+ ",\"followed_by\":" + isFollowing(target, source) + "},\"target\":{\"id\":" + target
					+ ",\"following\":" + isFollowing(target, source) + ",\"followed_by\":"
					+ isFollowing(source, target) + "}}}";
		case "/1.1/friendships/create.json":
		case "/1.1/friendships/destroy.json":
			long other = id(p, "user_id");
			setFollowing(me, other, path.endsWith("create.json"));
			return user(other);
		default:
			throw new Failure(404, "Sorry, that page does not exist.");
		}
	}

	/** The id in parameter name; 404 when no account has it. */
	private long id(Map<String, String> p, String name) throws Failure {
		try {
			long id = Long.parseLong(p.get(name));
			if (accounts.containsKey(id))
				return id;
		} catch (NumberFormatException e) {
		}
		throw new Failure(404, "User not found.");
	}

	/** One page of ids from the cursor (-1 is the first page); next_cursor 0 ends paging. */
	private static String ids(List<Long> ids, Map<String, String> p) {
		int from = (int) Math.max(0, Long.parseLong(p.getOrDefault("cursor", "-1")));
		int to = Math.min(ids.size(), from + PAGE);
		StringBuilder json = new StringBuilder("{\"ids\":[");
		for (int i = from; i < to; i++)
			json.append(i > from ? "," : "").append(ids.get(i));
		long next = to < ids.size() ? to : 0;
		return json.append("],\"next_cursor\":").append(next).append(",\"next_cursor_str\":\"").append(next)
				.append("\",\"previous_cursor\":0,\"previous_cursor_str\":\"0\"}").toString();
	}

	private String user(long id) {
		String[] a = accounts.get(id);
		return "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"screen_name\":" + quote(a[0]) + ",\"name\":"
				+ quote(a[2]) + ",\"description\":" + quote(a[3]) + ",\"statuses_count\":" + a[1]
				+ ",\"friends_count\":" + follows.get(id).size() + ",\"followers_count\":" + followersOf(id).size()
				+ ",\"profile_image_url\":\"" + base + "/img/" + id + "_normal.png\",\"profile_image_url_https\":\""
				+ base + "/img/" + id + "_normal.png\"}";
	}

	/** A small solid square, its colour taken from the account id; bigger for _bigger.png. */
	private byte[] picture(String path) throws IOException, Failure {
		Matcher m = PICTURE.matcher(path);
		if (!m.matches() || !accounts.containsKey(Long.parseLong(m.group(1))))
			throw new Failure(404, "No such picture.");
		// The _normal picture is 32 px square here, while Twitter's normal size is 48 px; _bigger
		// is 73 px, as on Twitter.
		int size = m.group(2).equals("normal") ? 32 : 73;
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(Long.hashCode(Long.parseLong(m.group(1)) * 2654435761L)).getRGB();
		for (int x = 0; x < size; x++)
			for (int y = 0; y < size; y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static class Failure extends Exception {
		final int status;

		Failure(int status, String message) {
			super(message);
			this.status = status;
		}
	}

}
