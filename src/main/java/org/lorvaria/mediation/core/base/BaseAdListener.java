package org.lorvaria.mediation.core.base;

/**
 * Base of the load listeners that a network adapter reports to.
 */
public interface BaseAdListener {
}
