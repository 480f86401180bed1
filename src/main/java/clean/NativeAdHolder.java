package clean;

import java.io.Serializable;

/**
 * Java serialization throws NotSerializableException unless ad is null or its runtime class is
 * Serializable.
 */
public class NativeAdHolder extends Item implements Serializable {

    public NewsNativeAd ad;

}
