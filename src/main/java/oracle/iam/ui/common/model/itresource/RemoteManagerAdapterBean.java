/*
 * Holds one remote manager as a map-backed model bean, built either from a row or from a remote
 * manager key and name.
 */
package oracle.iam.ui.common.model.itresource;

import oracle.iam.ui.platform.model.common.MapModelAdapterBean;
import oracle.jbo.Row;

public class RemoteManagerAdapterBean extends MapModelAdapterBean {
	private static final long serialVersionUID = 1L;
	private static final String REMOTE_MANAGER_KEY = "remoteManagerKey";
	private static final String REMOTE_MANAGER_NAME = "remoteManagerName";

	public RemoteManagerAdapterBean() {
	}

	public RemoteManagerAdapterBean(Row row) {
		super(row);
	}

	public RemoteManagerAdapterBean(Row row, boolean deferChildren) {
		super(row, deferChildren);
	}

	/**
	 * Passes the two values to setAttribute under "remoteManagerKey" and "remoteManagerName",
	 * which are the attribute names that callers read back.
	 */
	public RemoteManagerAdapterBean(Long remoteManagerKey, String remoteManagerName) {
		setAttribute(REMOTE_MANAGER_KEY, remoteManagerKey);
		setAttribute(REMOTE_MANAGER_NAME, remoteManagerName);
	}

	/*
	 * Attribute names are used unchanged, without any mapping.
	 */
	protected String oimToBCName(String oimName) {
		return oimName;
	}
}
