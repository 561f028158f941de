// Stand-in for Amazon's S3Store, the small S3 client the module uses: a REST client over
// HttpURLConnection with path-style URLs and signature version 2. It talks to
// https://s3.<region>.amazonaws.com, or to the server that the system property s3.endpoint names.
package com.amazon.s3shell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class S3Store {
	private final String endpoint;
	private final String accessKey;
	private final String secretKey;
	private String bucket;

	public S3Store(String region, String accessKey, String secretKey) {
		this.endpoint = System.getProperty("s3.endpoint", "https://s3." + region + ".amazonaws.com");
		this.accessKey = accessKey;
		this.secretKey = secretKey;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	/**
	 * PUTs data under key, with acl as the canned ACL when it is not empty. The result holds
	 * "result" ("success" or "failed") and "statusCode"; a failure adds S3's "error" code and
	 * "message".
	 */
	public Map<String, String> storeItem(String key, byte[] data, String acl, Map<String, List<String>> headers)
			throws IOException {
		Map<String, List<String>> all = new HashMap<String, List<String>>(headers);
		if (acl != null && !acl.isEmpty()) {
			all.put("x-amz-acl", List.of(acl));
		}
		HttpURLConnection conn = open("PUT", key, "application/octet-stream", all);
		conn.setDoOutput(true);
		conn.setFixedLengthStreamingMode(data.length);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(data);
		}
		int status = conn.getResponseCode();
		Map<String, String> result = new HashMap<String, String>();
		result.put("statusCode", Integer.toString(status));
		if (status / 100 == 2) {
			result.put("result", "success");
		} else {
			String body = read(conn.getErrorStream());
			result.put("result", "failed");
			result.put("error", element(body, "Code"));
			result.put("message", element(body, "Message"));
		}
		conn.disconnect();
		return result;
	}

	/** DELETEs key, and answers whether S3 answered 2xx. */
	public boolean deleteItem(String key, Map<String, List<String>> headers) throws IOException {
		HttpURLConnection conn = open("DELETE", key, "", headers);
		int status = conn.getResponseCode();
		read(status / 100 == 2 ? conn.getInputStream() : conn.getErrorStream());
		conn.disconnect();
		return status / 100 == 2;
	}

	private HttpURLConnection open(String method, String key, String contentType, Map<String, List<String>> headers)
			throws IOException {
		StringBuilder path = new StringBuilder("/" + bucket);
		for (String segment : key.split("/", -1)) {
			path.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint + path).openConnection();
		conn.setRequestMethod(method);

		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		String date = format.format(new Date());
		conn.setRequestProperty("Date", date);
		if (!contentType.isEmpty()) {
			conn.setRequestProperty("Content-Type", contentType);
		}

		// Headers whose value is null are not sent; x-amz- headers are signed, sorted by name.
		TreeMap<String, String> amzHeaders = new TreeMap<String, String>();
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			for (String value : header.getValue()) {
				if (value != null) {
					conn.addRequestProperty(header.getKey(), value);
					String name = header.getKey().toLowerCase(Locale.US);
					if (name.startsWith("x-amz-")) {
						amzHeaders.merge(name, value, (a, b) -> a + "," + b);
					}
				}
			}
		}
		StringBuilder toSign = new StringBuilder(method + "\n\n" + contentType + "\n" + date + "\n");
		for (Map.Entry<String, String> header : amzHeaders.entrySet()) {
			toSign.append(header.getKey()).append(':').append(header.getValue()).append('\n');
		}
		toSign.append(path);
		conn.setRequestProperty("Authorization", "AWS " + accessKey + ":" + sign(toSign.toString()));
		return conn;
	}

	private String sign(String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			stream.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}

	private static String element(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : null;
	}
}
