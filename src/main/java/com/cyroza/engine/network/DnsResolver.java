/*
 * Resolves a URL's host to an address, optionally bounding the wait. A positive timeout runs the
 * lookup on a new thread and waits up to that long; otherwise the lookup runs inline. A null
 * address, whether from a timeout or a failed lookup, becomes RequestTimeoutException.
 */
package com.cyroza.engine.network;

import com.cyroza.engine.exception.RequestTimeoutException;
import com.cyroza.engine.util.Logger;

import java.net.InetAddress;
import java.net.URL;

public final class DnsResolver {

    public static InetAddress resolve(URL url, long timeoutMs)
            throws RequestTimeoutException {
        HostResolveTask task = new HostResolveTask(url.getHost());
        if (timeoutMs > 0) {
            Thread thread = new Thread(task);
            thread.start();
            try {
                thread.join(timeoutMs);
            } catch (InterruptedException e) {
                Logger.error("DNS lookup interrupted", e);
                // Restores the interrupt flag before turning the interruption into a timeout
                // exception.
                Thread.currentThread().interrupt();
                throw new RequestTimeoutException("DNS lookup interrupted");
            }
        } else {
            task.run();
        }
        InetAddress address = task.getAddress();
        if (address == null) {
            throw new RequestTimeoutException("Resolve Host IP Timedout");
        }
        return address;
    }

}
