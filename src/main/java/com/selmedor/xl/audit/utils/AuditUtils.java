/*
 * Converts timestamps to and from one fixed text pattern at millisecond precision, so the text the
 * recorders write parses back to the same instant.
 */
package com.selmedor.xl.audit.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The text form of date values in audit snapshots and deltas. The change recorders write a data
 * object's date fields with getFormattedTimestamp; reading a snapshot back turns the text into a
 * timestamp with getParsedTimestamp.
 */
public class AuditUtils {

    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * @return the timestamp as text, or null for a field with no value
     */
    public static String getFormattedTimestamp(Timestamp timestamp) {
        if (timestamp == null) {
            return null;
        }
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe; both
        // methods use the JVM's default time zone.
        return new SimpleDateFormat(TIMESTAMP_FORMAT).format(timestamp);
    }

    public static Timestamp getParsedTimestamp(String value) throws ParseException {
        // Text that does not match the pattern throws ParseException; the result keeps
        // milliseconds only.
        return new Timestamp(new SimpleDateFormat(TIMESTAMP_FORMAT).parse(value).getTime());
    }
}
