package clean;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Binds a push token to the client id on the push host: one form POST to https://host/v1/bind,
 * answered with JSON {"errno":..,"errmsg":..}.
 */
public class BindTask implements Runnable {
    private final Context context;
    private final String clientId;
    private final String token;
    private final ClientInfo clientInfo;
    private final BindResult.Listener listener;
    private final boolean jpush;

    public BindTask(Context context, String clientId, String token, ClientInfo clientInfo, BindResult.Listener listener) {
        this(context, clientId, token, clientInfo, listener, false);
    }

    public BindTask(Context context, String clientId, String token, ClientInfo clientInfo, BindResult.Listener listener, boolean jpush) {
        this.context = context;
        this.clientId = clientId;
        this.token = token;
        this.clientInfo = clientInfo;
        this.listener = listener;
        this.jpush = jpush;
    }

    @Override
    public void run() {
        try {
            String host = PushGlobalConfig.getPushHost();
            if (TextUtils.isEmpty(host)) {
                throw new BindError("No push host");
            }
            Uri.Builder form = new Uri.Builder()
                    .appendQueryParameter("client_id", clientId)
                    .appendQueryParameter("token", token)
                    .appendQueryParameter("token_type", jpush ? "jpush" : "fcm")
                    .appendQueryParameter("channel", String.valueOf(PushManager.getConfig().getChannel()))
                    .appendQueryParameter("platform", String.valueOf(PushManager.getConfig().getPlatform()));
            if (clientInfo != null) {
                form.appendQueryParameter("package", clientInfo.packageName)
                        .appendQueryParameter("version_code", String.valueOf(clientInfo.versionCode))
                        .appendQueryParameter("device_id", clientInfo.deviceId);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("https://" + host + "/v1/bind").openConnection();
            try {
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new BindError("HTTP " + code);
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        body.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                JSONObject response = new JSONObject(body.toString("UTF-8"));
                if (listener != null) {
                    listener.onResult(response.optInt("errno", -1), response.optString("errmsg"), response, null);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }
}
