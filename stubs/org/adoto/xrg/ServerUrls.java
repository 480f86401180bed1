// Stand-in for the cloud-config SDK's server addresses (the app gives them through ServerClient.setServerUrls).
package org.adoto.xrg;

public interface ServerUrls {
    String getPrimaryUrl();

    String getSecondaryUrl();
}
