package com.syvara.core.utils;

import java.nio.charset.Charset;

public class StringUtils {

    /**
     * Decoded QR text that is really GB2312 read as ISO-8859-1 is turned back into the right
     * characters; any other text is returned as it is.
     */
    public static String recode(String str) {
        Charset iso = Charset.forName("ISO-8859-1");
        if (!iso.newEncoder().canEncode(str)) return str;
        return new String(str.getBytes(iso), Charset.forName("GB2312"));
    }
}
