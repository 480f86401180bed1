/*
 * Sends one batch of app hashes to the cloud scan service and returns one CloudScanEntry per input
 * holder, in input order. buildRequest signs a JSON body, and scan POSTs it over HTTPS with the
 * request's timeout and reads the reply. parseResponse then checks the server error code and turns
 * each hash-to-name pair into a result code. Round trips are logged as a CloudScanReport: code
 * 20000 on I/O failure, the server code on a rejected request and 10000 on success. Every failure
 * surfaces as CloudScanException, which CloudScanEngine retries.
 */
package com.cyroza.engine.d.a.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.engine.scan.util.UpperHashFormatter;
import com.cyroza.engine.logsend.LogManager;
import com.cyroza.engine.identity.UdidProvider;
import com.cyroza.engine.network.DnsResolver;
import com.cyroza.engine.util.IOUtils;
import com.cyroza.engine.util.NetworkUtils;
import com.cyroza.engine.crypto.Md5Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudScanner {

    /**
     * An empty holder list returns an immutable empty list with no network call; otherwise the
     * method either returns one entry per holder or throws CloudScanException.
     */
    public static List<CloudScanEntry> scan(final Context context, final ScanRequest request,
                                            final List<AppInfoHolder> appInfos, final int category)
            throws CloudScanException {
        if (appInfos.isEmpty()) {
            return Collections.emptyList();
        }
        final long startTime = System.currentTimeMillis();
        // Whole seconds since the epoch; this one value goes both into time_stamp and into the
        // signed secret, so the two always agree.
        final long timestampSecs = startTime / 1000;
        final int count = appInfos.size();
        // Build request body for scanning
        final JSONObject avScanInfo = buildRequest(context, request, appInfos, timestampSecs, UdidProvider.getUdid(context));
        long transferBytes;
        final String response;
        try {
            final URL url = new URL(request.getUrl());
            final int connectTimeout = request.getTimeout();
            final int readTimeout = request.getTimeout();
            DnsResolver.resolve(url, connectTimeout);
            // The cast requires the request URL to use https.
            final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            final String requestUrl = request.getUrl();
            final String requestBody = avScanInfo.toString();
            final Integer n2 = count;
            // Counts characters of the body, not encoded bytes; the response length is added
            // later.
            transferBytes = 0L + requestBody.length();
            final OutputStream outputStream = connection.getOutputStream();
            try {
                final PrintWriter printer = new PrintWriter(new OutputStreamWriter(outputStream, "utf-8"));
                printer.write(requestBody);
                printer.flush();
                outputStream.flush();
            } finally {
                // Close the request stream even if writing failed
                IOUtils.closeQuietly(outputStream);
            }
            try {
                final int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    // A non-200 status is raised as IOException, so it takes the same path as
                    // network errors: it is logged with code 20000 and wrapped.
                    throw new IOException("http code " + code + " is not HTTP_OK");
                }
                response = IOUtils.readStreamToString(connection.getInputStream(), "utf-8");
            } finally {
                connection.disconnect();
            }
        } catch (MalformedURLException e) {
            // MalformedURLException and ProtocolException extend IOException, so they must be
            // caught before it; these two paths throw without logging a report.
            throw new CloudScanException("request url is malformed", e);
        } catch (ProtocolException e) {
            throw new CloudScanException("protocol exception", e);
        } catch (IOException e) {
            // Every I/O failure, including refused connections and non-200 replies, is reported
            // with code 20000 and info "timeout", then the cause is wrapped.
            final long timeoutLoad = System.currentTimeMillis();
            final CloudScanReport timeoutReport = new CloudScanReport(context, request.getApiVersion(), appInfos.size(),
                    timeoutLoad - startTime, 20000, "timeout", startTime);
            LogManager.log(timeoutReport);
            throw new CloudScanException("io exception", e);
        }
        if (TextUtils.isEmpty(response)) {
            throw new CloudScanException("response body is empty");
        }
        transferBytes += response.length();
        // Parse server response as JSON
        final Map<String, CloudScanEntry> avResults;
        try {
            avResults = parseResponse(context, request, startTime, response, appInfos, category);
        } catch (JSONException e) {
            throw new CloudScanException("bad json format in cloud response", e);
        }

        final long elapsedMillis = System.currentTimeMillis() - startTime;
        // Add transfer bytes and elapsed time info
        final List<CloudScanEntry> entries = new ArrayList<CloudScanEntry>(count);
        // Duplicate certificate MD5 values share one map entry, so the same object appears at each
        // of their positions.
        for (final AppInfoHolder requestInfo : appInfos) {
            CloudScanEntry avScanEntry = avResults.get(requestInfo.getCertMd5());
            // A holder without a map entry falls back to code 4, which CloudScanEngine maps to
            // MISS.
            if (avScanEntry == null) {
                avScanEntry = new CloudScanEntry(requestInfo);
                avScanEntry.setResultType((byte) 4);
            }
            // Integer division spreads the round trip evenly: 1000 request characters plus 501
            // response characters over 3 holders gives 500 each.
            avScanEntry.setTransferBytes(transferBytes / appInfos.size());
            avScanEntry.setElapsedMillis(elapsedMillis);
            entries.add(avScanEntry);
        }
        return entries;
    }

    /**
     * Throws CloudScanException when errCode is not 10000 or the result is empty, and
     * JSONException when errCode, errInfo, data, result or cost is missing or has the wrong type.
     */
    private static Map<String, CloudScanEntry> parseResponse(final Context context,
                                                             final ScanRequest request, final long startTime, final String response,
                                                             final List<AppInfoHolder> requestList, final int category)
            throws CloudScanException,
            JSONException {
        final JSONObject responseData = new JSONObject(response);
        final int err = responseData.getInt("errCode");
        final long endTime = System.currentTimeMillis();
        // A rejected request is logged with the server code and errInfo before throwing, so the
        // report exists even though no results are returned.
        if (err != 10000) {
            final String cloudScanException = responseData.getString("errInfo");
            final CloudScanReport report = new CloudScanReport(context, request.getApiVersion(), requestList.size(),
                    endTime - startTime, err, cloudScanException, startTime);
            LogManager.log(report);
            throw new CloudScanException("return code is " + err);
        }
        final CloudScanReport report = new CloudScanReport(context, request.getApiVersion(), requestList.size(),
                endTime - startTime, 10000, "", startTime);
        LogManager.log(report);
        final JSONObject avResults = responseData.getJSONObject("data").getJSONObject("result");
        final Iterator<String> pkgKeys = avResults.keys();
        if (!pkgKeys.hasNext()) {
            throw new CloudScanException("scan result is empty!");
        }
        // Only the first key under result is read; its object maps each hash to a name string.
        final String pkgKey = pkgKeys.next();
        final JSONObject result = avResults.getJSONObject(pkgKey);
        // Init scan results with request holders then parse the JSON response
        final Iterator<String> avResultsKeys = result.keys();
        if (!avResultsKeys.hasNext()) {
            throw new CloudScanException("scan result is empty!");
        }
        final Map<String, CloudScanEntry> avScanResults = new LinkedHashMap<String, CloudScanEntry>();
        // cost is required; if it is missing, the whole batch fails with JSONException.
        final int cloudCostTime = responseData.getInt("cost");
        // Every requested hash first gets an entry with result code 0, so hashes the server omits
        // come back as code 0, which is UNKNOWN in CloudScanEngine.
        for (final AppInfoHolder info : requestList) {
            final CloudScanEntry avResult = new CloudScanEntry(info);
            avResult.setServerCost(cloudCostTime);
            avScanResults.put(info.getCertMd5(), avResult);
        }
        while (avResultsKeys.hasNext()) {
            final String apkMd5 = avResultsKeys.next();
            String virusNameTemp = result.getString(apkMd5);
            String virusName = null;
            if (!TextUtils.isEmpty(virusNameTemp)) {
                virusName = virusNameTemp;
                // Check malware name type level
                final String virusNameLower = virusName.toLowerCase(Locale.US);
                // A name starting with one of the listed family prefixes survives only when that
                // family's bit is set in category; otherwise the name is cleared and the hash
                // counts as clean. Example: "Trojan.X" with category 0 fails the Trojan check and
                // becomes code 2, while category 4 keeps it as code 1.
                if (matchesCategory(virusNameLower, category, "Virus", 1) && matchesCategory(virusNameLower, category, "Worm", 2)
                        && matchesCategory(virusNameLower, category, "Trojan", 4) && matchesCategory(virusNameLower, category, "G-Ware", 8)
                        && matchesCategory(virusNameLower, category, "Tool", 16) && matchesCategory(virusNameLower, category, "RiskWare", 32)
                        && matchesCategory(virusNameLower, category, "AvTest", 64) && matchesCategory(virusNameLower, category, "PornWare", 128)
                        && matchesCategory(virusNameLower, category, "PayWare", 256) && matchesCategory(virusNameLower, category, "AdWare", 512)
                        && matchesCategory(virusNameLower, category, "Pack", 2048)) {
                    new StringBuilder("virusNameLower: ").append(virusNameLower).append(" , category: ").append(category);
                } else {
                    virusName = null;
                }
            }
            final CloudScanEntry avResult = avScanResults.get(apkMd5);
            // The White prefix test is case-sensitive, unlike the Unknown and u tests below; _KNF
            // must match exactly.
            if (TextUtils.isEmpty(virusName) || virusName.startsWith("White")) {
                avResult.setResultType((byte) 2);
            } else if ("Unknown".equalsIgnoreCase(virusName) || "u".equalsIgnoreCase(virusName)) {
                avResult.setResultType((byte) 3);
            } else if (TextUtils.equals(virusName, "_KNF")) {
                avResult.setResultType((byte) 0);
            } else {
                // Only this branch records a virus name, so entries with codes 2, 3 and 0 keep a
                // null name.
                avResult.setVirusName(virusName);
                avResult.setResultType((byte) 1);
            }
        }
        return avScanResults;
    }

    /**
     * Builds the signed request body; a JSONException is printed, and the object is returned with
     * whatever fields were put before the failure.
     */
    private static JSONObject buildRequest(final Context context, final ScanRequest request, final List<AppInfoHolder> avScanInfoList,
                                           final long currentSecs, final String udid) {
        final JSONObject avScanInfo = new JSONObject();
        try {
            final String appid = request.getAppId();
            avScanInfo.put("appid", appid);
            avScanInfo.put("time_stamp", currentSecs);
            if (!TextUtils.isEmpty(request.getApiVersion())) {
                avScanInfo.put("api_version", request.getApiVersion());
            }
            if (!TextUtils.isEmpty(udid)) {
                avScanInfo.put("uid", udid);
            }
            final UpperHashFormatter formatter = new UpperHashFormatter();
            // The secret is the upper-case MD5 of the app id, the time stamp in seconds and the
            // secret key joined together, e.g. app id abc at second 100 hashes "abc100" followed
            // by the key.
            String secret = Md5Utils.md5(appid + currentSecs + request.getSecretKey());
            if (!TextUtils.isEmpty(secret)) {
                secret = secret.toUpperCase(Locale.US);
            }
            avScanInfo.put("secret", secret);
            final JSONArray avSearchInfo = new JSONArray();
            final JSONObject avSearchDict = new JSONObject();
            // The keys array holds each holder's certificate MD5 in list order and is wrapped in a
            // one-element search_info array.
            final JSONArray keyValueArray = new JSONArray();
            for (final AppInfoHolder info : avScanInfoList) {
                keyValueArray.put(info.getCertMd5());
            }
            avSearchDict.put("keys", keyValueArray);
            avSearchInfo.put(avSearchDict);
            avScanInfo.put("search_info", avSearchInfo);
            final JSONObject avAddInfo = new JSONObject();
            avAddInfo.put("net_type", NetworkUtils.getNetworkType(context));
            avScanInfo.put("add_info", avAddInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return avScanInfo;
    }

    /**
     * Returns true unless the name starts with the prefix and the family's bit is clear, so names
     * of other families always pass; e.g. "adware.a" passes with category 512 and fails with
     * category 0.
     */
    private static boolean matchesCategory(final String lowerName, final int category, final String searchString, final int type) {
        final String searchStringLower = searchString.toLowerCase(Locale.US);
        return !lowerName.toLowerCase(Locale.US).startsWith(searchStringLower) || (category & type) != 0;
    }
}
