package clean;

/**
 * Ignores the name, and getName always returns null.
 */
public class AdSizeImpl implements AdSizeValue {
    public AdSizeImpl(String name) {

    }

    @Override
    public String getName() {
        return null;
    }
}
