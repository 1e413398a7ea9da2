/*
 * Formats a price with at most two decimals and half-up rounding. The US symbols keep the decimal
 * separator a dot whatever the device locale is.
 */
package com.belreno.toutiao.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Price formatting. */
public class MYDecimalFormat {

    /** Up to two decimals without trailing zeros: 12.50 -> "12.5", 3.00 -> "3". */
    public static String formatPrice(double price) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(price);
    }
}
