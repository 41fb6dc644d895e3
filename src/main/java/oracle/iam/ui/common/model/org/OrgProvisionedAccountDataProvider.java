/*
 * Read-only data provider that lists the accounts provisioned to one organization. search takes
 * the organization key from the criteria, fetches the rows through
 * tcOrganizationOperationsIntf.getObjects, and builds one OrgProvisionedAccountAdapterBean per row
 * by moving the result set onto that row and letting the bean copy it. create, update and delete
 * do nothing, exists always returns false, and lookup always returns null.
 */
package oracle.iam.ui.common.model.org;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Operations.tcOrganizationOperationsIntf;
import Thor.API.tcResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class OrgProvisionedAccountDataProvider extends AbstractDataProvider<OrgProvisionedAccountAdapterBean> {

    private static final long serialVersionUID = 1L;
    
    public static final String SEARCH_STARTROW = "STARTROW";
    public static final String SEARCH_ENDROW = "ENDROW";

    private static ADFLogger logger = LoggerUtils.createLogger();

    @Override
    public void create(OrgProvisionedAccountAdapterBean bean) {
    }

    @Override
    public void update(OrgProvisionedAccountAdapterBean bean) {
    }

    @Override
    public void delete(OrgProvisionedAccountAdapterBean e) {
    }

    @Override
    public boolean exists(OrgProvisionedAccountAdapterBean e) {
        return false;
    }

    @Override
    public OrgProvisionedAccountAdapterBean lookup(OrgProvisionedAccountAdapterBean mab) {
        return null;
    }

	/**
	 * retAttrs and configParams are not read here, so the list returned holds every row the API
	 * gives, unpaged.
	 */
	public List<OrgProvisionedAccountAdapterBean> search(
			SearchCriteria searchCriteria, Set<String> retAttrs,
			HashMap<String, Object> configParams) {
	
		logger.info("Search Method :: " + getClass());
		tcOrganizationOperationsIntf tcOrg = OIMClientFactory
				.gettcOrganizationOperationsIntf();
		long totalRowCount = 0;
		Long orgKey = 0L;
		// The orgKey criterion is parsed as a long; when it is absent the key stays 0, and a
		// non-numeric value throws NumberFormatException.
		String entityID = getCriteriaValue(searchCriteria,"orgKey");
		if (entityID != null) {
			orgKey = Long.parseLong(entityID);
		}
		List<OrgProvisionedAccountAdapterBean> retList = new ArrayList<OrgProvisionedAccountAdapterBean>();
		
		try {
			tcResultSet resultSet = tcOrg.getObjects(orgKey);
			// A null or empty result set yields an empty list.
			if (null != resultSet && !resultSet.isEmpty()) {
				totalRowCount = resultSet.getRowCount();
				for (int i = 0; i < totalRowCount; i++) {
					// The bean reads whatever row is current, so the cursor has to move before
					// each processResultSet call; every row gets a new bean.
					resultSet.goToRow(i);
					OrgProvisionedAccountAdapterBean adapterBean = new OrgProvisionedAccountAdapterBean();
					adapterBean.processResultSet(resultSet);
					retList.add(adapterBean);
				}
			}
		} catch (tcAPIException e) {
			// Both checked API failures surface as OIMRuntimeException, so no partial list is
			// returned.
			throw new OIMRuntimeException(e);
		} catch (tcOrganizationNotFoundException ex) {
			throw new OIMRuntimeException(ex);
		}
		
		return retList;
	}

}
