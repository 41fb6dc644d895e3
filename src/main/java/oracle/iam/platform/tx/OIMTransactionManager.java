/*
 * Runs OIMTransactionCallback work through Spring's TransactionTemplate. The callback returns an
 * OIMTransactionResult that holds either a value or the Throwable it caught. execute turns that
 * result back into a thrown exception, while oimExecute hands the result itself to the caller.
 */
package oracle.iam.platform.tx;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class OIMTransactionManager extends TransactionTemplate {

    public OIMTransactionManager(PlatformTransactionManager txManager) {
        super(txManager);
    }

    @Deprecated
    public <T> T execute(OIMTransactionCallback callback) {
        OIMTransactionResult result = (OIMTransactionResult) super.execute(callback);
        if (result.getException() != null) {
            if (result.getException() instanceof RuntimeException) {
                throw (RuntimeException) result.getException();
            } else {
                // Checked exceptions and Errors are not RuntimeExceptions, so they are wrapped in
                // OIMTransactionException here.
                throw new OIMTransactionException(result.getException());
            }
        } else {
            return (T) result.getResult();
        }
    }

    public OIMTransactionResult oimExecute(OIMTransactionCallback callback) {
        OIMTransactionResult result = (OIMTransactionResult) super.execute(callback);
        return result;
    }
}
