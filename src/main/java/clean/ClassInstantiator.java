package clean;

/**
 * Creates an object of a class named at run time through its no-argument constructor, or null.
 */
public class ClassInstantiator {

    public static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
