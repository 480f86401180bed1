/*
 * Fetches SDK configuration from a remote HTTPS endpoint and applies it off the calling thread.
 * schedule checks the context, app readiness, network and the static enabled flag, then runs
 * doPost on the executor from LogSender. doPost asks SdkConfUpdater whether an update is due and
 * calls doRequest to open a JSON POST connection. postRequest sends the parameters, reads a 200
 * response, decrypts it when the request body calls for it and parses it. A non-null result is
 * then applied with applyConf.
 */
package com.cyroza.engine.logsend;

import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.util.IOUtils;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.NetworkUtils;
import com.cyroza.engine.crypto.AesKey;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行远程端的配置更新：向服务端请求配置，并应用返回的结果。
 */
public final class TaskScheduler {

    final SdkModule module;
    private final Executor executor;

    private TaskScheduler(SdkModule config) {
        module = config.asModule();
        executor = LogSender.getExecutor();
    }

    /**
     * Returns null when LogSender has no executor, so callers must check for null; the constructor
     * fetches the executor again.
     */
    public static TaskScheduler create(SdkModule config) {
        final Executor executor = LogSender.getExecutor();
        if (executor == null) {
            return null;
        }

        return new TaskScheduler(config);
    }

    private SdkConfUpdater postRequest(HttpsURLConnection connection) throws IOException, JSONException {
        SdkConfUpdater updater = null;
        JSONObject body = SdkConfUpdater.buildPostParameters(module);
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(connection.getOutputStream());
            out.write(body.toString().getBytes("UTF-8"));
            out.flush();
        } finally {
            IOUtils.closeQuietly(out);
        }

        // A non-200 response leaves updater null, which doPost handles like a failed request.
        final int responseCode = connection.getResponseCode();
        if (responseCode == HttpsURLConnection.HTTP_OK) {
            BufferedReader reader = null;
            String result;
            try {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                final StringBuilder buffer = new StringBuilder();
                String line;
                // readLine drops line terminators, so a multi-line body is joined without newlines
                // before decryption and parsing.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                result = buffer.toString();
            } finally {
                IOUtils.closeQuietly(reader);
            }

            // Whether to decrypt, and the AES key, both come from the request body that was sent,
            // not from the response; with a null key the raw text is parsed as is.
            if(SdkConfUpdater.isEncryptedContent(body)) {
                final AesKey key = SdkConfUpdater.buildSecretKey(body);
                if(key != null) {
                    result = SdkConfUpdater.decrypt(result, key);
                }
            }

            updater = SdkConfUpdater.parseResponse(module, result);
        }
        return updater;
    }


    final SdkConfUpdater doPost() {
        SdkConfUpdater updater = null;
        boolean needUpdate = SdkConfUpdater.isUpdateDue(module);
        if (needUpdate) {
            try {
                updater = doRequest();
            } catch (IOException e) {
                Logger.logError("doPost meets IO exception", e);
            } catch (JSONException e) {
                // 响应无法解析时不更新配置
            }
            // The update time is marked after every attempt, including IO errors, JSON errors and
            // non-200 replies, so the next request waits until isUpdateDue reports due again.
            SdkConfUpdater.markUpdateTime(module);
        }
        return updater;
    }

    private SdkConfUpdater doRequest() throws IOException, JSONException {
        HttpsURLConnection connection = null;
        try {
            final String url = SdkConfUpdater.getUpdateUrl(module);
            connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "application/json");
            // Both timeouts are five seconds in milliseconds, matching the dispatcher in
            // DownloadContract.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            return postRequest(connection);
        } finally {
            if (connection != null) {
                try {
                    // The input stream is closed before disconnect on every path, including after
                    // postRequest returned normally.
                    connection.getInputStream().close();
                } catch (IOException ignored) {
                    // the stream may be unavailable after an error
                }
                connection.disconnect();
            }
        }
    }

    /**
     * Static and shared by every scheduler; schedule does nothing while it is false.
     */
    private static volatile AtomicBoolean enabled = new AtomicBoolean(true);

    public final void schedule() {
        // These checks run on the caller's thread; only the network request and applyConf run on
        // the executor.
        if(module.getContext() == null) return;

        if (!module.getAppInfo().getStatus().isReady()
                || !NetworkUtils.isNetworkAvailable(module.getContext())) {
            return; // can't upload
        }
        if(!enabled.get()) return;

        this.executor.execute(new Runnable() {
            public final void run() {
                SdkConfUpdater result = doPost();
                if(result != null) {
                    SdkConfUpdater.applyConf(module, result);
                }
            }
        });
    }

}
