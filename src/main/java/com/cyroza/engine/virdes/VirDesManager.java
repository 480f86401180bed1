/*
 * Resolves a localized description text for a detected virus name. initialize picks a language
 * code from the SDK status label or, if that is empty, from the device locale, and picks the
 * download base URL from the engine options. lookup first tries the per-name JSON file and the
 * description database through loadVirDes, then falls back to a shared category file. When the SDK
 * status is ready, lookup also queues a VirDesQueryTask on the shared single-thread executor. That
 * task calls fetchAndSaveVirDes, which downloads the per-language map and stores it in the
 * database so later lookups find it locally.
 */
package com.cyroza.engine.virdes;

import android.text.TextUtils;

import com.cyroza.engine.config.KeyValueStore;
import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.config.SdkStatus;
import com.cyroza.engine.scan2.EngineOptionLoader;
import com.cyroza.engine.scan2.VirusName;
import com.cyroza.engine.util.HexXorDecoder;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public final class VirDesManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    final SdkModule sdkModule;
    private final ExecutorService executor = VirDesExecutors.executor;
    String baseUrl;
    /**
     * Language codes read from every description JSON; VirDesMapLoader iterates this same array,
     * and initialize matches the locale against it in this order.
     */
    static String[] supportedLanguages = new String[]{"en", "zh", "in"};
    /**
     * Either the non-empty SDK status label or one of supportedLanguages, with "en" when nothing
     * matches.
     */
    private String language;

    public VirDesManager(SdkModule sdkModule) {
        if (sdkModule == null)
            throw new IllegalArgumentException("sdkModule is null");
        this.sdkModule = sdkModule;
        // Runs only after sdkModule is assigned, since initialize reads it.
        initialize();
    }

    private void initialize() {
        // When the patch proxy marks the call as supported, its result is returned instead of
        // running the body below; each method here starts the same way.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1899, new Class[0], void.class).isSupported) {
            return;
        }
        KeyValueStore store = sdkModule.getStore();
        EngineOptionLoader loader = new EngineOptionLoader(store);
        baseUrl = loader.getDownloadDescription();
        // An empty configured value falls back to a decoded built-in URL, which loadFromWeb uses
        // as a plain prefix for the encoded name.
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = HexXorDecoder.decode("68747470733a2f2f7669722e61766c7975abed0bfdfdb141932dd7");

        // set default language
        SdkModule module = sdkModule;
        String languageString;
        if (module == null) {
            languageString = SdkStatus.getStatusMessage();
        } else {
            languageString = module.getAppInfo().getStatus().getLabel();
        }
        // With no label, the locale language is matched by suffix against supportedLanguages, e.g.
        // "zh" picks "zh", and an unmatched language such as "fr" becomes "en".
        if (TextUtils.isEmpty(languageString)) {
            String getLanguage = sdkModule.getContext().getResources().getConfiguration().locale.getLanguage();

            this.language = null;
            String[] languages = supportedLanguages;
            int count = languages.length;

            for (int i = 0; i < count; ++i) {
                String lan = languages[i];
                if (getLanguage.endsWith(lan)) {
                    this.language = lan;
                    break;
                }
            }

            if (this.language == null) {
                this.language = "en";
            }

            return;
        }

        this.language = languageString;
    }

    /**
     * Runs the download on the calling thread, the executor worker when reached from
     * VirDesQueryTask; an empty map from a failed fetch is returned without touching the database.
     */
    static Map fetchAndSaveVirDes(VirDesManager manager, SdkModule sdkModule, VirusName virusName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager, sdkModule, virusName}, null, changeQuickRedirect, true, 1902,
                new Class[]{VirDesManager.class, SdkModule.class, VirusName.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map map = new VirDesMapLoader(manager, sdkModule).loadFromWeb(virusName.getFullName());
        if (!map.isEmpty()) {
            VirDesDb db = VirDesDb.getInstance(sdkModule.getContext());
            db.storeDescription(map, virusName);
            db.close();
        }
        return map;
    }

    public final String lookup(String virusName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{virusName}, this, changeQuickRedirect, false, 1901,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A name that fails to parse yields null before any file or database access.
        VirusName varName = VirusName.parse(virusName);
        if (varName == null) {
            Logger.d("get vir des failed!!");
            return null;
        }
        SdkModule module = this.sdkModule;
        if (module == null) {
            return null;
        }
        VirDesMapLoader loader = new VirDesMapLoader(this, module);
        String des = loadVirDes(loader, varName);
        // The literal "none" counts as no description, the same as null or empty.
        if (!TextUtils.isEmpty(des) && !"none".equals(des)) {
            return des;
        } else {
            // get from common dir
            Map commonMap = loader.loadLocalCommon(varName.getFullName());
            if (commonMap != null) {
                des = (String) commonMap.get(language);
            }

            // The web fetch is queued only while the SDK reports ready; its result is not returned
            // here but reaches the database for the next lookup.
            if (sdkModule.getAppInfo().getStatus().isReady()) {
                executor.submit(new VirDesQueryTask(this, varName));
            }
        }
        return des;
    }

    private String loadVirDes(final VirDesMapLoader loader, VirusName virusName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{loader, virusName}, this, changeQuickRedirect, false, 1900,
                new Class[]{VirDesMapLoader.class, VirusName.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // initialize sets language on every path it completes, so null here means it returned
            // early through the patch proxy, and it is run again.
            if (language == null) {
                initialize();
            }

            String lan;
            if (TextUtils.isEmpty(language)) {
                lan = "en";
            } else {
                lan = language;
            }
            // A per-name file that is missing, empty or parsed into an empty map falls through to
            // the database.
            Map localMap = loader.loadLocal(virusName);
            if (localMap != null && !localMap.isEmpty()) {
                return (String) localMap.get(lan);
            } else {
                VirDesDb db = VirDesDb.getInstance(sdkModule.getContext());
                String content = db.queryDescription(virusName);
                if (TextUtils.isEmpty(content)) {
                    return null;
                } else {
                    String dbDes = null;

                    try {
                        // The stored row is a JSON object keyed by language; a missing key or bad
                        // JSON is logged and yields null.
                        dbDes = new JSONObject(content).getString(lan);
                    } catch (JSONException e) {
                        Logger.error("VirDesLoader", "getLocalAndDbVirDes", e);
                    }

                    db.close();
                    return dbDes;
                }
            }
        }
    }
}
