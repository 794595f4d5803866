/*
 * Blocking HTTP helpers built on HttpURLConnection: a GET, a URL-encoded form POST and a multipart
 * upload, plus helpers that decode a bitmap and write it out as a JPEG file. The static
 * initializer installs a cookie manager as the process-wide default, so every connection opened
 * afterwards sends and stores cookies through it. open applies the timeouts, and read returns the
 * body as a UTF-8 string for 2xx responses or null otherwise. The public request methods also
 * return null on any exception, so callers check for null, and because they block they are run
 * from worker threads.
 */
package com.zxy.suntenement.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HttpUtils {

	// All hosts are the one backend, so every cookie is kept and sent under a single origin.
	private static final URI ORIGIN = URI.create("http://server.example:8080/");
	/**
	 * Both lookup and storage are redirected to ORIGIN, so a cookie received from any URL is sent
	 * with requests to every other URL.
	 */
	private static final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL) {
		@Override
		public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
			return super.get(ORIGIN, headers);
		}

		@Override
		public void put(URI uri, Map<String, List<String>> headers) throws IOException {
			super.put(ORIGIN, headers);
		}
	};

	static {
		// This runs once, on first use of the class, and from then on HttpURLConnection applies
		// this manager to every request.
		CookieHandler.setDefault(cookieManager);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The connect limit is 10 seconds and the read limit 20; a timeout throws, which the
		// public methods turn into null.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// A response such as 404 or 500 gives null with its body discarded, so callers cannot tell
		// it apart from a network failure.
		if (code < 200 || code >= 300) {
			conn.disconnect();
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		// The body is always decoded as UTF-8, whatever charset the server declares.
		return out.toString("UTF-8");
	}

	public static String getContent(String url, Context context) {
		try {
			return read(open(url));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String TpostRequest(String url, Map<String, String> map, Context context) {
		try {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : map.entrySet()) {
				// A map holding page=1 and limit=10 encodes as "page=1&limit=10" in HashMap
				// iteration order; null values are sent as empty.
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			byte[] body = sb.toString().getBytes("UTF-8");
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The length is known in advance from the encoded bytes; an empty map sends a
			// zero-length body.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String FpostRequest(String url, Map<String, File> files, Map<String, String> map, Context context) {
		// The current time in milliseconds gives a per-call boundary string.
		String boundary = "----boundary" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// An argument of 0 asks for the default chunk size, so the file does not have to be
			// buffered to learn the length first.
			conn.setChunkedStreamingMode(0);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> e : map.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> e : files.entrySet()) {
				File f = e.getValue();
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				FileInputStream in = new FileInputStream(f);
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The closing delimiter ends with "--" and follows every text and file part.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap Bytes2Bimap(byte[] b) {
		// Null or empty input gives null, and decodeByteArray also returns null for bytes it
		// cannot decode.
		if (b == null || b.length == 0) return null;
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	public static File saveMyBitmap(String name, Bitmap bitmap) throws IOException {
		// Files go under images in java.io.tmpdir; the same name overwrites the previous file, so
		// "touxiang" always becomes images/touxiang.jpg.
		File dir = new File(System.getProperty("java.io.tmpdir"), "images");
		dir.mkdirs();
		File f = new File(dir, name + ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		try {
			// The image is written as JPEG at quality 90, and the finally block closes the stream
			// even when compression throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
		return f;
	}
}
