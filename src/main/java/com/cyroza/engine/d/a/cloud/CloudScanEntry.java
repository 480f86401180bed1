/*
 * Extends a scan entry with per-request figures set by CloudScanner: the holder's share of
 * transferred characters, the round trip's elapsed time and the cost the server reports. Only
 * transferBytes has a getter; CloudScanEngine reads it.
 */
package com.cyroza.engine.d.a.cloud;

public final class CloudScanEntry extends ScanEntry {

    private long elapsedMillis;
    private long transferBytes;
    private long serverCost;

    public CloudScanEntry(final AppInfoHolder holder) {
        super(holder);
    }

    public final void setServerCost(long serverCost) {
        this.serverCost = serverCost;
    }


    public final void setElapsedMillis(final long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    public final long getTransferBytes() {
        return this.transferBytes;
    }

    public final void setTransferBytes(final long transferBytes) {
        this.transferBytes = transferBytes;
    }

}
