package oracle.iam.rm.server_api;

import java.io.Serializable;

/**
 * <p>Specifies a date-time, either a fixed one or the transaction time.</p>
 */
public class DateTime implements Serializable {
    /**
     * One constructor stores a fixed instant, the other flags use of the transaction time.
     */
    private static final long serialVersionUID = 1L;
    private long dateTime;
    private boolean transactionTime;


    /**
     * <p>Creates an initialized date object representing
     * a specified date and time.</p>
     * @param dateTime the date and time
     */
    public DateTime(long dateTime) {
        super();
        this.dateTime = dateTime;
        transactionTime = false;
    }


    /**
     * <p>Creates an initialized date object representing
     * the transaction time.</p>
     */
    public DateTime() {
        super();
        // Zero acts only as a placeholder here; check isTransactionTime before reading getTime.
        dateTime = 0L;
        transactionTime = true;
    }


    /**
     * <p>Returns the date and time represented by this object.</p>
     * @return the date and time, 0 if the transaction time is used
     */
    public long getTime() {
        return dateTime;
    }


    /**
     * <p>Returns whether the date and time to use is the transaction
     * time instead of the value given at construction.</p>
     * @return <code>true</code> if the transaction time is to be used,
     *      <code>false</code> if the date and time specified at
     *      construction time is to be used
     */
    public boolean isTransactionTime() {
        return transactionTime;
    }
}
