package clean;

import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

/**
 * Creates a mediation network adapter from its class name; null when the class is not in the app.
 * Remembers the adapters it created, so that a source's request reaches the adapter HulkSdk started.
 */
public class NetworkFactory {
    private static final List<BaseCustomNetWork> networks = new ArrayList<>();

    public static BaseCustomNetWork create(String className) {
        try {
            Object adapter = Class.forName(className).newInstance();
            if (!(adapter instanceof BaseCustomNetWork)) {
                return null;
            }
            synchronized (networks) {
                networks.add((BaseCustomNetWork) adapter);
            }
            return (BaseCustomNetWork) adapter;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The started adapter of this kind whose source tag is the given source name.
     */
    public static BaseCustomNetWork find(String sourceName, AdSourceType type) {
        synchronized (networks) {
            for (BaseCustomNetWork network : networks) {
                AdItem kind = new AdItem();
                kind.parseConfig(network.getClass().getSimpleName(), null);
                if (kind.getAdType() == type && network.isSupport()
                        && (network.getSourceParseTag().equals(sourceName) || network.getSourceTag().equals(sourceName))) {
                    return network;
                }
            }
        }
        return null;
    }
}
