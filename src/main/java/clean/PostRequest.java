package clean;

import okhttp3.RequestBody;

/**
 * A POST body of the own ad library that also names where it goes.
 */
public abstract class PostRequest extends RequestBody {

    public abstract String getTag();

    public abstract String getUrl();
}
