/*
 * Reads three ints from the parcel, then reads as many RemoteViews as the third int specifies, and
 * collects them into a RemoteViewsListState. The parcelable is unused.
 */
package clean;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

public class RemoteViewsListParcelReader implements ParcelableReader {
    public static final String TAG = RemoteViewsListParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public RemoteViewsListState parse(Parcelable parcelable, Parcel parcel) {
        int readInt = parcel.readInt();
        int readInt2 = parcel.readInt();
        int readInt3 = parcel.readInt();
        List<RemoteViews> arrayList = new ArrayList<>();
        // A zero or negative count leaves the list empty, and no RemoteViews are read.
        for (int i = 0; i < readInt3; i++) {
            arrayList.add(RemoteViews.CREATOR.createFromParcel(parcel));
        }
        // The second and third ints swap places here: the count becomes the second constructor
        // argument and the second-read int becomes the third.
        return new RemoteViewsListState(readInt, readInt3, readInt2, arrayList);
    }
}
