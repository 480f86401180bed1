/*
 * Reads five consecutive ints from the parcel into a FiveIntState. The parcelable argument is
 * ignored.
 */
package clean;

import android.os.Parcel;
import android.os.Parcelable;

public class FiveIntParcelReader implements ParcelableReader {
    public static final String TAG = FiveIntParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public FiveIntState parse(Parcelable parcelable, Parcel parcel) {
        // Java evaluates arguments left to right, so the constructor receives the ints in parcel
        // order.
        return new FiveIntState(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
    }
}
