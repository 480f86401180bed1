/*
 * Reads typed settings from AppConfig's cloud values, keyed by a file name and a key. Every getter
 * goes through AppConfig.getCloudValue and turns a missing or unusable value into a fallback.
 * getString yields null or a default, getBoolean compares against "0" or "1", and the numeric
 * getters return 0 when parsing fails.
 */
package clean

import android.text.TextUtils
import android.util.Log

object PropFile {
    /**
     * 文件里的值可能为空或没有，返回[null]值.
     */
    fun getString(filename: String, key: String): String? {
        try {
            val result: String? = AppConfig.getCloudValue(filename, key, null)
            if (DebugFlag.DEBUG) {
                Log.v(
                    "SspLibAA",
                    "PropFile -> get: ($filename -> $key): $result"
                )
            }
            // Any exception from AppConfig is swallowed here and reported as a missing value,
            // which is null.
            return result
        } catch (e: Exception) {
        }
        if (DebugFlag.DEBUG) {
            Log.v(
                "SspLibAA",
                "PropFile -> get: no value from file: ($filename -> $key)"
            )
        }
        return null
    }

    /**
     * 文件里的值可能为空或没有，返回默认值.
     */
    fun getString(filename: String, key: String, defaultValue: String): String {
        val value = getString(filename, key)
        // An empty string also counts as missing, so "" with the default "x" returns "x".
        return if (value.isNullOrEmpty()) defaultValue else value
    }

    fun getBoolean(filename: String, key: String, isDisable: Boolean): Boolean {
        val value = getString(filename, key)
        // isDisable picks the result for a missing value. With true the setting is on unless the
        // value is exactly "0", so null gives true. With false it is off unless the value is
        // exactly "1", so null or "true" gives false.
        return if (isDisable) {
            !TextUtils.equals(value, "0")
        } else {
            TextUtils.equals(value, "1")
        }
    }


    fun getInt(filename: String, key: String, defaultValue: String): Int {
        try {
            // The default is handed to AppConfig as a string and whatever string comes back is
            // parsed. Only NumberFormatException is caught, so other exceptions from AppConfig
            // propagate.
            val value: Int = AppConfig.getCloudValue(filename, key, defaultValue).toInt()
            if (DebugFlag.DEBUG) {
                Log.v(
                    "SspLibAA",
                    "PropFile -> getInt: ($filename -> $key): $value"
                )
            }
            return value
        } catch (e: NumberFormatException) {
        }
        if (DebugFlag.DEBUG) {
            Log.v(
                "SspLibAA",
                "PropFile -> get: no value from file: ($filename -> $key)"
            )
        }
        // A value that doesn't parse yields 0, not the default, so "abc" with the default "5"
        // returns 0.
        return 0
    }


    fun getLong(filename: String, key: String, defaultValue: String): Long {
        try {
            val value: Long = AppConfig.getCloudValue(filename, key, defaultValue).toLong()
            if (DebugFlag.DEBUG) {
                Log.v(
                    "SspLibAA",
                    "PropFile -> getLong: ($filename -> $key): $value"
                )
            }
            return value
        } catch (e: NumberFormatException) {
        }
        if (DebugFlag.DEBUG) {
            Log.v(
                "SspLibAA",
                "PropFile -> get: no value from file: ($filename -> $key)"
            )
        }
        return 0
    }
}
