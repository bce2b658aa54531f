/*
 * Converts money amounts between cents and yuan as two-decimal or whole-number strings, and strips
 * whitespace and phone-number punctuation; parse failures are logged and mapped to zero strings
 * instead of being thrown.
 */
package com.bradaria.sdkplay.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.regex.Pattern;

public final class StringUtils {
    private static String centsToYuan(double amountInCents) {
        // Formats with the device locale, so 1234 gives "12.34" in most locales but may use a
        // comma as the decimal separator in others.
        return String.format(Locale.getDefault(), "%.2f", 0.01 * amountInCents);
    }

    private static String centsStringToYuan(String amountInCents) {
        double centd;
        try {
            centd = Double.parseDouble(amountInCents);
        } catch (NumberFormatException e) {
            Log.e("StringUtils", "parseDouble(money) exception!");
            return "0.00";
        }
        return String.format(Locale.getDefault(), "%.2f", centd * 0.01);
    }

    private static String yuanToCents(double amountInYuan) {
        // Adding 0.5 before the int cast rounds halves up for non-negative amounts: 0.125 becomes
        // 12.5 + 0.5 = 13.0, giving "13"; amounts beyond the int range clamp to its limits.
        return String.valueOf((int) ((100.0d * amountInYuan) + 0.5d));
    }

    private static String yuanStringToCents(String amountInYuan) {
        double yuand;
        try {
            yuand = Double.parseDouble(amountInYuan);
        } catch (NumberFormatException e) {
            Log.e("StringUtils", "parseDouble(money) exception!");
            return "0";
        }
        return String.valueOf((int) ((100.0d * yuand) + 0.5d));
    }

    private static String formatYuan(double amountInYuan) {
        return String.format(Locale.getDefault(), "%.2f", amountInYuan);
    }

    private static String removeWhitespace(String input) {
        // \s already covers tabs and line breaks, so every whitespace character is removed; null
        // yields the empty string.
        return input != null ? Pattern.compile("[\\s\t\r\n]*").matcher(input).replaceAll("") : "";
    }

    // Strips a leading "+86" country code, whitespace and dashes.
    private static String normalizePhoneNumber(String input) {
        String result = "";
        if (input != null) {
            String number = input.startsWith("+86") ? input.substring(3, input.length()) : input;
            // For example "+86 12-34" drops the prefix, then the space, then the dash, giving
            // "1234".
            result = Pattern.compile("[\\s\t\r\n]*").matcher(number).replaceAll("").replace("-", "");
        }
        return result;
    }

    public static boolean isEmptyOrNull(String s) {
        // Also treats the literal text "null" as empty.
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    private static boolean isValid(String s) {
        return true;
    }
}
