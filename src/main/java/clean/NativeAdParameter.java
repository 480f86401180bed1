package clean;

import org.lorvaria.mediation.core.base.AdParameter;

/**
 * What a native network adapter is asked to load.
 */
public class NativeAdParameter extends AdParameter {
}
