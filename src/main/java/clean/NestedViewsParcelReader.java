/*
 * Builds a NestedViewsState from the leading int of the parcel and from the RemoteViews stored in
 * the given object's declared nestedViews field. The field is read by reflection, not parsed from
 * the parcel.
 */
package clean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.RemoteViews;

import java.lang.reflect.Field;

public class NestedViewsParcelReader implements ParcelableReader {
    public static final String TAG = NestedViewsParcelReader.class.getSimpleName();

    @Override
    public ParcelState read(Parcelable parcelable, Parcel parcel) {
        return parse(parcelable, parcel);
    }

    public final NestedViewsState parse(Parcelable parcelable, Parcel parcel) {
        try {
            int viewId = parcel.readInt();
            // getDeclaredField searches only the object's exact class, not its superclasses. A
            // missing field or denied access is logged and yields null.
            Field declaredField = parcelable.getClass().getDeclaredField("nestedViews");
            declaredField.setAccessible(true);
            RemoteViews remoteViews = (RemoteViews) declaredField.get(parcelable);
            return new NestedViewsState(viewId, remoteViews);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "", e);
            return null;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "", e);
            return null;
        }
    }
}
