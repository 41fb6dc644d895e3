/*
 * Holds one identity gateway as a map-backed model bean, built either from a row or from a gateway
 * key and name. The key-and-name form is the one IdentityGatewayDataProvider.search uses for each
 * gateway it finds.
 */
package oracle.iam.ui.common.model.itresource;

import oracle.iam.ui.platform.model.common.MapModelAdapterBean;
import oracle.jbo.Row;

public class IdentityGatewayAdapterBean extends MapModelAdapterBean {
	private static final long serialVersionUID = 1L;
	private static final String IDENTITY_GATEWAY_KEY = "identityGatewayKey";
	private static final String IDENTITY_GATEWAY_NAME = "identityGatewayName";

	public IdentityGatewayAdapterBean() {
	}

	public IdentityGatewayAdapterBean(Row row) {
		super(row);
	}

	public IdentityGatewayAdapterBean(Row row, boolean deferChildren) {
		super(row, deferChildren);
	}

	/**
	 * Passes the two values to setAttribute under "identityGatewayKey" and "identityGatewayName".
	 * These are the attribute names that callers read the gateway's key and name from.
	 */
	public IdentityGatewayAdapterBean(Long identityGatewayKey, String identityGatewayName) {
		setAttribute(IDENTITY_GATEWAY_KEY, identityGatewayKey);
		setAttribute(IDENTITY_GATEWAY_NAME, identityGatewayName);
	}

	/*
	 * Attribute names are used unchanged, without any mapping.
	 */
	protected String oimToBCName(String oimName) {
		return oimName;
	}
}
