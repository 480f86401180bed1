/*
 * Builds a FillInIntentState from two sources. The leading int comes from the parcel. The Intent
 * comes from the given object's declared fillInIntent field, read by reflection and not from the
 * parcel.
 */
package clean;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Field;

public class FillInIntentParcelReader implements ParcelableReader {
    public static final String TAG = FillInIntentParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public FillInIntentState parse(Parcelable parcelable, Parcel parcel) {
        try {
            // The int is read first so the parcel position moves past it. getDeclaredField
            // searches only the object's exact class, so a field declared on a superclass is not
            // found.
            int readInt = parcel.readInt();
            Field declaredField = parcelable.getClass().getDeclaredField("fillInIntent");
            declaredField.setAccessible(true);
            return new FillInIntentState(readInt, (Intent) declaredField.get(parcelable));
        } catch (IllegalAccessException e) {
            Log.e(TAG, "", e);
            return null;
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "", e);
            return null;
        }
    }
}
