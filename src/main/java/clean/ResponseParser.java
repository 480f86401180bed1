package clean;

import okhttp3.Response;

/**
 * Turns a server response into the result that RequestBuilder hands back.
 */
public abstract class ResponseParser<T> {

    public abstract RequestResult<T> parse(Response response);
}
