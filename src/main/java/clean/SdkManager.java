package clean;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * Start of the own ad library: init runs before every load and, the first time, asks for the
 * OAID that the ad request carries; locationProvider gives the request its coordinates.
 */
public class SdkManager {
    public static LocationProvider locationProvider = new LocationProvider();
    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        OaidFetcher.request(null);
    }

    /**
     * The newest last-known location of the enabled providers, or null without the location
     * permission or a fix.
     */
    public static class LocationProvider {
        public GeoLocation getLocation(Context context) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location best = null;
            try {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            } catch (SecurityException e) {
                return null;
            }
            return best == null ? null : new GeoLocation(best.getLatitude(), best.getLongitude());
        }
    }
}
