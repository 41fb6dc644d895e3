package oracle.iam.platform.tx;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

/**
 * Catches everything thrown by process and hands it back in the result, so the surrounding
 * template never sees an exception and does not roll back on its own.
 */
public abstract class OIMTransactionCallback<T> implements TransactionCallback {

    @Override
    public OIMTransactionResult doInTransaction(TransactionStatus txStatus) {
        OIMTransactionResult<T> res = new OIMTransactionResult<T>();
        try {
            res.setResult(this.process(txStatus));
            return res;
        } catch (Throwable e) {
            // The exception is only recorded; callers must inspect the result to notice failure.
            res.setException(e);
            return res;
        }
    }

    public abstract T process(TransactionStatus txStatus) throws Throwable;

}
