/*
 * Small string helpers for emptiness tests, two-digit zero padding and stripping newline and tab
 * characters.
 */
package com.dalravan.library.common.util;

public class StringUtils {

    public static boolean isEmptyOrNullString(String str) {
        // Also counts the literal text "null" as empty, but only in that exact lowercase form with
        // no surrounding spaces.
        return isEmpty(str) || str.equals("null");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().equals("");
    }

    public static String toZeroNumberString(int number) {
        // Pads numbers below 10: 7 gives "07", while 12 gives "12".
        return number < 10 ? "0" + number : number + "";
    }

    /**
     * Removes newline and tab characters.
     */
    public static String removeNewLine(String str) {
        return str.replaceAll("\n", "").replaceAll("\t", "");
    }

}
