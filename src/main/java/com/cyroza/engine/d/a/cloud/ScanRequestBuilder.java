/*
 * Fills one ScanRequest through chained setters and validates it in build, which returns that same
 * instance, so setters called after build still change it.
 */
package com.cyroza.engine.d.a.cloud;

import android.text.TextUtils;

public final class ScanRequestBuilder {

    private final ScanRequest request;

    public ScanRequestBuilder() {
        super();
        this.request = new ScanRequest();
    }

    /**
     * Requires a non-empty URL, app id and secret key. A timeout of 0 becomes 5000, and any other
     * value below 50, negatives included, is rejected. The checks run in this order, so the first
     * missing field is the one reported.
     */
    public final ScanRequest build() {
        if (TextUtils.isEmpty(this.request.url)) {
            throw new IllegalArgumentException("request url is null or unset!");
        }
        if (TextUtils.isEmpty(this.request.appId)) {
            throw new IllegalArgumentException("app id is null or unset!");
        }
        if (TextUtils.isEmpty(this.request.secretKey)) {
            throw new IllegalArgumentException("secret key is null or unset!");
        }
        if (this.request.timeout == 0) {
            this.request.timeout = 5000;
        }
        if (this.request.timeout < 50) {
            throw new IllegalArgumentException("connect timeout is negative or too small!");
        }
        return this.request;
    }

    public final ScanRequestBuilder setTimeout(final int timeout) {
        this.request.timeout = timeout;
        return this;
    }

    public final ScanRequestBuilder setUrl(final String url) {
        this.request.url = url;
        return this;
    }

    public final ScanRequestBuilder setAppId(final String appId) {
        this.request.appId = appId;
        return this;
    }

    public final ScanRequestBuilder setSecretKey(final String secretKey) {
        this.request.secretKey = secretKey;
        return this;
    }

    public final ScanRequestBuilder setApiVersion(final String apiVersion) {
        this.request.apiVersion = apiVersion;
        return this;
    }

}
