/*
 * A reader that consumes nothing from the parcel and always returns null as its state.
 */
package clean;

import android.os.Parcel;
import android.os.Parcelable;

public class NullParcelReader implements ParcelableReader {
    public static final String TAG = NullParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return null;
    }
}
