package com.belvera.stub;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * memo/upload_token and the picture upload. The app's Qiniu SDK posts its form upload
 * (multipart/form-data: token, key, file, crc32) to the upload host, which the app points at
 * this server: path "/". The file is kept under its key and served back at GET /key.
 */
public class UploadEndpoints {
	static void register(ApiServer api) {
		// A token in Qiniu's shape (access key : signature : url-safe base64 of the put policy),
		// which the SDK parses before it uploads.
		api.register("memo/upload_token", call -> {
			Store.User user = call.user();
			String policy = "{\"scope\":\"memo-images\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
			String token = "belvera:" + UUID.randomUUID().toString().replace("-", "") + ":"
					+ Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
			call.server.store.uploadTokens.put(token, user.id);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("upload_token", token);
			return data;
		});

		api.register("", UploadEndpoints::upload);
	}

	/** The form upload: answers Qiniu's reply, {key, hash} or {error} with an HTTP status. */
	static Object upload(ApiServer.Call call) {
		String token = call.params.get("token");
		String key = call.params.get("key");
		ApiServer.Part file = call.files.get("file");
		if (token == null || !call.server.store.uploadTokens.containsKey(token)) {
			return qiniuReply(401, "error", "bad token");
		}
		if (key == null || key.isEmpty() || file == null) {
			return qiniuReply(400, "error", "missing key or file");
		}
		String crc32 = call.params.get("crc32");
		if (crc32 != null) {
			CRC32 crc = new CRC32();
			crc.update(file.bytes);
			if (!crc32.equals(String.valueOf(crc.getValue()))) {
				return qiniuReply(406, "error", "crc32 not match");
			}
		}
		key = key.replaceFirst("^/+", "");
		String type = URLConnection.guessContentTypeFromName(key);
		call.server.store.files.put(key, new ApiServer.Part(file.fileName,
				type != null ? type : file.contentType != null ? file.contentType : "application/octet-stream", file.bytes));
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("hash", hash(file.bytes));
		reply.put("key", key);
		return raw(200, reply);
	}

	/** GET of an uploaded key: the file. */
	static Object serveFile(ApiServer.Call call) {
		ApiServer.Part file = call.server.store.files.get(call.path);
		return new ApiServer.Raw(file.bytes, file.contentType);
	}

	private static ApiServer.Raw qiniuReply(int status, String name, String value) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put(name, value);
		return raw(status, reply);
	}

	private static ApiServer.Raw raw(int status, Map<String, Object> reply) {
		ApiServer.Raw raw = new ApiServer.Raw(ApiServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8),
				"application/json", status);
		// The SDK counts a reply as the upload host's only when it carries a request id.
		raw.headers.put("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
		return raw;
	}

	private static String hash(byte[] bytes) {
		try {
			return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
