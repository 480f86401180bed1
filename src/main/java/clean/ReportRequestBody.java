/*
 * Request body that posts a JSON ad request to the server URL from SspPropReader. writeTo builds
 * the JSON through AdRequestHelper from the stored context, placement and SSP id each time it is
 * called. It writes the JSON as bytes in the default charset. The tag is always null.
 */
package clean;

import android.content.Context;

import java.io.IOException;

import okhttp3.MediaType;

import okio.BufferedSink;

public class ReportRequestBody extends PostRequest {

    public String sspId;

    public String placementId;
    public Context context;


    public ReportRequestBody(Context context, String sspId, String placementId) {
        this.sspId = sspId;
        this.placementId = placementId;
        this.context = context;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The JSON is rebuilt on every write, so a retried request may send fresh values.
        sink.write(AdRequestHelper.INSTANCE.buildRequestJson(context, placementId, sspId).toString().getBytes());
    }

    @Override
    public MediaType contentType() {
        return  MediaType.parse("application/json");
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getUrl() {
        return SspPropReader.INSTANCE.getServerUrl();
    }
}
