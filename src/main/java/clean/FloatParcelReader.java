/*
 * Reads two ints and then one float from the parcel into a FloatState, in that order. The
 * parcelable is unused.
 */
package clean;

import android.os.Parcel;
import android.os.Parcelable;

public class FloatParcelReader implements ParcelableReader {
    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public FloatState parse(Parcelable parcelable, Parcel parcel) {
        return new FloatState(parcel.readInt(), parcel.readInt(), parcel.readFloat());
    }
}
