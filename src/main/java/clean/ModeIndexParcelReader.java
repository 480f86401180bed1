/*
 * Reads a record from the parcel into a ModeIndexState, in this order: an int, a flag where only 1
 * is true, two more ints, and a PorterDuff mode stored as an enum ordinal. The parcelable is
 * unused.
 */
package clean;

import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;

public class ModeIndexParcelReader implements ParcelableReader {
    public static final String TAG = ModeIndexParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public ModeIndexState parse(Parcelable parcelable, Parcel parcel) {
        return new ModeIndexState(parcel.readInt(), parcel.readInt() == 1, parcel.readInt(), parcel.readInt(), readMode(parcel));
    }

    // Reads the mode as an ordinal; out-of-range values fall back to CLEAR.
    private PorterDuff.Mode readMode(Parcel parcel) {
        int readInt = parcel.readInt();
        // For example, 0 maps to the first declared Mode. A value of -1, or any value equal to or
        // above the number of modes, returns CLEAR and is still consumed.
        if (readInt >= 0 && readInt < PorterDuff.Mode.values().length) {
            return PorterDuff.Mode.values()[readInt];
        }
        return PorterDuff.Mode.CLEAR;
    }
}
