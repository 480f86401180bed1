/*
 * Converts telephony callbacks into cell records for the owning CellScanner. Registered cells that
 * pass the code checks go straight to updateCells. If none qualify, the legacy cell location is
 * used instead, then the scanner's last known cell, followed by a state notification unless
 * updates are paused. Service-state updates are stored on the scanner and reported only when their
 * state value changes.
 */
package clean;

import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import java.util.ArrayList;
import java.util.List;

final class CellInfoListener extends PhoneStateListener {
    /**
     * Scanner whose environment, lastCell, pause flag and serviceState are read or written by both
     * callbacks.
     */
    private CellScanner owner;

    CellInfoListener(CellScanner scanner) {
        owner = scanner;
    }

    @Override
    public final void onCellInfoChanged(List<CellInfo> cells) {
        super.onCellInfoChanged(cells);
        try {
            if (cells != null && cells.size() > 0) {
                List<CellRecord> records = new ArrayList<CellRecord>();
                for (CellInfo cell : cells) {
                    // Unregistered entries are skipped, so only cells the device reports as
                    // registered can reach updateCells.
                    if (cell.isRegistered()) {
                        CellRecord record = CellRecord.fromCellInfo(owner.environment.settings, cell);
                        // keep only records with valid codes
                        if (record != null && record.lac >= 0 && record.cid >= 0 && record.lac != 535 && record.cid != 535) {
                            records.add(record);
                        }
                    }
                }
                if (records.size() > 0) {
                    owner.updateCells(records);
                    // Returning here skips both the fallback and the notifyStateChanged call
                    // below.
                    return;
                }
            }
            // fall back to the legacy cell location, then to the last known cell
            CellLocation location = CellUtils.getCellLocation(owner.environment.telephony);
            if (location != null) {
                List<CellRecord> records = new ArrayList<CellRecord>();
                CellRecord record = CellRecord.fromCellLocation(owner.environment.settings, location, null);
                if (record != null) {
                    records.add(record);
                }
                // A location that cannot be converted still leads to an updateCells call, with an
                // empty list.
                owner.updateCells(records);
            } else if (owner.lastCell != null) {
                List<CellRecord> records = new ArrayList<CellRecord>();
                records.add(owner.lastCell);
                owner.updateCells(records);
            }
            if (!owner.updatesPaused) {
                owner.notifyStateChanged();
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public final void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        if (serviceState != null) {
            try {
                // A null stored state counts as a change, so the first non-null update is stored
                // and notified; later ones with an equal getState value are dropped.
                if (owner.serviceState == null || owner.serviceState.getState() != serviceState.getState()) {
                    owner.serviceState = serviceState;
                    owner.notifyStateChanged();
                }
            } catch (Throwable th) {
            }
        }
    }
}
