/*
 * Progress callbacks an export or import run uses to report its start, finish or abort, the total
 * record count, per-record success and error counts, and messages.
 */
package com.selmedor.xl.client.exim;

public interface tcIntfExImController {

    public static final int EXPORT = 0;
    public static final int IMPORT = 1;

    public abstract void incrementOkCount();

    public abstract void incrementErrorCount();

    public abstract void started();

    public abstract void finished();

    public abstract void setTotalRecordCount(int total);

    public abstract void aborted(String message);

    public abstract void addMessage(String message);
}
