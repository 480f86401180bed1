/*
 * A contract that turns a parcelable and its parcel into a ParcelState.
 */
package clean;

import android.os.Parcel;
import android.os.Parcelable;

public interface ParcelableReader {
    ParcelState read(Parcelable parcelable, Parcel parcel);
}
