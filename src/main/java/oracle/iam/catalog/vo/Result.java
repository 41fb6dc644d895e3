/*
 * An immutable outcome: the flag, count and failure text are set once by the constructor and only
 * read afterwards.
 */
package oracle.iam.catalog.vo;

import java.io.Serializable;

/**
 * The outcome of synchronizing one kind of entity into the catalog: success, the number of
 * entries written, or the failure.
 */
public class Result implements Serializable {

    private final boolean statusFlag;

    private final int count;

    /**
     * Failure text rather than a Throwable; nothing ties it to statusFlag or count.
     */
    private final String exception;

    public Result(boolean statusFlag, int count, String exception) {
        this.statusFlag = statusFlag;
        this.count = count;
        this.exception = exception;
    }

    public boolean isStatusFlag() {
        return statusFlag;
    }

    public int getCount() {
        return count;
    }

    public String getException() {
        return exception;
    }
}
