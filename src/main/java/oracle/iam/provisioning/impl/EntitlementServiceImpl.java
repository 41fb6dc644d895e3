/*
 * Reads and updates entitlement rows of the ENT_LIST table. findEntitlements runs the shared
 * ENTITLEMENTS search and copies each result row into an Entitlement, converting numeric columns
 * through toLong. findEntitlement narrows that search to one key and turns an empty result into
 * EntitlementNotFoundException. updateEntitlement writes only the display name, description and
 * validity, straight through JDBC on its own connection, and detects a missing row from the update
 * count.
 */
package oracle.iam.provisioning.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.impl.EntitySearch;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.EntitlementService;
import oracle.iam.provisioning.exception.EntitlementNotFoundException;
import oracle.iam.provisioning.exception.GenericEntitlementServiceException;
import oracle.iam.provisioning.vo.Entitlement;

/**
 * The entitlements over ENT_LIST.
 */
public class EntitlementServiceImpl implements EntitlementService {

    /**
     * Each pair maps an attribute name, as used in search criteria and result rows, to its
     * ENT_LIST column, with ENT_LIST_KEY given as the key column. findEntitlements reads rows by
     * the left-hand names, so renaming one side here needs the matching row.get call changed too.
     */
    private static final EntitySearch ENTITLEMENTS = new EntitySearch("ENT_LIST", "ENT_LIST_KEY", new String[][] {
        {"entitlementKey", "ENT_LIST_KEY"},
        {"entitlementCode", "ENT_CODE"},
        {"entitlementValue", "ENT_VALUE"},
        {"displayName", "ENT_DISPLAY_NAME"},
        {"description", "ENT_DESCRIPTION"},
        {"itResourceKey", "SVR_KEY"},
        {"objectKey", "OBJ_KEY"},
        {"formKey", "SDK_KEY"},
        {"formFieldKey", "SDC_KEY"},
        {"lookupValueKey", "LKV_KEY"},
        {"valid", "ENT_VALID"}}, null);

    public Entitlement findEntitlement(long entitlementKey)
        throws EntitlementNotFoundException, GenericEntitlementServiceException {
        // The search is an EQUAL match on the key column with no config params; if several rows
        // matched, only the first would be returned.
        List<Entitlement> found = findEntitlements(
            new SearchCriteria("entitlementKey", Long.valueOf(entitlementKey), SearchCriteria.Operator.EQUAL), null);
        if (found.isEmpty()) {
            throw new EntitlementNotFoundException("No entitlement with the key " + entitlementKey);
        }
        return found.get(0);
    }

    public List<Entitlement> findEntitlements(SearchCriteria criteria, HashMap<String, Object> configParams)
        throws GenericEntitlementServiceException {
        try {
            List<Entitlement> found = new ArrayList<Entitlement>();
            // Search failures surface as SQLException or NamingException, and both are wrapped
            // below with the criteria's string form in the message.
            for (Map<String, Object> row : ENTITLEMENTS.search(criteria, null, configParams)) {
                Entitlement e = new Entitlement();
                // Numeric columns go through toLong because the row value's Java type is not fixed
                // here; a null column becomes 0, so a missing key reads as 0 rather than null.
                e.setEntitlementKey(toLong(row.get("entitlementKey")));
                e.setEntitlementCode((String) row.get("entitlementCode"));
                e.setEntitlementValue((String) row.get("entitlementValue"));
                e.setDisplayName((String) row.get("displayName"));
                e.setDescription((String) row.get("description"));
                e.setItResourceKey(toLong(row.get("itResourceKey")));
                e.setObjectKey(toLong(row.get("objectKey")));
                e.setFormKey(toLong(row.get("formKey")));
                e.setFormFieldKey(toLong(row.get("formFieldKey")));
                e.setLookupValueKey(toLong(row.get("lookupValueKey")));
                // A null ENT_VALID counts as valid; otherwise any nonzero value is valid, e.g. 1
                // gives true and 0 gives false.
                e.setValid(row.get("valid") == null || toLong(row.get("valid")) != 0);
                found.add(e);
            }
            return found;
        } catch (SQLException e) {
            throw new GenericEntitlementServiceException("Cannot search the entitlements for " + criteria, e);
        } catch (NamingException e) {
            throw new GenericEntitlementServiceException("Cannot search the entitlements for " + criteria, e);
        }
    }

    public Entitlement updateEntitlement(Entitlement entitlement)
        throws EntitlementNotFoundException, GenericEntitlementServiceException {
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                // ENT_LIST_UPDATE is stamped by the database clock; code, value and the resource,
                // object, form and lookup keys are never written by this method.
                PreparedStatement ps = con.prepareStatement("UPDATE ENT_LIST SET ENT_DISPLAY_NAME = ?, ENT_DESCRIPTION = ?,"
                    + " ENT_VALID = ?, ENT_LIST_UPDATE = SYSDATE WHERE ENT_LIST_KEY = ?");
                ps.setString(1, entitlement.getDisplayName());
                ps.setString(2, entitlement.getDescription());
                // Validity is stored as 1 or 0, the same encoding findEntitlements reads back.
                ps.setInt(3, entitlement.isValid() ? 1 : 0);
                ps.setLong(4, entitlement.getEntitlementKey());
                int updated = ps.executeUpdate();
                ps.close();
                // Zero rows updated means no row has the key; on success the entitlement passed in
                // is returned as given, not re-read from the table.
                if (updated == 0) {
                    throw new EntitlementNotFoundException("No entitlement with the key " + entitlement.getEntitlementKey());
                }
                return entitlement;
            } finally {
                // Closing in finally releases the connection on success, on the not-found throw
                // and on SQL errors alike.
                con.close();
            }
        } catch (SQLException e) {
            throw new GenericEntitlementServiceException("Cannot update the entitlement " + entitlement.getEntitlementKey(), e);
        }
    }

    private static long toLong(Object value) {
        // Parses the value's string form, so a Long 42 or a String "42" both give 42, and null
        // gives 0; a non-integer form such as "4.2" throws NumberFormatException, which
        // findEntitlements does not catch.
        return value == null ? 0 : Long.parseLong(value.toString());
    }
}
