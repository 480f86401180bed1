/*
 * Formats temperatures for display using unit code 1 or 2. getTemperatureUnit reads a saved
 * preference, with getOperatorType as its default, which returns 2 when the SIM operator starts
 * with a listed prefix. The convert methods change a value from its source unit to the current
 * one, then format it with ℃ for unit 1 and ℉ otherwise. Numbers follow the default locale.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;

import java.text.NumberFormat;

public class UnitUtils {
    private static final String[] CARRIER_PREFIXES = {
            "310", "311", "312", "313", "314", "315", "316", "364",
            "702", "346", "552", "330", "332"
    };

    private static NumberFormat numberFormat = null;

    /**
     * An empty operator, or one matching no prefix, gives 1. A match on any prefix gives 2.
     */
    public static int getOperatorType(Context context) {
        String operator = PhoneUtils.getSimOperator(context);
        if (!PhoneUtils.isEmpty(operator)) {
            for (String prefix : CARRIER_PREFIXES) {
                if (operator.startsWith(prefix)) {
                    return 2;
                }
            }
        }
        return 1;
    }

    public static String appendUnitSymbol(Context context, String value, int unit) {
        // Any unit other than 1, including an invalid code, gets ℉.
        return unit == 1 ? value + "℃" : value + "℉";
    }

    public static String formatOneDecimal(Context context, float value) {
        try {
            // The instance comes from the default locale, so grouping and the decimal separator
            // follow it: 1234.56 becomes "1,234.6" in an English locale.
            numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(1);
            return numberFormat.format(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatRounded(Context context, float value) {
        try {
            // Any value below 0.1, including zero and every negative number, returns "1" without
            // formatting: -5 gives "1".
            if (value < 0.1f) {
                return "1";
            }
            numberFormat = NumberFormat.getInstance();
            // With zero fraction digits and the default half-even rounding, 36.5 gives "36" and
            // 37.5 gives "38".
            numberFormat.setMaximumFractionDigits(0);
            return numberFormat.format(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatTemperature(Context context, float value, int unit) {
        String formatted = formatOneDecimal(context, value);
        // A null or empty formatter result falls back to the raw float text, such as "36.6".
        return appendUnitSymbol(context, TextUtils.isEmpty(formatted) ? String.valueOf(value) : formatted, unit);
    }

    public static String formatTemperatureRounded(Context context, float value, int unit) {
        String formatted = formatRounded(context, value);
        return appendUnitSymbol(context, TextUtils.isEmpty(formatted) ? String.valueOf(value) : formatted, unit);
    }

    public static int getTemperatureUnit(Context context) {
        return NamedPrefsUtil.getInt(context, "cpu_shared_prefs", "sp_key_cpu_unit_preference", getOperatorType(context));
    }

    public static String convertAndFormatTemperature(Context context, float value, int fromUnit) {
        int currentUnit = getTemperatureUnit(context);
        // A value already in the current unit is left unconverted, and so is any fromUnit other
        // than 1 or 2.
        if (fromUnit != currentUnit) {
            if (fromUnit == 1) {
                // For example, 37.0 in unit 1 with current unit 2 becomes 37×1.8+32 = 98.6, which
                // is shown with no decimals as "99℉".
                value = celsiusToFahrenheit(context, value);
            } else if (fromUnit == 2) {
                value = fahrenheitToCelsius(context, value);
            }
        }
        return formatTemperatureRounded(context, value, currentUnit);
    }

    public static String convertAndFormatTemperatureRounded(Context context, float value, int fromUnit) {
        int currentUnit = getTemperatureUnit(context);
        if (fromUnit != currentUnit) {
            if (fromUnit == 1) {
                value = celsiusToFahrenheit(context, value);
            } else if (fromUnit == 2) {
                value = fahrenheitToCelsius(context, value);
            }
        }
        // This path keeps one decimal: 100 in unit 2 with current unit 1 becomes (100−32)×5/9 =
        // 37.78, shown as "37.8℃".
        return formatTemperature(context, value, currentUnit);
    }

    // Converts a temperature difference, so no 32-degree offset is applied
    public static String convertDifferenceAndFormat(Context context, float value, int fromUnit) {
        int currentUnit = getTemperatureUnit(context);
        if (fromUnit != currentUnit) {
            if (fromUnit == 1) {
                // A rise of 10 in unit 1 becomes 18.0 when the current unit is 2, shown as "18℉".
                value *= 1.8f;
            } else if (fromUnit == 2) {
                value = value * 5.0f / 9.0f;
            }
        }
        return formatTemperature(context, value, currentUnit);
    }

    public static float fahrenheitToCelsius(Context context, float fahrenheit) {
        // For example, 212 gives 180×5/9 = 100.
        return (fahrenheit - 32.0f) * 5.0f / 9.0f;
    }

    public static float celsiusToFahrenheit(Context context, float celsius) {
        return (celsius * 1.8f) + 32.0f;
    }
}
