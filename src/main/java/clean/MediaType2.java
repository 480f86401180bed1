package clean;

public enum  MediaType2 implements MediaTypeValue {
    AD_TYPE_VIDEO,
    AD_TYPE_IMAGE;
    /**
     * Built during enum initialisation, so AdFactoryProvider.get() must already return a factory
     * when MediaType2 is first touched.
     */
    public MediaTypeValue mediaTypeValue= AdFactoryProvider.get().createMediaType(name());

    public static MediaType2 fromName(String name) {
        return MediaType2.valueOf(name);
    }
}
