package clean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.miletix.filesgo.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's self-update: asks the update server for the newest version and, when it is newer than
 * this one, offers to download its APK. run() checks quietly at most once a day once the agreement
 * is accepted; launch (and checkForUpdate) check at once when the user asks.
 */
public class StartupTask {
    private static final String UPDATE_URL = "https://api.service.example/v4/update";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static void run() {
        Context context = AppContextHolder.getContext();
        if (context == null || !AgreementState.isAccepted(context)
                || System.currentTimeMillis() - DefaultSharedPrefs.getLong(context, "key_update_check_time", 0L) < DAY) {
            return;
        }
        DefaultSharedPrefs.putLong(context, "key_update_check_time", System.currentTimeMillis());
        check(context, false);
    }

    public static void launch(Context context) {
        check(context, true);
    }

    public static void checkForUpdate(Context context) {
        launch(context);
    }

    private static void check(final Context context, final boolean asked) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject info = fetch(context);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(context, info, asked);
                    }
                });
            }
        }, "self-update").start();
    }

    private static JSONObject fetch(Context context) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(UPDATE_URL + "?pkg=" + context.getPackageName()
                    + "&version_code=" + AppContextHolder.getVersionCode()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    private static void answer(final Context context, JSONObject info, boolean asked) {
        if (info == null || info.optInt("version_code") <= AppContextHolder.getVersionCode()) {
            if (asked) {
                Toast.makeText(context, info == null ? R.string.update_failed : R.string.update_latest, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        final String url = info.optString("url");
        DefaultSharedPrefs.putString(context, "key_update_available_version", info.optString("version_name"));
        if (!asked || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.update_available, info.optString("version_name")))
                .setPositiveButton(R.string.string_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApkDownloader.download(context, url);
                        Toast.makeText(context, R.string.update_downloading, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.accessibility_guide_later, null)
                .show();
    }
}
