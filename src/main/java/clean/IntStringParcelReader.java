/*
 * Reads an int and then a string from the parcel into an IntStringState. The parcelable is unused,
 * and the string may be null if null was written.
 */
package clean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntStringParcelReader implements ParcelableReader {
    public static final String TAG = IntStringParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public IntStringState parse(Parcelable parcelable, Parcel parcel) {
        return new IntStringState(parcel.readInt(), parcel.readString());
    }
}
