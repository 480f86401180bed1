package clean;

/**
 * The kind of an ad source: value goes into the reported events, typeName into the source entry.
 */
public enum AdSourceType {
    TYPE_UNKNOW(0, "unknow"),
    TYPE_NATIVE(1, "native"),
    TYPE_INTERSTITIAL(2, "interstitial"),
    TYPE_BANNER_300X250(3, "banner_300x250"),
    TYPE_BANNER_320X50(4, "banner_320x50"),
    TYPE_REWARD(5, "reward"),
    TYPE_SPLASH(6, "splash");

    public final int value;
    public final String typeName;

    AdSourceType(int value, String typeName) {
        this.value = value;
        this.typeName = typeName;
    }
}
