/*
 * An ADF view object that takes its rows from a DataProvider search instead of a SQL query.
 * executeQueryForCollection turns sort settings, paging bounds, query parameters and applied view
 * criteria into a Criteria, folds that into one SearchCriteria and calls the provider that
 * subclasses return from getDataProvider. The framework then pulls rows through
 * hasNextForCollection and createRowFromResultSet, which copy one ModelAdapterBean at a time into
 * a new view row. In unpaged access modes every row is kept in mResultSet and each collection's
 * user data holds an Integer fetch position. In range-paged modes the user data holds the
 * PagedArrayList itself, and retrieveByKey may search again by key.
 */
package oracle.iam.ui.platform.model.common;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.dms.instrument.PhaseEvent;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.filter.Comparator;
import oracle.iam.ui.platform.model.filter.Conjunction;
import oracle.iam.ui.platform.model.filter.Criteria;
import oracle.iam.ui.platform.model.filter.Criterion;
import oracle.iam.ui.platform.model.filter.Filter;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.iam.ui.platform.utils.DmsUtils;
import oracle.iam.ui.platform.utils.LookupUtils;
import oracle.iam.ui.platform.utils.OIMEOVOUtils;
import oracle.iam.ui.platform.utils.log.LogLocation;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.NullValue;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

public abstract class OIMProgrammaticVO extends ViewObjectImpl {
    /**
     * There is one list per view object, not one per collection, and each unpaged execute clears
     * and refills it; in range-paged mode it stays empty.
     */
    protected List<ModelAdapterBean> mResultSet = new ArrayList<ModelAdapterBean>();
    /**
     * Starts at -1 before any query and is reset to 0 by initializeResultSet; unpaged fetching
     * stops when the fetch position equals this count.
     */
    protected int mRowCount = -1;
    /**
     * 0 means the cap has not been set yet, so checkMaxRowFetched sets it to 300 on first use; -1
     * turns the trimming off.
     */
    protected int mMaxRowCount = 0;
    private boolean setQueryToNull = true;

    private static ADFLogger logger = LoggerUtils.createLogger();
    private static final LogLocation logLocation = new LogLocation();


    /**
     * Keys of the configuration map passed to DataProvider.search, holding the sort attribute,
     * sort order and 1-based page bounds.
     */
    public static final String SEARCH_SORTEDBY = "SORTEDBY";
    public static final String SEARCH_SORTORDER = "SORTORDER";
    public static final String SEARCH_STARTROW = "STARTROW";
    public static final String SEARCH_ENDROW = "ENDROW";
    /**
     * Entity attribute property names that map a view attribute to its search attribute name;
     * OIM_ATTRIBUTE is checked before oimRefAttrName.
     */
    public static final String OIM_ATTRIBUTE = "OIM_ATTRIBUTE";
    public static final String OIM_REFATTRNAME = "oimRefAttrName";
    public static final String OIM_MULTI_REPRESENTED = "OIM_MULTI_REPRESENTED";
    public static final String OIM_MULTI_LANGUAGE = "OIM_MULTI_LANGUAGE";
    public static final String OIM_MULTI_VALUED = "OIM_MULTI_VALUED";

    /**
     * getSearchCriteria skips any criterion whose name contains either of these substrings.
     */
    public static final String ADF_TEMP_CRITERIA_1 = "vc_temp";
    public static final String ADF_TEMP_CRITERIA_2 = "fbkKy";


    /**
     * Matches the "{0}" placeholder in a comparator pattern, which is replaced by the search value.
     */
    private static String REPLACE_PATTERN = "[{]0[}]";


    @Override
    protected void create() {
        // The query and select clause are cleared so the framework has no SQL to run; rows come
        // only from the data provider.
        super.create();
        getViewDef().setQuery(null);
        getViewDef().setSelectClause(null);
        // Access modes 2, 3 and 4 count as range paging here, and only these modes switch to
        // key-managed rows.
        if (isRangePagedVO(getDefaultAccessMode())) {
            setManageRowsByKey(true);
            setIterMode(0);
        }
    }

    /**
     * No count query can run without SQL, so the hit count is always reported as -1.
     */
    @Override
    public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
        return -1;
    }

    /**
     * For unpaged collections compares the fetch position with the row count; for range-paged
     * collections asks the stored paged result and marks the fetch complete when it is exhausted.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected boolean hasNextForCollection(Object qc) {
        boolean retVal = false;
        if (!isRangePagedVO(getDefaultAccessMode())) {
            // Example: with mRowCount 3, position 2 still has a row and position 3 does not;
            // setFetchPos has already marked the fetch complete at 3.
            retVal = getFetchPos(qc) < mRowCount;
        } else {
            PagedArrayList<? extends ModelAdapterBean> pagedResult =
                (PagedArrayList<? extends ModelAdapterBean>)getUserDataForCollection(qc);
            // A null here also covers an execute that returned an empty page or a list that is not
            // a PagedArrayList, because neither is stored.
            if (pagedResult == null) {
                // query was never executed
                setFetchCompleteForCollection(qc, true);
            } else {
                retVal = pagedResult.hasNext();
                if (!retVal) {
                    // Marking the fetch complete stops the framework from asking this collection
                    // for more rows.
                    setFetchCompleteForCollection(qc, true);
                }
            }
        }
        return retVal;
    }


    /**Creates a ViewRowImpl from the next model row, taken from mResultSet or from the stored paged result */
    @Override
    protected ViewRowImpl createRowFromResultSet(Object qc,
                                                 ResultSet resultSet) {
        ViewRowImpl row = null;
        // A row is created even when no model data is left, and it is returned unfilled in that
        // case.
        row = createNewRowForCollection(qc);
        if (!isRangePagedVO(getDefaultAccessMode())) {
            // The resultSet argument is not used; the data comes from mResultSet at the stored
            // fetch position.
            if (mRowCount > 0) {
                int pos = getFetchPos(qc);
                ModelAdapterBean modelData = mResultSet.get(pos);
                modelData.toViewRowImpl(this, row);
                // Advancing through setFetchPos marks the fetch complete after the last row: with
                // mRowCount 2, reading index 1 stores position 2 and ends the fetch.
                setFetchPos(qc, ++pos);
            }
        } else {
            @SuppressWarnings("unchecked")
            PagedArrayList<ModelAdapterBean> pagedResult = (PagedArrayList<ModelAdapterBean>)getUserDataForCollection(qc);
            if (pagedResult != null && pagedResult.hasNext()) {
                // Reading advances the iterator of the stored paged list, which retrieveByKey may
                // also consume.
                ModelAdapterBean modelData = pagedResult.next();
                modelData.toViewRowImpl(this, row);
            }
        }
        return row;
    }

    protected void initializeResultSet() {
        // The count becomes 0 rather than -1, so a failed search leaves an empty unpaged result.
        mResultSet.clear();
        mRowCount = 0;
    }

    /**get the currentFetch position based on the collection */
    protected int getFetchPos(Object rowset) {

        // Only valid after setFetchPos has stored an Integer, that is in unpaged mode after an
        // execute; in paged mode the user data is a PagedArrayList.
        return (Integer)getUserDataForCollection(rowset);
    }


    /**Set the rowSetFetchposition */
    protected void setFetchPos(Object rowset, int pos) {
        // With an empty result the first call, setFetchPos(qc, 0), marks the collection complete
        // at once.
        if (pos == mRowCount) {
            setFetchCompleteForCollection(rowset, true);
        }
        setUserDataForCollection(rowset, pos);
    }


    private void setMaxRowCount() {
        // The fixed cap applied by checkMaxRowFetched to root view objects.
        mMaxRowCount = 300;
    }

    /**
     * Returns false when any view link that has a source names this view object as its
     * destination, so detail view objects are never trimmed.
     */
    private boolean isRootParentVO() {
        ViewLink[] viewLinks = getViewLinks();
        for (ViewLink vl : viewLinks) {
            if (vl.getSource() != null) {
                ViewObject vo = vl.getDestination();
                if (vo.getName().equals(getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Removes rows from the end of mResultSet, skipping this when max fetch size is -2 or the
     * object is a link destination.
     */
    private void checkMaxRowFetched() {
        if (mMaxRowCount == 0) {
            setMaxRowCount();
        }
        if (mMaxRowCount != -1) {
            int maxFetchSize = getMaxFetchSize();
            if (maxFetchSize != -2) {
                if (mRowCount > mMaxRowCount && isRootParentVO()) {
                    // Walking from the highest index down keeps lower indexes valid; the loop
                    // keeps mMaxRowCount + 1 rows, so 305 rows with a cap of 300 end as 301.
                    for (int i = mRowCount - 1; i > mMaxRowCount; i--) {
                        mResultSet.remove(i);
                    }
                    mRowCount = mResultSet.size();
                }
            }
        }
    }


    /**Method executes the programattic query for the given parameter */

    @Override
    protected void executeQueryForCollection(Object qc, Object[] params,
                                             int noUserParams) {
        PhaseEvent searchPhaseEvent =
            DmsUtils.createDmsPhaseEvent(getName(), "OIMProgrammaticVO_executeQueryForCollection");
        long searchEventHandlerToken = searchPhaseEvent.start();
        try {
            List<? extends ModelAdapterBean> resultSet = null;
            if (qc == null) {
                return;
            }
            // Skipped collections return before mResultSet is cleared, so earlier rows stay in
            // place.
            if (((QueryCollection)qc).isSkipQuery()) {
                return;
            }
            // The model is cleared before the search, so rows from the previous execute are gone
            // even if the search then fails.
            initializeResultSet(); // initialize our model resultSet.

            // Build the programatic query from the available view criteria. Searchcriteria
            Criteria criteria = getCriteria((QueryCollection)qc, params, noUserParams);
            SearchCriteria searchCriteria = getSearchCriteria(criteria); // This is the main combined criteria to be passed to provider impl
            // get the oim search provider implementation to execute the query
            DataProvider<? extends ModelAdapterBean> dp = getDataProvider();
            // Only the paged branch passes sort settings; the order strings "ASCENDING" and
            // "DESCENDING" set by populateSortCriteria become Searchable.SortOrder constants
            // through valueOf.
            if (isRangePagedVO(getDefaultAccessMode())) {
                HashMap<String, Object> configParams = new HashMap<String, Object>();
                configParams.put(SEARCH_STARTROW, criteria.getPageStartIndex());
                configParams.put(SEARCH_ENDROW, criteria.getPageEndIndex());
                if (criteria.getSortBy() != null) {
                    configParams.put(SEARCH_SORTEDBY, criteria.getSortBy());
                    configParams.put(SEARCH_SORTORDER, Searchable.SortOrder.valueOf(criteria.getSortByOrder()));
                }
                resultSet = dp.search(searchCriteria, null, configParams);
                if (resultSet instanceof PagedArrayList) {
                    @SuppressWarnings("unchecked")
                    PagedArrayList<? extends ModelAdapterBean> pagedResultSet =
                        (PagedArrayList<? extends ModelAdapterBean>)resultSet;
                    // A page size of 0 is treated as an empty result and is not stored as user
                    // data.
                    if (pagedResultSet.getPageSize() > 0) {
                        // storeNewResultSet also calls hasNextForCollection, which marks the fetch
                        // complete right away when the page has no elements left.
                        storeNewResultSet(qc, pagedResultSet);
                    } else {
                        setFetchCompleteForCollection(qc, true);
                    }
                } else {
                    // A list that is not a PagedArrayList is ignored in paged mode and the
                    // collection is marked complete.
                    setFetchCompleteForCollection(qc, true);
                }
            } else {
                // Run the search through the data provider; the rows are kept in resultSet.
                if (dp != null) {
                    HashMap<String, Object> configParams = new HashMap<String, Object>();
                    configParams.put(SEARCH_STARTROW, criteria.getPageStartIndex());
                    configParams.put(SEARCH_ENDROW, criteria.getPageEndIndex());
                    resultSet = dp.search(searchCriteria, null, configParams);
                }

                // Add data to model
                mResultSet.addAll(resultSet);
                mRowCount = mResultSet.size();
                // Trimming runs before setFetchPos so the fetch position is compared with the
                // trimmed count.
                checkMaxRowFetched();
                // Position 0 starts reading and marks an empty result complete immediately.
                setFetchPos(qc, 0);
            }
            // The super call runs only after the user data for the collection has been set, so the
            // framework's fetches find it.
            super.executeQueryForCollection(qc, params, noUserParams);
        } catch (Exception exception) {
            // Marking the fetch complete keeps the framework from reading rows of a failed query;
            // the error is rethrown unchecked as OIMRuntimeException.
            setFetchCompleteForCollection(qc, true);
            throw new OIMRuntimeException(exception);
        }
        DmsUtils.stopDmsPhaseEvent(searchPhaseEvent, searchEventHandlerToken);
    }

    /**Builds the criteria from the sort and paging settings, the query parameters and the applied view criteria */
    protected Criteria getCriteria(QueryCollection qc, Object[] params,
                                   int noUserParams) {
        Criteria criteria = new Criteria();
        try {
            // Sort and paging go first so every later criterion is added to a criteria that
            // already has its bounds.
            populateSortCriteria(criteria);
            populatePagingCriteria(qc, criteria);

            // add user supplied search criteria ("name" = 'value' pairs)
            if (params != null && params.length > 0) {
                // Only the first noUserParams entries are read as user parameters, and each must
                // be a two-element array of a String name and a value; other shapes are skipped.
                if (noUserParams > 0) {
                    for (int z = 0; z < noUserParams; z++) {
                        String paramName = null;
                        Object paramValue = null;
                        if (params[z] instanceof Object[]) {
                            Object[] paramObjArr = (Object[])params[z];
                            if (paramObjArr.length == 2 && paramObjArr[0] instanceof String) {

                                paramName = (String)paramObjArr[0];
                                paramValue = paramObjArr[1];
                            }
                        }
                        if (paramName != null) {
                            String val = null;
                            // A NullValue or null becomes a null criterion value, and other values
                            // are trimmed strings, so ["Name", " ab "] becomes Name = "ab".
                            if (!(paramValue instanceof NullValue)) {
                                val = paramValue == null ? null : paramValue.toString().trim();
                            }
                            Criterion c = new Criterion(paramName, val);
                            criteria.addCriterion(c);
                        }
                    }

                }
                // add bind parameters whose names start with "Bind_"
                if (params != null) {
                    // Every parameter is scanned again for names starting with "Bind_", so such a
                    // parameter among the user parameters is added twice.
                    for (Object param : params) {
                        if (param instanceof Object[]) {
                            Object[] object = (Object[])param;
                            String name = (String)object[0];
                            if (name.startsWith("Bind_")) {
                                String val = null;
                                if (object[1] != null && !(object[1] instanceof NullValue)) {
                                    val = object[1].toString().trim();
                                }
                                Criterion c = new Criterion(name, val);
                                criteria.addCriterion(c);
                            }
                        }
                    }
                }
            }

            // Add the applied view criteria
            ViewCriteriaManager vcm = qc.getRowSetImpl().getViewObject().getViewCriteriaManager();
            String[] vcNames = vcm.getApplyViewCriteriaNames();
            if (vcNames != null && vcNames.length > 0) {
                for (String vcName : vcNames) {
                    ViewCriteria vc = vcm.getViewCriteria(vcName);
                    // Reset starts iteration at the first criteria row, whatever an earlier pass
                    // left behind.
                    vc.reset();
                    while (vc.hasNext()) {
                        ViewCriteriaRow vcr = (ViewCriteriaRow)vc.next();
                        List<ViewCriteriaItem> vcis = vcr.getCriteriaItems();
                        if (vcis != null && vcis.size() > 0) {
                            // The conjunction comes from the first item of each criteria row and
                            // is set again for each row that has items.
                            criteria.setConjunction(Conjunction.valueOf(vcis.get(0).getConjunction()));
                        }

                        Iterator vcItemIterator = vcis.iterator();
                        while (vcItemIterator.hasNext()) {
                            Object vcItem = vcItemIterator.next();
                            if (vcItem instanceof ViewCriteriaItemCompound) {
                                // Compound item: add a criterion for each nested item
                                ViewCriteriaItemCompound vci = (ViewCriteriaItemCompound)vcItem;
                                int itemCount = vci.getItemCount();

                                // Each nested item of a compound item becomes a criterion from its
                                // first value and its operator resolved through fuzzyValueOf.
                                for (int iC = 0; iC < itemCount; iC++) {
                                    ViewCriteriaItem criteriaItem = vci.getItem(iC);
                                    String innerParamName =
                                        getOIMAttributeName((ViewAttributeDefImpl)criteriaItem.getAttributeDef());
                                    String oper = criteriaItem.getOperator();
                                    Object paramValue = criteriaItem.getValue(0);
                                    Criterion c = new Criterion(innerParamName, paramValue == null ? null : paramValue, 
                                                                Comparator.fuzzyValueOf(oper));
                                    criteria.addCriterion(c);
                                }

                            } else if (vcItem instanceof ViewCriteriaItem) {
                                ViewCriteriaItem vci = (ViewCriteriaItem)vcItem;
                                String paramName = getOIMAttributeName((ViewAttributeDefImpl)vci.getAttributeDef());
                                String oper = vci.getOperator();
                                Comparator fuzzyComparator = Comparator.fuzzyValueOf(oper);
                                // When the operator resolves to IN, the item is treated as a
                                // range: values 10 and 20 become attribute >= 10 and attribute <=
                                // 20.
                                if (fuzzyComparator.equals(Comparator.IN)) {
                                    Object startRange = vci.getValue(0);
                                    Object endRange = vci.getValue(1);
                                    Criterion startCriterion =
                                        new Criterion(paramName, startRange == null ? null : startRange, 
                                                      Comparator.GREATER_EQUAL);
                                    Criterion endCriterion =
                                        new Criterion(paramName, endRange == null ? null : endRange, 
                                                      Comparator.LESS_EQUAL);

                                    criteria.addCriterion(startCriterion);
                                    criteria.addCriterion(endCriterion);
                                } else {
                                    Object paramValue = vci.getValue(0);
                                    Criterion c =
                                        new Criterion(paramName, paramValue == null ? null : paramValue, fuzzyComparator);

                                    //Handle Checkbox attributes
                                    AttributeDef aDef = vci.getAttributeDef();
                                    if (aDef != null) {
                                        String attrType =
                                            aDef.getProperty("AttributeType") !=
                                            null ? 
                                            (String)aDef.getProperty("AttributeType") : 
                                            null;
                                        // For custom checkbox attributes the value is normalized,
                                        // and false becomes a null value that getSearchCriteria
                                        // drops, so "N" applies no condition while "Y" searches
                                        // for "true".
                                        if (attrType != null && "Checkbox".equalsIgnoreCase(attrType)) {
                                            String customAttr =
                                                aDef.getProperty("ExtnCustom") !=
                                                null ? 
                                                (String)aDef.getProperty("ExtnCustom") : 
                                                null;
                                            if (customAttr != null && customAttr.equalsIgnoreCase("Y") && 
                                                paramValue != null) {
                                                //Convert Y / T / True to true and N / F / False to false
                                                String backendBoolVal = getOIMBackenValForBoolean(paramValue.toString());
                                                // a false value is searched with a null value
                                                if (backendBoolVal.equals("false")) {
                                                    c = new Criterion(paramName, null, fuzzyComparator);
                                                } else {
                                                    c = new Criterion(paramName, backendBoolVal, fuzzyComparator);
                                                }
                                            }
                                        }
                                        /* Map the lookup value back to its code for custom input LOV attributes */
                                        if (OIMEOVOUtils.isInputLovAttribute(aDef) &&
                                            OIMEOVOUtils.isCustomAttribute(aDef)) {
                                            String lookupType =
                                                OIMEOVOUtils.getAttributeProperty(aDef, "LookupType");
                                            if (lookupType != null && paramValue != null) {
                                                paramValue =
                                                        LookupUtils.getCodeFromValue(lookupType, paramValue.toString());
                                                c =
                                                        new Criterion(paramName, paramValue == null ? null : paramValue, 
                                                                      fuzzyComparator);
                                            }
                                        }
                                    }
                                    criteria.addCriterion(c);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception exception) {
            // Any failure while building the criteria is rethrown unchecked.
            throw new OIMRuntimeException(exception);
        }
        return criteria;
    }
    
    /**
    * Convert Y / T / True to true and N / F / False to false
    */
    private String getOIMBackenValForBoolean(String paramVal) {
        String returnVal = "false";
        if ("Y".equalsIgnoreCase(paramVal) || "1".equals(paramVal) || "T".equals(paramVal) || 
            "true".equalsIgnoreCase(paramVal)) {
            returnVal = "true";
        } else if ("N".equalsIgnoreCase(paramVal) || "0".equals(paramVal) || "F".equals(paramVal) || 
            "false".equalsIgnoreCase(paramVal)) {
            returnVal = "false";
        } else {
            returnVal = paramVal;
        }
        return returnVal;
    }
    
    /**Method to convert from OIM Criteria To SearchCriteria */
    protected SearchCriteria getSearchCriteria(Criteria criteria) {
        SearchCriteria sc = null;
        if (criteria == null) {
            return sc;
        }
        // The conjunction's name must match a SearchCriteria.Operator constant, or valueOf fails
        // when two criteria are combined.
        String conjunction = criteria.getConjunction().toString();
        Collection<Criterion> criterions = criteria.getCriterion();
        SearchCriteria scNew = null;
        // Iterate over all the individual criterias
        for (Criterion cr : criterions) {
            String oimCriteriaName = cr.getName();
            // Skip the temporary criteria that ADF adds
            if (oimCriteriaName.contains(ADF_TEMP_CRITERIA_1) || oimCriteriaName.contains(ADF_TEMP_CRITERIA_2)) {
                continue;
            }


            Object value = cr.getValue();

            // Skipping null values is how false custom checkboxes and lookups with no code are
            // left out of the search.
            if (value == null) {
                // Not allowed for null
                continue;
            }

            SearchCriteria.Operator scOperator = cr.getComparator().getOperator();
            // String values are placed into the comparator's pattern before the SearchCriteria is
            // built.
            value = getOperatorBasedSearchValue(value, cr.getComparator());


            if (sc == null) {
                sc = (new SearchCriteria(oimCriteriaName, value, scOperator));
            } else {
                scNew = (new SearchCriteria(oimCriteriaName, value, scOperator));
                sc =
(new SearchCriteria(sc, scNew, SearchCriteria.Operator.valueOf(conjunction)));
            }

        }
        logger.info("Complete SearchCriteria: " + sc);

        return sc;

    }

    /**
         * Escapes backslashes and dollar signs in a string value and places it into the comparator's pattern.
         * @param value - value that user has entered in search text box
         * @param comparator - comparator whose pattern is applied
         */
    protected Object getOperatorBasedSearchValue(Object value, Comparator comparator) {

        String pattern = comparator.getPattern();
        // A null value becomes an empty string, so a pattern comes back with only its placeholder
        // removed.
        if (value == null) {
            value = "";
        }
        // Values that are not Strings, such as numbers or dates, are returned unchanged and get no
        // pattern.
        if (value instanceof String) {
            String stringValue = (String)value;
            stringValue =
                    stringValue.replaceAll("\\\\", "\\\\\\\\")      // \  -> \\  
                  .replaceAll("\\$", "\\\\\\$");            // $  -> \$

            if (pattern != null) {
                stringValue = pattern.replaceFirst(REPLACE_PATTERN, stringValue);
            }
            value = stringValue;
        }
        return value;
    }

    @Deprecated
    public void setViewCriteria(FilterCriteriaItem... fcItems) {
        // Reuses the current view criteria after clearing it, or creates one, and puts every item
        // into one criteria row; items with a null operator keep the row's default operator.
        ViewCriteria vc = getViewCriteria();
        if (vc == null) {
            vc = createViewCriteria();
        } else {
            vc.removeAllElements();
        }

        ViewCriteriaRow row = vc.createViewCriteriaRow();
        for (FilterCriteriaItem fcItem : fcItems) {
            row.setAttribute(fcItem.getName(), fcItem.getValue());
            if (fcItem.getOperator() != null) {
                row.setOperator(fcItem.getName(), fcItem.getOperator());
            }
        }
        vc.add(row);
        applyViewCriteria(vc);
    }

    /**
     * Applies <code>filter</code>s as filter conditions on the data set.
     * If an empty list is passed, it will remove all the filter conditions.
     * @param filters
     */
    public void applyFilter(Filter... filters) {
        // All filters write into the same criteria row, which replaces any conditions applied
        // earlier.
        ViewCriteria vc = getViewCriteria();
        if (vc == null) {
            vc = createViewCriteria();
        } else {
            vc.removeAllElements();
        }

        ViewCriteriaRow vcRow = vc.createViewCriteriaRow();
        for (Filter filter : filters) {
            filter.apply(vcRow);
            vc.add(vcRow);
        }

        applyViewCriteria(vc);
    }

    public void populateAttribute(ViewRowImpl row, int index, Object value) {
        // Negative indexes are ignored, so a caller can pass an unresolved attribute index without
        // checking it.
        if (index >= 0) {
            super.populateAttributeForRow(row, index, value);
        }
    }


    /**
     * return resultType of type ModelAdapterBean
     * @return
     */
    public List<ModelAdapterBean> getResultSet() {
        // Returns the live list that executes clear and refill, not a copy; it is only filled in
        // unpaged mode.
        return mResultSet;
    }

    public ViewAttributeDefImpl getAttributeByName(String name) {
        // A linear, case-sensitive name match over the view attribute definitions that returns
        // null when none matches.
        ViewAttributeDefImpl[] attributeDefs = getViewAttributeDefImpls();
        for (int i = 0; i < attributeDefs.length; i++) {
            if (attributeDefs[i].getName().equals(name))
                return attributeDefs[i];
        }
        return null;
    }

    /**
     * subclasses should implement this and return the data provider used for searches
     */
    public abstract DataProvider<? extends ModelAdapterBean> getDataProvider();

    protected void populateSortCriteria(Criteria criteria) {
        // An order-by clause wins over the sort-by setting.
        String orderBy = getOrderByClause() != null ? getOrderByClause() : getSortBy();
        String attrName;
        if (orderBy != null && orderBy.length() > 0) {
            // Only the first space-separated token is used as the column, and a qualified name
            // keeps the part after its first dot, so "T.COL DESC" gives column COL.
            String[] orderByDetail = orderBy.split(" ");
            attrName = orderByDetail[0];
            if (attrName.contains(".")) {
                attrName = attrName.split("\\.")[1];
            }
            //the order of attributes of mappedEntity is not known so try find the matching attribute column
            //and extract OIM attributeName
            ViewAttributeDefImpl[] attrDefs = getViewAttributeDefImpls();
            // The column is mapped to its view attribute, and then to the entity's OIM attribute
            // name when one is set; when no column matches, the bare column name is sent.
            for (ViewAttributeDefImpl attrDef : attrDefs) {
                if (attrDef.getColumnName() != null && attrDef.getColumnName().equals(attrName)) {
                    attrName = attrDef.getName();
                    if (attrDef.getEntityAttributeDef() != null) {
                        AttributeDefImpl entAttrDef = attrDef.getEntityAttributeDef();
                        if (entAttrDef.getProperty(OIM_ATTRIBUTE) != null) {
                            attrName = (String)entAttrDef.getProperty(OIM_ATTRIBUTE);
                        } else if (entAttrDef.getProperty(OIM_REFATTRNAME) != null) {
                            attrName = (String)entAttrDef.getProperty(OIM_REFATTRNAME);
                        }
                    }
                    break;


                }
            }
            criteria.setSortBy(attrName);
            // Only the exact token "DESC" gives DESCENDING, and anything else, lowercase "desc"
            // included, gives ASCENDING.
            criteria.setSortByOrder(orderByDetail.length > 1 && orderByDetail[1].equals("DESC") ? "DESCENDING" : 
                                    "ASCENDING");
        }
        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, logLocation.getCn(), logLocation.getMn(), "search method sortBy=" +
                        criteria.getSortBy() + " sortByOrder=" + criteria.getSortByOrder());
        }
    }

    protected void populatePagingCriteria(QueryCollection qc, Criteria criteria) {
        // Example: range start 0 and range size 25 give page indexes 1 to 28.
        int rangeStart = getRangePageStartForCollection(qc);
        int rangeSize = getRangeSize();
        // the range start is 0-based, the page start index is 1-based
        criteria.setPageStartIndex(rangeStart + 1);
        // request three rows past the end of the range
        criteria.setPageEndIndex(rangeStart + rangeSize + 3);
        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, logLocation.getCn(), logLocation.getMn(),
                        "search method PageStartIndex=" + criteria.getPageStartIndex() + " PageEndInde=" +
                        criteria.getPageEndIndex());
        }

    }


    protected void storeNewResultSet(Object qc, Object result) {
        setUserDataForCollection(qc, result);
        // Checking right after storing marks the collection complete at once when the page is
        // already exhausted.
        hasNextForCollection(qc);
    }

    private boolean isRangePagedVO(byte accMode) {
        return (accMode == 2 || accMode == 3 || accMode == 4);
    }

    @Override
    protected Row[] retrieveByKey(ViewRowSetImpl rs, Key key, int maxNumOfRows, boolean skipWhere) {
        List<Row> retRows = new ArrayList<Row>();
        try {
            if (!isRangePagedVO(getDefaultAccessMode())) {
                // Unpaged view objects use the framework's own lookup.
                return super.retrieveByKey(rs, key, maxNumOfRows, skipWhere);
            }
            QueryCollection qc = (QueryCollection)rs.getQueryCollection();
            if (qc.isSkipQuery()) {
                return retRows.toArray(new Row[0]);
            }

            @SuppressWarnings("unchecked")
            PagedArrayList<ModelAdapterBean> pagedResult = (PagedArrayList<ModelAdapterBean>)getUserDataForCollection(qc);

            AttributeDef[] keyDef = getKeyAttributeDefs();
            // search again by key only when the key has no more values than key attributes
            if (key.getAttributeValues().length <= keyDef.length) {
                Object[] params = {};

                // The new criteria keep the current sort, paging and applied view criteria, with
                // no user parameters.
                Criteria criteria = getCriteria(qc, params, 0);
                boolean badKeyValue = false;
                int j = 0;
                for (Object keyAttrValue : key.getAttributeValues()) {
                    if (keyAttrValue == null) {
                        // A null key value cancels the search, and rows then come from whatever
                        // the stored paged result still holds.
                        badKeyValue = true;
                        break;
                    }
                    String paramName = getOIMAttributeName((ViewAttributeDefImpl)keyDef[j++]);
                    Criterion c =
                        new Criterion(paramName, keyAttrValue.toString().trim(), Comparator.fuzzyValueOf("="));
                    criteria.addCriterion(c);
                }
                if (!badKeyValue) {
                    DataProvider<? extends ModelAdapterBean> dp = getDataProvider();
                    if (dp != null) {
                        SearchCriteria searchCriteria = getSearchCriteria(criteria);
                        // The search passes no configuration map, so no page bounds or sort
                        // settings are sent.
                        pagedResult =
                                (PagedArrayList<ModelAdapterBean>)dp.search(searchCriteria, null, null);
                    }
                }
            }

            if (pagedResult != null) {
                // Reading the stored result advances its iterator, so these rows are no longer
                // handed to createRowFromResultSet.
                while (pagedResult.hasNext()) {
                    ViewRowImpl row = createNewRowForCollection(qc);
                    ModelAdapterBean modelData = pagedResult.next();
                    modelData.toViewRowImpl(this, row);
                    retRows.add(row);
                }
            }
        } catch (Exception exception) {
            throw new OIMRuntimeException(exception);
        }
        return retRows.toArray(new Row[0]);
    }

    private String getOIMAttributeName(ViewAttributeDefImpl attrDef) {
        // A null definition yields an empty name; otherwise OIM_ATTRIBUTE is used first, then
        // oimRefAttrName, then the view attribute's own name.
        String retName = "";
        if (attrDef == null) {
            return retName;
        }
        retName = attrDef.getName();
        AttributeDefImpl entDef = attrDef.getEntityAttributeDef();
        if (entDef != null) {
            if (entDef.getProperty(OIM_ATTRIBUTE) != null) {
                retName = (String)entDef.getProperty(OIM_ATTRIBUTE);
            } else if (entDef.getProperty(OIM_REFATTRNAME) != null) {
                retName = (String)entDef.getProperty(OIM_REFATTRNAME);
            }
        }
        return retName;
    }

    public void setSetQueryToNull(boolean setQueryToNull) {
        this.setQueryToNull = setQueryToNull;
    }

    public boolean isSetQueryToNull() {
        return setQueryToNull;
    }

    /**
     * Counts are always reported as -1, the same as getQueryHitCount above.
     */
    public long getCappedQueryHitCount(ViewRowSetImpl viewRowSetImpl, Row[] row, long cap, long limit) {
        return -1;
    }

    public long getQueryHitCount(ViewRowSetImpl viewRowSetImpl, Row[] row) {
        return -1;
    }
    
    /**
     * Makes the protected view definition available to callers outside the class hierarchy.
     */
    public ViewDefImpl getViewDefinition(){
        return getViewDef();
    }
}
