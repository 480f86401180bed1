// Stand-in for the cloud-config SDK client: sync() fetches <primary>/config from the config server
// (a text of "[file.prop]" sections of key=value lines) and stores each section as that file in
// the app's files folder, where AppContextHolder.getProperty reads it.
package org.adoto.xrg;

import android.content.Context;
import android.util.Log;

import clean.AppContextHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServerClient {
    private static ServerUrls serverUrls;
    private static EventCallback listener;

    public static void setServerUrls(ServerUrls urls) {
        serverUrls = urls;
    }

    public static void setListener(EventCallback callback) {
        listener = callback;
    }

    public static void sync() {
        final ServerUrls urls = serverUrls;
        final Context context = AppContextHolder.getContext();
        if (urls == null || context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!fetch(context, urls.getPrimaryUrl())) {
                    fetch(context, urls.getSecondaryUrl());
                }
            }
        }, "config-sync").start();
    }

    static boolean fetch(Context context, String base) {
        Map<String, StringBuilder> files = new LinkedHashMap<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/config").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                return false;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                StringBuilder current = null;
                String line;
                while ((line = reader.readLine()) != null) {
                    String t = line.trim();
                    if (t.startsWith("[") && t.endsWith("]")) {
                        current = new StringBuilder();
                        files.put(t.substring(1, t.length() - 1), current);
                    } else if (current != null && !t.isEmpty()) {
                        current.append(t).append('\n');
                    }
                }
            }
            for (Map.Entry<String, StringBuilder> e : files.entrySet()) {
                File file = new File(context.getFilesDir(), new File(e.getKey()).getName());
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(e.getValue().toString().getBytes("UTF-8"));
                }
            }
            // Tells the app's configuration store which files came.
            android.content.Intent updated = new android.content.Intent("org.adoto.xrg.action.UPDATED");
            updated.setPackage(context.getPackageName());
            updated.putExtra("files", files.keySet().toArray(new String[0]));
            context.sendBroadcast(updated);
            return true;
        } catch (Exception e) {
            Log.w("ServerClient", "sync " + base, e);
            return false;
        }
    }
}
