package com.belvera.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's own HTTP API, which cannot be had here: a small server on 127.0.0.1 at
 * a free port that keeps what it is sent (users, sessions, notes, ...) and serves content from
 * the data files in stubs/data. Every reply is the envelope
 * {response_code, response_error_message, response_data}; 10000 is success, 10003 an invalid
 * session. GET and POST are taken alike. Each area's endpoints are in a class of their own.
 */
public class ApiServer {
	public static final int SUCCESS = 10000;
	public static final int ERROR_PARAMS = 10002;
	public static final int SESSION_INVALID = 10003;
	public static final int SERVER_ERROR = 10004;

	/** An error reply: its code and message go into the envelope. */
	public static class ApiError extends RuntimeException {
		public final int code;

		public ApiError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One request: its path (without the leading "/") and its parameters. */
	public static class Call {
		public final String path;
		public final Map<String, String> params;
		public final ApiServer server;
		public final byte[] body;
		/** The file parts of a multipart/form-data body, by field name. */
		public final Map<String, Part> files;

		Call(ApiServer server, String path, Map<String, String> params, byte[] body, Map<String, Part> files) {
			this.server = server;
			this.path = path;
			this.params = params;
			this.body = body;
			this.files = files;
		}

		public String param(String name) {
			String value = params.get(name);
			if (value == null) {
				throw new ApiError(ERROR_PARAMS, "缺少参数 " + name);
			}
			return value;
		}

		public String param(String name, String fallback) {
			String value = params.get(name);
			return value != null ? value : fallback;
		}

		/** The signed-in user of this request's session_id, or the invalid-session error. */
		public Store.User user() {
			Store.User user = server.store.userBySession(params.get("session_id"));
			if (user == null) {
				throw new ApiError(SESSION_INVALID, "登录已失效，请重新登录");
			}
			return user;
		}
	}

	/** A file sent in a multipart/form-data body. */
	public static class Part {
		public final String fileName;
		public final String contentType;
		public final byte[] bytes;

		Part(String fileName, String contentType, byte[] bytes) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	/** Answers one path: returns what goes into response_data, or throws ApiError. */
	public interface Endpoint {
		Object handle(Call call);
	}

	public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	public final Store store = new Store();
	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
	private HttpServer server;

	public void register(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** Starts a server with every area's endpoints on 127.0.0.1 at a free port. */
	public static ApiServer start() throws IOException {
		ApiServer api = new ApiServer();
		UserEndpoints.register(api);
		NoteEndpoints.register(api);
		UploadEndpoints.register(api);
		HomeEndpoints.register(api);
		ReviewEndpoints.register(api);
		PlanEndpoints.register(api);
		ShareEndpoints.register(api);
		KnowledgeEndpoints.register(api);
		VideoEndpoints.register(api);
		api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		api.server.createContext("/", api::serve);
		api.server.start();
		return api;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, String> params = new HashMap<String, String>();
		Map<String, Part> files = new HashMap<String, Part>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		} else if (type.startsWith("multipart/form-data")) {
			parseMultipart(type, body, params, files);
		}
		Map<String, Object> envelope = new LinkedHashMap<String, Object>();
		Endpoint endpoint = endpoints.get(path);
		if (endpoint == null && store.files.containsKey(path)) {
			endpoint = UploadEndpoints::serveFile;
		}
		if (endpoint == null && path.matches("[\\w-]+\\.(html|png)") && ApiServer.class.getResource("/stubdata/" + path) != null) {
			endpoint = ApiServer::serveDataFile;
		}
		try {
			if (endpoint == null) {
				throw new ApiError(404, "no such path: " + path);
			}
			Object data = endpoint.handle(new Call(this, path, params, body, files));
			if (data instanceof Raw) {
				Raw raw = (Raw) data;
				for (Map.Entry<String, String> header : raw.headers.entrySet()) {
					exchange.getResponseHeaders().set(header.getKey(), header.getValue());
				}
				send(exchange, raw.status, raw.contentType, raw.bytes);
				return;
			}
			envelope.put("response_code", SUCCESS);
			envelope.put("response_error_message", "");
			envelope.put("response_data", data);
		} catch (ApiError e) {
			envelope.put("response_code", e.code);
			envelope.put("response_error_message", e.getMessage());
			envelope.put("response_data", null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			envelope.put("response_code", SERVER_ERROR);
			envelope.put("response_error_message", "服务器错误");
			envelope.put("response_data", null);
		}
		send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
	}

	/** A reply that is not the envelope: a page, a picture, a video file, the upload host's JSON. */
	public static class Raw {
		final byte[] bytes;
		final String contentType;
		final int status;
		/** Extra reply headers. */
		public final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Raw(byte[] bytes, String contentType) {
			this(bytes, contentType, 200);
		}

		public Raw(byte[] bytes, String contentType, int status) {
			this.bytes = bytes;
			this.contentType = contentType;
			this.status = status;
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Splits a multipart/form-data body: text fields go to params, file fields to files. */
	private static void parseMultipart(String type, byte[] body, Map<String, String> params, Map<String, Part> files) {
		int at = type.indexOf("boundary=");
		if (at < 0) {
			return;
		}
		String boundary = type.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");
		// ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int start = text.indexOf(delimiter);
		while (start >= 0) {
			int headStart = start + delimiter.length();
			if (text.startsWith("--", headStart)) {
				break;
			}
			headStart += 2;
			int headEnd = text.indexOf("\r\n\r\n", headStart);
			int next = text.indexOf("\r\n" + delimiter, headEnd);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String name = null;
			String fileName = null;
			String partType = null;
			for (String line : text.substring(headStart, headEnd).split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					name = headerValue(line, "name");
					fileName = headerValue(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					partType = line.substring(line.indexOf(':') + 1).trim();
				}
			}
			byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
			if (name != null) {
				if (fileName != null) {
					files.put(name, new Part(fileName, partType, value));
				} else {
					params.put(name, new String(value, StandardCharsets.UTF_8));
				}
			}
			start = next + 2;
		}
	}

	private static String headerValue(String line, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(line);
		return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A page or picture of stubs/data, as it is: what banners, operations and pages name. */
	private static Object serveDataFile(Call call) {
		try (InputStream in = ApiServer.class.getResourceAsStream("/stubdata/" + call.path)) {
			return new Raw(readAll(in), call.path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads a data file of stubs/data (on the test class path) as JSON of the given type. */
	public static <T> T data(String name, java.lang.reflect.Type type) {
		InputStream in = ApiServer.class.getResourceAsStream("/stubdata/" + name);
		if (in == null) {
			throw new IllegalStateException("no data file " + name);
		}
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return GSON.fromJson(reader, type);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
