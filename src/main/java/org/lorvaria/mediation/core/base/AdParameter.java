package org.lorvaria.mediation.core.base;

/**
 * What an interstitial or rewarded network adapter is asked to load.
 */
public class AdParameter extends BaseAdParameter {
}
