/*
 * Searches and changes entity publications through the EntityPublicationService, which
 * OIMClientFactory supplies afresh on each call. search needs both entityId and entityType in the
 * criteria, maps the type to a PolicyConstants.Resources value, and returns the results as adapter
 * beans in a PagedArrayList. The publish, remove and update methods each build EntityPublication
 * value objects and send them to the service in one batch. The generic create, update, delete,
 * exists and lookup hooks do no work.
 */
package oracle.iam.ui.common.model.publish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.identity.orgmgmt.api.OrganizationManagerConstants;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platform.authopss.vo.EntityPublicationSearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platformservice.api.EntityPublicationService;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;

public class PublicationDataProvider extends AbstractDataProvider<EntityPublicationAdapterBean> {

	/**
	 * Key in configParams for the start row of a page; getEntityPublications reads its value as an
	 * Integer and uses 0 when the key is absent.
	 */
	private static final String SEARCH_STARTROW = "STARTROW";
	private static final String SEARCH_ENDROW = "ENDROW";
	
	@Override
	public void create(EntityPublicationAdapterBean e) {
	}

	@Override
	public void update(EntityPublicationAdapterBean e) {
	}

	@Override
	public void delete(EntityPublicationAdapterBean e) {
	}

	@Override
	public boolean exists(EntityPublicationAdapterBean e) {
		return false;
	}

	@Override
	public EntityPublicationAdapterBean lookup(
			EntityPublicationAdapterBean mab) {
		return null;
	}

	public List<EntityPublicationAdapterBean> search(SearchCriteria searchCriteria,
			Set<String> retAttrs, HashMap<String, Object> configParams) {
		// Both values are read from the criteria by attribute name. If either one is missing, the
		// method returns a new empty list and never calls the service.
		Object entId = super.getCriteriaAttrValue(searchCriteria, new String[] { "entityId" });
		Object entType = super.getCriteriaAttrValue(searchCriteria, new String[] { "entityType" });
		if (entId != null && entType != null) {
			EntityPublicationService service = OIMClientFactory.getEntityPublicationService();
			// Gives null when no Resources id matches the string, and that null is then set on the
			// search criteria as it is.
			PolicyConstants.Resources entityType = convertToResourcesEnum(entType.toString());
			EntityPublicationSearchCriteria criteria = new EntityPublicationSearchCriteria();
			criteria.setEntityId(entId.toString());
			criteria.setEntityType(entityType);
			List<? extends EntityPublication> list = service.search(criteria, configParams);
			long totalRowcount = getTotalRowCount(searchCriteria, service);
			return getEntityPublications(configParams, list, totalRowcount);
		}
		return new ArrayList<EntityPublicationAdapterBean>();
	}

	/**
	 * Scans every Resources value and compares getId() to the string with equals, which is
	 * case-sensitive. The first match is returned; an unknown string or null gives null.
	 */
	private PolicyConstants.Resources convertToResourcesEnum(String entityTypeAsStr) {
		PolicyConstants.Resources entityTypeEnum = null;
		PolicyConstants.Resources[] resourceTypes = PolicyConstants.Resources.values();
		for (PolicyConstants.Resources res : resourceTypes) {
			if (res.getId().equals(entityTypeAsStr)) {
				entityTypeEnum = res;
				break;
			}
		}
		return entityTypeEnum;
	}

	/**
	 * Returns the total number of rows in the result. The count is not
	 * computed yet, so this always returns -1.
	 * @param criteria {@link SearchCriteria}
	 * @param service {@link EntityPublicationService}
	 * @return -1
	 */
	private long getTotalRowCount(SearchCriteria criteria,
			EntityPublicationService service) {
		return -1;
	}

	public void publishEntity(String entityId, String entityType, List<OrganizationAdapterBean> orgsList) {
		if (entityId == null || entityType == null || orgsList == null) {
			throw new OIMRuntimeException("Null parameters passed");
		}
		EntityPublicationService service = OIMClientFactory.getEntityPublicationService();
		List<EntityPublication> entitiesToPublish = new ArrayList<EntityPublication>();
		// Builds one publication per organization, each with the same entityId and entityType. An
		// organization with no identity or no ID_FIELD value throws before anything is sent, since
		// the batch call comes only after the loop.
		for (OrganizationAdapterBean oab : orgsList) {
				EntityPublication entToPublish = new EntityPublication();
				entToPublish.setEntityId(entityId);
				entToPublish.setEntityType(entityType);
				Organization org = (Organization) oab.getIdentity();
				if (org != null && org.getAttribute(OrganizationManagerConstants.AttributeName.ID_FIELD.getId()) != null) {
				Object objActKey = org.getAttribute(OrganizationManagerConstants.AttributeName.ID_FIELD.getId().toString());
				String act_key = null; //scope_id;
				// The org key may be a String or a Long, and either becomes a String scope id; for
				// example Long 42 gives "42". A value of any other type leaves the scope id null.
				if (objActKey instanceof String) {
					act_key = (String) objActKey;
				} else if (objActKey instanceof Long) {
					act_key = ((Long) objActKey).toString();
				}
				// act_hierarchy may be a Boolean or a String that is compared to "true" ignoring
				// case. If it is absent or of another type, setHierarchicalScope is not called.
				Object hierFlag = org.getAttribute("act_hierarchy");
				if (hierFlag instanceof Boolean) {
					entToPublish.setHierarchicalScope(((Boolean)hierFlag).booleanValue());
				} else if (hierFlag instanceof String) {
					entToPublish.setHierarchicalScope("true".equalsIgnoreCase((String)hierFlag));
				}
				entToPublish.setScopeId(act_key);
				entitiesToPublish.add(entToPublish);
			} else {
				throw new OIMRuntimeException("Scope Id/act key not found in Organization VO");
			}
		}
		service.addEntityPublications(entitiesToPublish);
	}

	public void removePublications(String entityId, String entityType, Set<Long> orgKeys) {
		if (entityId == null || entityType == null || orgKeys == null) {
			throw new OIMRuntimeException("Null parameters passed");
		}
		EntityPublicationService service = OIMClientFactory.getEntityPublicationService();
		List<EntityPublication> entitiesToRemove = new ArrayList<EntityPublication>();
		// Each key is used as an entity publication id. The keys come from a Set, so the batch
		// holds no duplicate ids.
		for (Long key : orgKeys) {
			//Only the publication id and entity type are needed to remove a publication
			EntityPublication ep = new EntityPublication();
			ep.setEntityPublicationId(key);
			ep.setEntityType(entityType);
			entitiesToRemove.add(ep);
		}
		service.removeEntityPublications(entitiesToRemove);
	}

	/**
	 * Each outer key is a scope id, and its inner map holds String values. A missing or
	 * non-numeric "entityPublicationId" makes Long.parseLong throw, and a missing "scopeHierarchy"
	 * counts as false. For example {"5": {entityId "E1", entityPublicationId "12", scopeHierarchy
	 * "TRUE"}} yields scope 5, publication 12, hierarchical true.
	 */
	public void updatePublication(Map<String, Map> mapOfScopeHierFlag, String entityType) {
		EntityPublicationService service = OIMClientFactory.getEntityPublicationService();
		Set<String> scopeIdSet = mapOfScopeHierFlag.keySet();
		List<EntityPublication> entitiesToUpdate = new ArrayList<EntityPublication>();
		for (String scopeId : scopeIdSet) {
			EntityPublication ep = new EntityPublication();
			Map m = mapOfScopeHierFlag.get(scopeId);
			ep.setScopeId(scopeId);
			ep.setEntityId((String) m.get("entityId"));
			ep.setEntityType(entityType);
			ep.setEntityPublicationId(Long.parseLong((String) m.get("entityPublicationId")));
			String b = (String) m.get("scopeHierarchy");
			ep.setHierarchicalScope("true".equalsIgnoreCase(b));
			entitiesToUpdate.add(ep);
		}
		Boolean.valueOf(service.updateEntityPublications(entitiesToUpdate));
	}

	/**
	 * Wraps each publication in its own bean, treating a null list as empty. It then builds a
	 * PagedArrayList from the beans, the start row and the given total. For example, three results
	 * with STARTROW 20 and total -1 give a three-bean page that starts at row 20. A STARTROW value
	 * that is not an Integer throws ClassCastException.
	 */
	private List<EntityPublicationAdapterBean> getEntityPublications(
			HashMap<String, Object> configParams,
			List<? extends EntityPublication> entityPublications, long totalRowCount) {
		if (entityPublications == null) {
			entityPublications = new ArrayList<EntityPublication>();
		}
		List<EntityPublicationAdapterBean> retVal = new ArrayList<EntityPublicationAdapterBean>();
		for (EntityPublication ep : entityPublications) {
			EntityPublicationAdapterBean bean = new EntityPublicationAdapterBean();
			bean.setEntityPublication(ep);
			retVal.add(bean);
		}
		int startRow = 0;
		if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
			startRow = ((Integer)configParams.get(SEARCH_STARTROW)).intValue();
		}
		return new PagedArrayList(retVal, startRow, totalRowCount);
	}
}
