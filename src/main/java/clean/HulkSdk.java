/*
 * Starts the SDK once: it stores the application context and configuration and initialises the ad
 * component. It then creates and initialises each listed network adapter, running the excluded
 * list on the thread pool, and finally starts the bootstrap and the ad priority refresh. Once
 * initialized is set, later calls return at once, though they still throw on null arguments.
 */
package clean;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

public class HulkSdk {
    private static Context appContext;
    private static boolean initialized;
    private static SdkConfig config;

    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Application application, SdkConfig sdkConfig) {
        initInternal(application, sdkConfig, true);
    }

    /**
     * Null arguments are rejected before the initialized check, so repeat calls also throw on
     * them.
     */
    private static void initInternal(Application application, SdkConfig sdkConfig, boolean async) {
        if (application == null) {
            throw new IllegalStateException("The application is empty");
        }
        if (sdkConfig == null) {
            throw new IllegalStateException("The hulkConfiguration is empty");
        }
        if (initialized) {
            return;
        }

        // Set before the setup steps, so a later call returns at once even if a step below throws.
        initialized = true;
        appContext = application.getApplicationContext();
        // config must be stored before the network lists are read, because both helpers return
        // early on a null config.
        config = sdkConfig;

        //广告组件初始化
        AppInitializer.init(application);

        //自定义加载adapter
        initNetworks(appContext);
        //开启线程池初始化第二种平台
        if (async) {
            ThreadPool.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    HulkSdk.initExcludedNetworks(HulkSdk.appContext);
                }
            });
        } else {
            initExcludedNetworks(appContext);
        }

        Bootstrap.start();

        // Priority data is refreshed once now and again each time the callback reports a result.
        AdPriorityManager.addCallback(new AppConfig.Callback() {
            @Override
            public void onResult(String r) {
                AdPriorityManager.getInstance(AppConfig.getInstance()).refresh();
            }
        });
        AdPriorityManager.getInstance(AppConfig.getInstance()).refresh();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static SdkConfig getConfig() {
        return config;
    }

    private static void initNetworks(Context context) {
        if(config==null) return ;
        initNetworkList(config.getNetworks(), context);
    }

    private static void initExcludedNetworks(Context context) {
        if(config==null) return ;
        initNetworkList(config.getExcludedNetworks(), context);
    }


    /**
     * Blank names are skipped, and each adapter's failure is caught on its own, so one bad entry
     * does not stop the rest. An adapter is initialised only when isSupport returns true.
     */
    private static void initNetworkList(List<String> list, Context context) {
        if(list==null || list.isEmpty()) return;
        for(String className : list) {
            if(TextUtils.isEmpty(className)) continue;
            try {
                BaseCustomNetWork adapter = NetworkFactory.create(className);
                if(adapter!=null && adapter.isSupport()) {
                    adapter.init(context);
                };
            } catch (Exception e2) {

            }
        }
    };

}
