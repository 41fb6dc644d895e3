/*
 * Holds the immutable outcome of a catalog submission: the request id, the affected entity key,
 * its entity type and operation, and an optional serializable payload. The helper predicates
 * combine type and operation so callers can branch on whether a user was created or modified.
 */
package oracle.iam.ui.catalog.model.request;

import java.io.Serializable;

public class Result  implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String      requestId;
	private final String      entKey;
	private final EntityType  entityType;
	private final Operation   operation;
	private final Serializable dataObj;

	public Result(String requestId, EntityType userEntityType, Operation operation, String entKey , Serializable dataObj) {
		this.requestId  = requestId;
		this.entityType = userEntityType;
		this.operation  = operation;
		this.entKey     = entKey;
		this.dataObj    = dataObj;
	}
	
	public Result(String requestId) {
		// With only an id, the type and operation are UNKNOWN, so both was*UserRequest methods
		// return false. For example, new Result("R1") still gives wasDirectRequest true.
		this(requestId, EntityType.UNKNOWN, Operation.UNKNOWN, null,null);
	}

	public boolean wasCreateUserRequest() {
		return this.entityType == EntityType.USER && this.operation == Operation.CREATE;
	}

	public boolean wasModifyUserRequest() {
		return this.entityType == EntityType.USER && this.operation == Operation.MODIFY;
	}
	
	public boolean wasDirectRequest() {
		// This depends only on the id being non-null, not on the entity type or operation.
		return (this.requestId != null);
	}
	
	public String getRequestId() {
		return this.requestId;
	}

	public String getEntKey() {
		return entKey;
	}
	
	public EntityType getEntityType() {
		return this.entityType;
	}

	public Operation getOperation() {
		return this.operation;
	}
	
	public Serializable getDataObj() {
		return this.dataObj;
	}

	public static enum EntityType {

		USER,
		UNKNOWN;
		private static final long serialVersionUID = 1L;
	}

	public static enum Operation {

		CREATE,
		MODIFY,
		UNKNOWN;
		private static final long serialVersionUID = 1L;
	}

}
