/*
 * Holds the table names, column names, display labels and SQL text used to record catalog audit
 * data. Header rows go to CPA_CATALOG and attribute rows, each holding an old and a new value, go
 * to CPA_CATALOG_FIELDS, linked by CPA_CATALOG_ID. Each SQL string is built by joining the column
 * constants, so renaming a constant changes every query that uses it. The remaining select queries
 * read user, role, risk-level, metadata and parent-entity values from existing tables.
 */
package com.selmedor.xl.audit.catalogprofileaudit;

public class CatalogAuditConstants {

    /**
     * Column names of the CPA_CATALOG header table, listed in the same order as the columns of the
     * header insert.
     */
    public static final String CPA_CATALOG_TABLE = "CPA_CATALOG";
    public static final String CPA_CATALOG_ID = "CPA_CATALOG_ID";
    public static final String CATALOG_ID = "CATALOG_ID";
    public static final String CATALOG_UPDATEBY = "CATALOG_UPDATEBY";
    public static final String CATALOG_ENTITY_TYPE = "CATALOG_ENTITY_TYPE";
    public static final String CATALOG_ENTITY_KEY = "CATALOG_ENTITY_KEY";
    public static final String CATALOG_ENTITY_NAME = "CATALOG_ENTITY_NAME";
    public static final String CATALOG_CATEGORY = "CATALOG_CATEGORY";
    public static final String CATALOG_PARENT_ENTITY_KEY = "CATALOG_PARENT_ENTITY_KEY";
    public static final String CATALOG_PARENT_ENTITY_NAME = "CATALOG_PARENT_ENTITY_NAME";
    public static final String CATALOG_PARENT_ENTITY_TYPE = "CATALOG_PARENT_ENTITY_TYPE";
    public static final String ACTION = "ACTION";
    public static final String CATALOG_ACT_BY = "CATALOG_ACT_BY";
    public static final String CATALOG_ACT_LOGIN = "CATALOG_ACT_LOGIN";
    public static final String CATALOG_ACT_DATE = "CATALOG_ACT_DATE";
    public static final String CPA_CATALOG_CREATE_DATE = "CPA_CATALOG_CREATE_DATE";

    /**
     * The fields table stores one row per attribute, holding its old and new values and pointing
     * back to a header row through CPA_CATALOG_ID.
     */
    public static final String CPA_CATALOG_FIELDS_TABLE = "CPA_CATALOG_FIELDS";
    public static final String CPA_CATALOG_FIELDS_ID = "CPA_CATALOG_FIELDS_ID";
    public static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";
    public static final String ATTRIBUTE_OLD_VALUE = "ATTRIBUTE_OLD_VALUE";
    public static final String ATTRIBUTE_NEW_VALUE = "ATTRIBUTE_NEW_VALUE";

    public static final String DB_COLUMN_NAME = "DB_COLUMN_NAME";
    public static final String DISPLAY_NAME = "DISPLAY_NAME";
    public static final String PARENT_ENTITY_NAME = "PARENT_ENTITY_NAME";

    /**
     * Real column names in the USR and UGP tables, unlike the CPA_ATTR_NAME labels below.
     */
    public static final String USR_ATTR_NAME_USR_KEY = "USR_KEY";
    public static final String USR_ATTR_NAME_USR_FIRST_NAME = "USR_FIRST_NAME";
    public static final String USR_ATTR_NAME_USR_LAST_NAME = "USR_LAST_NAME";
    public static final String USR_ATTR_NAME_USR_DISPLAY_NAME = "USR_DISPLAY_NAME";
    public static final String USR_ATTR_NAME_USR_LOGIN = "USR_LOGIN";
    public static final String USR_ATTR_NAME_USR_EMAIL = "USR_EMAIL";
    public static final String ROLE_ATTR_NAME_DISPLAY_NAME = "UGP_DISPLAY_NAME";

    /**
     * Human-readable label text rather than column names; the three prefixes end with a trailing
     * space.
     */
    public static final String CPA_ATTR_NAME_APPROVER_PREFIX = "Approver ";
    public static final String CPA_ATTR_NAME_CERTIFIER_PREFIX = "Certifier ";
    public static final String CPA_ATTR_NAME_FULFILLMENT_PREFIX = "Fulfillment ";
    public static final String CPA_ATTR_NAME_USR_FIRST_NAME = "User First Name";
    public static final String CPA_ATTR_NAME_USR_LAST_NAME = "User Last Name";
    public static final String CPA_ATTR_NAME_USR_DISPLAY_NAME = "User Display Name";
    public static final String CPA_ATTR_NAME_USR_LOGIN = "User Login Name";
    public static final String CPA_ATTR_NAME_USR_EMAIL = "User Email";
    public static final String CPA_ATTR_NAME_ROLE_DISPLAY_NAME = "Role Display Name";
    public static final String CAT_ATTR_NAME_RISK_LEVEL = "Risk Level";

    public static final String LKV_DECODED = "LKV_DECODED";
    public static final String LKV_ENCODED = "LKV_ENCODED";

    /**
     * Not final, but ROLE_SELECT_QUERY reads it during static initialization, which runs in
     * textual order, so reassigning it later does not change that query.
     */
    public static String UGP_KEY = "UGP_KEY";

    /**
     * The NEXTVAL result is aliased as CPA_CATALOG_ID, so callers can read the new id by that
     * column label.
     */
    public static final String CPA_CATALOG_SEQUENCE_QUERY = "SELECT CPA_CATALOG_SEQ.NEXTVAL " +
            CPA_CATALOG_ID + " from DUAL";

    public static final String CPA_CATALOG_FIELDS_SEQUENCE_QUERY = "SELECT CPA_CATALOG_FIELDS_SEQ.NEXTVAL " +
            CPA_CATALOG_FIELDS_ID + " from DUAL";

    /**
     * Fourteen placeholders bind in the column order listed: parameter 1 is the new CPA_CATALOG_ID
     * and parameters 13 and 14 are the action date and the create date.
     */
    public static String CPA_CATALOG_INSERT_QUERY = "INSERT INTO " +
            CPA_CATALOG_TABLE + " ( " + CPA_CATALOG_ID + "," + CATALOG_ID + "," + CATALOG_ENTITY_KEY +
            " , " + CATALOG_ENTITY_TYPE + " , " + CATALOG_ENTITY_NAME + " , " +
            CATALOG_PARENT_ENTITY_KEY + " , " + CATALOG_PARENT_ENTITY_TYPE + " , " + CATALOG_PARENT_ENTITY_NAME +
            " , " + CATALOG_CATEGORY + " , " + ACTION + " , " + CATALOG_ACT_BY + " , " +
            CATALOG_ACT_LOGIN + " , " + CATALOG_ACT_DATE + " , " + CPA_CATALOG_CREATE_DATE + ") VALUES " + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";


    /**
     * Five placeholders: the new field id, the owning header's CPA_CATALOG_ID, then the attribute
     * name, old value and new value.
     */
    public static String CPA_CATALOG_FIELDS_INSERT_QUERY = "INSERT INTO " + CPA_CATALOG_FIELDS_TABLE + " ( " +
            CPA_CATALOG_FIELDS_ID + " , " + CPA_CATALOG_ID + " , " + ATTRIBUTE_NAME + " , " +
            ATTRIBUTE_OLD_VALUE + " , " + ATTRIBUTE_NEW_VALUE + " ) VALUES" + "(?,?,?,?,?)";

    /**
     * Has no WHERE clause, so it returns every column-to-display-name row in the metadata table.
     */
    public static String CATALOG_METADATA_SELECT_QUERY = "SELECT " + DB_COLUMN_NAME + "," + DISPLAY_NAME +
            " FROM CATALOG_METADATA_DEFINITION";

    /**
     * Has exactly two placeholders, so callers must always bind two key values.
     */
    public static String ROLE_SELECT_QUERY = "SELECT " + UGP_KEY + ", " + ROLE_ATTR_NAME_DISPLAY_NAME + " FROM UGP " +
            "WHERE UGP_KEY in (?,?)";

    /**
     * Also takes exactly two USR_KEY values and returns the key plus five name, login and email
     * columns for each match.
     */
    public static String USR_SELECT_QUERY = "SELECT " + USR_ATTR_NAME_USR_KEY + "," +
            USR_ATTR_NAME_USR_FIRST_NAME + "," + USR_ATTR_NAME_USR_LAST_NAME + "," +
            USR_ATTR_NAME_USR_DISPLAY_NAME + "," + USR_ATTR_NAME_USR_LOGIN + "," +
            USR_ATTR_NAME_USR_EMAIL + " FROM USR " +
            "WHERE " + USR_ATTR_NAME_USR_KEY + " in (?,?)";

    /**
     * Takes no parameters; the lookup key is fixed in the text, and each row pairs a decoded value
     * with its encoded value.
     */
    public static String RISK_LEVEL_SELECT_QUERY = "SELECT " + LKV_DECODED + "," + LKV_ENCODED +
            " FROM LKU,LKV WHERE LKU.LKU_KEY = LKV.LKU_KEY AND  LKU.LKU_TYPE_STRING_KEY = " +
            "'Lookup.Catalog.Risk.Level'";

    /**
     * Binds the entity key first and the entity type second; the name is returned under the
     * PARENT_ENTITY_NAME label.
     */
    public static String PARENT_ENTITY_DISPLAY_NAME_SELECT_QUERY = "SELECT ENTITY_NAME AS " +
            PARENT_ENTITY_NAME + " FROM CATALOG WHERE ENTITY_KEY= ? AND ENTITY_TYPE=?";


}
