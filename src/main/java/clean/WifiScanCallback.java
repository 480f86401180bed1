package clean;

/**
 * Results of the six Wi-Fi check steps, on the main thread, in order. For the int results 0
 * means passed.
 */
public interface WifiScanCallback {
    void onScanStart();

    void onStep0Result(boolean connected, boolean safe);

    /** 0 protected, 1 open network. */
    void onStep1Result(int securityType);

    /** 0 gateway found, 1 none. */
    void onStep2Result(int gatewayResult);

    /** 0 DNS server set, 1 none. */
    void onStep3Result(int dnsResult);

    /** 0 network validated, 1 connected without access. */
    void onStep4Result(int networkResult);

    /** 0 strong encryption or open, 1 weak (WEP). */
    void onStep5Result(int result);

    void onScanComplete();
}
