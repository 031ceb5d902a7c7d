// Stands in for the app's backend server (not available): the socket protocol of client/Client,
// plus the HTTP side (uploads, avatars, the app file, static pages), on loopback only.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.Encoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The stand-in backend. Each connection carries one request frame, as Encoder writes it: 5 bytes
 * message code, 2 bytes request end, 4 bytes length (counting the 3 check bytes), 3 check bytes,
 * the body (JSON, DES-encrypted except for 00001 and 00002). The body is dispatched on the message
 * code to the Handler registered for it, and the reply goes back in the same frame (written by the
 * app's own Encoder). A request carrying an unknown sessionCode gets "00053"; a code with no
 * handler gets "9999".
 *
 * Run: java ... stubserver.StubServer [port] (default -Dwjh.port or 25806; HTTP on port + 1).
 * Tests: StubServer.start(0) gives a free port, StubServer.stop() ends it.
 */
public class StubServer {
	private static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();
	private static final Map<String, JSONObject> BLANKS = new HashMap<String, JSONObject>();

	private static ServerSocket serverSocket;
	private static HttpServer http;
	private static ExecutorService pool;
	private static State state;
	private static boolean verbose;

	/** Every handler family: add a family's install() here. */
	private static void installAll() {
		AccessHandlers.install();
		ProfileHandlers.install();
		MoneyHandlers.install();
		WealthHandlers.install();
		LifeHandlers.install();
		BillHandlers.install();
		MessageHandlers.install();
		FeeHandlers.install();
	}

	/** Registers the handler of a message code. */
	public static void register(String code, Handler handler) {
		HANDLERS.put(code, handler);
	}

	/**
	 * Registers the handler of a message code together with the reply's own fields and their
	 * empty values, as JSON text. Any of them a reply lacks (an error reply, 00053) is added, so
	 * the app's Response for the code can still parse it.
	 */
	public static void register(String code, Handler handler, String blankFields) {
		register(code, handler);
		try {
			BLANKS.put(code, new JSONObject(blankFields));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** A success reply to fill in. */
	public static JSONObject ok() throws JSONException {
		return fail("0000", "成功");
	}

	/** An error reply. */
	public static JSONObject fail(String code, String msg) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("returnCode", code);
		o.put("returnMsg", msg);
		return o;
	}

	/** The state of the running server (tests read and change it). */
	public static State state() {
		return state;
	}

	/** "http://127.0.0.1:PORT", the root of the HTTP side. */
	public static String httpBase() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("wjh.port", 25806);
		verbose = true;
		start(port);
		System.out.println("stub server on 127.0.0.1:" + serverSocket.getLocalPort() + ", HTTP " + httpBase());
		Thread.currentThread().join();
	}

	/**
	 * Loads a fresh State and listens on 127.0.0.1:port (0 = any free port) and on HTTP (port + 1,
	 * or any free port when port is 0). Returns the socket port.
	 */
	public static synchronized int start(int port) throws Exception {
		if (HANDLERS.isEmpty()) {
			installAll();
		}
		state = State.load();
		InetAddress lo = InetAddress.getLoopbackAddress();
		serverSocket = new ServerSocket(port, 50, lo);
		http = HttpServer.create(new InetSocketAddress(lo, port == 0 ? 0 : port + 1), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		HttpSide.install(http);
		http.start();
		final ServerSocket ss = serverSocket;
		final ExecutorService p = pool;
		Thread accept = new Thread("stubserver-accept") {
			@Override
			public void run() {
				while (!ss.isClosed()) {
					try {
						final Socket s = ss.accept();
						p.execute(() -> serve(s));
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		return serverSocket.getLocalPort();
	}

	public static synchronized void stop() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			// already closed
		}
		if (http != null) {
			http.stop(0);
		}
		if (pool != null) {
			pool.shutdownNow();
		}
		serverSocket = null;
		http = null;
		pool = null;
	}

	private static boolean plain(String code) {
		return code.equals("00001") || code.equals("00002");
	}

	private static void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] head = new byte[14];
			in.readFully(head);
			String code = new String(head, 0, 5, StandardCharsets.UTF_8);
			String end = new String(head, 5, 2, StandardCharsets.UTF_8);
			byte[] lenBytes = new byte[4];
			System.arraycopy(head, 7, lenBytes, 0, 4);
			byte[] body = new byte[BinaryUtil.getByteToInt(lenBytes, false) - 3];
			in.readFully(body);
			if (!plain(code)) {
				body = DESUtil.DESDecrypt(body, BinaryUtil.hexStringToByteArray("DES_KEY_HEX_PLACEHOLDER"));
			}
			JSONObject reply = answer(code, end, new String(body, StandardCharsets.UTF_8));
			OutputStream out = s.getOutputStream();
			out.write(Encoder.EncoderBody(new Reply(code, end, reply)));
			out.flush();
		} catch (Exception e) {
			if (verbose) {
				e.printStackTrace();
			}
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	/** Dispatches one request text and completes the reply's header fields. */
	static JSONObject answer(String code, String end, String text) throws JSONException {
		JSONObject reply;
		synchronized (state) {
			try {
				JSONObject req = new JSONObject(text);
				Handler h = HANDLERS.get(code);
				if (h == null) {
					reply = fail("9999", "暂不支持此交易(" + code + ")");
				} else if (req.has("sessionCode") && state.session(req) == null) {
					reply = fail("00053", "登录已超时，请重新登录");
				} else {
					reply = h.handle(req, state);
				}
			} catch (State.NoSession e) {
				reply = fail("00053", "登录已超时，请重新登录");
			} catch (Exception e) {
				if (verbose) {
					e.printStackTrace();
				}
				reply = fail("9998", "请求数据有误：" + e.getMessage());
			}
		}
		JSONObject blank = BLANKS.get(code);
		if (blank != null) {
			for (Iterator<String> it = blank.keys(); it.hasNext();) {
				String k = it.next();
				if (!reply.has(k)) {
					reply.put(k, blank.get(k));
				}
			}
		}
		reply.put("messageCode", code);
		reply.put("requestEnd", end);
		if (verbose) {
			System.out.println(code + " " + text + " -> " + reply.getString("returnCode") + " " + reply.getString("returnMsg"));
		}
		return reply;
	}

	/** A reply in the shape Encoder writes; 00001/00002 bodies go out as ASCII-only JSON. */
	private static class Reply extends Request {
		private final String body;

		Reply(String code, String end, JSONObject reply) {
			setMessageCode(code);
			setRequestEnd(end);
			String text = reply.toString();
			if (plain(code)) {
				// Client reads plain bodies with the platform charset, so non-ASCII is escaped.
				StringBuilder sb = new StringBuilder();
				for (char c : text.toCharArray()) {
					sb.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
				}
				text = sb.toString();
			}
			body = text;
		}

		@Override
		public Response getMatchResponse(String json) {
			return null;
		}

		@Override
		public String toJson() {
			return body;
		}
	}

	/** The HTTP side: uploads, avatars, the app file and static pages. */
	static class HttpSide {
		static void install(HttpServer http) {
			http.createContext("/upload", HttpSide::upload);
			http.createContext("/image", HttpSide::image);
			http.createContext("/app/", ex -> file(ex, new File("stubs/app"), "/app/"));
			http.createContext("/pages/", ex -> file(ex, new File("stubs/pages"), "/pages/"));
		}

		private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
			if (data.length > 0) {
				OutputStream out = ex.getResponseBody();
				out.write(data);
			}
			ex.close();
		}

		private static void sendJson(HttpExchange ex, int status, String code, String msg) throws IOException {
			String body = "{\"returnCode\":\"" + code + "\",\"returnMsg\":\"" + msg + "\"}";
			send(ex, status, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
		}

		/** Serves a file below dir; 404 when there is none. */
		private static void file(HttpExchange ex, File dir, String prefix) throws IOException {
			String rest = ex.getRequestURI().getPath().substring(prefix.length());
			File f = new File(dir, rest);
			if (rest.contains("..") || !f.isFile()) {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			String type = Files.probeContentType(f.toPath());
			// Downloader reads the size and name of the app file from these two headers.
			ex.getResponseHeaders().set("contentLength", String.valueOf(f.length()));
			ex.getResponseHeaders().set("filename", f.getName());
			send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
		}

		/** GET ?loginUser=X: the avatar X uploaded last ("headImg"), else 404. */
		private static void image(HttpExchange ex) throws IOException {
			String user = query(ex.getRequestURI().getRawQuery()).get("loginUser");
			State.Upload up;
			synchronized (state) {
				up = state.uploads.get(user + "/headImg");
			}
			if (up == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				send(ex, 200, up.contentType, up.data);
			}
		}

		/**
		 * multipart/form-data POST with loginUser, sessionCode and file parts: each file part is
		 * kept as "loginUser/partName". Answers 200 with returnCode "0000", or 403 with "00053"
		 * for an unknown session, or 400.
		 */
		private static void upload(HttpExchange ex) throws IOException {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (!"POST".equals(ex.getRequestMethod()) || type == null || !type.contains("boundary=")) {
				sendJson(ex, 400, "9998", "需要 multipart/form-data 上传");
				return;
			}
			String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
			byte[] body = readAll(ex.getRequestBody());
			Map<String, String> fields = new HashMap<String, String>();
			Map<String, State.Upload> files = new HashMap<String, State.Upload>();
			parseMultipart(body, boundary, fields, files);
			synchronized (state) {
				State.Session s = state.sessions.get(fields.get("sessionCode"));
				String user = fields.get("loginUser");
				if (s == null || files.isEmpty() || user == null) {
					sendJson(ex, s == null ? 403 : 400, s == null ? "00053" : "9998", s == null ? "登录已超时，请重新登录" : "没有上传文件");
					return;
				}
				for (Map.Entry<String, State.Upload> e : files.entrySet()) {
					state.uploads.put(user + "/" + e.getKey(), e.getValue());
				}
			}
			sendJson(ex, 200, "0000", "上传成功");
		}

		private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
				Map<String, State.Upload> files) {
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break;
				}
				int next = indexOf(body, delim, start);
				if (next < 0) {
					break;
				}
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd > 0 && headEnd < next) {
					String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
					int dataEnd = next - 2; // the CRLF before the delimiter
					byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
					System.arraycopy(body, headEnd + 4, data, 0, data.length);
					String name = attr(headers, "name");
					String fileName = attr(headers, "filename");
					if (name != null && fileName != null) {
						String ct = "application/octet-stream";
						for (String line : headers.split("\r\n")) {
							if (line.toLowerCase().startsWith("content-type:")) {
								ct = line.substring(13).trim();
							}
						}
						files.put(name, new State.Upload(fileName, ct, data));
					} else if (name != null) {
						fields.put(name, new String(data, StandardCharsets.UTF_8));
					}
				}
				pos = next;
			}
		}

		private static String attr(String headers, String key) {
			for (String part : headers.split("[;\r\n]")) {
				String p = part.trim();
				if (p.startsWith(key + "=")) {
					return p.substring(key.length() + 1).replace("\"", "");
				}
			}
			return null;
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer: for (int i = from; i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++) {
					if (a[i + j] != b[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}

		private static Map<String, String> query(String q) throws IOException {
			Map<String, String> m = new HashMap<String, String>();
			if (q != null) {
				for (String kv : q.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0) {
						m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
					}
				}
			}
			return m;
		}
	}
}
