package com.cyroza.engine.network;

import com.cyroza.engine.dispatch.Dispatcher;
import com.cyroza.engine.dispatch.RequestDispatcher;
import com.cyroza.engine.net.upload.MultipartUploader;
import com.cyroza.engine.request.GetRequest;
import com.cyroza.engine.net.response.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class UrlFetcher {

    /**
     * Performs one GET that accepts XML, JavaScript or HTML and returns the body read by
     * MultipartUploader.readResponseBody. An IOException from dispatching or reading propagates to
     * the caller.
     */
    public static String fetch(String urlString) throws IOException {
        Dispatcher dispatcher = new RequestDispatcher();
        GetRequest getRequest = new GetRequest(urlString);
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Accept", "text/xml,text/javascript,text/html");
        headerMap.put("User-Agent", "");
        getRequest.setHeaders(headerMap);
        Response response = dispatcher.dispatch(getRequest);
        try {
            return MultipartUploader.readResponseBody(response);
        } finally {
            // Disconnect runs even when reading throws, so the connection is released on every
            // path after dispatch.
            if (null != response){
                response.disconnect();
            }
        }
    }

}
