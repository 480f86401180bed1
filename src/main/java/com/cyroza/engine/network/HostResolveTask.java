/*
 * Looks up one host name and holds the result for another thread to read.
 */
package com.cyroza.engine.network;

import com.cyroza.engine.util.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HostResolveTask implements Runnable {

    private final String host;
    private InetAddress address;

    public HostResolveTask(String host) {
        this.host = host;
    }

    /**
     * Both accessors are synchronized so the waiting thread sees the address written by the lookup
     * thread.
     */
    private synchronized void setAddress(InetAddress address) {
        this.address = address;
    }

    public final synchronized InetAddress getAddress() {
        return address;
    }

    @Override
    public final void run() {
        try {
            this.setAddress(InetAddress.getByName(this.host));
        } catch (UnknownHostException e) {
            Logger.error("URLUtil", "DNSResolver Runnable run  meets exception", e);
        }
    }
}
