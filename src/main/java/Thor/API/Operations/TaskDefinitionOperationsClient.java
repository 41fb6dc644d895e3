/*
 * Fetches the detail of one task, given its key and a map of attributes, from the remote bean when
 * isRemote() holds and from the local bean otherwise. Remote failures become IllegalInputException
 * when the nested cause's text names that class and tcAPIException otherwise; local failures pass
 * through unchanged.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.TaskDefinitionOperations;
import com.selmedor.xl.ejb.interfaces.TaskDefinitionOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

public class TaskDefinitionOperationsClient extends tcBaseUtilityClient
		implements TaskDefinitionOperationsIntf {

	public TaskDefinitionOperationsClient(tcDataProvider provider) {
		super(provider, "User Management API Class");
	}

	public TaskDefinitionOperationsClient(Hashtable environment) {
		super(environment, "User Management API Class");
	}

	/**
	 * The attributes map travels with the key to the bean unmodified; no default is supplied when
	 * it is null or empty.
	 */
	public tcResultSet getTaskDetail(long taskKey, Map attributes)
			throws tcAPIException, tcAPIException {
		tcResultSet taskDetail = null;

		if (isRemote()) {
			try {
				taskDetail = ((TaskDefinitionOperations) getRemoteInterface())
						.getTaskDetail(taskKey, attributes);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			taskDetail = ((TaskDefinitionOperationsLocal) getLocalInterface())
					.getTaskDetail(taskKey, attributes);
		}
		return taskDetail;
	}
}
