package clean;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

/**
 * Creates a mediation network adapter from its class name; null when the class is not in the app.
 */
public class NetworkFactory {
    public static BaseCustomNetWork create(String className) {
        try {
            Object adapter = Class.forName(className).newInstance();
            return adapter instanceof BaseCustomNetWork ? (BaseCustomNetWork) adapter : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
