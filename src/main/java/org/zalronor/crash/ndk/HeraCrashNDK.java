/*
 * Sets up native crash capture and handles a reported native crash on the Java side. init loads
 * the native library and calls nativeInit once per process, keeping a singleton whose application
 * Context later decides whether the app is debuggable. onNativeCrash reads that singleton: it
 * reports the backtrace as a NativeCrashException, deletes the dump file, runs the native
 * onPostHandle only for debuggable apps, and then kills the current process whatever happened
 * before. NativeCrashException carries the native backtrace apart from its fixed message and
 * prints it ahead of the Java frames.
 */
package org.zalronor.crash.ndk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Arrays;

import org.zalronor.crash.CrashReporter;

public class HeraCrashNDK {

    private static final String TAG         = "hera.ndk.java";
    private static final boolean DEBUG       = false;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static HeraCrashNDK sInstance;
    /**
     * Application context rather than the caller's, so holding it in a static singleton does not
     * keep an Activity alive.
     */
    private final Context        mContext;

    private HeraCrashNDK(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void init(Context context, String rootPath, String customLibPath) {
        if (PatchProxy.proxy(new Object[]{context, rootPath, customLibPath}, null, changeQuickRedirect, true, 9540, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The class lock makes concurrent first calls load and initialise only once; a later call
        // with different paths is ignored because sInstance is already set.
        synchronized (HeraCrashNDK.class) {
            if (sInstance == null) {
                // The library must be loaded before nativeInit can run; NativeLibLoader only logs
                // a load failure, so it would surface as UnsatisfiedLinkError from nativeInit, and
                // since sInstance is set first, later init calls would then do nothing.
                NativeLibLoader.loadNativeLibrary(context, "hera-2.0");
                sInstance = new HeraCrashNDK(context);
                sInstance.nativeInit(rootPath, customLibPath, DEBUG);
            }
        }
    }

    public static void onNativeCrash(String backtrace, String dumpFilePath) {
        if (PatchProxy.proxy(new Object[]{backtrace, dumpFilePath}, null, changeQuickRedirect, true, 9541, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            // If reporting throws, the catch below skips the file deletion and onPostHandle, but
            // the process is still killed.
            CrashReporter.report(new NativeCrashException(backtrace));
            //delete dump file
            final File dumpFile = new File(dumpFilePath);
            if (dumpFile.exists() && dumpFile.isFile()) {
                dumpFile.delete();
            }
            // If init never ran, sInstance is null and this throws NullPointerException, which the
            // catch logs.
            final boolean debug = (sInstance.mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            if (debug) {
                sInstance.onPostHandle();
            }
        } catch (Throwable t) {
            Log.e(TAG, "error when onNativeCrash: " + t.getMessage());
        }

        // Runs on every path, including after a caught failure, ending the current process.
        Process.killProcess(Process.myPid());
    }

    /**
     * enableLog receives DEBUG, which is false, from init.
     */
    native void nativeInit(final String rootPath, final String customLibPath, boolean enableLog);

    native void onPostHandle();

    public static final class NativeCrashException extends Exception {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Native backtrace text, kept apart from getMessage(), which returns the fixed string
         * passed to super.
         */
        private final String message;

        NativeCrashException(String message) {
            super("Native crash caught by hera");
            this.message = message;

            final StackTraceElement[] originStackTrace = getStackTrace();
            // The exception is built inside onNativeCrash, so its top frame is normally that
            // method; dropping it makes the trace start at the caller. Example: frames
            // [onNativeCrash, X, Y] become [X, Y]; if the top frame is anything else, start is 0
            // and nothing is dropped.
            final int start = HeraCrashNDK.class.getName().equals(originStackTrace[0].getClassName()) &&
                    "onNativeCrash".equals(originStackTrace[0].getMethodName()) ? 1 : 0;
            final StackTraceElement[] newStackTrace = Arrays.copyOfRange(originStackTrace, start, originStackTrace.length);
            setStackTrace(newStackTrace);
        }

        @Override
        public String toString() {
            // Throwable.printStackTrace prints toString() as its first line, so this label follows
            // the native backtrace and introduces the Java frames.
            return "backtrace java:";
        }

        @Override
        public void printStackTrace() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9542, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Throwable's no-argument form writes to System.err through the PrintStream overload
            // below, so the backtrace is printed there too.
            super.printStackTrace();
        }

        @Override
        public void printStackTrace(PrintStream err) {
            if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 9543, new Class[]{PrintStream.class}, Void.TYPE).isSupported) {
                return;
            }
            // print adds no newline, so a backtrace not ending in one runs straight into the
            // "backtrace java:" label.
            err.print(message);
            super.printStackTrace(err);
        }

        @Override
        public void printStackTrace(PrintWriter err) {
            if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 9544, new Class[]{PrintWriter.class}, Void.TYPE).isSupported) {
                return;
            }
            // Same output as the PrintStream form.
            err.print(message);
            super.printStackTrace(err);
        }

    }

}
