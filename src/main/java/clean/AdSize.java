package clean;

public enum AdSize implements AdSizeValue {
    INTERSTITIAL_TYPE_1_1,//大图1：1
    INTERSTITIAL_TYPE_2_3,//大图2：3
    INTERSTITIAL_TYPE_3_2,//大图3：2
    NATIVE_TYPE_156_100,//小图16：10
    NATIVE_TYPE_178_100,
    BANNER_TYPE_600_500,
    BANNER_TYPE_600_400,
    BANNER_TYPE_600_90,
    BANNER_TYPE_320_50,
    TYPE_FULL_SCREEN;

    /**
     * Built during enum initialisation, so AdFactoryProvider.get() must already return a factory
     * when AdSize is first touched. One call is made per constant.
     */
    AdSizeValue sizeValue= AdFactoryProvider.get().createAdSize(name());
    @Override
    public final String getName() {
        return sizeValue.getName();
    }
}
