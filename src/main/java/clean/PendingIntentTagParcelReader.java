/*
 * Builds a PendingIntentTagState from the leading int of the parcel and from the PendingIntent in
 * the given object's declared pendingIntent field. It reads the same field as
 * PendingIntentParcelReader but returns a different state type.
 */
package clean;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Field;

public class PendingIntentTagParcelReader implements ParcelableReader {
    public static final String TAG = PendingIntentTagParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public PendingIntentTagState parse(Parcelable parcelable, Parcel parcel) {
        try {
            // The int is read before the reflection lookup so the parcel position advances. A
            // missing field or blocked access is logged and produces null.
            int viewId = parcel.readInt();
            Field declaredField = parcelable.getClass().getDeclaredField("pendingIntent");
            declaredField.setAccessible(true);
            PendingIntent pendingIntent = (PendingIntent) declaredField.get(parcelable);
            return new PendingIntentTagState(viewId, pendingIntent);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "", e);
            return null;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "", e);
            return null;
        }
    }
}
