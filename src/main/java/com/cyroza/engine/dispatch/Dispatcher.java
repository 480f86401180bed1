package com.cyroza.engine.dispatch;

import com.cyroza.engine.net.response.Response;
import com.cyroza.engine.request.Request;

/**
 * Dispatcher of request, send request to server and return server's response.
 */
public interface Dispatcher {

	/**
	 * Implementations return the server response; failures may surface as undeclared checked
	 * exceptions.
	 */
	public Response dispatch(Request request);
}
