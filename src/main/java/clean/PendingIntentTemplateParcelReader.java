/*
 * Builds a PendingIntentTemplateState from the leading int of the parcel and from the
 * PendingIntent in the given object's declared pendingIntentTemplate field. The field is reached
 * by reflection rather than read from the parcel.
 */
package clean;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Field;

public class PendingIntentTemplateParcelReader implements ParcelableReader {
    public static final String TAG = PendingIntentTemplateParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public PendingIntentTemplateState parse(Parcelable parcelable, Parcel parcel) {
        try {
            // The int is consumed first. getDeclaredField looks only at the exact class, and both
            // reflection exceptions are logged and return null.
            int viewId = parcel.readInt();
            Field declaredField = parcelable.getClass().getDeclaredField("pendingIntentTemplate");
            declaredField.setAccessible(true);
            PendingIntent pendingIntent = (PendingIntent) declaredField.get(parcelable);
            return new PendingIntentTemplateState(viewId, pendingIntent);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "", e);
            return null;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "", e);
            return null;
        }
    }
}
