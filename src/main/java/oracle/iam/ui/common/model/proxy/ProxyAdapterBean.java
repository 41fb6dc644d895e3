/*
 * Holds one proxy entry as model attributes for display. ProxyDataProvider creates it with the
 * no-argument constructor and fills name, dates, relationship, status and key through the setters,
 * while the Row constructors hand construction to the superclass. Each field has a plain setter,
 * and name, dates and relationship can each be read through both a capitalised accessor and a
 * get-style getter that return the same field.
 */
package oracle.iam.ui.common.model.proxy;

import java.util.Date;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/**
 * AdapterBean that represents a list item in Proxy.
 */
public class ProxyAdapterBean extends StaticModelAdapterBean {
	
	private static final long serialVersionUID = 1L;
	@ModelAttr
	private String proxyName;
	@ModelAttr
	private Date startDate;
	@ModelAttr
	private String relationShip;
	@ModelAttr
	private Date endDate;
	@ModelAttr
	private Date lastUpdated;
	@ModelAttr
	private String proxyKey;
	/**
	 * Not set by ProxyDataProvider, so beans it builds keep the default false here and in
	 * otherProxy.
	 */
	@ModelAttr
	private boolean managerProxy;
	
	@ModelAttr
	private boolean otherProxy;
	/**
	 * Holds one of ProxyDataProvider's status constants, or null when the source status was
	 * present but not recognised.
	 */
	@ModelAttr
	private String status;

	public ProxyAdapterBean() {
		super();

    }

	public ProxyAdapterBean(Row row) {
		super(row);
    }

	public ProxyAdapterBean(Row row, boolean deferChildren) {
		super(row, deferChildren);
    }

	public void setProxyName(String proxyName) {
		this.proxyName = proxyName;
	}

	/**
	 * Returns the same field as getProxyName; the other capitalised accessors below mirror their
	 * get-style getters the same way.
	 */
	public String ProxyName() {
		return proxyName;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date StartDate() {
		return startDate;
	}

	public void setRelationShip(String relationShip) {
		this.relationShip = relationShip;
	}

	public String RelationShip() {
		return relationShip;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date EndDate() {
		return endDate;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public Date LastUpdated() {
		return lastUpdated;
	}


	public String getProxyName() {
		return proxyName;
	}

	public Date getStartDate() {
		return startDate;
	}

	public String getRelationShip() {
		return relationShip;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setManagerProxy(boolean managerProxy) {
		this.managerProxy = managerProxy;
	}

	public boolean isManagerProxy() {
		return managerProxy;
	}

	public void setOtherProxy(boolean otherProxy) {
		this.otherProxy = otherProxy;
	}

	public boolean isOtherProxy() {
		return otherProxy;
	}

	public void setProxyKey(String proxyKey) {
		this.proxyKey = proxyKey;
	}

	public String getProxyKey() {
		return proxyKey;
	}


	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
