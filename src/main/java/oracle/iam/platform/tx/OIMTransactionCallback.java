package oracle.iam.platform.tx;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

/**
 * Catches everything thrown by process and hands it back in the result, so the surrounding
 * template never sees an exception; the transaction is marked for rollback instead.
 */
public abstract class OIMTransactionCallback<T> implements TransactionCallback {

    @Override
    public OIMTransactionResult doInTransaction(TransactionStatus txStatus) {
        OIMTransactionResult<T> res = new OIMTransactionResult<T>();
        try {
            res.setResult(this.process(txStatus));
            return res;
        } catch (Throwable e) {
            // The exception is recorded for the caller and the work done so far is rolled back.
            txStatus.setRollbackOnly();
            res.setException(e);
            return res;
        }
    }

    public abstract T process(TransactionStatus txStatus) throws Throwable;

}
