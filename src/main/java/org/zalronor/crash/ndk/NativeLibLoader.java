/*
 * Loads a native library by name, falling back to a copy extracted from the installed APK when the
 * normal system lookup is skipped or fails. loadNativeLibrary tries System.loadLibrary on devices
 * whose ABI is not x86; otherwise, or on failure, loadLibraryWithFallback looks for the mapped
 * file in the app's files directory, discards it if older than the APK, extracts a fresh one from
 * lib/<abi>/ inside the APK, and loads it by absolute path. The device ABI comes from the
 * ro.product.cpu.abi system property through reflection and is cached in abiCache. getSupportedAbi
 * narrows that ABI to the two APK folders extraction uses.
 */
package org.zalronor.crash.ndk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibLoader {
    /**
     * Holds the raw ABI string once read, including the armeabi default, so later calls skip the
     * reflective property read.
     */
    private static String abiCache;
    public static ChangeQuickRedirect changeQuickRedirect;

    public NativeLibLoader() {
    }

    public static String getSupportedAbi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9548, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            String abi = getCpuAbi();
            // Maps armeabi and armeabi-v7a to armeabi-v7a, x86 to x86, and everything else to
            // armeabi-v7a; for example arm64-v8a and x86_64 both yield armeabi-v7a.
            if (!"armeabi-v7a".equalsIgnoreCase(abi) && !"armeabi".equalsIgnoreCase(abi)) {
                return "x86".equalsIgnoreCase(abi) ? "x86" : "armeabi-v7a";
            } else {
                return "armeabi-v7a";
            }
        }
    }

    static String extractLibFromApk(String apkPath, String extractPath, String libName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{apkPath, extractPath, libName}, null, changeQuickRedirect, true, 9549, new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            ZipFile zipFile = null;

            try {
                zipFile = new ZipFile(apkPath);
                File extractedLib = new File(extractPath);
                // Any old copy is removed first, so a missing entry leaves no stale library at
                // extractPath for the caller to load.
                if (extractedLib.exists()) {
                    extractedLib.delete();
                }

                // Example: with an ABI of arm64-v8a and libName libhera-2.0.so, the entry looked
                // up is lib/armeabi-v7a/libhera-2.0.so.
                ZipEntry entry = zipFile.getEntry("lib/" + getSupportedAbi() + "/" + libName);
                if (entry == null) {
                    return null;
                }

                FileOutputStream fos = null;
                InputStream is = null;

                try {
                    is = zipFile.getInputStream(entry);
                    fos = new FileOutputStream(extractPath);
                    // 4 KiB buffer; read returns -1 at end of stream, which ends the loop.
                    byte[] buf = new byte[4096];

                    while(true) {
                        int len = is.read(buf);
                        if (len < 0) {
                            fos.flush();
                            fos.close();
                            // ownerOnly false grants read and execute to all users, not just the
                            // app.
                            extractedLib.setReadable(true, false);
                            extractedLib.setExecutable(true, false);
                            break;
                        }

                        fos.write(buf, 0, len);
                    }
                } catch (Exception e) {
                    // Any read or write error reports failure as null; the finally still closes
                    // both streams.
                    return null;
                } finally {
                    if (fos != null) {
                        fos.close();
                    }

                    if (is != null) {
                        is.close();
                    }
                }

                // Success returns the path written, which loadLibraryWithFallback passes to
                // System.load.
                return extractPath;
            } catch (Exception e) {
                // Covers failures opening the zip, such as a missing or unreadable APK.
                return null;
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException ignored) {
                    }
                }

            }
        }
    }

    public static void loadNativeLibrary(Context context, String libName) {
        if (PatchProxy.proxy(new Object[]{context, libName}, null, changeQuickRedirect, true, 9545, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (context != null) {
            // Compares the raw ABI, so only exactly x86 skips the system lookup; x86_64 still
            // tries loadLibrary first.
            if (!"x86".equals(getCpuAbi())) {
                try {
                    // Any Throwable, such as UnsatisfiedLinkError, drops through to the APK-based
                    // fallback.
                    System.loadLibrary(libName);
                    return;
                } catch (Throwable ignored) {
                }
            }

            loadLibraryWithFallback(context, libName);
        }
    }

    private static String getSystemProperty(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 9551, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            String prop = null;

            try {
                // SystemProperties is not in the public SDK, so it is reached through reflection;
                // any failure leaves prop null.
                Class clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getDeclaredMethod("get", new Class[]{String.class});
                method.setAccessible(true);
                prop = (String)method.invoke(null, new Object[]{name});
            } catch (Throwable ignored) {
            }

            return prop;
        }
    }

    static String findFileInPath(String fileName, String searchPaths) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName, searchPaths}, null, changeQuickRedirect, true, 9550, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            if (!TextUtils.isEmpty(searchPaths)) {
                // Colon-separated like PATH, and the first readable match wins. Example: "a:b"
                // with the file only under b returns the absolute path of b/fileName.
                String[] pathArray = searchPaths.split(":");

                for (String path : pathArray) {
                    File file = new File(path, fileName);
                    if (file.canRead()) {
                        return file.getAbsolutePath();
                    }
                }
            }

            // Null when searchPaths is null or empty or no directory holds a readable file.
            return null;
        }
    }

    private static String getCpuAbi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9547, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (abiCache != null) {
            return abiCache;
        } else {
            String result = getSystemProperty("ro.product.cpu.abi");
            // A failed reflection (null) and an empty value both default to armeabi, which
            // getSupportedAbi maps to armeabi-v7a.
            if (TextUtils.isEmpty(result)) {
                result = "armeabi";
            }

            abiCache = result;
            return abiCache;
        }
    }

    private static final void loadLibraryWithFallback(Context context, String libNameToLoad) {
        if (PatchProxy.proxy(new Object[]{context, libNameToLoad}, null, changeQuickRedirect, true, 9546, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Adds the platform prefix and suffix, for example hera-2.0 becomes libhera-2.0.so on
            // Android.
            String mappedLibName = System.mapLibraryName(libNameToLoad);
            String libPath = null;
            if (context.getFilesDir() != null) {
                // Only the files directory is searched, which is also where extraction writes, via
                // getFileStreamPath.
                libPath = findFileInPath(mappedLibName, context.getFilesDir().getAbsolutePath());
                // A copy older than the installed APK is skipped so the current library is extracted.
                if (libPath != null && new File(libPath).lastModified() < new File(context.getApplicationInfo().publicSourceDir).lastModified()) {
                    libPath = null;
                }
            }

            if (TextUtils.isEmpty(libPath)) {
                // Runs when no usable copy was found; it overwrites the same file in the files
                // directory.
                libPath = extractLibFromApk(context.getApplicationInfo().publicSourceDir, context.getFileStreamPath(mappedLibName).getAbsolutePath(), mappedLibName);
            }

            try {
                // If extraction also failed, the system lookup by name is tried once more.
                if (TextUtils.isEmpty(libPath)) {
                    System.loadLibrary(libNameToLoad);
                } else {
                    System.load(libPath);
                }
            } catch (Throwable t) {
                // Errors are logged, not thrown, so a failure only shows when a native method of
                // the library is first called.
                Log.e("hera.ndk.helper", "", t);
            }

        }
    }
}
