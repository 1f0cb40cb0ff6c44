/*
 * Checks mobile numbers with one compiled pattern: the whole text must be a 1, then a digit from 3
 * to 9, then nine more digits.
 */
package com.syvara.core.utils;

import java.util.regex.Pattern;

public class ValidatorUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isPhone(String text) {
        return PHONE.matcher(text).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return isPhone(text);
    }
}
