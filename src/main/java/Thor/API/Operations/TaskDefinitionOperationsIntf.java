/*
 * Declares the single task-detail query that TaskDefinitionOperationsClient implements, keyed by a
 * long task key plus an attribute map.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import java.util.Map;

public abstract interface TaskDefinitionOperationsIntf extends
		tcUtilityOperationsIntf {

	public abstract tcResultSet getTaskDetail(long taskKey, Map attributes)
			throws tcAPIException, tcAPIException;
}
