/*
 * Returns an exception's message, or a generic retry prompt when the message is null, empty or
 * only whitespace.
 */
package com.dalravan.library.common.util;

public class ExceptionUtils {

    public static String getMessage(Exception e) {
        String message = e.getMessage();
        if (StringUtils.isEmpty(message)) {
            message = "Sorry. Please re try.";
        }
        return message;
    }

}
