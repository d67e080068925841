/*
 * Stand-in for the maker's utility library (heaven): only the date formatting the project calls.
 */
package com.github.houbb.heaven.util.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {

    private DateUtil() {
    }

    /**
     * The current local time as yyyy-MM-dd HH:mm:ss.SSS.
     */
    public static String getCurrentDateTimeStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

}
