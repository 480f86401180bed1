package com.cyroza.engine.request;

/**
 * Host and port of an HTTP proxy.
 */
public interface ProxyConfig {

	/**
	 * Passed to InetSocketAddress, so it must be in the range 0 to 65535.
	 */
	public int getPort();

	public String getHost();
}
