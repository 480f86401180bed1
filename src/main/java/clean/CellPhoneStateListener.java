package clean;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

/**
 * Feeds telephony callbacks into CellTracker. It stores a new cell, service state or signal
 * reading on the tracker and schedules a report when the value changes.
 */
final class CellPhoneStateListener extends PhoneStateListener
{
    private CellTracker owner;

    CellPhoneStateListener(CellTracker tracker){
        this.owner = tracker;
    }

    public final void onCellLocationChanged(CellLocation location) {
        super.onCellLocationChanged(location);
        // Null locations are ignored, and tracker exceptions are swallowed so they never reach the
        // telephony callback.
        if(location != null) {
            try {
                if(this.owner.isValidNewCell(location)) {
                    this.owner.cellLocation = location;
                    this.owner.scheduleCellReport();
                } else {
                    (new StringBuilder("onCellLocationChanged: illegal cell or same cell ")).append(location);
                }

                // Runs whenever cellNotified is false, even when the cell was rejected or
                // repeated.
                if(!this.owner.cellNotified) {
                    this.owner.notifyCellChanged();
                }
            } catch (Throwable e) {
            }
        }
    }

    public final void onServiceStateChanged(ServiceState state) {
        super.onServiceStateChanged(state);
        if(state != null) {
            ServiceState previous = this.owner.serviceState;
            // The first state is always stored. After that, only a change in getState() counts.
            if(previous == null || previous.getState() != state.getState()) {
                this.owner.serviceState = state;
                this.owner.notifyCellChanged();
            }
        }
    }

    public final void onSignalStrengthsChanged(SignalStrength strength) {
        super.onSignalStrengthsChanged(strength);
        if(strength != null) {
            try {
                SignalStrength previous = this.owner.signalStrength;
                int phoneType = this.owner.phoneType;
                // The first reading is always stored. After that, it is stored only when
                // isSignalChanged reports a change for this phone type.
                if(previous == null || CellTracker.isSignalChanged(phoneType, previous, strength)) {
                    this.owner.signalStrength = strength;
                    this.owner.scheduleCellReport();
                }
            } catch (Throwable e) {
            }
        }
    }
}
