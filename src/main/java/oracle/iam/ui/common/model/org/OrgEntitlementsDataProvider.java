/*
 * Lists the IT-resource entitlements published to an organization key and its hierarchy as
 * OrgEntitlementsAdapterBean rows. search reads the key from the criteria, makes sure paging
 * values exist, and queries EntityPublicationService for the entitlement resource type. It keeps
 * only publications of that type and maps each to a bean inside a PagedArrayList. Without a key it
 * returns an empty list. create, update and delete do nothing; exists returns false and lookup
 * returns null.
 */
package oracle.iam.ui.common.model.org;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.EntitlementPublication;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platform.authopss.vo.EntityPublicationSearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platformservice.api.EntityPublicationService;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class OrgEntitlementsDataProvider extends AbstractDataProvider<OrgEntitlementsAdapterBean> {
	private static ADFLogger logger = LoggerUtils.createLogger();
	public static final String SEARCH_STARTROW = "STARTROW";
	public static final String SEARCH_ENDROW = "ENDROW";
	private static final long serialVersionUID = 1L;

	@Override
	public void create(OrgEntitlementsAdapterBean e) {
	}

	@Override
	public void update(OrgEntitlementsAdapterBean e) {
	}

	@Override
	public void delete(OrgEntitlementsAdapterBean e) {
	}

	@Override
	public boolean exists(OrgEntitlementsAdapterBean e) {
		return false;
	}

	@Override
	public OrgEntitlementsAdapterBean lookup(OrgEntitlementsAdapterBean mab) {
		return null;
	}

	public List<OrgEntitlementsAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
			HashMap<String, Object> configParams) {
		String orgKey;
		EntityPublicationService entityService;
		List<EntityPublication> entityPublications;
		EntityPublicationSearchCriteria criteria;

		// The key is the criteria attribute "orgKey", cast to String.
		orgKey = (String) getCriteriaAttrValue(searchCriteria, new String[] { "orgKey" });
		entityService = OIMClientFactory.getEntityPublicationService();
		entityPublications = null;

		// With no configParams the search covers the whole range: start "0" and end
		// Integer.MAX_VALUE as a string, "2147483647".
		if (configParams == null) {
			configParams = new HashMap<String, Object>();
			configParams.put(SEARCH_STARTROW, "0");
			configParams.put(SEARCH_ENDROW, Integer.toString(Integer.MAX_VALUE));
		}

		// A missing key or a missing row bound skips the service call and yields the empty list at
		// the end.
		if (orgKey != null && configParams != null && configParams.get(SEARCH_STARTROW) != null
				&& configParams.get(SEARCH_ENDROW) != null) {

			criteria = new EntityPublicationSearchCriteria();
			criteria.setEntityType(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT);
			criteria.setScopeId(orgKey);
			criteria.setHierarchicalScope(true);
			// Unlike OrgAppInstanceDataProvder, this passes the whole configParams map, defaults
			// included, to the service.
			entityPublications = entityService.search(criteria, configParams);

			List<OrgEntitlementsAdapterBean> beanList = new ArrayList<OrgEntitlementsAdapterBean>();
			for (EntityPublication entityPublication : entityPublications) {
				// Publications whose type id differs from the entitlement type are dropped, so the
				// page may hold fewer beans than the service returned; the cast below relies on
				// this check.
				if (PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId().equals(entityPublication.getEntityType())) {
					OrgEntitlementsAdapterBean bean = new OrgEntitlementsAdapterBean();
					EntitlementPublication entPub = (EntitlementPublication) entityPublication;
					bean.setEntitlementKey(Long.parseLong(entPub.getEntityId()));
					bean.setDescription(entPub.getDescription());
					bean.setEntitlementName(entPub.getEntitlementDisplayName());
					bean.setRootOrgName(entPub.getRootScopeName());
					beanList.add(bean);
				}
			}

			// The start row is parsed from its string form, e.g. "0" becomes 0. The service is asked
			// for one range of rows, so the total is not known here: -1.
			return new PagedArrayList(beanList, Long.parseLong(configParams.get(SEARCH_STARTROW).toString()),
					-1);
		}
		// An immutable empty list, not a PagedArrayList, so callers cannot add to it.
		return Collections.<OrgEntitlementsAdapterBean> emptyList();
	}
}
