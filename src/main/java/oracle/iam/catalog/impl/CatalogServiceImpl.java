/*
 * Searches, reads and writes CATALOG rows through DBQuery, which returns each row as strings in
 * COLUMNS order. search and getCategoryWithCount share condition, which walks a criteria tree into
 * a WHERE fragment and appends its bind values in the same order as the ? marks it writes.
 * toCatalog turns a row back into a Catalog. Both queries leave out rows marked deleted, while
 * getCatalogItemDetails returns a row whatever its IS_DELETED value.
 */
package oracle.iam.catalog.impl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.iam.catalog.api.CatalogService;
import oracle.iam.catalog.exception.CatalogException;
import oracle.iam.catalog.vo.Catalog;
import oracle.iam.catalog.vo.CatalogSearchCriteria;
import oracle.iam.catalog.vo.CatalogSearchResult;
import oracle.iam.platform.authopss.vo.OperationContext;
import oracle.iam.platform.entitymgr.impl.EntitySearch;
import oracle.iam.platform.utils.DBQuery;
import oracle.iam.platform.utils.vo.OIMType;

/**
 * The request catalog over the CATALOG table (one row an entity the catalog offers).
 */
public class CatalogServiceImpl implements CatalogService {

    /**
     * The select list whose order toCatalog reads by index; adding or moving a column means moving
     * toCatalog's indexes with it.
     */
    private static final String COLUMNS = "CATALOG_ID, ENTITY_TYPE, ENTITY_KEY, ENTITY_NAME, ENTITY_DISPLAY_NAME, "
        + "ENTITY_DESCRIPTION, TAGS, CATEGORY_NAME, ITEM_RISK, PARENT_ENTITY_TYPE, PARENT_ENTITY_KEY, USER_DEFINED_TAGS, "
        + "AUDIT_OBJECTIVES, IS_REQUESTABLE, IS_CERTIFIABLE, UPDATE_DATE, APPROVER_USER, APPROVER_ROLE, CERTIFIER_USER, "
        + "CERTIFIER_ROLE, FULFILLMENT_USER, FULFILLMENT_ROLE";

    /** The columns a search may be sorted by (the names the screens give, CATEGORY for the category). */
    private static final List<String> SORT_COLUMNS = Arrays.asList("ENTITY_TYPE", "ENTITY_NAME",
        "ENTITY_DISPLAY_NAME", "ENTITY_DESCRIPTION", "CATEGORY", "CATEGORY_NAME", "UPDATE_DATE");

    public CatalogSearchResult search(CatalogSearchCriteria criteria, int startRow, int endRow, String sortColumn,
                                      CatalogSearchCriteria.SortCriteria sortOrder) throws CatalogException {
        // A null or empty column sorts by ENTITY_TYPE. Any other name is upper-cased before the
        // list check, so "entity_name" passes and an unlisted name throws before any SQL is built.
        String sort = sortColumn == null || sortColumn.length() == 0 ? "ENTITY_TYPE" : sortColumn.toUpperCase();
        if (!SORT_COLUMNS.contains(sort)) {
            throw new CatalogException("The catalog cannot be sorted by " + sortColumn);
        }
        // CATEGORY is the name the screens give; the table column is CATEGORY_NAME.
        if (sort.equals("CATEGORY")) {
            sort = "CATEGORY_NAME";
        }
        List<Object> values = new ArrayList<Object>();
        // A null criteria becomes the always-true 1 = 1, so the AND in front of it still forms
        // valid SQL.
        String where = criteria == null ? "1 = 1" : condition(criteria, values);
        // CATALOG_ID after the sort column breaks ties, so rows with equal sort values keep the
        // same order from one page request to the next.
        List<String[]> rows = DBQuery.rows("SELECT " + COLUMNS + " FROM CATALOG WHERE (IS_DELETED IS NULL OR IS_DELETED = '0') AND "
            + where + " ORDER BY " + sort + (sortOrder == CatalogSearchCriteria.SortCriteria.DESCENDING ? " DESC" : "")
            + ", CATALOG_ID", values.toArray());
        List<Catalog> page = new ArrayList<Catalog>();
        // Pages in memory over the full result, with inclusive bounds counted from 1: startRow 11
        // and endRow 20 on 25 rows give rows.get(10) to rows.get(19). A startRow below 1 counts as
        // 1, and an endRow past the end stops at the last row.
        for (int i = Math.max(startRow, 1); i <= rows.size() && i <= endRow; i++) {
            page.add(toCatalog(rows.get(i - 1)));
        }
        // The total is the count of all matching rows, not of the page.
        return new CatalogSearchResult(page, rows.size());
    }

    public Catalog getCatalogItemDetails(Long catalogId, String entityKey, OIMType entityType, OperationContext context)
        throws CatalogException {
        // An id takes precedence; otherwise both key and type must match. A null type binds null,
        // which no equality test in SQL matches, so it ends in the no-item exception.
        List<String[]> rows = catalogId != null
            ? DBQuery.rows("SELECT " + COLUMNS + " FROM CATALOG WHERE CATALOG_ID = ?", catalogId)
            : DBQuery.rows("SELECT " + COLUMNS + " FROM CATALOG WHERE ENTITY_KEY = ? AND ENTITY_TYPE = ?", entityKey,
                entityType == null ? null : entityType.getValue());
        if (rows.isEmpty()) {
            throw new CatalogException("No catalog item " + (catalogId != null ? catalogId : entityType + " " + entityKey));
        }
        // If the key and type match more than one row, only the first is returned.
        return toCatalog(rows.get(0));
    }

    public boolean updateCatalogItems(Catalog item) throws CatalogException {
        if (item.getEntityType() == null || item.getEntityKey() == null) {
            throw new CatalogException("A catalog item needs the type and key of its entity");
        }
        // The array follows the order of the UPDATE's ? marks, and the INSERT lists its columns in
        // that same order, so one array serves both statements. A null risk is written as
        // DEFAULT_ITEM_RISK.
        Object[] values = {item.getEntityName(), item.getEntityDisplayName(), item.isRequestable() ? "1" : "0",
            item.isCertifiable() ? "1" : "0", item.isDeleted() ? "1" : "0", item.getCategoryName(),
            item.getItemRisk() == null ? oracle.iam.catalog.harvest.impl.HarvestCatalogImpl.DEFAULT_ITEM_RISK : item.getItemRisk(),
            item.getUserDefinedTags(), item.getAuditObjectives(), item.getEntityType().getValue(), item.getEntityKey()};
        // Updates the entry found by type and key, and inserts a new one with the next CATALOG_SEQ
        // id only when no row matched.
        if (DBQuery.update("UPDATE CATALOG SET ENTITY_NAME = ?, ENTITY_DISPLAY_NAME = ?, IS_REQUESTABLE = ?, IS_CERTIFIABLE = ?, "
            + "IS_DELETED = ?, CATEGORY_NAME = ?, ITEM_RISK = ?, USER_DEFINED_TAGS = ?, AUDIT_OBJECTIVES = ?, UPDATE_DATE = SYSDATE "
            + "WHERE ENTITY_TYPE = ? AND ENTITY_KEY = ?", values) == 0) {
            DBQuery.update("INSERT INTO CATALOG (ENTITY_NAME, ENTITY_DISPLAY_NAME, IS_REQUESTABLE, IS_CERTIFIABLE, IS_DELETED, "
                + "CATEGORY_NAME, ITEM_RISK, USER_DEFINED_TAGS, AUDIT_OBJECTIVES, ENTITY_TYPE, ENTITY_KEY, CATALOG_ID, UPDATE_DATE) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CATALOG_SEQ.NEXTVAL, SYSDATE)", values);
        }
        return true;
    }

    /** A tag matches an item that carries it among its tags, its names or the tags its owner gave; the others compare a column. */
    private static String condition(CatalogSearchCriteria criteria, List<Object> values) throws CatalogException {
        // AND and OR recurse into both sides inside parentheses. The left side's values are
        // appended before the right side's, matching the order of the ? marks in the text.
        switch (criteria.getOperator()) {
        case AND:
        case OR:
            if (!(criteria.getFirstArgument() instanceof CatalogSearchCriteria)
                || !(criteria.getSecondArgument() instanceof CatalogSearchCriteria)) {
                throw new CatalogException(criteria.getOperator() + " joins two catalog criteria");
            }
            return "(" + condition((CatalogSearchCriteria) criteria.getFirstArgument(), values) + " "
                + criteria.getOperator() + " " + condition((CatalogSearchCriteria) criteria.getSecondArgument(), values) + ")";
        default:
            if (!(criteria.getFirstArgument() instanceof CatalogSearchCriteria.Argument)) {
                throw new CatalogException("The catalog cannot be searched by " + criteria.getFirstArgument());
            }
            // Every leaf compares against the text of the second argument; a null argument becomes
            // the string "null".
            String value = String.valueOf(criteria.getSecondArgument());
            String test;
            switch ((CatalogSearchCriteria.Argument) criteria.getFirstArgument()) {
            case TAG:
                // a "*" stands for any text, as in EntitySearch ("A*": every name, or tag word of the item's or its owner's
                // tags, that begins with A); else the text is found anywhere
                boolean any = value.indexOf('*') >= 0;
                // Adds the one value four times, once per LIKE below. With a "*" the value is
                // escaped and upper-cased, with "% " in front for the two tag columns (positions 0
                // and 3). Without one, the value is wrapped in %, so "adm" binds %ADM% to all
                // four.
                for (int i = 0; i < 4; i++) {
                    values.add(any ? (i == 0 || i == 3 ? "% " : "") + EntitySearch.escape(value).toUpperCase() : "%" + value.toUpperCase() + "%");
                }
                // Only the escaped form gets a backslash ESCAPE clause; the plain %...% form has
                // none.
                String like = any ? " LIKE ? ESCAPE '\\'" : " LIKE ?";
                // The ' ' put before TAGS and USER_DEFINED_TAGS lets a "% WORD" pattern match the
                // first word too.
                test = "(' ' || UPPER(TAGS)" + like + " OR UPPER(ENTITY_NAME)" + like + " OR UPPER(ENTITY_DISPLAY_NAME)" + like
                    + " OR ' ' || UPPER(USER_DEFINED_TAGS)" + like + ")";
                break;
            case CATEGORY:
                values.add(value);
                test = "CATEGORY_NAME = ?";
                break;
            case ENTITY_TYPE:
                values.add(value);
                test = "ENTITY_TYPE = ?";
                break;
            case ENTITY_NAME:
                values.add(value);
                test = "ENTITY_NAME = ?";
                break;
            // Any other argument compares ENTITY_DISPLAY_NAME for equality.
            default:
                values.add(value);
                test = "ENTITY_DISPLAY_NAME = ?";
            }
            // NOT_EQUAL wraps the whole test, so it negates even the four-way TAG match; any other
            // leaf operator uses the test as it is.
            return criteria.getOperator() == CatalogSearchCriteria.Operator.NOT_EQUAL ? "NOT (" + test + ")" : test;
        }
    }

    /**
     * Reads the row by COLUMNS index. The flags are true only for "1", and a null risk or date
     * stays null. OIMType.valueOf throws IllegalArgumentException for a type name that is not one
     * of its constants.
     */
    private static Catalog toCatalog(String[] row) {
        Catalog catalog = new Catalog();
        catalog.setId(Long.valueOf(row[0]));
        catalog.setEntityType(type(row[1]));
        catalog.setEntityKey(row[2]);
        catalog.setEntityName(row[3]);
        catalog.setEntityDisplayName(row[4]);
        catalog.setEntityDescription(row[5]);
        catalog.setTags(row[6]);
        catalog.setCategoryName(row[7]);
        catalog.setItemRisk(row[8] == null ? null : Integer.valueOf(row[8]));
        catalog.setParentEntityType(type(row[9]));
        catalog.setParentEntityKey(row[10]);
        catalog.setUserDefinedTags(row[11]);
        catalog.setAuditObjectives(row[12]);
        catalog.setRequestable("1".equals(row[13]));
        catalog.setCertifiable("1".equals(row[14]));
        // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.f...] text form, so the date
        // column has to come back as text in that form.
        catalog.setUpdateDate(row[15] == null ? null : new java.util.Date(Timestamp.valueOf(row[15]).getTime()));
        catalog.setApproverUser(row[16]);
        catalog.setApproverRole(row[17]);
        catalog.setCertifierUser(row[18]);
        catalog.setCertifierRole(row[19]);
        catalog.setFulFillMentUser(row[20]);
        catalog.setFulFillMentRole(row[21]);
        return catalog;
    }

    private static OIMType type(String name) {
        return name == null ? null : OIMType.valueOf(name);
    }

    /**
     * Applies the same criteria and deleted filter as search, and counts rows per category in
     * CATEGORY_NAME order. Rows with no category are counted under a null key, which the
     * LinkedHashMap accepts.
     */
    public oracle.iam.catalog.vo.CategoryTally getCategoryWithCount(CatalogSearchCriteria criteria) throws CatalogException {
        List<Object> values = new ArrayList<Object>();
        String where = criteria == null ? "1 = 1" : condition(criteria, values);
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<String, Integer>();
        for (String[] row : DBQuery.rows("SELECT CATEGORY_NAME, COUNT(*) FROM CATALOG WHERE (IS_DELETED IS NULL OR IS_DELETED = '0') AND "
            + where + " GROUP BY CATEGORY_NAME ORDER BY CATEGORY_NAME", values.toArray())) {
            counts.put(row[0], Integer.valueOf(row[1]));
        }
        return new oracle.iam.catalog.vo.CategoryTally(counts);
    }
}
