/*
 * Wraps a native library, loaded once in the static initializer, and forwards each static and
 * instance call to a native method only if loading succeeded. When the library is absent, the void
 * calls do nothing, the boolean checks return false and is_test returns six zeros. The instance
 * methods work in pairs: check_e or check_r stores the long that native code returns in result.
 * Later, result_e or result_r passes that value back to a native result method and resets it to
 * zero.
 */
package com.Caldarel.library;

import android.content.Context;

public class GuardChecker {
    /**
     * Starts true and is cleared only when loadLibrary throws. Every wrapper tests it, so no
     * native method is called without its library, which would otherwise throw
     * UnsatisfiedLinkError.
     */
    private static boolean isLoaded = true;
    /**
     * Zero means nothing is pending. A nonzero value came from check_emulator or check_root and
     * waits for a result call.
     */
    private long result;

    public static void check_real(Object context) {
        if (isLoaded) {
            check_real_jni(context);
        }
    }

    public static void check_robot(Context context) {
        if (isLoaded) {
            check_robot_jni(context);
        }
    }

    public static void check_robot_result(Object context) {
        if (isLoaded) {
            check_robot_result_jni(context);
        }
    }

    public static boolean is_test_a(Object context) {
        if (isLoaded) {
            return is_test_a_jni(context);
        }
        return false;
    }

    public static boolean is_test_b(Object context) {
        if (isLoaded) {
            return is_test_b_jni(context);
        }
        return false;
    }

    public static boolean is_test_c(Object context) {
        if (isLoaded) {
            return is_test_c_jni(context);
        }
        return false;
    }

    public static boolean is_test_d(Object context) {
        if (isLoaded) {
            return is_test_d_jni(context);
        }
        return false;
    }

    public static boolean is_test_e(Object context) {
        if (isLoaded) {
            return is_test_e_jni(context);
        }
        return false;
    }

    public static boolean is_test_f(Object context) {
        if (isLoaded) {
            return is_test_f_jni(context);
        }
        return false;
    }

    public static int[] is_test(Object context) {
        if (isLoaded) {
            return is_test_jni(context);
        }
        // Six elements, all zero, stand in for the native array when the library is missing.
        return new int[6];
    }

    static {
        try {
            System.loadLibrary("guard");
        } catch (Throwable unused) {
            isLoaded = false;
        }
    }

    public void check_e() {
        // The result == 0 guard keeps a pending value from being overwritten. Because check_e and
        // check_r share one field, starting one while the other is pending does nothing.
        if (isLoaded && this.result == 0) {
            this.result = check_emulator();
        }
    }

    public void check_r() {
        if (isLoaded && this.result == 0) {
            this.result = check_root();
        }
    }

    public void result_e() {
        if (isLoaded) {
            // Resetting to zero after the native call makes a repeated result_e a no-op. Since the
            // field is shared, result_e also consumes a value stored by check_r.
            long j = this.result;
            if (j != 0) {
                check_emulator_result(j);
                this.result = 0;
            }
        }
    }

    public void result_r() {
        if (isLoaded) {
            long j = this.result;
            if (j != 0) {
                check_root_result(j);
                this.result = 0;
            }
        }
    }

    public static void m1() {
    }

    public static void m2() {
    }

    private static native long check_emulator();

    private static native void check_emulator_result(long j);

    public static native void check_real_jni(Object obj);

    public static native void check_robot_jni(Context obj);

    public static native void check_robot_result_jni(Object obj);

    private static native long check_root();

    private static native void check_root_result(long j);

    public static native boolean is_test_a_jni(Object obj);

    public static native boolean is_test_b_jni(Object obj);

    public static native boolean is_test_c_jni(Object obj);

    public static native boolean is_test_d_jni(Object obj);

    public static native boolean is_test_e_jni(Object obj);

    public static native boolean is_test_f_jni(Object obj);

    public static native int[] is_test_jni(Object obj);

}
