/*
 * Holds the result of a server business transaction: its id, a map of supplemental operations and
 * a map of return arguments. Callers fetch an operation either by map key or by matching both
 * definition id and operation id. Both lookups throw IllegalArgumentException instead of returning
 * null. The operation map is never null after construction, so every lookup runs on at least an
 * empty map.
 */
package oracle.iam.rm.server_api.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.iam.rm.server_api.ServerBusinessTransaction;
import oracle.iam.rm.server_api.ServerOperation;

public class ServerBusinessTransactionImpl implements ServerBusinessTransaction
{
    private static final long serialVersionUID = 1L; // Serializable

    private long transactionId;
    private Map supplementalOperations;
    private Map returnArguments = new HashMap();
    
    public ServerBusinessTransactionImpl(long transactionId, Map supplementalOperations,
                                         Map returnArguments)
    {
        this.transactionId = transactionId;
        this.supplementalOperations = supplementalOperations;
        // A null map becomes the immutable empty map, so lookups throw and getOperations returns a
        // zero-length array instead of failing on null.
        if(supplementalOperations==null)
        {
            this.supplementalOperations = Collections.emptyMap();
        }
        this.returnArguments = returnArguments;
    }

    public long getTransactionId()
    {
        return transactionId;
    }

    public ServerOperation getOperation(String operationId)
    {
        ServerOperation serverOperation = (ServerOperation)supplementalOperations.get(operationId);
        if(serverOperation!=null)
        {
            return serverOperation;
        }
        throw new IllegalArgumentException("Operation "+operationId+" is not supported.");
    }
    
    public ServerOperation getOperation(String definitionId, String operationId)
    {
        // Linear scan over the values; the first operation whose definition id and operation id
        // both match is returned.
        for(Iterator iter = supplementalOperations.values().iterator(); iter.hasNext();)
        {
            ServerOperation so = (ServerOperation)iter.next();
            if(so.getDefinitionId().equals(definitionId) && so.getOperationId().equals(operationId))
            {
                return so;
            }
        }
        throw new IllegalArgumentException("Operation "+operationId+" from definition "+definitionId+" is not supported.");
        
    }

    public ServerOperation[] getOperations()
    {
        return (ServerOperation[])supplementalOperations.values().toArray(new ServerOperation[supplementalOperations.size()]);
    }

	public Map getReturnArguments()
	{
		return returnArguments;
	}

}
