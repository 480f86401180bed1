package clean;

public enum AdErrorCode {
    RESULT_0K("0", "ok"),
    NETWORK_NO_FILL("1001", "network no fill"),
    PLACEMENTID_EMPTY("1002", "placement id is empty"),
    AD_CONTAINER_EMPTY("1003", "ad container is empty"),
    TOO_FREQUENTLY_ERROR("1004", "request too frequently"),
    NETWORK_TIMEOUT("1005", "network timeout"),
    PL_40015("40015", "pl 40015"),
    PL_40020("40020", "pl 40020"),
    PL_40024("40024", "pl 40024");

    public final String code;
    public final String message;

    AdErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
