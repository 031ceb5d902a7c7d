package com.android.wjh.util;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Posts form fields and files to a URL as multipart/form-data over HttpURLConnection.
 */
public class UploadUtil3 {

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final String CHARSET = "UTF-8";

	/**
	 * Posts params and one file; see post(String, Map, FormFile[]).
	 */
	public static boolean post(String path, Map<String, String> params, FormFile file) throws Exception {
		return post(path, params, new FormFile[] { file });
	}

	/**
	 * Posts each entry of params as a text part and each FormFile as a file part to path. A path
	 * without a scheme is taken as http. Returns true when the server answers HTTP 200.
	 */
	public static boolean post(String path, Map<String, String> params, FormFile[] files) throws Exception {
		if (!path.contains("://")) {
			path = "http://" + path;
		}
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", CHARSET);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder part = new StringBuilder();
					part.append(PREFIX).append(boundary).append(LINE_END);
					part.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"").append(LINE_END);
					part.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
					part.append(LINE_END);
					part.append(entry.getValue()).append(LINE_END);
					out.write(part.toString().getBytes(CHARSET));
				}
			}
			for (FormFile formFile : files) {
				StringBuilder head = new StringBuilder();
				head.append(PREFIX).append(boundary).append(LINE_END);
				head.append("Content-Disposition: form-data; name=\"").append(formFile.getParameterName())
						.append("\"; filename=\"").append(formFile.getFilename()).append("\"").append(LINE_END);
				head.append("Content-Type: ").append(formFile.getContentType()).append(LINE_END);
				head.append(LINE_END);
				out.write(head.toString().getBytes(CHARSET));
				InputStream in = new FileInputStream(formFile.getFile());
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				out.write(LINE_END.getBytes(CHARSET));
			}
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
			out.flush();
			out.close();
			int code = conn.getResponseCode();
			drain(code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream());
			return code == HttpURLConnection.HTTP_OK;
		} finally {
			conn.disconnect();
		}
	}

	/** Reads the answer to its end so the connection closes cleanly. */
	private static void drain(InputStream in) throws IOException {
		if (in == null) {
			return;
		}
		try {
			byte[] buffer = new byte[1024];
			while (in.read(buffer) != -1) {
			}
		} finally {
			in.close();
		}
	}
}
