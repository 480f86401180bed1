package clean;

/**
 * An ad load failure: the code and message, and the network's own code and message when it gave
 * one.
 */
public class AdError {
    public final String code;
    public final String message;
    public String subCode;
    public String subMessage;

    public AdError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public AdError(AdErrorCode errorCode) {
        this(errorCode.code, errorCode.message);
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
