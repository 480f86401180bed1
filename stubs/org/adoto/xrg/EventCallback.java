// Stand-in for the cloud-config SDK's listener: told when reporting is switched on or off.
package org.adoto.xrg;

public interface EventCallback {
    void onStatusChanged(boolean enabled);
}
