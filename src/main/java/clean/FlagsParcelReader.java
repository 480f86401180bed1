/*
 * Reads six ints from the parcel into a FlagsState and turns the second one into a boolean. The
 * parcelable argument is unused.
 */
package clean;

import android.os.Parcel;
import android.os.Parcelable;

public class FlagsParcelReader implements ParcelableReader {
    public static final String TAG = FlagsParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public FlagsState parse(Parcelable parcelable, Parcel parcel) {
        boolean flag = true;
        int readInt = parcel.readInt();
        // Only exactly 1 gives true. Values such as 0, 2 or -1 all give false, and the value is
        // still consumed either way.
        if (parcel.readInt() != 1) {
            flag = false;
        }
        int readInt2 = parcel.readInt();
        int readInt3 = parcel.readInt();
        int readInt4 = parcel.readInt();
        int readInt5 = parcel.readInt();
        return new FlagsState(readInt, flag, readInt2, readInt3, readInt4, readInt5);
    }
}
