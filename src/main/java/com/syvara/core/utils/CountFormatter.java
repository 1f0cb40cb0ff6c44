package com.syvara.core.utils;

import java.util.Locale;

public class CountFormatter {

    /** Counts from 10000 on in units of 10000 ("w"): 12000 gives "1.2w". */
    public static String format(long count) {
        if (count < 10000) return String.valueOf(count);
        return String.format(Locale.US, "%.1fw", count / 10000.0);
    }
}
