/*
 * Returns a URL's whole body decoded as UTF-8; any failure propagates to the caller.
 */
package com.zenritec.locker.cabon;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class TestHttpGet {

	// Fetches the url and returns the response body as text
	public static String executeHttpGet(String url) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new URL(url).openStream(), "UTF-8"));
		try {
			StringBuilder sb = new StringBuilder();
			String line;
			// A newline follows every line, so a body without a trailing newline gains one.
			while ((line = in.readLine()) != null) {
				sb.append(line).append('\n');
			}
			return sb.toString();
		} finally {
			// Runs on failure too, so the stream is always closed.
			in.close();
		}
	}
}
