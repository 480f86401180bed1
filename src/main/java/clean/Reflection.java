package clean;

import java.lang.reflect.Method;

/**
 * Calls a hidden method by name; answers null when it can't.
 */
public class Reflection {

    public static Object invoke(Object target, String className, String methodName, Class<?>[] types, Object... args) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Throwable t) {
            return null;
        }
    }
}
