package clean;

import android.content.Context;

import com.dranetix.av.lib.helper.AppContext;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The virus-database update: check the update server, download the new database with progress,
 * install it as the current version.
 */
public class ResultStatsHelper {
    private static final String CHECK_URL = "https://av-update.service.example/v1/virusdb/check";
    private static UpdateInfo lastInfo;

    public static long getLastScanTime() {
        return AvDatabase.getLastScanTime();
    }

    public static String getCurrentVersion() {
        return AvManagerFacade.getAvVersion();
    }

    /**
     * Runs in the background; a failed check answers status -1.
     */
    public static void checkUpdate(final UpdateListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateInfo info = new UpdateInfo();
                info.currentVersion = getCurrentVersion();
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(CHECK_URL + "?version=" + info.currentVersion).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    JSONObject answer = new JSONObject(read(conn.getInputStream()).toString("UTF-8"));
                    info.newVersion = answer.getString("version");
                    info.size = answer.optLong("size");
                    info.url = answer.optString("url");
                    info.status = compareVersions(info.newVersion, info.currentVersion) > 0 ? 1 : 0;
                } catch (Exception e) {
                    info.status = -1;
                }
                lastInfo = info;
                listener.onResult(info);
                listener.onFinish();
            }
        }).start();
    }

    /**
     * Downloads the version the last check found, in the background.
     */
    public static void download(final DbDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(lastInfo.url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    long total = conn.getContentLength() > 0 ? conn.getContentLength() : lastInfo.size;
                    InputStream in = conn.getInputStream();
                    try {
                        OutputStream out = new FileOutputStream(downloadFile());
                        try {
                            byte[] buffer = new byte[8192];
                            long done = 0;
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                                done += n;
                                if (total > 0) {
                                    listener.onProgress((int) Math.min(100, done * 100 / total));
                                }
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    if (total <= 0) {
                        listener.onProgress(100);
                    }
                    listener.onFinish(0);
                } catch (Exception e) {
                    listener.onFinish(-1);
                }
            }
        }).start();
    }

    /**
     * The downloaded database becomes the current one.
     */
    public static void install(Context context) {
        File downloaded = downloadFile();
        if (!downloaded.exists() || lastInfo == null) {
            return;
        }
        downloaded.renameTo(new File(downloaded.getParentFile(), "virus.db"));
        context.getApplicationContext().getSharedPreferences("anti_virus", Context.MODE_PRIVATE).edit()
                .putString("key_av_version", lastInfo.newVersion).commit();
        AvSharedPrefs.putLong(context, "key_av_last_update_time", System.currentTimeMillis());
        AvManagerFacade.markUpdateSuccess(context);
    }

    private static File downloadFile() {
        File dir = new File(AppContext.get().getFilesDir(), "av_db");
        dir.mkdirs();
        return new File(dir, "virus.db.download");
    }

    private static ByteArrayOutputStream read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body;
    }

    private static int compareVersions(String version, String other) {
        String[] parts = version.split("\\.");
        String[] otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            int otherPart = i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0;
            if (part != otherPart) {
                return part < otherPart ? -1 : 1;
            }
        }
        return 0;
    }
}
