/*
 * Builds an IntentState from the leading int of the parcel and from the Intent held in the given
 * object's declared intent field. The field is read by reflection rather than from the parcel.
 */
package clean;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Field;

public class IntentParcelReader implements ParcelableReader {
    public static final String TAG = IntentParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public IntentState parse(Parcelable parcelable, Parcel parcel) {
        try {
            // The int must be read before anything else so the parcel stays aligned.
            // getDeclaredField looks only at the exact runtime class.
            int readInt = parcel.readInt();
            Field declaredField = parcelable.getClass().getDeclaredField("intent");
            declaredField.setAccessible(true);
            return new IntentState(readInt, (Intent) declaredField.get(parcelable));
        } catch (IllegalAccessException e) {
            Log.e(TAG, "", e);
            return null;
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "", e);
            return null;
        }
    }
}
