package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.util.Map;

/**
 * A started transaction, identified by the ID that getBusinessTransaction and the cancel and
 * forward calls take.
 */
public interface ServerBusinessTransaction extends Serializable {

    /**
     * <p>Returns an operation meta data object identifying an operation
     * in the transaction represented by this object.</p>
     * @param transactionLocalId the operation's ID as used within the
     *      transaction
     * @return the operation's meta data
     */
    ServerOperation getOperation(String transactionLocalId);    


    /**
     * <p>Returns an operation meta data object identifying an operation
     * in the transaction represented by this object.</p>
     * @param objectTypeId the operation's object type ID
     * @param operationId the operation's ID as used within the object type
     * @return the operation's meta data
     */
    ServerOperation getOperation(String objectTypeId, String operationId);

    /**
     * <p>Returns the operations of this transaction.</p>
     * @return an array of operations
     */
    ServerOperation[] getOperations();


    /**
     * <p>Returns the ID by which this transaction is identified as a started
     * transaction.</p>
     * @return the transaction ID
     */
    long getTransactionId();

    /**
     * <p>Returns all return value arguments that resulted from a business
     * transaction.</p>
     * @return a map of return values
     */
    Map getReturnArguments();
}
