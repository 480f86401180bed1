package clean;

/**
 * Outcome of one request: code 0 with the parsed data, or -1 (network error) / -2 (HTTP error)
 * without it.
 */
public class RequestResult<T> {
    public static final int CODE_NETWORK_ERROR = -1;
    public static final int CODE_HTTP_ERROR = -2;

    public int code;
    public T data;

    public RequestResult(T data) {
        this.data = data;
    }

    public RequestResult(int code) {
        this.code = code;
    }
}
