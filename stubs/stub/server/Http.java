/*
 * Part of the stand-in servers (ApiServer, LoanServer, ProfileApi): what they share on the wire — reading a request's
 * body and URL-encoded pairs, building JSON answers, sending an answer, closing a server — the tokens they issue and
 * the searches of their stored records.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

final class Http {
	static final SecureRandom random = new SecureRandom();

	private Http() {
	}

	static byte[] body(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return in.readAllBytes();
		}
	}

	/** Adds the pairs of a query string or form body, decoded. */
	static void parse(String query, Map<String, ? super String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** A JSON object of these keys and values, in this order. */
	static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** The answer as JSON, nulls included and no $ref back-references. */
	static byte[] json(Object reply) {
		return JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
				SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
	}

	/** Sends the answer; a null type leaves Content-Type as the caller set it (or unset). */
	static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static void close(HttpServer server) {
		if (server != null) {
			server.stop(0);
			((ExecutorService) server.getExecutor()).shutdownNow();
		}
	}

	static <T> T find(Collection<T> items, Predicate<T> test) {
		for (T t : items) {
			if (test.test(t)) {
				return t;
			}
		}
		return null;
	}

	static <T> List<T> filter(Collection<T> items, Predicate<T> test) {
		List<T> out = new ArrayList<>();
		for (T t : items) {
			if (test.test(t)) {
				out.add(t);
			}
		}
		return out;
	}

	static String newToken() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}
}
