/*
 * Holds two shared static formatters: an English-locale number format and a dash-separated
 * day-month-year date pattern.
 */
package io.SelveNor.Mobile.NumberFormat;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Format {
    public static NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
    public static  SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
}
