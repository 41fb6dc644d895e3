/*
 * Keeps one transaction record per thread in a ThreadLocal. getTransactionID creates it on the
 * first call and returns the same id afterwards, until resetTransactionID clears it.
 */
package com.selmedor.xl.dataobj.util;

import java.util.UUID;

/**
 * The transaction of the operation running on this thread, as the audit engine tags its records:
 * an id made when the outermost audited operation starts, and what started it.
 */
public class TransactionUtil {

    private static final ThreadLocal<String[]> transaction = new ThreadLocal<String[]>();

    private TransactionUtil() {
    }

    /**
     * The thread's transaction as "id operation user", or null when none has started.
     */
    public static String getTransactionInfo() {
        String[] info = transaction.get();
        // Fields are joined with single spaces, so an operation or user that contains spaces
        // cannot be split back apart.
        return info == null ? null : info[0] + " " + info[1] + " " + info[2];
    }

    /**
     * The id of the thread's transaction; when none has started, starts one for the operation
     * and user given.
     */
    public static String getTransactionID(String operation, String user) {
        String[] info = transaction.get();
        if (info == null) {
            // Later calls with another operation or user get the existing id, and the first
            // caller's operation and user stay recorded.
            info = new String[] { UUID.randomUUID().toString(), operation, user };
            transaction.set(info);
        }
        return info[0];
    }

    /** Ends the thread's transaction. */
    public static void resetTransactionID() {
        // Must run when the operation ends, or a pooled thread carries this id into its next
        // operation.
        transaction.remove();
    }
}
