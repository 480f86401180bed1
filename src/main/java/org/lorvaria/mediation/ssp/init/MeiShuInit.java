package org.lorvaria.mediation.ssp.init;

/**
 * Start-up of the mediation's SSP network. Its class is the lock AdPreloader builds its instance
 * under; the network itself has nothing to start in this build.
 */
public class MeiShuInit {
}
