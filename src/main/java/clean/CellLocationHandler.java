package clean;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.SignalStrength;

/**
 * Runs cell polling and sample submission on the given looper. Messages are dropped while the
 * owner is not running.
 */
final class CellLocationHandler extends Handler
{
    private CellTracker owner;
    private byte[] lock;

    private CellLocationHandler(CellTracker tracker, Looper looper) {
        super(looper);
        this.lock = new byte[0];
        this.owner = tracker;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(this.owner.running) {
            // Every exception is swallowed, because an exception escaping handleMessage would end
            // the looper's thread.
            try {
                // 1: poll the current cell (again after 30 s while a poller is set); 2: build and submit a cell sample
                switch (msg.what) {
                    case 1:
                        // The next poll is queued before this one runs, so a failing poll still
                        // keeps the 30000 ms cycle going. Clearing the poller stops further
                        // repeats.
                        if (this.owner.poller != null) {
                            this.sendEmptyMessageDelayed(1, 30000L);
                        }

                        CellLocation polledLocation = CellTracker.getCellLocation(this.owner.telephonyHelper.telephonyManager);
                        this.owner.updateCellLocation(polledLocation);
                        break;
                    case 2:
                        // Both fields are read once into locals, so the null check and the sample
                        // see the same objects even if the listener replaces them meanwhile.
                        CellLocation location = this.owner.cellLocation;
                        SignalStrength strength = this.owner.signalStrength;
                        if(location != null) {
                            CellSample sample = CellSample.create(this.owner.context, location, strength);
                            synchronized (this.lock) {
                                // If create returns null, nothing is submitted.
                                if(sample != null) {
                                    sample.setCellInfo(CellTracker.queryCellInfo(this.owner.telephonyHelper.telephonyManager));
                                    this.owner.submitSample((LocationSample) sample);
                                }
                            }
                        }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The marker byte is ignored.
     */
    CellLocationHandler(CellTracker tracker, Looper looper, byte marker) {
        this(tracker, looper);
    }
}
