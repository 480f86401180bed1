package clean;

/**
 * Ignores the name and holds no state.
 */
public class MediaTypeImpl implements MediaTypeValue {
    public MediaTypeImpl(String name) {

    }
}
