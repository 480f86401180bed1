package com.cyroza.engine.d.a.cloud;

public final class ScanRequest {
    String url;
    String appId;
    String secretKey;
    String apiVersion;
    int timeout;

    ScanRequest() {
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getSecretKey() {
        return this.secretKey;
    }

    public final String getApiVersion() {
        return this.apiVersion;
    }

    public final int getTimeout() {
        return this.timeout;
    }
}
