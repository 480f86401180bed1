/*
 * Sends a set of log files to a remote URL as one multipart POST and deletes them locally once the
 * server answers 200. uploadFile and uploadFiles each build a fresh dispatcher with 5-second
 * connect and read timeouts. upload then calls execute, which wraps the files, the optional
 * signature bytes and the key bytes from the LogFileStore into a FileBundle and dispatches the
 * request. upload reads the status, always disconnects, and turns any failure into an
 * EngineException.
 */
package com.cyroza.engine.logsend;

import android.text.TextUtils;

import com.cyroza.engine.error.EngineException;
import com.cyroza.engine.payload.ByteSource;
import com.cyroza.engine.update.report.StringConcatenator;
import com.cyroza.engine.dispatch.Dispatcher;
import com.cyroza.engine.dispatch.RequestDispatcher;
import com.cyroza.engine.request.FormRequest;
import com.cyroza.engine.net.response.Response;
import com.cyroza.engine.settings.ConfigSource;
import com.cyroza.engine.settings.FileBundle;
import com.cyroza.engine.settings.HttpConfig;
import com.cyroza.engine.util.Logger;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传
 */

public final class DownloadContract {

    /**
     * A new dispatcher is built for every upload call; both timeouts are in milliseconds, so 5 *
     * 1000 is five seconds.
     */
    private static Dispatcher createDispatcher() {
        final ConfigSource configSource = new HttpConfig();
        configSource.putInt("CONNECT_TIMEOUT", 5 * 1000);
        configSource.putInt("READ_TIMEOUT", 5 * 1000);
        return new RequestDispatcher(configSource);
    }

    private static void upload(Dispatcher dispatcher, String remote, List files, LogFileStore storage) throws EngineException {
        Response httpResp;
        int code;
        String responseMsg;
        httpResp = execute(dispatcher, remote, files, storage);
        // A null here means execute hit an exception while building the bundle, or dispatch gave
        // back null; in either case no file has been deleted.
        if (httpResp == null) {
            throw new EngineException("upload request could not be built");
        }
        // Code and message are read before the disconnect in finally, so the connection is
        // released even if reading them throws.
        try {
            code = httpResp.getResponseCode();
            responseMsg = httpResp.getResponseMessage();
        } finally {
            if (httpResp != null) {
                httpResp.disconnect();
            }
        }
        // Any status other than 200, other 2xx codes included, fails the upload and leaves every
        // file on disk.
        if (code != HttpURLConnection.HTTP_OK) {
            String reason = StringConcatenator.concat("3", "0300");
            EngineException exception = new EngineException("response code is " + code + responseMsg);
            exception.setReason(reason);
            throw exception;
        }
        // 上传成功后删除已上传的文件
        for (Object file : files) {
            // Elements of files must be File objects; anything else throws ClassCastException
            // here, after the server has already accepted the upload.
            File currentFile = (File) file;
            if (currentFile.exists()) {
                currentFile.delete();
            }
        }
    }

    static void uploadFile(String remote, File file, LogFileStore storage) throws IOException, EngineException {
        List files = new ArrayList();
        files.add(file);
        upload(createDispatcher(), remote, files, storage);
    }

    static void uploadFiles(String remote, List files, LogFileStore storage) throws IOException, EngineException {
        upload(createDispatcher(), remote, files, storage);
    }

    private static Response execute(Dispatcher dispatcher, String remote, List files, LogFileStore storage) {
        byte[] sign, secretKey;
        sign = null;
        secretKey = null;
        FileBundle bundle = null;
        try {
            final String sessionKey = storage.getSessionKey();
            final ByteSource byteSource = storage.getByteSource();
            // The signature is added only when the store holds a non-empty session key, while key
            // bytes are always taken; any exception from the store makes execute log it and return
            // null.
            if (!TextUtils.isEmpty(sessionKey)) {
                sign = byteSource.getSignBytes();
            }
            secretKey = byteSource.getKeyBytes();
            bundle = new FileBundle(files, sign, secretKey);
        } catch (Exception e) {
            Logger.logError("doUpload meets exception", e);
            return null;
        }
        final FormRequest request = new FormRequest(remote);
        final Map headers = new HashMap();
        headers.put("Connection", "Keep-Alive");
        headers.put("Charset", "UTF-8");
        headers.put("X-Log-Version", "1.1");
        headers.put("Content-Type", "multipart/form-data;boundary=******");
        request.setHeaders(headers);
        final Map params = new HashMap();
        // The whole bundle of files goes under the single form field avlLogFile.
        params.put("avlLogFile", bundle);
        request.setParams(params);
        return dispatcher.dispatch(request);
    }

}
