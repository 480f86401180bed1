/*
 * Reads two consecutive ints from the parcel into an IntPairState. The parcelable argument is
 * ignored, so only the parcel's position matters.
 */
package clean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntPairParcelReader implements ParcelableReader {
    public static final String TAG = IntPairParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public IntPairState parse(Parcelable parcelable, Parcel parcel) {
        return new IntPairState(parcel.readInt(), parcel.readInt());
    }
}
