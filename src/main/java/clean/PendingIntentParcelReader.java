/*
 * Builds a PendingIntentState from the leading int of the parcel and from the PendingIntent in the
 * given object's declared pendingIntent field. The field is read by reflection rather than from
 * the parcel.
 */
package clean;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Field;

public class PendingIntentParcelReader implements ParcelableReader {
    public static final String TAG = PendingIntentParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public PendingIntentState parse(Parcelable parcelable, Parcel parcel) {
        try {
            // The int is read first to advance the parcel. getDeclaredField checks only the exact
            // runtime class, and either reflection failure is logged and returns null.
            int viewId = parcel.readInt();
            Field declaredField = parcelable.getClass().getDeclaredField("pendingIntent");
            declaredField.setAccessible(true);
            PendingIntent pendingIntent = (PendingIntent) declaredField.get(parcelable);
            return new PendingIntentState(viewId, pendingIntent);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "", e);
            return null;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "", e);
            return null;
        }
    }
}
