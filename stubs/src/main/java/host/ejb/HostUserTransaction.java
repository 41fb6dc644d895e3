/*
 * Stands in for the application server's user transaction (java:comp/UserTransaction), as the
 * scheduler's start-up code uses it to bracket its work (SchedulerUtil.getUserTrasaction). The
 * host's data source hands out connections that commit each statement, so there is no pending
 * work to commit or roll back here: the transaction keeps its state per thread (begin, then one
 * commit or rollback) and refuses calls out of that order, as a container does.
 */
package host.ejb;

import javax.transaction.NotSupportedException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

class HostUserTransaction implements UserTransaction
{
    private static final ThreadLocal<Integer> status = new ThreadLocal<Integer>();

    public void begin() throws NotSupportedException, SystemException
    {
        if (getStatus() != Status.STATUS_NO_TRANSACTION)
            throw new NotSupportedException("A transaction is already under way on this thread");
        status.set(Integer.valueOf(Status.STATUS_ACTIVE));
    }

    /**
     * A transaction marked rollback-only ends here without error, whereas under JTA such a commit
     * rolls back and throws RollbackException.
     */
    public void commit() throws SystemException
    {
        end();
    }

    public void rollback() throws SystemException
    {
        end();
    }

    public void setRollbackOnly() throws SystemException
    {
        if (getStatus() == Status.STATUS_NO_TRANSACTION)
            throw new IllegalStateException("No transaction under way on this thread");
        status.set(Integer.valueOf(Status.STATUS_MARKED_ROLLBACK));
    }

    public int getStatus() throws SystemException
    {
        Integer s = status.get();
        return s == null ? Status.STATUS_NO_TRANSACTION : s.intValue();
    }

    /** Nothing is held open that could time out (see above), so the timeout has no effect. */
    public void setTransactionTimeout(int seconds) throws SystemException
    {
    }

    private void end() throws SystemException
    {
        if (getStatus() == Status.STATUS_NO_TRANSACTION)
            throw new IllegalStateException("No transaction under way on this thread");
        status.remove();
    }
}
