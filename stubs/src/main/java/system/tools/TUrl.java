// Stand-in for the maker's shared library system.*: HTTP(S) GET requests with parameters.
package system.tools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class TUrl {

	private final String url;
	private final StringBuilder query = new StringBuilder();

	public TUrl(String url) {
		this.url = url;
	}

	/** A null value is left out. */
	public void addParameter(String key, String value) {
		if (value == null)
			return;
		query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(key, StandardCharsets.UTF_8))
				.append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}

	public String getUrlStringGET() {
		return query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
	}

	/** GET request; a failed connection or an answer other than 200 gives a response that is not ok. */
	public Response connect() {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(getUrlStringGET()).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(15000);
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
				return new Response(false, null);
			try (InputStream in = c.getInputStream()) {
				return new Response(true, new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			System.err.println("Verbindung zu " + url + " fehlgeschlagen: " + e);
			return new Response(false, null);
		} finally {
			if (c != null)
				c.disconnect();
		}
	}

	public static class Response {
		private final boolean ok;
		private final String content;

		Response(boolean ok, String content) {
			this.ok = ok;
			this.content = content;
		}

		public boolean isOk() {
			return ok;
		}

		/** The body (null when not ok). */
		public String getContent() {
			return content;
		}
	}
}
