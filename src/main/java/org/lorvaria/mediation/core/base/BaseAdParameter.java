package org.lorvaria.mediation.core.base;

/**
 * What a network adapter is asked to load: the placement and the network's own pid.
 */
public class BaseAdParameter {
    public String placementId;
    public String mAdPositionId;
    public long timeout;
}
