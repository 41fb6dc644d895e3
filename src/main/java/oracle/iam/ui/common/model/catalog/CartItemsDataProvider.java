/*
 * Turns table search criteria and paging settings into catalog service queries and returns the
 * matching items as CartItemsAdapterBean rows. search reads the row bounds and sort column from
 * configParams. It then either fetches one item by id, or runs a tag search that can be ANDed with
 * a category. It hands the Catalog results to getCatalogAdapterBean, which copies each one into a
 * bean and wraps the beans in a PagedArrayList with the start row and total count. The create,
 * update, delete, exists and lookup overrides touch no data; create and update only log. The class
 * keeps no per-instance state.
 */
package oracle.iam.ui.common.model.catalog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.catalog.api.CatalogService;
import oracle.iam.catalog.exception.CatalogException;
import oracle.iam.catalog.vo.Catalog;
import oracle.iam.catalog.vo.CatalogSearchCriteria;
import oracle.iam.catalog.vo.CatalogSearchResult;
import oracle.iam.catalog.vo.MetaData;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.domain.Date;

public class CartItemsDataProvider extends AbstractDataProvider<CartItemsAdapterBean> {

	/**
	 * Keys into configParams, read by search and getCatalogAdapterBean; STARTROW and ENDROW values
	 * are cast straight to Integer and SORTEDBY to String, so a value of any other type throws
	 * ClassCastException.
	 */
	public final static String SEARCH_STARTROW = "STARTROW";
	public final static String SEARCH_ENDROW = "ENDROW";
	public final static String SEARCH_SORTEDBY = "SORTEDBY";
	public final static String SEARCH_SORTORDER = "SORTORDER";
	private static ADFLogger logger = LoggerUtils.createLogger();

	private static final long serialVersionUID = 1L;

	public CartItemsDataProvider() {
	}

	@Override
	public void create(final CartItemsAdapterBean adapterBean) {
		logger.info(this.getClass() + "::create");
	}

	@Override
	public void update(final CartItemsAdapterBean adapterBean) {
		logger.info(this.getClass() + "::update");
	}

	@Override
	public void delete(final CartItemsAdapterBean adapterBean) {
	}

	@Override
	public boolean exists(final CartItemsAdapterBean adapterBean) {
		return false;
	}

	@Override
	public CartItemsAdapterBean lookup(final CartItemsAdapterBean mab) {
		return null;
	}

	// for sorting fields
	private String getSortFieldName(String sortField) {
		// An unmapped name, including a column name already in upper case, yields the empty
		// string, which search takes as "use the name unchanged"; for example "entityName" gives
		// "ENTITY_NAME", while "ENTITY_NAME" gives "".
		String returnSortField = "";
		// entityDescription,entityName,entityType,catagory
		if (sortField.compareTo("entityDescription") == 0) {
			returnSortField = "ENTITY_DESCRIPTION";
		} else if (sortField.compareTo("entityName") == 0) {
			returnSortField = "ENTITY_NAME";
		} else if (sortField.compareTo("entityType") == 0) {
			returnSortField = "ENTITY_TYPE";
		} else if (sortField.compareTo("catagory") == 0) {
			returnSortField = "CATEGORY";
		}
		return returnSortField;
	}

	/**
	 * With no config entries the query covers rows 0 to Integer.MAX_VALUE sorted by ENTITY_TYPE;
	 * each default is replaced only when its key maps to a non-null value.
	 */
	@SuppressWarnings("deprecation")
	public List<CartItemsAdapterBean> search(
			final SearchCriteria searchCriteria,
			final Set<String> retAttrs,
			final HashMap<String, Object> configParams) {
		logger.info(this.getClass() + "::search");
		int lowerbound = 0;
		int upperBound = Integer.MAX_VALUE;
		String sortField = "ENTITY_TYPE";
		logger.info("Getting Catalog Service from OIM Factory.");

		CatalogService service = OIMClientFactory.getCatalogService();

		if (configParams != null) {
			if (configParams.get(SEARCH_STARTROW) != null) {
				lowerbound = (Integer) configParams.get(SEARCH_STARTROW);
			}
			if (configParams.get(SEARCH_ENDROW) != null) {
				upperBound = (Integer) configParams.get(SEARCH_ENDROW);
			}

			if (configParams.get(SEARCH_SORTEDBY) != null) {
				sortField = (String) configParams.get(SEARCH_SORTEDBY);
				// a view attribute's name (an order by clause of one) is sorted by its column
				if (getSortFieldName(sortField).length() > 0) {
					sortField = getSortFieldName(sortField);
				}
			}

		}
		logger.info(this.getClass() + "::sortField " + sortField);
		List<Catalog> catalogList = new ArrayList<Catalog>();
		// Stays -1 unless the id fetch succeeds or the service reports a count, and is passed as
		// the total to the PagedArrayList.
		long totalRows = -1;
		logger.info("lowerbound : " + lowerbound);
		logger.info("upperBound : " + upperBound);
		

		String searchExpr = this.getCriteriaValue(searchCriteria,
				"tags");

		// The criteria key is spelled "catagory" and must match the attribute name the criteria
		// carry, or categories stays null and no search runs.
		String categories = this.getCriteriaValue(searchCriteria,
				"catagory");

		logger.info(this.getClass() + "::Search By Expr " + searchExpr);
		logger.info(this.getClass() + "::Search By categories " + categories);

		CatalogSearchCriteria catalogSearchCriteriaByTag = null;
		CatalogSearchCriteria catalogSearchCriteriaByCategory = null;
		CatalogSearchCriteria catalogSearchCriteria = null;
		
		// the item of the id asked for (a row picked in the table is found again by its key)
		String id = this.getCriteriaValue(searchCriteria, "id");
		// An id takes precedence over tag and category; it must parse as a long, or Long.valueOf
		// throws NumberFormatException. A CatalogException here is logged and not rethrown, so the
		// result is an empty list with total -1.
		if (id != null) {
			try {
				catalogList.add(service.getCatalogItemDetails(Long.valueOf(id), null, null, null));
				totalRows = 1;
			} catch (CatalogException e) {
				logger.log(ADFLogger.ERROR, "Catalog Result Error : " + e);
			}
		}
		// Otherwise the catalog is queried only when both tag and category criteria are present
		// and the category is not the literal "none"; else an empty list is returned.
		else if (searchExpr != null && categories != null && categories.compareTo("none")!=0) {

			catalogSearchCriteriaByTag = new CatalogSearchCriteria(
					CatalogSearchCriteria.Argument.TAG,
					searchExpr,
					CatalogSearchCriteria.Operator.EQUAL);
			
			// The four-letter text "null", not a Java null, means no category filter, so only the
			// tag criterion is used; for example categories "Roles" gives TAG EQUAL searchExpr AND
			// CATEGORY EQUAL "Roles".
			if(categories.compareTo("null") != 0) {
				catalogSearchCriteriaByCategory = new CatalogSearchCriteria(
						CatalogSearchCriteria.Argument.CATEGORY,
						categories,
						CatalogSearchCriteria.Operator.EQUAL); 
			}
			
			
			if(catalogSearchCriteriaByCategory != null) {
				catalogSearchCriteria = new CatalogSearchCriteria(
						catalogSearchCriteriaByTag,
						catalogSearchCriteriaByCategory,
						CatalogSearchCriteria.Operator.AND);
			} else {
				catalogSearchCriteria = catalogSearchCriteriaByTag;
			}

			CatalogSearchResult catalogResult = null;
			try {
				// The bounds and sort column pass through unchanged, and the order is always
				// ascending.
				catalogResult = service.search(catalogSearchCriteria,
						lowerbound, upperBound, sortField,
						CatalogSearchCriteria.SortCriteria.ASCENDING);

				// If this list is null, getCatalogAdapterBean replaces it with an empty one.
				catalogList = catalogResult.getCatalogs();
				// When the service gives no total count, totalRows keeps -1.
				if (catalogResult.getTotalResulCount() != null)
					totalRows = catalogResult.getTotalResulCount().intValue();

			} catch (CatalogException e) {
				logger.log(ADFLogger.ERROR, "Catalog Result Error : " + e);
				// The checked CatalogException is wrapped in an unchecked exception, so the caller
				// gets no partial list from this branch.
				throw new OIMRuntimeException(e);
			}
		}

		List<CartItemsAdapterBean> beans = getCatalogAdapterBean(configParams,
				catalogList, totalRows);

		return beans;
	}

	/**
	 * Builds one bean per Catalog in list order, then wraps the beans in a PagedArrayList that
	 * starts at the configured start row and carries totalrows.
	 */
	private List<CartItemsAdapterBean> getCatalogAdapterBean(
			HashMap<String, Object> configParams, List<Catalog> catalogList,
			long totalrows) {
		if (catalogList == null)
			catalogList = new ArrayList<Catalog>();

		List<CartItemsAdapterBean> beans = new ArrayList<CartItemsAdapterBean>();

		for (Catalog catalog : catalogList) {
			CartItemsAdapterBean bean = new CartItemsAdapterBean();
			bean.setCatagory(catalog.getCategoryName());
			bean.setEntityDescription(catalog.getEntityDescription());
			bean.setEntityDisplayName(catalog.getEntityDisplayName());

			bean.setEntityName(catalog.getEntityName());
			bean.setEntityKey(String.valueOf(catalog.getEntityKey()));
			bean.setParentEntityKey(String.valueOf(catalog.getParentEntityKey()));
			bean.setTags(catalog.getTags());
			// Every bean gets the request id "-1".
			bean.setRequest_id("-1");

			String entityType = null;
			// A null entity type, and below a null parent entity type, leaves the bean field null
			// instead of calling getValue.
			if (catalog.getEntityType() != null)
				entityType = catalog.getEntityType().getValue();
			bean.setEntityType(entityType);
			
			String parentEntityType = null;
			if (catalog.getParentEntityType() != null)
				parentEntityType = catalog.getParentEntityType().getValue();
			bean.setParentEntityType(parentEntityType);

			bean.setId(catalog.getId());

			bean.setAuditObjective(catalog.getAuditObjectives());
			// getItemRisk must be non-null, since toString is called on it directly.
			bean.setRiskLevel(catalog.getItemRisk().toString());
			bean.setUserDefinedTags(catalog.getUserDefinedTags());

			// Goes through ConvertDateType, so a null update date stays null.
			bean.setUpdateDate(ConvertDateType(catalog.getUpdateDate()));

			bean.setRequestable(catalog.isRequestable());
			logger.info("Date: " + bean.getUpdateDate());
			bean.setApproverUser(catalog.getApproverUser());
			bean.setApproverRole(catalog.getApproverRole());

			bean.setCertfierRole(catalog.getCertfierRole());
			bean.setCertifierUser(catalog.getCertifierUser());

			bean.setFullFillMentRole(catalog.getFulFillMentRole());
			bean.setFullFillMentUser(catalog.getFulFillMentUser());

			bean.setCertifiable(catalog.isCertifiable());
			
			// only user-defined metadata goes into the attribute map
			List<MetaData> listMetadata= catalog.getMetadata();
			Map<String, Object> attributeMap = new HashMap<String, Object>();
			if (listMetadata!= null){
				for (MetaData metaData : listMetadata) {
					// The map key is the definition's DB column name, so two UDF entries with the
					// same column leave only the last value; each MetaData must have a non-null
					// definition.
					if (metaData.getMetaDataDefinition().isUdf()){
						attributeMap.put(metaData.getMetaDataDefinition().getDbColumnName(), metaData.getValue());
						
					}
				}
			}
			bean.setAttributeMap(attributeMap);
			beans.add(bean);
		}

		// wrap the beans in a paged list starting at the requested row
		int startRow = 0;
		// The start row is read again from configParams, so it matches the lowerbound search used;
		// without the entry it is 0.
		if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
			startRow = (Integer) configParams.get(SEARCH_STARTROW);
		}
		List<CartItemsAdapterBean> list = new PagedArrayList<CartItemsAdapterBean>(
				beans, startRow, totalrows);

		return list;
	}

	/**
	 * Keeps the millisecond value by going through a Timestamp into the row Date type; a null
	 * input returns null.
	 */
	private Date ConvertDateType(java.util.Date date) {
		Date dateRequested = null;
		if (date != null) {
			Timestamp time = new Timestamp(date.getTime());
			dateRequested = new Date(time);
		}

		return dateRequested;
	}

}
