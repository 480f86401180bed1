package clean;

/**
 * Outcome of one request: code 0 with the parsed data, or -1 (network error) / -2 (HTTP error)
 * without it.
 */
public class NetworkResponse2<T> {
    public static final int CODE_NETWORK_ERROR = -1;
    public static final int CODE_HTTP_ERROR = -2;

    public int code;
    public T data;

    public NetworkResponse2(T data) {
        this.data = data;
    }

    public NetworkResponse2(int code) {
        this.code = code;
    }
}
