/*
 * Reads description maps from language code to text, drawing on three sources: a per-name JSON
 * file under the SDK's "kw" subdirectory, a shared category file under its "common" folder, and a
 * JSON document downloaded from the manager's base URL. Each source is parsed the same way: every
 * code in VirDesManager.supportedLanguages is read from the JSON object, and a missing key is
 * logged and skipped. As a result, a map can hold fewer entries than there are languages. The
 * local loaders return null when the directory, the name or the file content is empty. The web
 * loader never returns null: a failed fetch gives an empty map.
 */
package com.cyroza.engine.virdes;

import android.text.TextUtils;

import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.network.UrlFetcher;
import com.cyroza.engine.scan2.VirusName;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.VirusNameParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VirDesMapLoader {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies baseUrl to loadFromWeb.
     */
    final VirDesManager manager;
    private String baseDir;

    public VirDesMapLoader(VirDesManager virDesManager, SdkModule sdkModule) {
        manager = virDesManager;
        // baseDir is still null when this runs, so it is always set from the "kw" subdirectory; an
        // empty result makes both local loaders return null.
        baseDir = TextUtils.isEmpty(baseDir) ? sdkModule.getSubDir("kw") : "";
    }

    private static String readFile(String path) {
        // When the patch proxy marks the call as supported, its result is returned instead of
        // running the body below; each method here starts the same way.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 1903,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A missing file gives null; a read error after opening returns whatever lines were
        // gathered so far, possibly an empty string.
        File file = new File(path);
        boolean exists = file.exists();
        if (!exists) {
            return null;
        } else {
            StringBuffer buffer = new StringBuffer();
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                String line = null;
                // Lines are joined with '\n' and no trailing newline, e.g. a file holding "a", "b"
                // and a final newline yields "a\nb".
                boolean first = true;
                while ((line = bufferedReader.readLine()) != null) {
                    if (first) {
                        first = false;
                    } else {
                        buffer.append('\n');
                    }
                    buffer.append(line);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // A failure while closing is only printed, and the buffered text is still
                // returned.
                try {
                    if (fileReader != null) {
                        fileReader.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return buffer.toString();
        }
    }

    public final Map loadLocal(VirusName virusName) {
        Map map;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{virusName}, this, changeQuickRedirect, false, 1904,
                new Class[]{VirusName.class}, Map.class);
        if (result.isSupported) {
            map = (Map) result.result;
            return map;
        } else {
            if (TextUtils.isEmpty(baseDir)) {
                return null;
            }

            // Lowercasing with Locale.US keeps paths independent of the device locale, for example
            // the Turkish dotless i.
            String dir = virusName.getFamilyName().toLowerCase(Locale.US);
            String name = virusName.getNormalizedName().toLowerCase(Locale.US);
            if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
                return null;
            }

            // e.g. family "Trojan" and normalized name "Foo.A" give baseDir/trojan/foo.a.json.
            String filePath = baseDir + File.separator + dir + File.separator + name + ".json";
            String content = readFile(filePath);
            if (TextUtils.isEmpty(content)) {
                return null;
            } else {
                map = new HashMap();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String[] languages = VirDesManager.supportedLanguages;
                    int count = languages.length;

                    for (int i = 0; i < count; ++i) {
                        String lan = languages[i];

                        try {
                            map.put(lan, jsonObject.getString(lan));
                        } catch (JSONException e) {
                            Logger.error("VirDesLoader", "getLocalVirDes", e);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed file leaves map empty rather than null; VirDesManager treats an
                    // empty map the same as a missing one.
                    e.printStackTrace();
                }
            }
        }

        return map;
    }

    private String commonPath(String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, 1907,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // e.g. "adware" gives baseDir/common/adware.json, and the empty tag gives
            // baseDir/common/.json.
            return baseDir + File.separator + "common" + File.separator + fileName + ".json";
        }
    }

    public final Map loadLocalCommon(String virusName) {
        Map map;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{virusName}, this, changeQuickRedirect, false, 1905,
                new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            map = (Map) result.result;
            return map;
        } else if (!TextUtils.isEmpty(virusName) && !TextUtils.isEmpty(baseDir)) {
            String name = virusName.toLowerCase(Locale.US);
            String tag;
            // Adware and payware prefixes win only when their own common file exists, e.g.
            // "Adware.Foo" lowercases to "adware.foo" and uses adware.json if present; otherwise
            // classification code 1 maps to "malicious", 2 to "risk", and anything else to the
            // empty tag.
            if (name.startsWith("adware".toLowerCase(Locale.US)) && fileExists(commonPath("adware"))) {
                tag = "adware";
            } else if (name.startsWith("payware".toLowerCase(Locale.US)) && fileExists(commonPath("payware"))) {
                tag = "payware";
            } else {
                switch (VirusNameParser.classify(name)) {
                    case 1:
                        tag = "malicious";
                        break;
                    case 2:
                        tag = "risk";
                        break;
                    default:
                        tag = "";
                }
            }

            // A missing or empty category file gives null here; a malformed one gives an empty or
            // partial map.
            String content = readFile(commonPath(tag));
            if (TextUtils.isEmpty(content)) {
                return null;
            } else {
                map = new HashMap();

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String[] languages = VirDesManager.supportedLanguages;
                    int count = languages.length;

                    for (int i = 0; i < count; ++i) {
                        String lan = languages[i];

                        try {
                            map.put(lan, jsonObject.getString(lan));
                        } catch (JSONException e) {
                            Logger.error("VirDesLoader", "getLocalCommonVirDes", e);
                        }
                    }
                } catch (JSONException e) {
                    Logger.error("VirDesLoader", "getLocalCommonVirDes", e);
                }

                return map;
            }
        } else {
            return null;
        }
    }

    private static boolean fileExists(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 1908,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return (new File(path)).exists();
    }

    public final Map loadFromWeb(String virusName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{virusName}, this, changeQuickRedirect, false, 1906,
                new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, String> map = new HashMap<>();

        try {
            // e.g. the name "Trojan.A b" becomes the base URL plus "trojan.a+b.json", since
            // URLEncoder turns a space into '+' and leaves '.' unchanged.
            String name = virusName.toLowerCase(Locale.US);
            String url = new StringBuffer(manager.baseUrl).append(
                    URLEncoder.encode(name, "utf-8")).append(".json").toString();
            String content = UrlFetcher.fetch(url);
            // No failure returns null: a missing response, an IO error or an unparsable body gives
            // an empty map, and missing language keys give a partial one, which fetchAndSaveVirDes
            // relies on when it calls isEmpty.
            if (content == null) {
                return map;
            }
            JSONObject json = new JSONObject(content);
            String[] languages = VirDesManager.supportedLanguages;
            int count = languages.length;

            for (int i = 0; i < count; ++i) {
                String language = languages[i];

                try {
                    map.put(language, json.getString(language));
                } catch (JSONException e) {
                    Logger.error("getWebVirDes", e);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }
}
