package oracle.iam.ui.common.model.itresource;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.Operations.tcITResourceDefinitionOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.tcResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

/**
 * Maps the remote manager to an IT Resource.
 */
public class RemoteManagerDataProvider extends
		AbstractDataProvider<RemoteManagerAdapterBean> {

	/** id used to check version compatibility */
	private static final long serialVersionUID = 1L;

	/** The remote manager IT Resouce to lookup. */
	private static final String REMOTE_MANAGER_ITRESOURCE = "Remote Manager";

	public RemoteManagerDataProvider() {
		super();
	}

	@Override
	public void create(RemoteManagerAdapterBean adapterBean) {
		// TODO Add implementation for create
	}

	@Override
	public void update(RemoteManagerAdapterBean adapterBean) {
		// TODO Add implementation for update
	}

	@Override
	public void delete(RemoteManagerAdapterBean adapterBean) {
		// TODO Add implementation for delete
	}

	@Override
	public boolean exists(RemoteManagerAdapterBean adapterBean) {
		// TODO Add implementation for exists
		return false;
	}

	@Override
	public RemoteManagerAdapterBean lookup(RemoteManagerAdapterBean mab) {
		// TODO Add implementation for lookup
		return null;
	}

	public List<RemoteManagerAdapterBean> search(SearchCriteria searchCriteria,
			Set<String> retAttrs, HashMap<String, Object> configParams) {
		// Each IT Resource instance of the Remote Manager definition becomes one bean;
		// searchCriteria, retAttrs and configParams are not read, so every call returns the full
		// list.
		List<RemoteManagerAdapterBean> remoteManagers = new ArrayList<RemoteManagerAdapterBean>();

		try {
			tcITResourceInstanceOperationsIntf instanceOperations = OIMClientFactory
					.getITResourceInstanceOperationsIntf();

			// Get the Remote Manager IT Resource Type key.
			long remoteManagerITResourceTypeKey = getRemoteManagerITResourceDefinitionKey();

			// If no instance exists for the definition the row count is zero and an empty list is
			// returned rather than null.
			tcResultSet resultSet = instanceOperations
					.findITResourceInstancesByDefinition(remoteManagerITResourceTypeKey);

			int count = resultSet.getRowCount();

			// Get all the Remote Managers IT Resources
			for (int i = 0; i < count; i++) {
				// The result set is positioned row by row; the getters below read the current row,
				// so goToRow must come first.
				resultSet.goToRow(i);

				Long remoteManagerKey = resultSet
						.getLongValue("IT Resource.Key");
				String remoteManagerName = resultSet
						.getStringValue("IT Resource.Name");
				remoteManagers.add(new RemoteManagerAdapterBean(
						remoteManagerKey, remoteManagerName));
			}
		} catch (tcColumnNotFoundException e) {
			// Checked API exceptions are wrapped in the unchecked OIMRuntimeException so callers
			// of search need not declare them.
			throw new OIMRuntimeException(e);
		} catch (tcAPIException e) {
			throw new OIMRuntimeException(e);
		} catch (tcITResourceDefinitionNotFoundException e) {
			throw new OIMRuntimeException(e);
		}

		return remoteManagers;
	}

	/**
	 * Returns the IT Resource Type definition key for the Remote Manager IT
	 * Resource.
	 * 
	 * @return the IT Resource Type definition key for the Remote Manager IT
	 *         Resource.
	 */
	private long getRemoteManagerITResourceDefinitionKey() {
		try {
			tcITResourceDefinitionOperationsIntf definitionOperations = OIMClientFactory
					.getITResourceDefinitionOperations();

			// Query for server type "Remote Manager"
			Map<String, String> map = new HashMap<String, String>();
			// The definition is found by its server type, so renaming the "Remote Manager" type on
			// the server breaks this lookup.
			map.put("IT Resources Type Definition.Server Type",
					REMOTE_MANAGER_ITRESOURCE);
			// Only the first matching row is read; if several definitions share the server type,
			// the rest are ignored.
			tcResultSet resultSet = definitionOperations
					.getITResourceDefinition(map);

			// Get the first row
			resultSet.goToRow(0);

			// Obtain the IT Resource definition key
			return resultSet.getLongValue("IT Resources Type Definition.Key");
		} catch (tcAPIException e) {
			throw new OIMRuntimeException(e);
		} catch (tcColumnNotFoundException e) {
			throw new OIMRuntimeException(e);
		}
	}
}
