/*
 * Converts date strings and epoch-millisecond values between patterns and time zones using
 * SimpleDateFormat. Both format methods share the static targetFormat and formattedDate fields,
 * and the string version also uses originalFormat, so each call reapplies its pattern, AM/PM
 * symbols and zones before formatting. A TZ constant chooses the zone that input is read in and
 * the zone that output is written in. tzDYNAMIC is the one zone that can be changed at run time.
 */
package com.syvelix.lifeguard.android.utils;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static final String DATETIME_FORMAT1 = "dd(EEE) HH:mm";
    public static final String DATE_FORMAT = "MMMM-dd-yyyy";
        public static final String DATE_FORMAT0 = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'";
    public static final String DATE_FORMAT00 = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATE_FORMAT001 = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT01 = "yyyy-MM-dd HH:mm:ss.000Z";
    public static final String DATE_FORMAT1 = "yyyy-MM-dd";
    public static final String DATE_FORMAT10 = "MMMM";
    public static final String DATE_FORMAT2 = "yyyy-MM-dd (EEE)";
    public static final String DATE_FORMAT3 = "EEE, dd MMM, yyyy";
    public static final String DATE_FORMAT4 = "MMMM yyyy";
    public static final String DATE_FORMAT5 = "dd(EEEE)";
    public static final String DATE_FORMAT6 = "dd/MM";
    public static final String DATE_FORMAT7 = "dd MMM yyyy";
    public static final String DATE_FORMAT8 = "dd-MM-yyyy";
    public static final String DATE_FORMAT9 = "dd.MM";
    public static final String DAY_FORMAT1 = "dd";
    public static final String DAY_FORMAT_MONTH = "MM";
    public static final String DAY_FORMAT_MONTH_ = "M";
    public static final String DAY_FORMAT_YEAR = "yyyy";
    /**
     * SEP is the quoted pattern-literal form of SEP_VALUE, as used in DATE_FORMAT00.
     */
    public static String SEP = "'T'";
    public static String SEP_VALUE = "T";
    public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String TIMESTAMP_FORMAT1 = "dd-MM-yyyy HH:mm";
    public static final String TIME_FORMAT1 = "HH:mm";
    public static final String TIME_FORMAT2 = "hh:mm:ss aa";
    public static final String TIME_FORMAT3 = "HH:mm:ss";
    public static final String TIME_FORMAT4 = "hh:mm aa";
    /**
     * Reassign this through setTzDYNAMIC so UTC2DYNAMIC follows; a direct assignment after TZ is
     * first used is not seen by UTC2DYNAMIC.
     */
    public static TimeZone tzDYNAMIC;
    public static TimeZone tzLOC;
    public static TimeZone tzUTC;
    private static SimpleDateFormat originalFormat;
    private static SimpleDateFormat targetFormat;
    private static String formattedDate;

    static {
        DateUtils.tzUTC = TimeZone.getTimeZone("UTC");
        // These zones are captured once, when the class loads, so a later change to the JVM
        // default zone does not reach tzLOC or the LOC constants.
        DateUtils.tzLOC = TimeZone.getDefault();
        // tzDYNAMIC starts as the local zone, so UTC2DYNAMIC behaves like UTC2LOC until
        // setTzDYNAMIC is called.
        DateUtils.tzDYNAMIC = TimeZone.getDefault();
        DateUtils.targetFormat = new SimpleDateFormat();
        DateUtils.originalFormat = new SimpleDateFormat();
        DateUtils.formattedDate = "";
    }

    public DateUtils() {
        super();
    }

    public static TimeZone getTzDYNAMIC() {
        return DateUtils.tzDYNAMIC;
    }

    public static void setTzDYNAMIC(final TimeZone tzDYNAMIC) {
        DateUtils.tzDYNAMIC = tzDYNAMIC;
        // The enum constant keeps its own zone reference, taken when it was created, so it has to
        // be updated here as well.
        TZ.UTC2DYNAMIC.dest = tzDYNAMIC;
    }

    /**
     * Returns null when the string does not match the pattern. Parsing uses the default locale and
     * zone, and any text after the match is ignored.
     */
    public static Date getDateObject(final String dateFormat, final String date) {
        Date dt = null;
        try {
            final SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            dt = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt;
    }

    /**
     * Parses value with inputFormat in tz.source and rewrites it with outputFormat in tz.dest. If
     * parsing fails, the input string comes back unchanged, because formattedDate is set to it
     * first. For example, ("HH:mm", "10:00", "hh:mm aa", UTC2UTC) gives "10:00 AM".
     */
    public static String format(final String inputFormat, final String value, final String outputFormat, final TZ tz) {
        System.out.println(value);
        DateUtils.formattedDate = value;
        DateUtils.originalFormat.applyPattern(inputFormat);
        DateUtils.targetFormat.applyPattern(outputFormat);
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        // Fixes the AM/PM markers to these English strings whatever the default locale is, so "aa"
        // always prints AM or PM.
        symbols.setAmPmStrings(new String[]{"AM", "PM"});
        DateUtils.targetFormat.setDateFormatSymbols(symbols);
        DateUtils.originalFormat.setTimeZone(tz.source);
        DateUtils.targetFormat.setTimeZone(tz.dest);
        try {
            // If parsing fails on this line, the exception also skips the assignment below, which
            // leaves formattedDate holding the input.
            System.out.println(DateUtils.originalFormat.format(DateUtils.originalFormat.parse(value)));
            DateUtils.formattedDate = DateUtils.targetFormat.format(DateUtils.originalFormat.parse(value));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DateUtils.formattedDate;
    }

    public static CharSequence dateformat(final String dateStringInFormat, final String finalformat) {
        return null;
    }

    /**
     * Only tz.dest matters here, because an epoch-millisecond value carries no zone. For example,
     * 0 with "HH:mm" and UTC2UTC gives "00:00".
     */
    public static String format(final long value, final String outputFormat, final TZ tz) {
        System.out.println("" + value);
        DateUtils.targetFormat.applyPattern(outputFormat);
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        symbols.setAmPmStrings(new String[]{"AM", "PM"});
        DateUtils.targetFormat.setDateFormatSymbols(symbols);
        DateUtils.targetFormat.setTimeZone(tz.dest);
        return DateUtils.formattedDate = DateUtils.targetFormat.format(new Date(value));
    }

    /**
     * Epoch milliseconds do not depend on the calendar's zone, so this is simply the current time.
     */
    public static long getCurrentUtcTime() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
    }

    /**
     * Subtracts the default zone's offset in force at that time, so in UTC+2 a time of 7200000
     * becomes 0.
     */
    public static long converLocalTimeToUtcTime(final long time) {
        final TimeZone zone = TimeZone.getDefault();
        // The first estimate uses the offset in force at time itself. The offset is then read
        // again at that estimate, so a value near a daylight-saving change gets the offset of the
        // resulting UTC instant.
        final long guess = time - zone.getOffset(time);
        return time - zone.getOffset(guess);
    }

    /**
     * Each constant pairs a zone for reading strings with a zone for output. The zones are read
     * from the DateUtils fields when the enum is first used.
     */
    public enum TZ {
        UTC2UTC(DateUtils.tzUTC, DateUtils.tzUTC),
        UTC2LOC(DateUtils.tzUTC, DateUtils.tzLOC),
        LOC2UTC(DateUtils.tzLOC, DateUtils.tzUTC),
        LOC2LOC(DateUtils.tzLOC, DateUtils.tzLOC),
        UTC2DYNAMIC(DateUtils.tzUTC, DateUtils.tzDYNAMIC);

        private TimeZone dest;
        private TimeZone source;

        TZ(final TimeZone source, final TimeZone dest) {
            this.source = source;
            this.dest = dest;
        }
    }
}
