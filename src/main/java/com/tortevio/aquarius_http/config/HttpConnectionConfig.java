/*
 * Executor settings: timeouts in seconds, base host, default headers, fallback body content type,
 * user agent, log tag.
 */
package com.tortevio.aquarius_http.config;

import java.util.Map;

public interface HttpConnectionConfig {

	public int getConnectTimeout ();

	public int getConnectionResponseTimeout ();

	public String getContentType ();

	public Map getDefaultHeaders ();

	public String getHost ();

	public String getLogTag ();

	public String getUserAgent ();

}
