/*
 * Declares the generic-connector operations that GCOperationsClient implements, on top of the
 * shared utility operations contract. Each method declares only tcAPIException, so every checked
 * failure the client's delegation surfaces must be that type or a subtype of it.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import com.selmedor.xl.gc.vo.designtime.GenericAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A signature change here must be matched in GCOperationsClient and in the GCOperations and
 * GCOperationsLocal interfaces it casts to.
 */
public abstract interface GCOperationsIntf extends tcUtilityOperationsIntf {

	public abstract HashMap formValidationResults(HashMap input)
			throws tcAPIException, tcAPIException;

	public abstract void setParentVersion(HashMap parameters)
			throws tcAPIException, tcAPIException;

	public abstract GenericAdapter lookup(String name)
			throws tcAPIException, tcAPIException;

	public abstract long saveConnectorDefinition(
			GenericAdapter adapter) throws tcAPIException,
			tcAPIException;

	public abstract boolean connectorLookup(String name)
			throws tcAPIException, tcAPIException;

	public abstract tcResultSet findConnectorDefinitions(Map criteria)
			throws tcAPIException, tcAPIException;

	public abstract String checkResourceObject(String resourceObjectName)
			throws tcAPIException, tcAPIException;

	public abstract String getDefaultDateFormat() throws tcAPIException,
			tcAPIException;

	public abstract HashMap getUserFieldUpdtedTasks() throws tcAPIException,
			tcAPIException;

	public abstract boolean isValidFieldProperty(String fieldName,
			String property) throws tcAPIException, tcAPIException;

	public abstract ArrayList getColumnNames(String tableName)
			throws tcAPIException, tcAPIException;

	public abstract List getFieldValues(String fieldName)
			throws tcAPIException, tcAPIException;
}
