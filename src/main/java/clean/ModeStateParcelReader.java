/*
 * Reads a record into a ModeState: an int, a flag, two ints, a blend mode present only behind a
 * presence flag, and a trailing int. The parcelable is unused.
 */
package clean;

import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;

public class ModeStateParcelReader implements ParcelableReader {
    public static final String TAG = ModeStateParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public ModeState parse(Parcelable parcelable, Parcel parcel) {
        int viewId = parcel.readInt();
        boolean targetBackground = parcel.readInt() == 1;
        int alpha = parcel.readInt();
        int colorFilter = parcel.readInt();
        // The mode string is read only when this flag is exactly 1. Skipping the read otherwise
        // keeps the trailing level int aligned.
        boolean hasMode = parcel.readInt() == 1;
        // valueOf needs an exact Mode constant name; an unknown name throws
        // IllegalArgumentException, which is not caught here.
        PorterDuff.Mode filterMode = hasMode ? PorterDuff.Mode.valueOf(parcel.readString()) : null;
        int level = parcel.readInt();
        if (!hasMode) {
            return new ModeState(viewId, targetBackground, alpha, colorFilter, null, level);
        }
        return new ModeState(viewId, targetBackground, alpha, colorFilter, filterMode, level);
    }
}
