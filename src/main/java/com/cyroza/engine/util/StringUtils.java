/*
 * String helpers that normalize null-like text, take the last part of a slash-separated path, and
 * order version strings. Each method first offers the call to PatchProxy with changeQuickRedirect
 * and returns that result when the call is supported.
 */
package com.cyroza.engine.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class StringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps null, "" and the literal text "null" to "", and returns any other input unchanged.
     */
    public static String sanitize(String input) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 1088, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (!TextUtils.isEmpty(input) && !TextUtils.equals("null", input)) {
            return input;
        } else {
            return "";
        }
    }

    public static String getFileName(String fileFullPath, String defaultName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileFullPath, defaultName}, null, changeQuickRedirect, true, 1089, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (!TextUtils.isEmpty(fileFullPath)) {
            // split drops trailing empty parts, so "a/b/c.apk" gives "c.apk", "a/b/" gives "b",
            // and "/" gives no parts and falls back to defaultName.
            String[] temp = fileFullPath.split("/");
            String realName = temp.length > 0 ? temp[temp.length - 1] : "";
            if (!TextUtils.isEmpty(realName)) {
                return realName;
            }
        }
        return defaultName;
    }

    /**
     * A negative result means localVersion is lower, 0 means equal and a positive result means
     * higher, and an empty side is lower than a non-empty one. Slices come from splitting on runs
     * of non-alphanumeric characters; e.g. "1.2.10" against "1.2.9" differs at 10 and 9 and gives
     * 1.
     */
    public static int compareVersions(String localVersion, String remoteVersion) {
        int order;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{localVersion, remoteVersion}, null, changeQuickRedirect, true, 1090, new Class[]{String.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (TextUtils.isEmpty(localVersion) && TextUtils.isEmpty(remoteVersion)) {
            return 0;
        } else {
            if (TextUtils.isEmpty(localVersion)) {
                return -1;
            }
            if (TextUtils.isEmpty(remoteVersion)) {
                return 1;
            }
            String[] localSlices = localVersion.split("[^a-zA-Z0-9]+");
            String[] remoteSlices = remoteVersion.split("[^a-zA-Z0-9]+");
            int min = Math.min(localSlices.length, remoteSlices.length);
            int index = 0;
            while (true) {
                if (index > min) {
                    order = 0;
                    break;
                }
                // A version that runs out of slices first is lower, so "1.2" against "1.2.1" gives
                // -1.
                if (index == localSlices.length) {
                    if (index == remoteSlices.length) {
                        order = 0;
                        break;
                    }
                    order = -1;
                    break;
                }
                if (index == remoteSlices.length) {
                    order = 1;
                    break;
                }
                // A slice that is not a number, or is too big for int, counts as
                // Integer.MAX_VALUE, so "1.5" is below "1.beta". Slices hold only ASCII letters
                // and digits, so both values are non-negative and their difference cannot
                // overflow.
                int localInt = Integer.MAX_VALUE;
                int remoteInt = Integer.MAX_VALUE;
                try {
                    localInt = Integer.parseInt(localSlices[index]);
                } catch (Exception e) {
                }
                try {
                    remoteInt = Integer.parseInt(remoteSlices[index]);
                } catch (Exception e) {
                }
                if (localInt != remoteInt) {
                    order = localInt - remoteInt;
                    break;
                }
                // Equal numbers can still differ as text: "01" against "1" gives -1, and
                // non-numeric slices such as "a" and "b" are ordered as strings.
                int ret = localSlices[index].compareTo(remoteSlices[index]);
                if (ret != 0) {
                    order = ret;
                    break;
                }
                index++;
            }
            return order;
        }
    }
}
