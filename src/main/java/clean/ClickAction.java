package clean;

public enum ClickAction implements ClickActionValue {

    TYPE_DOWNLOAD,
    TYPE_DIAL,
    TYPE_BROWSER,
    TYPE_OTHER;

    /**
     * Built during enum initialisation, so AdFactoryProvider.get() must already return a factory
     * when ClickAction is first touched.
     */
    ClickActionValue value= AdFactoryProvider.get().createClickAction(name());
    @Override
    public final String getName() {
        return value.getName();
    }

    public static ClickAction fromName(String name) {
        return ClickAction.valueOf(name);
    }
}
