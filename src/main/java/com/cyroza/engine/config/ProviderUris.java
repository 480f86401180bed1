package com.cyroza.engine.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ProviderUris {
    /**
     * volatile so a thread reading outside the lock sees the value another thread published after
     * the first build.
     */
    private static volatile String authority;
    private static volatile Uri baseUri;
    public static ChangeQuickRedirect changeQuickRedirect;

    private ProviderUris() {
    }

    public static Uri appendPath(Uri uri, String pathSegment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{uri, pathSegment}, null, ProviderUris.changeQuickRedirect, true, 1659, new Class[]{Uri.class, String.class}, Uri.class);
        if (patchProxyResult.isSupported) {
            return (Uri) patchProxyResult.result;
        }
        // Uri.Builder.appendPath encodes the segment, so a value containing / is added as one
        // escaped segment, not as several.
        return uri.buildUpon().appendPath(pathSegment).build();
    }

    public static String getAuthority(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, ProviderUris.changeQuickRedirect, true, 1656, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Null and empty are treated alike, so the build runs until a non-empty authority has been
        // stored.
        if (TextUtils.isEmpty(authority)) {
            return buildAuthority(context.getPackageName());
        }
        return authority;
    }

    private static String buildAuthority(String packageName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{packageName}, null, ProviderUris.changeQuickRedirect, true, 1655, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(authority)) {
            synchronized (ProviderUris.class) {
                if (TextUtils.isEmpty(authority)) {
                    // Example: package com.example.app gives com.example.app.AVLprovider. The
                    // second isEmpty check inside the lock stops a thread that waited from
                    // overwriting a value another thread has just set.
                    authority = packageName.concat(".AVLprovider");
                }
            }
        }
        return authority;
    }

    public static Uri getBaseUri(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, ProviderUris.changeQuickRedirect, true, 1658, new Class[]{Context.class}, Uri.class);
        if (patchProxyResult.isSupported) {
            return (Uri) patchProxyResult.result;
        }
        if (baseUri == null) {
            return buildBaseUri(context.getPackageName());
        }
        return baseUri;
    }

    private static Uri buildBaseUri(String packageName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{packageName}, null, ProviderUris.changeQuickRedirect, true, 1657, new Class[]{String.class}, Uri.class);
        if (patchProxyResult.isSupported) {
            return (Uri) patchProxyResult.result;
        }
        if (baseUri != null) {
            return baseUri;
        }
        String uriString = "content://".concat(buildAuthority(packageName));
        synchronized (ProviderUris.class) {
            if (baseUri == null) {
                baseUri = Uri.parse(uriString);
            }
        }
        return baseUri;
    }
}
