package clean;

public enum  AdMediaType implements MediaTypeValue {
    AD_TYPE_VIDEO,
    AD_TYPE_IMAGE;
    /**
     * Built during enum initialisation, so AdFactoryProvider.get() must already return a factory
     * when AdMediaType is first touched.
     */
    public MediaTypeValue mediaTypeValue= AdFactoryProvider.get().createMediaType(name());

    public static AdMediaType fromName(String name) {
        return AdMediaType.valueOf(name);
    }
}
