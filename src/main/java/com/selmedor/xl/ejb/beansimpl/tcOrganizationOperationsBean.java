/*
 * Serves the organization management API as a session bean over the act table and the tables
 * linked to it: aad for administrator groups, acp for allowed objects, usr for members, plus the
 * provisioning instance tables. Public methods turn caller maps into tcMapping arrays (getMapping,
 * then getColumnNameMap where column names are needed). Reads go through tcDataSet queries whose
 * data is wrapped in a tcMetaDataSet for the caller. Writes go through data objects such as tcACT,
 * tcAAD, tcACP, tcUSR and tcOrgProvisionObject, with this bean registered as their error receiver.
 * A failed save or delete is turned into a tcAPIException from the first error, or else the first
 * rejection. Bulk methods check every key exists first, then process rows one at a time and gather
 * per-key failures into a single tcBulkException.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcDuplicateOrganizationException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Operations.tcOrganizationOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcAAD;
import com.selmedor.xl.dataobj.tcACP;
import com.selmedor.xl.dataobj.tcACT;
import com.selmedor.xl.orb.dataaccess.tcError;
import java.sql.Timestamp;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcInvalidOperationException;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.DirectDB;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import javax.naming.NamingException;
import Thor.API.Exceptions.tcUserNotFoundException;
import com.selmedor.xl.audit.engine.AuditEngine;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import com.selmedor.xl.dataobj.tcOrgProvisionObject;
import com.selmedor.xl.vo.ResourceData;
import com.selmedor.xl.util.GPPReplacementUtil;

/**
 * Facility for managing organizations. It supports functions including
 * search and create for organizations, and listing the administrators,
 * users and sub-organizations of an organization.
 * 
 * <b>Organization fields</b>
 * <p>
 * <table border>
 * <tr>
 * <th align="center">Field Label</th>
 * <th align="center">Data Type</th>
 * <th align="center">Description</th>
 * </tr>
 * <tr>
 * <td>Organizations.Key</td>
 * <td>Numeric</td>
 * <td>Primary key field for Organizations</td>
 * </tr>
 * <tr>
 * <td>Organizations.Name</td>
 * <td>String</td>
 * <td>Organization Name</td>
 * </tr>
 * <tr>
 * <td>Organizations.Status</td>
 * <td>String</td>
 * <td>Status of Organization</td>
 * </tr>
 * <tr>
 * <td>Organizations.Organization Type</td>
 * <td>String</td>
 * <td>Organization Type</td>
 * </tr>
 * <tr>
 * <td>Organizations.Parent Name</td>
 * <td>String</td>
 * <td>Name of Parent Organization</td>
 * </tr>
 * 
 * <tr>
 * <td>Organizations.Row Version</td>
 * <td>Numeric</td>
 * <td>Row Version Number for Organization</td>
 * </tr>
 * </table>
 */
public class tcOrganizationOperationsBean extends tcBaseUtility implements
        SessionBean, tcOrganizationOperationsIntf {


    /**
     * One static logger serves every instance of the bean; all entry, exit and error messages
     * below go through it using LoggerMessages templates.
     */
    private static Logger     logger           = Logger
                                                       .getLogger("Xellerate.APIs");

    
    /**
     * Passes a descriptive label to tcBaseUtility, which supplies getDataBase, getMapping,
     * getColumnNameMap, the error-receiver support and the other helpers used throughout.
     */
    public tcOrganizationOperationsBean() {
        super("Organization Management API Class");
    }

    /**
     * Empty lifecycle hook required of a session bean; no state is prepared here because every
     * method takes what it needs from getDataBase on each call.
     */
    public void ejbCreate() throws CreateException {
    }

    /**
     * Search for Organizations based on a specified criteria.
     * 
     * The findOrganizations method can be used to find organizations based on a
     * specified search criteria. The results of the search are returned in a
     * collection that contains records that match the search criteria. Only
     * organizations administered by a group of the logged in user are
     * returned.
     * 
     * To filter the result set based on specific fields, specify the field name
     * as key and the filter criteria as value in the map. Values for date
     * fields must have the format yyyy-MM-dd and match the whole day.
     * 
     * @param attributes
     *            Map containing the field names as keys and the filter
     *            criteria for the fields as values.
     * 
     * @return The tcResultSet object contains organization information with
     *         members like DataSet, and DataSetDataInquiryObject
     * 
     * @throws tcAPIException
     *             indicates that the query used to retrieve information about
     *             organizations was unsuccessful, or that a date value has an
     *             invalid format.
     */
    public tcResultSet findOrganizations(Map attributes) throws tcAPIException {
        // Converts the caller's field-label map into tcMapping entries, runs the private query
        // below and wraps the raw rows with the current database so the caller gets a tcResultSet.
        return new tcMetaDataSet(findOrganizations(getMapping(attributes)),
                                 getDataBase());
    }

    /**
     * Builds one SQL string by hand: a fixed column list, every extra act column, a parent-name
     * join and a restriction to organizations that have an aad row for one of the caller's groups.
     * Date criteria are then turned into SQL ranges, and the remaining criteria are handed to
     * setQuery. Any of the three data-access failures becomes a tcAPIException.
     */
    private tcDataSetData findOrganizations(tcMapping[] mappings)
            throws tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcOrganizationOperationsBean/findOrganizations"));

        // resultSet does two jobs: it supplies the act column list up front and later runs the
        // final query whose data is returned.
        tcDataSet resultSet = new tcDataSet();
        StringBuffer stringBuffer = null;
        ArrayList groupKeys = null;
        String activeColumnsList = null;
      
        try {
            stringBuffer = new StringBuffer(1024);
            // Group keys of the logged-in user, read from the ugp_key column of the membership
            // data set; they feed the IN clause so that only organizations administered by one of
            // these groups are returned.
            groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
                            getDataBase(), getDataBase().getUser()), "ugp_key");
            // The returned column string is appended directly after the act_parent alias with no
            // separator of its own, and it is also searched as plain text below to decide which
            // criteria name act columns.
            activeColumnsList = resultSet.getColumnNames(getDataBase(), "act"); // list of columns from Organization.

        } catch (Exception e) {
            // Any exception from either lookup, including a failure to read the column list, is
            // reported with the same group-list message, and the cause is kept only in the log.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcOrganizationOperationsBean/findOrganizations",
                                     "Error while getting group list for login user"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                         "tcOrganizationOperationsBean/findOrganizations",
                         e.getMessage()), e);
            throw new tcAPIException("Error while getting group list for login user");
        }
                
        // The act_key column is selected twice, the second time under the alias parent. The LEFT
        // OUTER JOIN keeps organizations with no parent, whose act_parent comes back null. The
        // subquery on aad applies the group restriction.
        stringBuffer.append(new StringBuffer().append("SELECT ")
                .append(" act.act_disabled, act.act_name, act.act_key, act.act_key as parent,").
                 append(" act.act_status, act.act_cust_type, act.act_note, act.act_rowver, act.parent_key, paract.act_name as act_parent").
                 append(activeColumnsList).append(" from act act LEFT OUTER JOIN ").
                 append("act paract on paract.act_key=act.parent_key").
                 append(" where act.act_key in (select distinct act_key from aad where ").
                 append(APIUtils.getInClause(groupKeys, "ugp_key", false)).append(")").toString())                 ;
               
        // The criteria are turned back into a map so date entries can be removed from it before
        // the rest is passed to setQuery.
        Map map = getMap(mappings); 
        
        // Date criteria are appended to the query as whole-day ranges and
        // removed from the map passed to setQuery.
        try {
            // Used only to look up column data types; it never runs a query of its own.
            tcDataSet sampleRS = new tcDataSet();
            Iterator iterator = map.keySet().iterator();
            String key = "";
            String newKey = "";
            String datestr = "";
            Vector dateVector = new Vector();
            // Each criterion key is translated with getColumnName; only keys whose column is a
            // Date column get the whole-day treatment, and all others are left in the map.
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                newKey = getColumnName(key);
                // indexOf is a substring test on the comma-separated column text, not an exact
                // match on a column name.
                if (activeColumnsList.indexOf(newKey.toLowerCase()) != -1) {
                    // Only Date columns are rewritten; for these the value must be a day in
                    // yyyy-MM-dd form rather than a full timestamp.
                    if (sampleRS.getColumnDataType(getDataBase(), newKey).equalsIgnoreCase("Date")) {
                        datestr = (String) map.get(key);
                        // VALIDATE FOR VALID FORMAT OF DATE
                        try {
                            // The formatted result is thrown away; the call serves only to reject
                            // a malformed value before it is placed in the SQL text.
                            tcDateFormatter.formatDate(datestr);
                        } catch (ParseException pe) {
                            tcAPIException exception = 
                                new tcAPIException(pe.getMessage(), 
                                                   "Please check date format. Valild format should be: yyyy-MM-dd");
                            // Severity "L" is set on this exception only, separating a bad date
                            // format from the query failures below.
                            exception.setSeverity("L");
                            throw exception;
                        }
                        // Single quotes are escaped because the value is placed inside a quoted
                        // literal in the SQL text rather than bound as a parameter.
                        datestr = StringUtil.escapeSingleQuoteForDBUse(datestr);
                        // For a value D, the Oracle branch appends act.col >= to_date('D
                        // 00:00:00', ...) and act.col <= to_date('D 23:59:59', ...), so every time
                        // within that day matches. Other databases get the same bounds as plain
                        // quoted strings.
                        if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                            stringBuffer.append(new StringBuffer().
                                                   append(" and act.").
                                                   append(newKey).
                                                   append(" >= ").
                                                   append(" to_date('").
                                                   append(datestr).
                                                   append(" 00:00:00','yyyy-mm-dd hh24:mi:ss') and ").
                                                   append(" act.").
                                                   append(newKey).
                                                   append(" <= to_date('").
                                                   append(datestr).
                                                   append(" 23:59:59','yyyy-mm-dd hh24:mi:ss') ").toString());
                        } else {
                            // The non-Oracle form relies on the database converting the quoted 'D
                            // 00:00:00' and 'D 23:59:59' strings to its date type.
                            stringBuffer.append(new StringBuffer().
                                                   append(" and act.").
                                                   append(newKey).
                                                   append(" >= ").
                                                   append(" '").
                                                   append(datestr).
                                                   append(" 00:00:00' and ").
                                                   append(" act.").
                                                   append(newKey).
                                                   append(" <= '").
                                                   append(datestr).
                                                   append(" 23:59:59' ").toString());
                        }
                        // Column names rather than map keys are collected, so the second loop has
                        // to map them back to keys with getColumnCode.
                        dateVector.add(newKey);
                    }
                }
            }
            // Removal happens after the loop because removing entries while the key-set iterator
            // is still in use would throw ConcurrentModificationException for the usual Map
            // implementations.
            for (int i = 0; i < dateVector.size(); i++) {
                // getColumnCode turns the column name back into the criterion key it came from;
                // the containsKey test skips a name that does not map back to a key present in the
                // map.
                newKey = getColumnCode((String) dateVector.get(i));
                if (map.containsKey(newKey)) {
                    map.remove(newKey);
                }
            }
            // Date criteria are already in the SQL text at this point; only the remaining criteria
            // reach setQuery, which receives them with the flag set to true.
            resultSet.setQuery(getDataBase(), stringBuffer.toString(), map, true);
            // setQuery only prepares the statement; rows exist only after executeQuery, so
            // dropping this call would return empty data.
            resultSet.executeQuery(); // do executeQuery if you use this method
        } catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcOrganizationOperationsBean/findOrganizations",
                                     "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcOrganizationOperationsBean/findOrganizations",
                                     e.getMessage()), e);
            throw new tcAPIException("Query execution was unsuccessful");
        } catch (tcClientDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcOrganizationOperationsBean/findOrganizations",
                                     "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcOrganizationOperationsBean/findOrganizations",
                                     e.getMessage()), e);
            throw new tcAPIException("Query execution was unsuccessful");
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcOrganizationOperationsBean/findOrganizations",
                                     "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcOrganizationOperationsBean/findOrganizations",
                                     e.getMessage()), e);
            // Unlike the two catches above, this one keeps the data-set error message as the first
            // argument of the tcAPIException.
            throw new tcAPIException(e.getMessage(),
                                     "Query execution was unsuccessful");
        } 
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                     "tcOrganizationOperationsBean/findOrganizations"));
        // Only the raw data is returned; the public overload adds the database and result-set
        // wrapper.
        return resultSet.getDataSetData();
    }

    /**
     * Search for Organizations based on a specified criteria.
     * 
     * The findOrganizationsFiltered method can be used to find organizations
     * based on a specified search criteria and filter the fields of the
     * tcResultSet object that is returned. Only organizations administered by
     * a group of the logged in user are returned.
     * 
     * The result set is returned in a tcResultSet object. The tcResultSet
     * object contains information about the organizations that match the search
     * criteria. The fields that need to be retrieved are specified in a String
     * array; the key and row version are always retrieved.
     * 
     * @param attributes
     *            Map containing the field names as keys and the filter
     *            criteria for the fields as values.
     * 
     * @param fields
     *            A String array containing the names of the fields that need to
     *            be returned in the tcResultSet object.
     * 
     * @return The tcResultSet object contains organization information with
     *         members like DataSet, and DataSetDataInquiryObject
     * 
     * @throws tcAPIException
     *             indicates that an attribute or field name is invalid or that
     *             the query used to retrieve the organizations was
     *             unsuccessful.
     */

    public tcResultSet findOrganizationsFiltered(Map attributes, String[] fields)
            throws tcAPIException {
        // The key and row version are added even when fields leaves them out.
        return new tcMetaDataSet(findOrganizationsFiltered(getMapping(attributes), fields),
                                 getDataBase());
    }

    /**
     * Works in three phases. First it checks the filter names against the act columns. Then it
     * builds and trial-runs a select list from the requested fields. Finally it runs the real
     * query with the same group restriction as findOrganizations. Each phase reports failure with
     * its own error code.
     */
    private tcDataSetData findOrganizationsFiltered(tcMapping mappings[], String fields[])  
                                                      throws tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcOrganizationOperationsBean/findOrganizationsFiltered"));
        // rs1 is used only for column metadata, in two trial queries that return no rows; rs2 runs
        // the real query whose data is returned.
        tcDataSet rs1  = new tcDataSet();
        tcDataSet rs2 = new tcDataSet();
        ArrayList grpKeys = null;
        // Holds lower-cased column names so that requested fields can be checked without regard to
        // case.
        Set knownColumns = new HashSet();
        try {
            // Same membership lookup as in findOrganizations; the keys later restrict results to
            // organizations that have an aad row for one of these groups.
            grpKeys = APIUtils.dataSetToArrayList(
                      tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), 
                      "ugp_key");            
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcOrganizationOperationsBean/findOrganizationsFiltered",
                                     "Error while getting group list for login user"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/findOrganizationsFiltered",
                             e.getMessage()), e);
            throw new tcAPIException("Error while getting group list for login user");
        } 
        try {
            // The where 1=2 condition returns no rows but still exposes every act column, plus the
            // extra ACT_PARENT alias, so the column names can be read without loading data.
            rs1.setQuery(getDataBase(),
            "select act.*, act.act_name as ACT_PARENT  from act where 1=2");
            rs1.executeQuery();
            // Collects the names in lower case, so act_parent joins the real act columns and a
            // parent-name field can pass the check below.
            for (int k = 0; k < rs1.getColumnCount(); k++) {
                knownColumns.add(rs1.getColumnName(k).toLowerCase());
            }
            // Filter names are translated to column names before matching, so the caller's field
            // labels are compared against database column names.
            tcMapping[] columnNameMap = getColumnNameMap(mappings);           
            for (int i = 0; i < columnNameMap.length; i++) {
                String filterName = columnNameMap[i].name;
                int j = 0;
                // Scans the columns for a case-insensitive match. With columns [act_key, act_name,
                // act_status], the filter act_name stops at index 1. An unknown name reaches index
                // 2 without a match and throws there, because the last-column test runs before the
                // index is incremented.
                do {
                    // Guards the scan against running past the column list; if the probe returned
                    // no columns at all, the filter passes unchecked.
                    if (j >= rs1.getColumnCount()) {
                        break;
                    }
                    if (filterName.equalsIgnoreCase(rs1.getColumnName(j))) {
                        break;
                    }
                    // Reaching the last index without a match means no column fits; checking here
                    // avoids a separate flag after the loop.
                    if (j == rs1.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                 "tcOrganizationOperationsBean/findOrganizationsFiltered",
                                                 new StringBuffer().
                                                    append("'").
                                                    append(filterName).
                                                    append("' is not a valid attribute name.").
                                                    toString()));
                        throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                                                 new StringBuffer().
                                                    append("'").
                                                    append(filterName).
                                                    append("' is not a valid attribute name.").
                                                    toString());
                    }
                    j++;
                } while (true);
            }

        }  catch (tcDataSetException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcOrganizationOperationsBean/findOrganizationsFiltered",
                                        "Query execution was unsuccessful"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                         "tcOrganizationOperationsBean/findOrganizationsFiltered",
                                         e.getMessage()), e);
                // A failure while reading the column list is reported under the same
                // INVALID_ATTRIBUTE_LIST code as a bad filter name.
                throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                                         "Query execution was unsuccessful"); 
        }
        // The key and row version lead every select list, which is why they are skipped below even
        // when the caller names them.
        String selectClause = "SELECT act.act_key, act.act_rowver, ";        
        boolean joinParent = false;
        int fieldIndex = 0;
        // Each requested field is validated and then turned into a select item that ends with ",
        // "; that trailing separator is cut off after the loop.
        do {
            if (fieldIndex >= fields.length) {
               break;
            }
            String columnName = getColumnName(fields[fieldIndex]);
            // Skipping these two labels keeps act_key and act_rowver from appearing twice in the
            // select list.
            if (!fields[fieldIndex].equals("Organizations.Key") && !fields[fieldIndex].
                    equals("Organizations.Row Version")) {
               // A label that getColumnName cannot translate yields null, and a translated name
               // missing from knownColumns is also rejected; both raise INVALID_ATTRIBUTE_LIST
               // naming the original label.
               if (columnName == null
                       || !knownColumns.contains(columnName.toLowerCase())) {
                   logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                            "tcOrganizationOperationsBean/findOrganizationsFiltered",
                                            new StringBuffer().
                                               append("'").
                                               append(fields[fieldIndex]).
                                               append("' is not a valid attribute name.").
                                               toString()));
                   throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                                            new StringBuffer().
                                               append("'").
                                               append(fields[fieldIndex]).
                                               append("' is not a valid attribute name.").
                                               toString());
               }
               // The parent name comes from the joined parent row, so it is selected from paract
               // under the translated column name, and the join flag is set.
               if (fields[fieldIndex].equals("Organizations.Parent Name")) {
                   selectClause = new StringBuffer().
                            append(selectClause).
                            append("paract.act_name as ").
                            append(columnName).
                            append(", ").
                            toString();
                   joinParent = true;
              } else {
                   // Other columns are read from the organization row itself; the name is
                   // quote-escaped before being placed in the SQL text.
                   selectClause = new StringBuffer().
                            append(selectClause).
                            append("act.").
                            append(StringUtil.escapeSingleQuoteForDBUse(columnName)).
                            append(", ").
                            toString();
               }
            }
            fieldIndex++;
        } while (true);
                
        // Cuts the final two characters, ", ". With an empty fields array the clause becomes
        // exactly "SELECT act.act_key, act.act_rowver".
        String selectList =selectClause.substring(0, selectClause.length() - 2);
        String selectFrom = "";
        // The self-join is added only when the parent name was requested; both branches end with a
        // space so the where clause can follow directly.
        if (joinParent) {
            selectFrom = new StringBuffer().
                    append(selectList).
                    append(" from act act LEFT OUTER JOIN ").
                    append("act paract on paract.act_key=act.parent_key ").
                    toString();
        } else {
            selectFrom = new StringBuffer().append(selectList).append(" from act act ").toString();
        }
    
    
              
        try {
            // Runs the finished select list once with where 1=2. An invalid field therefore fails
            // here with INCORRECT_FIELD_LIST, before the real query is built.
            rs1.setQuery(getDataBase(), 
                         new StringBuffer().
                            append(selectFrom).
                            append(" where 1=2 ").
                            toString());
            rs1.executeQuery(); //Do executeQuery if you use setQuery
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/findOrganizationsFiltered",
                             e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcOrganizationOperationsBean/findOrganizationsFiltered",
                 new StringBuffer().
                    append("list of fields is incorrect").
                    append(fields.toString()).
                    toString()));
            // The field array is logged through its default toString, so the log shows an array
            // reference rather than the field labels.
            throw new tcAPIException("INCORRECT_FIELD_LIST", "list of fields is incorrect");
        }  
                
        // Both forms of selectFrom end in a space, so "where" can be appended directly. The group
        // restriction is the same one findOrganizations uses.
        String query = new StringBuffer().
                append(selectFrom).
                append("where act.act_key in (select distinct act_key ").
                append("from aad where ").
                append(APIUtils.getInClause(grpKeys, "ugp_key", false)).
                append(")").
                toString();
                
        // The filter map goes to setQuery unchanged; unlike findOrganizations, no date rewriting
        // is done here.
        Map map = getMap(mappings);  
        
        try {
            // Failure of the real query is reported as ERROR_FINDING_ORGANIZATIONS, which
            // separates it from the validation codes used earlier.
            rs2.setQuery(getDataBase(), query, map, true);
            rs2.executeQuery();
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcOrganizationOperationsBean/findOrganizationsFiltered",
                                     "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcOrganizationOperationsBean/findOrganizationsFiltered",
                                     e.getMessage()), e);
            throw new tcAPIException("ERROR_FINDING_ORGANIZATIONS",
                                     "Query execution was unsuccessful");
        }

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                 "tcOrganizationOperationsBean/findOrganizationsFiltered"));
      return rs2.getDataSetData();
      
    }

    /**
     * Gets the Organization's Assigned Administrators Group.
     * 
     * The getAdministrators method can be used to retrieve the administrator
     * groups associated with a specified organization, together with their
     * update, write and delete access flags.
     * 
     * @param orgKey
     *            Primary Key of Organization
     * 
     * @return The tcResultSet object contains administrator information with
     *         members like DataSet, and DataSetDataInquiryObject
     * 
     * @throws tcAPIException
     *             Indicates that an error occurred while retrieving
     *             administrator list for the specified organization.
     * 
     * @throws tcOrganizationNotFoundException
     *             The specified organization was not found in the target
     *             system.
     */

    public tcResultSet getAdministrators(long orgKey) throws tcAPIException,
            tcOrganizationNotFoundException {
        // Wraps the administrator rows for the given organization key with the current database
        // for the caller.
        return new tcMetaDataSet(getAdministratorsData(orgKey), getDataBase());
    }

    /**
     * Checks that the organization exists, then joins aad with ugp to list each administering
     * group with its access flags. The two queries share no state except the string buffer, which
     * is replaced between them.
     */
    private tcDataSetData getAdministratorsData(long orgKey)
            throws tcAPIException, tcOrganizationNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcOrganizationOperationsBean/getAdministratorsData"));
        tcDataSet orgKeySet = new tcDataSet();
        StringBuffer sb = new StringBuffer();
        // The key is a long appended as digits, so the existence check needs no quoting.
        sb.append("select act_key from act where act_key=").append(orgKey);
        String strQuery = sb.toString();
        try {
            orgKeySet.setQuery(getDataBase(), strQuery);
            orgKeySet.executeQuery();
            // The not-found exception is thrown inside the try but is not caught there, because
            // the catch takes only tcDataSetException.
            if (orgKeySet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcOrganizationOperationsBean/getAdministratorsData",
                                        new StringBuffer().
                                            append("Organization with key ").
                                            append(orgKey).
                                            append(" not present").
                                            toString()));
                throw new tcOrganizationNotFoundException(new StringBuffer().
                                                               append("Organization with key ").
                                                               append(orgKey).
                                                               append(" not present").
                                                               toString());
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/getAdministratorsData",
                    "Error while checking for presence of organization"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                         "tcOrganizationOperationsBean/getAdministratorsData",
                         e.getMessage()), e);
            throw new tcAPIException("Error while checking for presence of organization");
        }        
        tcDataSet rs = new tcDataSet();
        sb = new StringBuffer();
        // Selects the group key and name with the aad_update, aad_write and aad_delete flags and
        // the row version that a later update or removal of the administrator link needs.
        sb.append("select aad.ugp_key, aad.aad_update, aad.aad_write, " 
               + "aad.aad_delete, act_key, ugp_name, aad_rowver " 
               + "from aad aad, ugp ugp " 
               + "where aad.ugp_key=ugp.ugp_key and ")
               .append("act_key=").append(orgKey);
        strQuery = sb.toString();
        try {
            rs.setQuery(getDataBase(), strQuery);
            rs.executeQuery();
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/getAdministratorsData",
                            "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/getAdministratorsData",
                            e.getMessage()), e);
            throw new tcAPIException ("Query execution was unsuccessful");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcOrganizationOperationsBean/getAdministratorsData"));
        // An existing organization with no administrators gives empty data rather than an
        // exception.
        return rs.getDataSetData();
    }

    /**
     * 
     * Gets All Of The Users That Are Found In The Specified Organization.
     * 
     * The getListOfUsers method can be used to retrieve all of the users that
     * are found in the specified organization.
     * 
     * The result set is returned in a tcResultSet object. The tcResultSet
     * object contains the login, status, key, first name, last name,
     * organization key, locked flag and row version of each user.
     *          
     * @param orgKey
     *            Primary key of organization
     * 
     * @return The tcResultSet object which contains information about the
     *         users that belong to the specified organization. The tcResultSet
     *         object contains user information with members like DataSet, and
     *         DataSetDataInquiryObject
     * 
     * @throws tcAPIException
     *             Indicates that an error occurred while retrieving user
     *             details for an organization.
     * 
     * @throws tcOrganizationNotFoundException
     *             The specified organization was not found in the target
     *             system.
     */

    public tcResultSet getListOfUsers(long orgKey) throws tcAPIException,
            tcOrganizationNotFoundException {
        // Wraps the member rows for the given organization key with the current database.
        return new tcMetaDataSet(getListOfUsersData(orgKey), getDataBase());
    }

    /**
     * Checks that the organization exists, then lists users whose own act_key equals the key. No
     * group restriction applies here, unlike the sub-organization lookup.
     */
    private tcDataSetData getListOfUsersData(long orgkey)
            throws tcAPIException, tcOrganizationNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcOrganizationOperationsBean/getListOfUsersData"));
        tcDataSet rs = new tcDataSet();
        int i = 0;
        StringBuffer sb = new StringBuffer();
        sb.append("select act_key from act where act_key=").append(orgkey);
        String strQuery = sb.toString();
        try {
            rs.setQuery(getDataBase(), strQuery);
            rs.executeQuery();
            // The row count is kept in a local variable only for the zero test that follows.
            i = rs.getRowCount();
            if (i == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                              "tcOrganizationOperationsBean/getListOfUsersData",
                                   new StringBuffer().
                                       append("Organization with key ").
                                       append(orgkey).
                                       append(" not present").
                                       toString()));
                throw new tcOrganizationNotFoundException(new StringBuffer().
                                                               append("Organization with key ").
                                                               append(orgkey).
                                                               append(" not present").
                                                               toString());
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/getListOfUsersData",
                        "Error while checking for presence of organization"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/getListOfUsersData",
                    e.getMessage()), e);
            throw new tcAPIException("Error while checking for presence of organization");
        }

        // Query for the organization's users
        tcDataSet usersDS = new tcDataSet();
        sb = new StringBuffer();
        // Membership is the direct act_key column of usr, so users of sub-organizations are not
        // included.
        sb.append("select usr_login,usr_status, usr_key, usr_first_name, " 
               + "usr_last_name, act_key, usr_locked, usr_rowver "
               + "from usr where act_key=")
               .append(orgkey);
        strQuery = sb.toString();
        try {
            usersDS.setQuery(getDataBase(), strQuery);
            usersDS.executeQuery();          
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/getListOfUsersData",
                    "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/getListOfUsersData",
                    e.getMessage()), e);
            throw new tcAPIException("Query execution was unsuccessful");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                     "tcOrganizationOperationsBean/getListOfUsersData"));
        return usersDS.getDataSetData();     
    }

    /**
     * 
     * Gets The Sub-Organizations of the Specified Organization.
     * 
     * The getSubOrganizations method can be used to retrieve the
     * sub-organizations that belong to the specified organization and are
     * administered by a group of the logged in user.
     * 
     * The tcResultSet object contains the parent key, key, name, status,
     * organization type and row version of each sub-organization.
     * 
     * @param organizationKey
     *            Primary key of Organization
     * 
     * @return The tcResultSet object contains list of sub-organizations which
     *         belong to the specified organization. The tcResultSet object
     *         contains such information with members like DataSet, and
     *         DataSetDataInquiryObject
     * 
     * @throws tcAPIException
     *             Indicates that an error occurred while retrieving
     *             sub-organization list for the specified organization.
     * 
     * @throws tcOrganizationNotFoundException
     *             The specified organization was not found in the target
     *             system.
     */

    public tcResultSet getSubOrganizations(long organizationKey)
            throws tcAPIException, tcOrganizationNotFoundException {
        // Wraps the sub-organization rows for the given key with the current database.
        return new tcMetaDataSet(getSubOrganizationsData(organizationKey), getDataBase());    	
    }

    /**
     * Checks that the organization exists, reads the caller's groups and then lists direct
     * children that one of those groups administers. A missing organization and a failed group
     * lookup raise different exceptions.
     */
    private tcDataSetData getSubOrganizationsData(long orgkey)
            throws tcAPIException, tcOrganizationNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcOrganizationOperationsBean/getSubOrganizationsData"));
        tcDataSet rs = new tcDataSet();
        int i = 0;
        StringBuffer sb = new StringBuffer();
        sb.append("select act_key from act where act_key=")
          .append(orgkey);
        String strQuery = sb.toString();
        try {
            rs.setQuery(getDataBase(), strQuery);
            rs.executeQuery();
            i = rs.getRowCount();
            if (i == 0) {
                 logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/getSubOrganizationsData",
                            new StringBuffer().
                                append("Organization with key ").
                                append(orgkey).
                                append(" not present").
                                toString()));
                 throw new tcOrganizationNotFoundException(new StringBuffer().
                                                                append("Organization with key ").
                                                                append(orgkey).
                                                                append(" not present").
                                                                toString());
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/getSubOrganizationsData",
                    "Error while checking for presence of organization"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/getSubOrganizationsData",
                        e.getMessage()), e);
            throw new tcAPIException("Error while checking for presence of organization");
        }

        // The group keys are fetched only after the organization is confirmed, so an unknown key
        // fails before any membership lookup.
        ArrayList grpKeys = null;

        try {
            grpKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), 
                                                     getDataBase().getUser()), 
                                                     "ugp_key");           
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/getSubOrganizationsData",
                        "Error while getting group list for login user"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/getSubOrganizationsData",
                         e.getMessage()), e);
            throw new tcAPIException("Error while getting group list for login user");
        }

        tcDataSet subOrgDS = new tcDataSet();
        sb = new StringBuffer();
        // Only direct children (parent_key equal to the key) are returned, and only those with an
        // aad row for one of the caller's groups. The paract join adds no selected columns.
        sb.append("select act.parent_key, act.act_key, act.act_name, " 
               + "act.act_status, act.act_cust_type, act.act_rowver "
               +  "FROM act act  LEFT OUTER JOIN act paract on paract.act_key=act.parent_key " 
               + "where act.act_key in (select distinct act_key from aad where ")
               .append(APIUtils.getInClause(grpKeys, "ugp_key", false))
               .append(")")
               .append(" and act.parent_key=")
               .append(orgkey);
        strQuery = sb.toString();
        try {
            subOrgDS.setQuery(getDataBase(), strQuery);
            subOrgDS.executeQuery();
          } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/getSubOrganizationsData",
                        "Query execution was unsuccessful"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/getSubOrganizationsData",
                        e.getMessage()), e);
                throw new tcAPIException("Query execution was unsuccessful");
          }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcOrganizationOperationsBean/getSubOrganizationsData"));
        return subOrgDS.getDataSetData();
    }
    

    /**
     * Create a new Organization from the given attributes.
     * 
     * @param attributes
     *            Map containing the attributes of the organization to create.
     * 
     * @return The key of the created organization.
     * 
     * @throws tcDuplicateOrganizationException
     *             An attempt to create an organization in the target system was
     *             unsuccessful because an organization with the same name
     *             already exists.
     * 
     * @throws tcAttributeMissingException
     *             An attempt to create an organization in the target system was
     *             unsuccessful because a mandatory field was not specified.
     * 
     * @throws tcInvalidAttributeException
     *             An attempt to create an organization is unsuccessful because
     *             the value is specified for a field was invalid.
     * 
     * @throws tcInvalidNameException
     *             An attempt to create an organization in the target system was
     *             unsuccessful because a valid name was not specified for the
     *             organization.
     * 
     * @throws tcAPIException
     *             Indicates that a general error occurred while attempting to
     *             create the organization.
     */

    public long createOrganization(Map attributes)
            throws tcDuplicateOrganizationException,
            tcAttributeMissingException, tcInvalidAttributeException,
            tcInvalidNameException, tcAPIException {
        // Turns the attribute map into tcMapping entries and delegates to the private overload,
        // which returns the new key.
        return createOrganization(getMapping(attributes));
    }


    /**
     * Creates an organization from attribute mappings, translated to column names first. Returns
     * the new act_key.
     */
    private long createOrganization(tcMapping params[])
      throws tcDuplicateOrganizationException, tcAttributeMissingException, tcInvalidAttributeException, tcInvalidNameException, tcAPIException
    {
        // Holds the duplicate-name query once an act_name attribute is seen.
        String targSQL = "";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/createOrganization"));

        tcDataSet mdsTarg = new tcDataSet();
        // A tcACT built with a null key and an empty row version stands for a row not yet stored;
        // after a successful save its act_key is read back as the result.
        tcACT targ = new tcACT(this, null, new byte[0]);
        // Errors are cleared before the receiver is registered, so only messages from this save
        // are reported.
        clearErrors();
        targ.addErrorReceiver(this);
        // From here on names are database column names, which is why act_name is matched literally
        // below.
        tcMapping params2[] = getColumnNameMap(params); 
        try 
        {
            // Attributes are applied in array order; the duplicate-name check runs when act_name
            // is reached, before save is attempted.
            for(int ii = 0; ii < params2.length; ii++)
            {
                String strAttrbName = params2[ii].name;
                // An attribute whose translated column name is empty is rejected before anything
                // is written to the data object.
                if(strAttrbName.equalsIgnoreCase(""))
                {
                	String error = "'" + strAttrbName + "'" + " is " + "not a valid attribute name.";
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", error));
                    throw new tcInvalidAttributeException("'" + strAttrbName + "'" + " is " + "not a valid attribute name.");
                }
                // The name check runs before save so that a taken name is reported as
                // tcDuplicateOrganizationException instead of as a generic save failure.
                if(strAttrbName.equalsIgnoreCase("act_name"))
                {
                    String strAttrbValue = params2[ii].value;
                    targSQL = "select act_name from act where act_name = ? ";

                    // The candidate name is bound as a parameter here, unlike the key-based
                    // queries elsewhere, which build their SQL text directly.
                    PreparedStatementUtil p= new PreparedStatementUtil();
                    p.setStatement(getDataBase(), targSQL);
                    p.setString(1, strAttrbValue);
        			p.execute(1);
        			tcDataSet resultSet=p.getDataSet();
                    // Any matching row counts as a duplicate; the comparison is an equality test
                    // with the database's own case rules.
                    if(resultSet.getRowCount() > 0)
                    {
                    	String error = "Organization with Organization Name '" + strAttrbValue + "' already exists.";
                    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", error));
                        throw new tcDuplicateOrganizationException("Organization with Organization Name '" + strAttrbValue + "' already exists.");
                    }
                }
                // Timestamp columns take Timestamp.valueOf, which expects yyyy-[m]m-[d]d
                // hh:mm:ss[.f...]; other input raises an unchecked IllegalArgumentException that
                // none of the catches here handle. A null or empty value is stored as an empty
                // string instead.
                if(targ.getDataType(strAttrbName) == 4)
                {
                    if(params2[ii].value == null || params2[ii].value.equals(""))
                        targ.setString(strAttrbName, "");
                    else
                        targ.setTimestamp(strAttrbName, Timestamp.valueOf(params2[ii].value));
                } else
                {
                    // Non-timestamp values are passed as strings and left to tcACT to convert or
                    // reject during save.
                    targ.setString(strAttrbName, params2[ii].value);
                }
            }

            // On a failed save the first error wins; rejections are consulted only when no error
            // was reported, and a generic message is used when neither list has an entry.
            if(!targ.save())
            {
                tcError targErrors[] = targ.getErrors();
                tcError targRejections[] = targ.getRejections();
                if(targErrors.length > 0)
                {
                  tcAPIException apiex = new tcAPIException();
                  apiex.SetErrorCode(targErrors[0].isCode);
                  apiex.SetMessage(targErrors[0].isDescription);
                  apiex.setSeverity(targErrors[0].isSeverity);
                  throw apiex;
                }
                if(targRejections.length > 0)
                {
                  tcAPIException apiex = new tcAPIException();
                  apiex.SetErrorCode(targRejections[0].isCode);
                  apiex.SetMessage(targRejections[0].isDescription);
                  apiex.setSeverity(targRejections[0].isSeverity);
                  throw apiex;
                } else
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", "Error occurred while creating organization."));
                    throw new tcAPIException("Error occurred while creating organization.");
                }
            }
            // The key exists only after a successful save; returning it lets callers pass it
            // straight to the key-based methods of this bean.
            return targ.getLong("act_key");
        }
        catch(tcDataSetException ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", "Error occurred while creating organization."));
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", ex.getMessage()), ex);
            throw(new tcAPIException("Error occurred while creating  organization."));
        }
        catch(tcDataAccessException ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", "Error occurred while creating organization."));
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", ex.getMessage()), ex);
            throw(new tcAPIException("Error occurred while creating  organization."));
        }
        finally
        {
            // Runs on success and on every thrown exception, so the bean does not stay registered
            // with this tcACT.
            targ.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/createOrganization"));
        }
       
    }
    
    /**
     * Checks that the organization and the group both exist, then saves a new aad link carrying
     * the write and delete flags. Save failures become tcAPIException with the first error or
     * rejection copied in.
     */
    public void addAdministrator(long orgKey, long groupKey, boolean writeAccess, boolean deleteAccess)
      throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/addAdministrator"));
        try
        {
            tcDataSet organizationDetails = new tcDataSet();
            // One data set is reused for both existence checks; the organization is checked first,
            // so if both keys are unknown the organization failure is reported.
            organizationDetails.setQuery(getDataBase(), "select act_key from act where act_key=" + orgKey);
            organizationDetails.executeQuery();
            if(organizationDetails.getRowCount() == 0)
            {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "Organization Not Found"));
                throw new tcOrganizationNotFoundException();
            }
            // The group check runs only after the organization is found.
            organizationDetails.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            organizationDetails.executeQuery();
            if(organizationDetails.getRowCount() == 0)
            {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
        }
        catch(tcDataSetException ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "Error occurred while adding Administrator"));
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", ex.getMessage()), ex);
            throw(new tcAPIException("Error occurred while adding Administrator"));
        }
        // An empty row version marks the aad link as new, so save inserts it rather than updating
        // an existing one.
        tcAAD ctObj = new tcAAD(this, Long.toString(orgKey), Long.toString(groupKey), new byte[0]);
        // Only the write and delete flags are set here; aad_update is not touched by this method.
        ctObj.setBoolean("aad_write", writeAccess);
        ctObj.setBoolean("aad_delete", deleteAccess);
        ctObj.addErrorReceiver(this);
        // The receiver is registered just before save so that errors from this insert are
        // collected for the checks below.
        if(!ctObj.save())
        {
            tcError aErrors[] = ctObj.getErrors();
            tcError aRejections[] = ctObj.getRejections();
            if(aErrors.length > 0)
            {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator","maoErrors:" + aErrors[0].isDescription));
                tcAPIException apiex = new tcAPIException();
                apiex.SetErrorCode(aErrors[0].isCode);
                apiex.SetMessage(aErrors[0].isDescription);
                apiex.setSeverity(aErrors[0].isSeverity);
                throw apiex;
            }
            if(aRejections.length > 0)
            {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator","maoRejections:" + aRejections[0].isDescription));
                tcAPIException apiex = new tcAPIException();
                apiex.SetErrorCode(aRejections[0].isCode);
                apiex.SetMessage(aRejections[0].isDescription);
                apiex.setSeverity(aRejections[0].isSeverity);
                throw apiex;
            } else
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "Error occurred while adding Administrator"));
                throw new tcAPIException("Error occurred while adding Administrator");
            }
        } else
        {
            // On success the receiver is removed before returning.
            ctObj.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/addAdministrator"));
            return;
        }
    }

    /**
     * Checks that the object and the organization exist, then saves a new acp link with its
     * self-serviceable flag as "1" or "0". The object is checked first, so if both are missing the
     * object failure is reported.
     */
    public void addObjectAllowed(long orgKey, long objectKey, boolean selfServiceable)
      throws tcOrganizationNotFoundException, tcObjectNotFoundException, tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed"));
        tcDataSet mdsTarg = new tcDataSet();
        try
        {
            // Keys are longs appended as digits, so no quoting is needed in these existence
            // queries.
            String targSQL = "select obj_key from obj where obj_key=" + objectKey;
            mdsTarg.setQuery(getDataBase(), targSQL);
            mdsTarg.executeQuery();
            // isEmpty is the test here, where other methods compare getRowCount with zero.
            if(mdsTarg.isEmpty())
            {
            	String error = "Object with key '" + objectKey + "' does not exist.";
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", error));
                throw new tcObjectNotFoundException("Object with key '" + objectKey + "' does not exist.");
            }
            targSQL = "select act_key from act where act_key=" + orgKey;
            mdsTarg.setQuery(getDataBase(), targSQL);
            mdsTarg.executeQuery();
            if(mdsTarg.isEmpty())
            {
            	String error = "Organization with key '" + orgKey + "' does not exist.";
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", error));
                throw new tcOrganizationNotFoundException("Organization with key '" + orgKey + "' does not exist.");
            }
            // An empty row version marks the acp link as new, so save inserts it.
            tcACP targ = new tcACP(this, Long.toString(orgKey), Long.toString(objectKey), new byte[0]);
            clearErrors();
            targ.addErrorReceiver(this);
            // The boolean is stored as the strings "1" and "0" in the acp_self_servicable column.
            if(selfServiceable)
                targ.setString("acp_self_servicable", "1");
            else
                targ.setString("acp_self_servicable", "0");
            // Same first-error-then-first-rejection reporting as the other save paths, with each
            // message logged before the exception is thrown.
            if(!targ.save())
            {
                tcError targErrors[] = targ.getErrors();
                tcError targRejections[] = targ.getRejections();
                if(targErrors.length > 0)
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "maoErrors:" + targErrors[0].isDescription));
                    tcAPIException apiex = new tcAPIException();
                    apiex.SetErrorCode(targErrors[0].isCode);
                    apiex.SetMessage(targErrors[0].isDescription);
                    apiex.setSeverity(targErrors[0].isSeverity);
                    throw apiex;
                }
                if(targRejections.length > 0)
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "maoRejections:" + targRejections[0].isDescription));
                    tcAPIException apiex = new tcAPIException();
                    apiex.SetErrorCode(targRejections[0].isCode);
                    apiex.SetMessage(targRejections[0].isDescription);
                    apiex.setSeverity(targRejections[0].isSeverity);
                    throw apiex;
                } else
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Error occurred while adding object allowed."));
                    throw new tcAPIException("Error occurred while adding object allowed.");
                }
            }
        }
        catch(tcDataSetException ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Error occurred while adding object allowed."));
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", ex.getMessage()), ex);
            throw(new tcAPIException("Error occurred while adding object allowed."));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed"));
    }

    /**
     * Map-based variant of addObjectAllowed: after the same existence checks it accepts only
     * act_key, obj_key, acp_note and acp_self_servicable as attribute names and applies their
     * values to a new acp link.
     */
    public void addObjectAllowed(long orgKey, long objectKey, Map attributes)
      throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed"));
        // orgSet is reused for both existence queries; mdsTarg only supplies the acp column names
        // for validation.
        tcDataSet orgSet = new tcDataSet();
        tcDataSet mdsTarg = new tcDataSet();
        try
        {
            String targSQL = "select obj_key from obj where obj_key=" + objectKey;
            orgSet.setQuery(getDataBase(), targSQL);
            orgSet.executeQuery();
            if(orgSet.isEmpty())
            {
            	String error = "Object with key '" + objectKey + "' does not exist.";
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", error));
                throw new tcObjectNotFoundException("Object with key '" + objectKey + "' does not exist.");
            }
            targSQL = "select act_key from act where act_key=" + orgKey;
            orgSet.setQuery(getDataBase(), targSQL);
            orgSet.executeQuery();
            if(orgSet.isEmpty())
            {
            	String error = "Organization with key '" + orgKey + "' does not exist.";
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", error));
                throw new tcOrganizationNotFoundException("Organization with key '" + orgKey + "' does not exist.");
            }
            tcACP targ = new tcACP(this, Long.toString(orgKey), Long.toString(objectKey), new byte[0]);
            clearErrors();
            targ.addErrorReceiver(this);
            // Returns no rows; only the column names are used to validate the attributes
            String orgSql = "select act_key, obj_key, acp_note, acp_self_servicable from acp where 1=2";
            mdsTarg.setQuery(getDataBase(), orgSql);
            mdsTarg.executeQuery();
            // Labels are first mapped to attributes and then to column names, so validation
            // compares database column names.
            tcMapping params[] = getMapping(attributes);
            tcMapping params2[] = getColumnNameMap(params);
            for(int ii = 0; ii < params2.length; ii++)
            {
                String strAttrbName = params2[ii].name;
                int jj = 0;
                // Stops when a column matches; a name that fails to match even the last column
                // raises tcInvalidAttributeException naming that column.
                do
                {
                    if(jj >= mdsTarg.getColumnCount() || strAttrbName.equalsIgnoreCase(mdsTarg.getColumnName(jj)))
                        break;
                    if(jj == mdsTarg.getColumnCount() - 1)
                    {
                    	String error = "'" + strAttrbName + "'" + " is " + "not a valid attribute name.";
                    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", error));
                        throw new tcInvalidAttributeException("'" + strAttrbName + "'" + " is " + "not a valid attribute name.");
                    }
                    jj++;
                } while(true);
                // A timestamp column gets Timestamp.valueOf, while a null or empty value becomes
                // an empty string.
                if(targ.getDataType(strAttrbName) == 4)
                {
                    if(params2[ii].value == null || params2[ii].value.equals(""))
                        targ.setString(strAttrbName, "");
                    else
                        targ.setTimestamp(strAttrbName, Timestamp.valueOf(params2[ii].value));
                } else
                {
                    targ.setString(strAttrbName, params2[ii].value);
                }
            }

            // Failures are reported the same way as in the boolean variant: first error, then
            // first rejection, then a generic message.
            if(!targ.save())
            {
                tcError targErrors[] = targ.getErrors();
                tcError targRejections[] = targ.getRejections();
                if(targErrors.length > 0)
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "maoErrors:" + targErrors[0].isDescription));
                    tcAPIException apiex = new tcAPIException();
                    apiex.SetErrorCode(targErrors[0].isCode);
                    apiex.SetMessage(targErrors[0].isDescription);
                    apiex.setSeverity(targErrors[0].isSeverity);
                    throw apiex;
                }
                if(targRejections.length > 0)
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "maoRejections:" + targRejections[0].isDescription));
                    tcAPIException apiex = new tcAPIException();
                    apiex.SetErrorCode(targRejections[0].isCode);
                    apiex.SetMessage(targRejections[0].isDescription);
                    apiex.setSeverity(targRejections[0].isSeverity);
                    throw apiex;
                } else
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Error occurred while adding object allowed."));
                    throw new tcAPIException("Error occurred while adding object allowed.");
                }
            }
        }
        catch(tcDataSetException ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Error occurred while adding object allowed."));
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", ex.getMessage()), ex);
            throw(new tcAPIException("Error occurred while adding object allowed."));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed"));
    }

    /**
     * The result set must be a tcMetaDataSet, as the cast requires; its current row supplies the
     * organization key and the row version the caller read.
     */
    public void updateOrganization(tcResultSet targMDS, Map params)
      throws tcAPIException, tcOrganizationNotFoundException, tcStaleDataUpdateException
    {
        updateOrganizationData(((tcMetaDataSet)targMDS).getDataSetData(), getMapping(params));
    }

    /**
* Updates an organization with the data passed
* @param data the dataset row holding the organization key and row version
* @param mappings the column name/value pairs to set
* @exception tcAPIException if an API or Internal exception occurs
* @exception tcStaleDataUpdateException if some data is stale
* @exception tcOrganizationNotFoundException if an organization does not exist
*/
    private void updateOrganizationData(tcDataSetData data, tcMapping[] mappings) throws tcAPIException,
            tcOrganizationNotFoundException, tcStaleDataUpdateException {
        // The outer catch only rethrows, through rethrow$, whatever the body threw, so the
        // exception types the caller sees are those raised below.
        try {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcOrganizationOperationsBean/updateOrganizationData"));
        tcDataSet tcDataSetObject = new tcDataSet();
        tcDataSet columnDataSetObject = new tcDataSet();
        Connection connection = null;
        try {
            // Wraps the caller's row data so that act_key and act_rowver can be read by column
            // name.
            tcDataSet aData = new tcDataSet(data);
            long actKey;
            try {
                // String.valueOf turns a null key into the text "null", which fails parsing and is
                // reported as organization not found instead of a NullPointerException.
                actKey = Long.parseLong(String.valueOf(aData.getString("act_key")).trim());
            } catch (NumberFormatException numberFormatException) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/updateOrganizationData",
                        "Organization with key '" + aData.getString("act_key") +
                        "' does not exist."));
                throw new tcOrganizationNotFoundException("Organization with key '" +
                        aData.getString("act_key") + "' does not exist.");
            }
            //first check if the organization is valid
            String query = "select act_key, act_rowver from act where act_key=" + actKey;
            // Confirms the key still names an act row before any write is attempted.
            tcDataSetObject.setQuery(getDataBase(), query);
            tcDataSetObject.executeQuery();
            if (tcDataSetObject.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/updateOrganizationData",
                        "Organization with key '" + aData.getString("act_key") +
                        "' does not exist."));
                throw new tcOrganizationNotFoundException("Organization with key '" +
                        aData.getString("act_key") + "' does not exist.");
            }
            //before update, got a DB connection, used to handle stale data.
            connection = DirectDB.getConnection();
            //copy the passed row version
            byte[] newRowVer = (byte[]) aData.getByteArray("act_rowver").clone();
            //increase the row version by one
            increaseRowVer(newRowVer);
            //construct the sql that bumps the row version only if the passed one is current
            String updateStatement = "update act set " + "act_rowver=" +
                    tcDataSetObject.getDbFormatter().format(newRowVer, 1) + " where act_rowver=" +
                    tcDataSetObject.getDbFormatter().format(aData.getByteArray("act_rowver"), 1) +
                    " and act_key=" + actKey;
            // A plain JDBC statement performs the row-version bump outside the data-object layer,
            // on the connection taken from DirectDB.
            Statement statement = connection.createStatement();
            // The update matches only when act_rowver still equals the version the caller passed
            // in. With a passed version ending 0x05, the row becomes 0x06 only if nobody changed
            // it since the caller's read; otherwise zero rows match.
            int rowsUpdated = statement.executeUpdate(updateStatement);
            // Zero updated rows means the caller's row version is out of date; the exception
            // records the failing key so it can be reported in bulk form.
            if (rowsUpdated == 0) {
                tcStaleDataUpdateException staleDataException = new tcStaleDataUpdateException(
                        "Data that is passed to the API is stale");
                staleDataException.setFailedKeys(
                        new long[] { actKey });
                throw staleDataException;
            }
            //create an tc object using the one already existing, passing in the key and
            //old row verision
            tcACT anact = new tcACT((tcOrbServerObject) getDataBase(),
                    String.valueOf(actKey),
                    tcDataSetObject.getByteArray("act_rowver"));
            // Errors are cleared before the receiver is registered so that only this save's
            // messages are inspected.
            clearErrors();
            anact.addErrorReceiver(this);
            //prepare the columns string for the dataset
            String columnNames = tcDataSetObject.getColumnNames(getDataBase(), "act");
            //prepare a query like "select col1,col2,col3.... from act where 1=2"
            String columnSelectQuery =
                    "select " + "act_key" + ", parent_key, act_name, act_status, act_cust_type, act_rowver" + columnNames +
                    " from act where " + "1=2";
            //set this select query to the dataset.
            columnDataSetObject.setQuery(getDataBase(), columnSelectQuery);
            //execute the query
            columnDataSetObject.executeQuery();
            //set the mapped values on the organization
            tcMapping[] aMaoArray = getColumnNameMap(mappings);
            // Each mapped column must appear in the act column list; only then is its value set on
            // the tcACT.
            for (int i = 0; i < aMaoArray.length; i++) {
                String key = aMaoArray[i].name;
                // If Column name present then only set the value, else give exception
                for (int j = 0; j < columnDataSetObject.getColumnCount(); j++) {
                    // Column names are matched without regard to case against the trial query's
                    // columns.
                    if (key.equalsIgnoreCase(columnDataSetObject.getColumnName(j))) {
                        break;
                    }
                    // Reaching the last column without a match raises tcAPIException, not
                    // tcInvalidAttributeException as in createOrganization.
                    if (j == columnDataSetObject.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData",
                                "'" + key + "' is not a valid attribute name."));
                        throw new tcAPIException("'" + key + "' is not a valid attribute name.");
                    }
                }
                // A timestamp column is set with Timestamp.valueOf when a value is given and with
                // an empty string otherwise; other columns take the string as is.
                if (anact.getDataType(key) == 4) {
                	if(aMaoArray[i].value != null && !aMaoArray[i].value.equals(""))
                		anact.setTimestamp(key, Timestamp.valueOf(aMaoArray[i].value));
                	else
                		anact.setString(key, "");
                } else {
                	anact.setString(key, aMaoArray[i].value);
                }
            }
            //now call the save method
            if (anact.save() == false) {
                // Errors and rejections are read before the receiver is removed, since removal
                // comes first in the failure path.
                tcError[] errors = anact.getErrors();
                tcError[] rejections = anact.getRejections();
                anact.removeErrorReceiver(this);
                // Only the code and message are copied here; this method sets no severity on the
                // exception, unlike the other save paths.
                if (errors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/updateOrganizationData",
                            "maoErrors:" + errors[0].isDescription));
                    tcAPIException anException = new tcAPIException();
                    anException.SetErrorCode(errors[0].isCode);
                    anException.SetMessage(errors[0].isDescription);
                    throw anException;
                }
                if (rejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/updateOrganizationData",
                            "maoRejections:" + rejections[0].isDescription));
                    tcAPIException anException = new tcAPIException();
                    anException.SetErrorCode(rejections[0].isCode);
                    anException.SetMessage(rejections[0].isDescription);
                    throw anException;
                }
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/updateOrganizationData",
                        "Error occurred while updating an organization."));
                throw new tcAPIException("Error occurred while updating an organization.");
            }
            // On success the receiver is removed before the method returns.
            anact.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData"));
        } catch (tcDataSetException exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData",
                    "Error occurred while updating an organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData", exception.getMessage()), exception);
            throw new tcAPIException("Error occurred while updating an organization.");
        } catch (SQLException sqlException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData", "Error occurred while updating organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData", sqlException.getMessage()), sqlException);
            throw new tcAPIException("Error occurred while updating organization.");
        } catch (NamingException namingException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData", "Error occurred while updating organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData", namingException.getMessage()),
                    namingException);
            throw new tcAPIException("Error occurred while updating organization.");
        } finally {
            // Runs in every outcome and hands the connection back to DirectDB, even when it is
            // still null because the failure came before the connection was taken.
            DirectDB.returnConnection(connection);
        }
        } catch (Throwable undeclared) {
            // Passes any Throwable out unchanged; rethrow$ lets this catch compile without adding
            // Throwable to the throws clause.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Updates an existing organization with the column value pairs specified in the colNameValueMap.
     * @param organizationKey the unique identifier of the organization being updated
     * @param colNameValueMap an map containing column name -> value pairs.
     * @throws tcOrganizationNotFoundException if the organization does not exist.
     * @throws tcAPIException if there is any other exception.
     */
    public void updateOrganization(long organizationKey, Map colNameValueMap) throws tcAPIException,
            tcOrganizationNotFoundException {
        // Unlike the result-set variant, this path reads the current row version itself and does
        // no stale-data check against a version held by the caller.
        updateOrganizationData(organizationKey, getMapping(colNameValueMap));
    }

    /**
* Enables an organization.
* @param organizationKey - the unique identifier of the organization being enabled
* @throws tcInvalidOperationException - if there is exception during enabling an organization.
* @throws tcAPIException - if there is any other exception
* @throws tcOrganizationNotFoundException - if an organization does not exist
*/
    public void enableOrganization(long organizationKey) throws tcInvalidOperationException,
            tcOrganizationNotFoundException, tcAPIException {
        // Reads the current row version, then saves a tcACT with act_disabled "0" and act_status
        // "Active". Save failures become tcAPIException from the first error or rejection.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcOrganizationOperationsBean/enableOrganization"));
        tcDataSet tcDataSetObject = new tcDataSet();
        // The aliases actKey and actRowVer are the names used to read the row back below.
        String query = "select act_key as actKey, act_rowver as actRowVer from act where act_key = " + organizationKey;
        try {
            tcDataSetObject.setQuery(getDataBase(), query);
            tcDataSetObject.executeQuery();
            if (tcDataSetObject.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/enableOrganization",
                        "Organization with key '" + organizationKey + "' does not exist."));
                throw new tcOrganizationNotFoundException("Organization with key '" + organizationKey +
                        "' does not exist.");
            }
            //created an tc object using the current key and row version
            tcACT anact = new tcACT((tcOrbServerObject) getDataBase(), tcDataSetObject.getString("actKey"),
                    tcDataSetObject.getByteArray("actRowVer"));
            // Errors are cleared before the receiver is registered so that this save's messages
            // are the only ones inspected.
            clearErrors();
            anact.addErrorReceiver(this);
            // Both the flag and the status text are written, so the two stay consistent after
            // enabling.
            anact.setString("act_disabled", "0");
            anact.setString("act_status", "Active");
            // The receiver is removed before the failure is inspected, then the first error, the
            // first rejection or a generic message becomes the exception.
            if (anact.save() == false) {
                tcError[] errors = anact.getErrors();
                tcError[] rejections = anact.getRejections();
                anact.removeErrorReceiver(this);
                if (errors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganization",
                            "maoErrors:" + errors[0].isDescription));
                    tcAPIException anException = new tcAPIException();
                    anException.SetErrorCode(errors[0].isCode);
                    anException.SetMessage(errors[0].isDescription);
                    anException.setSeverity(errors[0].isSeverity);
                    throw anException;
                }
                if (rejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganization",
                            "maoRejections:" + rejections[0].isDescription));
                    tcAPIException anException = new tcAPIException();
                    anException.SetErrorCode(rejections[0].isCode);
                    anException.SetMessage(rejections[0].isDescription);
                    anException.setSeverity(rejections[0].isSeverity);
                    throw anException;
                }
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/enableOrganization",
                        "Error occurred while enabling an organization."));
                throw new tcAPIException("Error occurred while enabling an organization.");
            }
            // On success the receiver is removed before the method returns.
            anact.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganization"));
        } catch (tcDataSetException exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganization", "Error occurred while enabling an organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganization", exception.getMessage()), exception);
            throw new tcAPIException("Error occurred while enabling an organization.");
        }
    }

    /**
* Enables a list of organizations.
* @param organizationKeyArray - array of organization keys to enable
* @throws tcInvalidOperationException - if there is exception during enabling an organization.
* @throws tcAPIException - if there is any other exception
* @throws tcOrganizationNotFoundException - if an organization does not exist
* @throws tcBulkException - if some errors occurs during bulk operation
*/
    public void enableOrganizations(long[] organizationKeyArray) throws tcInvalidOperationException,
            tcOrganizationNotFoundException, tcAPIException, tcBulkException {
        // Verifies every key in one IN query, then enables each returned row in turn. A failing
        // row does not stop the rest; all failures are gathered and thrown together as one
        // tcBulkException.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcOrganizationOperationsBean/enableOrganizations"));
        StringBuffer query = new StringBuffer();
        StringBuffer orgKeyBuffer = new StringBuffer();
        tcDataSet tcDataSetObject = new tcDataSet();
        // An empty array is reported as tcOrganizationNotFoundException rather than treated as
        // nothing to do.
        if (organizationKeyArray.length == 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganizations", "nothing to enable"));
            throw new tcOrganizationNotFoundException("nothing to enable");
        }
        // Check whether all the organization keys passed are valid
        orgKeyBuffer.append(organizationKeyArray[0]);
        // Builds the comma list for the IN clause; keys 5, 7 and 9 give "5, 7, 9".
        for (int i = 1; i < organizationKeyArray.length; i++) {
            orgKeyBuffer.append(", ");
            orgKeyBuffer.append(organizationKeyArray[i]);
        }
        // Reads the key and row version of every requested organization in one query.
        query.append("select act_key as actKey, act_rowver as actRowVer ");
        query.append("from act where act_key in(");
        query.append(orgKeyBuffer.toString());
        query.append(")");
        try {
            tcDataSetObject.setQuery(getDataBase(), query.toString());
            tcDataSetObject.executeQuery();
            // The IN query returns one row per distinct existing key, so a missing key or a
            // repeated key both make the count differ. Keys 5, 5, 7 give two rows against three
            // keys and raise tcOrganizationNotFoundException.
            if (tcDataSetObject.getRowCount() != organizationKeyArray.length) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/enableOrganizations",
                        "One or many of the orgniazation keys does not exist."));
                throw new tcOrganizationNotFoundException("One or many of the orgniazation keys does not exist.");
            }
        } catch (tcDataSetException exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganizations",
                    "Error occurred while getting the organization information."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganizations", exception.getMessage()), exception);
            throw new tcAPIException("Error occurred while getting the organization information.");
        }
        //now enable the organizations based on the keys passed
        Hashtable errors = new Hashtable();
        // Three tables keyed by organization key hold the code, description and severity of each
        // failure; the descriptions table decides which keys are reported.
        Hashtable codes = new Hashtable();
        Hashtable severities = new Hashtable();
        // Rows are visited by index in result order, which need not match the order of the input
        // array; each row's own actKey names it in the failure tables.
        for (int iOrgIndex = 0; iOrgIndex < organizationKeyArray.length; iOrgIndex++) {
            String curOrgKey = null;
            try {
                //move the cursor pointer to the iOrgIndex row
                tcDataSetObject.goToRow(iOrgIndex);
                //get the current org key using cursor
                curOrgKey = tcDataSetObject.getString("actKey");
                //create an tc object using the passed key
                tcACT anact = new tcACT((tcOrbServerObject) getDataBase(), tcDataSetObject.getString("actKey"),
                        tcDataSetObject.getByteArray("actRowVer"));
                // Errors are cleared for every row so that one organization's messages are not
                // carried over to the next.
                clearErrors();
                anact.addErrorReceiver(this);
                anact.setString("act_disabled", "0");
                anact.setString("act_status", "Active");
                //now call the save method
                if (anact.save() == false) {
                    tcError[] errArray = anact.getErrors();
                    tcError[] rejArray = anact.getRejections();
                    anact.removeErrorReceiver(this);
                    // Records the first error or else the first rejection for this key; unlike the
                    // single-key method, nothing is thrown here, so the loop continues.
                    if (errArray.length > 0) {
                        codes.put(curOrgKey, errArray[0].isCode);
                        errors.put(curOrgKey, errArray[0].isDescription);
                        severities.put(curOrgKey, errArray[0].isSeverity);
                    } else if (rejArray.length > 0) {
                        codes.put(curOrgKey, rejArray[0].isCode);
                        errors.put(curOrgKey, rejArray[0].isDescription);
                       severities.put(curOrgKey, rejArray[0].isSeverity);
                    } else {
                        // The generic path records a code and description but no severity, so that
                        // key's severity comes out as null in the bulk exception.
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcOrganizationOperationsBean/enableOrganizations",
                                "Error occurred while enabling organization."));
                        codes.put(curOrgKey, "");
                        errors.put(curOrgKey, "Error occurred while enabling organization.");
                    }
                }
                // Runs for both success and failure of the save; on failure the receiver was
                // already removed above.
                anact.removeErrorReceiver(this);
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcOrganizationOperationsBean/enableOrganizations"));
            } catch (tcDataSetException exception) {
                // A null key means the failure came before the row's key was read; the row index
                // is then used in a key of the form unknown[i].
                if (curOrgKey != null) {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganizations", "curOrgKey", curOrgKey));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganizations", exception.toString()));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganizations", exception.getMessage()), exception);
                    codes.put(curOrgKey, "");
                    errors.put(curOrgKey, exception.toString());
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganizations",
                            "unknown[" + iOrgIndex + "]" + exception.toString()));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganizations", exception.getMessage()), exception);
                    codes.put("unknown[" + iOrgIndex + "]", "");
                    errors.put("unknown[" + iOrgIndex + "]", exception.toString());
                }
            }
        }
        // Thrown only after every row has been tried; organizations that saved stay enabled even
        // when others failed.
        if (errors.size() > 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganizations",
                    "Error occurred while enabling one or more organizations"));
            // Every failure path writes a description, so the keys of the descriptions table cover
            // every failed organization; the other arrays are built in the same key order.
            String[] keyArray = (String[]) errors.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while enabling one or more organizations", keyArray,
                    getVlauesFromKeySet(keyArray, errors),
                    getVlauesFromKeySet(keyArray, codes),
                    getVlauesFromKeySet(keyArray, severities));
        }
    }

    /**
     * Disables an organization.
     * @param organizationKey - the unique identifier of the organization being disabled.
     * @throws tcInvalidOperationException - if there is exception during disabling an organization.
     * @throws tcOrganizationNotFoundException - if an organization does not exist
     * @throws tcAPIException - if there is any other exception.
     */
    public void disableOrganization(long organizationKey) throws tcInvalidOperationException,
            tcOrganizationNotFoundException, tcAPIException {
        // Mirror of enableOrganization: reads the current row version, then saves act_disabled "1"
        // and act_status "Disabled" through a tcACT.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcOrganizationOperationsBean/disableOrganization"));
        tcDataSet tcDataSetObject = new tcDataSet();
        String query = "select act_key as actKey, act_rowver as actRowVer from act where act_key = " + organizationKey;
        try {
            tcDataSetObject.setQuery(getDataBase(), query);
            tcDataSetObject.executeQuery();
            if (tcDataSetObject.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/disableOrganization",
                        "Organization with key '" + organizationKey + "' does not exist."));
                throw new tcOrganizationNotFoundException("Organization with key '" + organizationKey +
                        "' does not exist.");
            }
            //created an tc object using the current key and row version
            tcACT anact = new tcACT((tcOrbServerObject) getDataBase(),
                    tcDataSetObject.getString("actKey"),
                    tcDataSetObject.getByteArray("actRowVer"));
            clearErrors();
            anact.addErrorReceiver(this);
            // Flag and status are set together, so the two stay consistent after disabling.
            anact.setString("act_disabled", "1");
            anact.setString("act_status", "Disabled");
            // The first error, else the first rejection, else a generic message becomes the thrown
            // tcAPIException.
            if (anact.save() == false) {
                tcError[] errors = anact.getErrors();
                tcError[] rejections = anact.getRejections();
                anact.removeErrorReceiver(this);
                if (errors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/disableOrganization",
                            "maoErrors:" + errors[0].isDescription));
                    tcAPIException anException = new tcAPIException();
                    anException.SetErrorCode(errors[0].isCode);
                    anException.SetMessage(errors[0].isDescription);
                    anException.setSeverity(errors[0].isSeverity);
                    throw anException;
                }
                if (rejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/disableOrganization",
                            "maoRejections:" + rejections[0].isDescription));
                    tcAPIException anException = new tcAPIException();
                    anException.SetErrorCode(rejections[0].isCode);
                    anException.SetMessage(rejections[0].isDescription);
                    anException.setSeverity(rejections[0].isSeverity);
                    throw anException;
                }
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/disableOrganization",
                        "Error occurred while disabling an organization."));
                throw new tcAPIException("Error occurred while disabling an organization.");
            }
            anact.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcOrganizationOperationsBean/disableOrganization"));
        } catch (tcDataSetException exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/disableOrganization",
                    "Error occurred while disabling an organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/disableOrganization", exception.getMessage()), exception);
            throw new tcAPIException("Error occurred while disabling an organization.");
        }
    }

    /**
     * Bulk counterpart of disableOrganization. It verifies all keys in one query, disables each
     * returned row and throws one tcBulkException listing every failure.
     */
    public void disableOrganizations(long[] orgKeys)
            throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/disableOrganizations"));

        StringBuffer sql = new StringBuffer();
        StringBuffer keyList = new StringBuffer();
        tcDataSet set = new tcDataSet();

        // An empty key array is reported as not found rather than treated as nothing to do.
        if (orgKeys.length == 0)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", "nothing to disable"));
            throw (new tcOrganizationNotFoundException("nothing to disable"));
        }

        // Builds the comma-separated IN list; a single key produces just that key with no
        // separator.
        keyList.append(orgKeys[0]);
        for (int i = 1; i < orgKeys.length; i++)
        {
            keyList.append(", ");
            keyList.append(orgKeys[i]);
        }
        sql.append("select act_key as actKey, act_rowver as actRowVer ");
        sql.append("from act where act_key in(");
        sql.append(keyList.toString());
        sql.append(")");
        try
        {
            set.setQuery(getDataBase(), sql.toString());
            set.executeQuery();
            // Repeated keys shrink the row count below the array length and are reported as
            // missing keys.
            if (set.getRowCount() != orgKeys.length)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", "One or many of the organization keys does not exist."));
                throw (new tcOrganizationNotFoundException("One or many of the organization keys does not exist."));
            }
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", "Error occurred while getting the organization information."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", e.getMessage()), e);
            throw (new tcAPIException("Error occurred while getting the organization information."));
        }

        // Failure details are kept in three tables keyed by organization key or unknown[i];
        // descriptions is the one that decides which keys are reported.
        Hashtable descriptions = new Hashtable();
        Hashtable codes = new Hashtable();
        Hashtable severities = new Hashtable();
        // Rows are processed in result-set order by index; each save is independent, so earlier
        // successes stay in place when a later row fails.
        for (int i = 0; i < orgKeys.length; i++)
        {
            String orgKey = null;
            try
            {
                set.goToRow(i);
                orgKey = set.getString("actKey");
                tcACT act = new tcACT((tcOrbServerObject) getDataBase(), set.getString("actKey"), set.getByteArray("actRowVer"));

                clearErrors();
                act.addErrorReceiver(this);
                act.setString("act_disabled", "1");
                act.setString("act_status", "Disabled");
                // When save fails, the first error or else the first rejection is recorded for
                // this key and the loop goes on.
                if (!act.save())
                {
                    tcError[] errors = act.getErrors();
                    tcError[] rejections = act.getRejections();
                    act.removeErrorReceiver(this);
                    if (errors.length > 0)
                    {
                        codes.put(orgKey, errors[0].isCode);
                        descriptions.put(orgKey, errors[0].isDescription);
                        severities.put(orgKey, errors[0].isSeverity);
                    }
                    else if (rejections.length > 0)
                    {

                        codes.put(orgKey, rejections[0].isCode);
                        descriptions.put(orgKey, rejections[0].isDescription);
                        severities.put(orgKey, rejections[0].isSeverity);
                    }
                    else
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", "Error occurred while disabling organization."));
                        // No severity is stored on this path, so the bulk exception shows null
                        // severity for the key.
                        codes.put(orgKey, "");
                        descriptions.put(orgKey, "Error occurred while disabling organization.");
                    }
                }
                act.removeErrorReceiver(this);
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/disableOrganizations"));
            }
            catch (tcDataSetException e)
            {
                if (orgKey != null)
                {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcOrganizationOperationsBean/enableOrganizations", "curOrgKey", orgKey));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/enableOrganizations", e.toString()));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/enableOrganizations", e.getMessage()), e);
                    codes.put(orgKey, "");
                    descriptions.put(orgKey, e.toString());
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/enableOrganizations", new StringBuffer().append("unknown[").append(i).append("]").append(e.toString()).toString()));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/enableOrganizations", e.getMessage()), e);
                    codes.put(new StringBuffer().append("unknown[").append(i).append("]").toString(), "");
                    descriptions.put(new StringBuffer().append("unknown[").append(i).append("]").toString(), e.toString());
                }
            }
        }
        // Raised after the loop, naming every failed key, with descriptions, codes and severities
        // in the same order.
        if (descriptions.size() > 0)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", "Error occurred while disabling one or more organizations"));
            String[] keys = (String[]) descriptions.keySet().toArray(new String[0]);
            throw (new tcBulkException("Error occurred while disabling one or more organizations", keys, getVlauesFromKeySet(keys, descriptions), getVlauesFromKeySet(keys, codes), getVlauesFromKeySet(keys, severities)));
        }
    }

    /**
     * Confirms the organization exists, then deletes it through a tcACT carrying the current row
     * version. The data object's errors or rejections decide whether deletion is refused.
     */
    public void deleteOrganization(long orgKey)
            throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/deleteOrganization"));

        tcDataSet set = new tcDataSet();
        String query = new StringBuffer().append("select act_key as actKey, act_rowver as actRowVer from act where act_key = ").append(orgKey).toString();
        try
        {
            set.setQuery(getDataBase(), query);
            set.executeQuery();
            if (set.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", new StringBuffer().append("Organization with key '").append(orgKey).append("' does not exist.").toString()));
                throw (new tcOrganizationNotFoundException(new StringBuffer().append("Organization with key '").append(orgKey).append("' does not exist.").toString()));
            }

            tcACT act = new tcACT((tcOrbServerObject) getDataBase(), set.getString("actKey"), set.getByteArray("actRowVer"));

            clearErrors();
            act.addErrorReceiver(this);
            // delete returns false when the data object refuses; the reason is taken from its
            // error or rejection lists, read before the receiver is removed.
            if (!act.delete())
            {
                tcError[] errors = act.getErrors();
                tcError[] rejections = act.getRejections();
                act.removeErrorReceiver(this);
                if (errors.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", new StringBuffer().append("maoErrors:").append(errors[0].isDescription).toString()));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(errors[0].isCode);
                    e.SetMessage(errors[0].isDescription);
                    e.setSeverity(errors[0].isSeverity);
                    throw e;
                }
                if (rejections.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", new StringBuffer().append("maoRejections:").append(rejections[0].isDescription).toString()));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(rejections[0].isCode);
                    e.SetMessage(rejections[0].isDescription);
                    e.setSeverity(rejections[0].isSeverity);
                    throw e;
                }
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", "Error occurred while deleting an organization."));
                throw (new tcAPIException("Error occurred while deleting an organization."));
            }
            // On success the receiver is removed before the method returns.
            act.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/deleteOrganization"));
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", "Error occurred while deleting an organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", e.getMessage()), e);
            throw (new tcAPIException("Error occurred while deleting an organization."));
        }
    }

    /**
     * Bulk delete with the same structure as the bulk enable and disable: one verification query,
     * a delete per returned row and one tcBulkException for all failures.
     */
    public void deleteOrganizations(long[] orgKeys)
            throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations"));

        StringBuffer sql = new StringBuffer();
        StringBuffer keyList = new StringBuffer();
        tcDataSet set = new tcDataSet();

        // An empty array raises tcOrganizationNotFoundException with the message "nothing to
        // delete".
        if (orgKeys.length == 0)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "nothing to delete"));
            throw (new tcOrganizationNotFoundException("nothing to delete"));
        }
        keyList.append(orgKeys[0]);
        for (int i = 1; i < orgKeys.length; i++)
        {
            keyList.append(", ");
            keyList.append(orgKeys[i]);
        }
        sql.append("select act_key as actKey, act_rowver as actRowVer ");
        sql.append("from act where act_key in(");
        sql.append(keyList.toString());
        sql.append(")");
        try
        {
            set.setQuery(getDataBase(), sql.toString());
            set.executeQuery();
            // The count check also fails for repeated keys, because the IN query returns each
            // existing key once.
            if (set.getRowCount() != orgKeys.length)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "One or many of the orgniazation keys does not exist."));
                throw (new tcOrganizationNotFoundException("One or many of the orgniazation keys does not exist."));
            }
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "Error occurred while getting the organization information."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", e.getMessage()), e);
            throw (new tcAPIException("Error occurred while getting the organization information."));
        }

        Hashtable descriptions = new Hashtable();
        Hashtable codes = new Hashtable();
        Hashtable severities = new Hashtable();
        // Rows are deleted one at a time; a failed delete is recorded and the loop moves on to the
        // next row.
        for (int i = 0; i < orgKeys.length; i++)
        {
            String orgKey = null;
            try
            {
                set.goToRow(i);
                orgKey = set.getString("actKey");
                tcACT act = new tcACT((tcOrbServerObject) getDataBase(), set.getString("actKey"), set.getByteArray("actRowVer"));

                clearErrors();
                act.addErrorReceiver(this);
                // On a refused delete the first error, else the first rejection, else a generic
                // message is recorded under this key.
                if (!act.delete())
                {
                    tcError[] errors = act.getErrors();
                    tcError[] rejections = act.getRejections();
                    act.removeErrorReceiver(this);
                    if (errors.length > 0)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", new StringBuffer().append("maoErrors:").append(errors[0].isDescription).toString()));
                        codes.put(orgKey, errors[0].isCode);
                        descriptions.put(orgKey, errors[0].isDescription);
                        severities.put(orgKey, errors[0].isSeverity);
                    }
                    else if (rejections.length > 0)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", new StringBuffer().append("maoRejections:").append(rejections[0].isDescription).toString()));
                        codes.put(orgKey, rejections[0].isCode);
                        descriptions.put(orgKey, rejections[0].isDescription);
                        severities.put(orgKey, rejections[0].isSeverity);
                    }
                    else
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "Error occurred while deleting organization."));
                        codes.put(orgKey, "");
                        descriptions.put(orgKey, "Error occurred while deleting organization.");
                    }
                }
                act.removeErrorReceiver(this);
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations"));
            }
            catch (tcDataSetException e)
            {
                if (orgKey != null)
                {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "curOrgKey", orgKey));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", e.toString()));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", e.getMessage()), e);
                    codes.put(orgKey, "");
                    descriptions.put(orgKey, e.toString());
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", new StringBuffer().append("unknown[").append(i).append("]").append(e.toString()).toString()));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", e.getMessage()), e);
                    codes.put(new StringBuffer().append("unknown[").append(i).append("]").toString(), "");
                    descriptions.put(new StringBuffer().append("unknown[").append(i).append("]").toString(), e.toString());
                }
            }
        }
        // Thrown after all rows are tried; rows already deleted stay deleted.
        if (descriptions.size() > 0)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "Error occurred while deleting one or more organizations"));
            String[] keys = (String[]) descriptions.keySet().toArray(new String[0]);
            throw (new tcBulkException("Error occurred while deleting one or more organizations", keys, getVlauesFromKeySet(keys, descriptions), getVlauesFromKeySet(keys, codes), getVlauesFromKeySet(keys, severities)));
        }
    }

    /**
     * Confirms the organization exists, then counts its direct members by running a query and
     * taking the number of rows returned.
     */
    public long getNumberOfUsers(long orgKey) throws tcOrganizationNotFoundException, tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers"));

        tcDataSet set = new tcDataSet();
        String query = new StringBuffer().append("select act_key, act_rowver from act where act_key = ").append(orgKey).toString();
        try
        {
            set.setQuery(getDataBase(), query);
            set.executeQuery();
            if (set.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers", new StringBuffer().append("Organization with key '").append(orgKey).append("' does not exist.").toString()));
                throw (new tcOrganizationNotFoundException(new StringBuffer().append("Organization with key '").append(orgKey).append("' does not exist.").toString()));
            }
            // Counts distinct user keys whose own act_key is this organization; members of
            // sub-organizations are not counted.
            String usersQuery = new StringBuffer().append("select distinct usr.usr_key from usr usr where usr.act_key=").append(orgKey).toString();
            set.setQuery(getDataBase(), usersQuery);
            set.executeQuery();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers"));
            // The count comes from the number of rows loaded, not from a SQL count, so every
            // member key is fetched.
            return set.getRowCount();
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers", "Error occurred while finding the number of users in the organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers", e.getMessage()), e);
            throw (new tcAPIException("Error occurred while finding the number of users in the organization."));
        }
    }

    /**
     * Confirms the organization exists, then counts rows whose parent_key is this key.
     */
    public long getNumberOfSubOrgs(long orgKey) throws tcOrganizationNotFoundException, tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs"));

        tcDataSet set = new tcDataSet();
        String query = new StringBuffer().append("select act_key, act_rowver from act where act_key = ").append(orgKey).toString();
        try
        {
            set.setQuery(getDataBase(), query);
            set.executeQuery();
            if (set.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs", new StringBuffer().append("Organization with key '").append(orgKey).append("' does not exist.").toString()));
                throw (new tcOrganizationNotFoundException(new StringBuffer().append("Organization with key '").append(orgKey).append("' does not exist.").toString()));
            }
            // Only direct children are counted; grandchildren are not followed.
            String subOrgQuery = new StringBuffer().append("select distinct act.act_key from act act where act.parent_key=").append(orgKey).toString();
            set.setQuery(getDataBase(), subOrgQuery);
            set.executeQuery();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs"));
            return set.getRowCount();
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs", "Error occurred while finding the number of sub organization in the organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs", e.getMessage()), e);
            throw (new tcAPIException("Error occurred while finding the number of sub organization in the organization."));
        }
    }

    /**
     * <code>updateOrganizationData()</code> helper method. It
     * gets the update request information, then attempts to update the
     * organization information. If successful, it returns with no errors.
     * Otherwise, the errors and rejections reported while saving are
     * turned into a <code>tcAPIException</code>.
     *
     * @param orgKey - long type, contains org per act_key in act.
     * @param amaoAttributes - <code>tcMapping</code> values holding the
     * column names and their values.
     * @throws tcAPIException if an error occurs during the update or an
     * attribute name is invalid.
     * @throws tcOrganizationNotFoundException if an organization with
     * the orgKey value is not found.
     */
    private void updateOrganizationData(
            long orgKey,
            tcMapping[] amaoAttributes
    ) throws tcAPIException, tcOrganizationNotFoundException {
        // Reads the current row version, checks every mapped name against the act columns, applies
        // the values to a tcACT and saves. Unlike the result-set variant, no direct row-version
        // bump or stale check is done here.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData"));

        tcDataSet oDS = new tcDataSet();
        tcDataSet oATB = new tcDataSet();
        String sQuery;
        try {
            // Fetches the row version that the tcACT needs for its save.
            sQuery = "select act_key, act_rowver from act where act_key=" + orgKey;
            oDS.setQuery(getDataBase(), sQuery);
            oDS.executeQuery();
            if (oDS.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", "Organization with key '" + orgKey + "' does not exist."));

                throw new tcOrganizationNotFoundException("Organization with key " +
                        "'" + orgKey + "' does not exist.");
            }
//    flow passes here if we have an organization pkey.
            tcACT oACT = new tcACT((tcOrbServerObject) getDataBase(),
                    Long.toString(orgKey),
                    oDS.getByteArray("act_rowver"));
            // Errors are cleared before the receiver is registered so that only this save's
            // messages are inspected.
            this.clearErrors();
            oACT.addErrorReceiver(this);

            // The extra act column text is appended directly after act_rowver in the query below,
            // with no separator added.
            String sNewActVer = oDS.getColumnNames(getDataBase(), "act");
            // The where 1=2 condition returns no rows; the query exists only to list the columns
            // an update may name.
            sQuery = "select act_key, parent_key, act_name, act_status, act_cust_type, act_rowver"
                    + sNewActVer + " from act where 1=2";
            oATB.setQuery(getDataBase(), sQuery);
            oATB.executeQuery();

            // Labels are translated to column names before validation.
            tcMapping[] amaoNameMapping = getColumnNameMap(amaoAttributes);
            for (int ii = 0; ii < amaoNameMapping.length; ii++) {

                String sCol;
                sCol = amaoNameMapping[ii].name;
                int jj = 0;
                // A name that matches no column, even after the last one is checked, raises
                // tcAPIException naming that column.
                for (jj = 0; jj < oATB.getColumnCount(); jj++) {
                    if (sCol.equalsIgnoreCase(oATB.getColumnName(jj))) {
                        break;
                    }
                    if (jj == oATB.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", "'" + sCol + "' is not a valid attribute name."));

                        throw new tcAPIException("'" + sCol + "' is " +
                                "not a valid attribute name.");
                    }
                }
                // data type 4 marks a timestamp column
                if (oACT.getDataType(sCol) == 4) {
                    // A null or empty value is written as an empty string; anything else must be
                    // in Timestamp.valueOf form or an unchecked IllegalArgumentException follows.
                    if ((amaoNameMapping[ii].value == null) || amaoNameMapping[ii].value.equals("")) {
                        oACT.setString(sCol, "");
                    } else {
                        oACT.setTimestamp(sCol, Timestamp.valueOf(amaoNameMapping[ii].value));
                    }
                } else {
                    oACT.setString(sCol, amaoNameMapping[ii].value);
                }
            }
            // Save failures are reported as the first error, else the first rejection, else a
            // generic message, with severity copied.
            if (!oACT.save()) {
                tcError[] maoErrors;
                tcError[] maoRejections;

                maoErrors = oACT.getErrors();
                maoRejections = oACT.getRejections();
                oACT.removeErrorReceiver(this);
                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoErrors[0].isCode);
                    e.SetMessage(maoErrors[0].isDescription);
                    e.setSeverity(maoErrors[0].isSeverity);
                    throw e;
                } else if (maoRejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoRejections[0].isCode);
                    e.SetMessage(maoRejections[0].isDescription);
                    e.setSeverity(maoRejections[0].isSeverity);
                    throw e;
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", "Error occurred while updating an organization."));

                    throw new tcAPIException("Error occurred while updating an organization.");
                }
            }
            // On success the receiver is removed before the method returns.
            oACT.removeErrorReceiver(this);
        } catch (tcDataSetException tde) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", "Error occurred while updating an organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", tde.getMessage()), tde);
            throw new tcAPIException("Error occurred while updating an organization.");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData"));

    }

    /****************************************************************************
     *
     * Removes an object from the objects allowed for an organization.
     * expects orgKey, objKey.
     *
     *****************************************************************************/
    public void removeObjectAllowed(
            long orgKey,
            long objKey)
            throws tcAPIException,
            tcOrganizationNotFoundException,
            tcObjectNotFoundException {

        // Removes the acp link between an organization and an object. The object is checked first,
        // then the organization, then the link itself, and the link is deleted using its stored
        // row version.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed"));
        String sQuery;
        tcDataSet oTMP = new tcDataSet();
        try {

            /*check whether objKey exists*/
            sQuery = "select obj_key from obj where obj_key=" + objKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            // The object is checked before the organization, so if both keys are unknown the
            // object failure is reported.
            if (oTMP.isEmpty()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Object with key '" + objKey + "' does not exist."));

                throw new tcObjectNotFoundException("Object with key " + "'" +
                        objKey + "' does not exist.");
            }

            /*check whether orgKey exists*/
            sQuery = "select act_key from act where act_key=" + orgKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            if (oTMP.isEmpty()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Organization with key '" + orgKey + "' does not exist."));

                throw new tcOrganizationNotFoundException("Organization " +
                        "with key " +
                        "'" + orgKey + "' does not exist.");
            }
            /*check whether the operation has any sense*/

            sQuery = "select act_key, obj_key, acp_rowver from acp where act_key=" +
                    orgKey + " and obj_key=" + objKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            // A missing link is reported as tcAPIException rather than one of the not-found
            // exceptions.
            if (oTMP.isEmpty()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Object with key=" + objKey + " is not already set as an allowed object for " + "Organization with key=" + orgKey));

                throw new tcAPIException("Object with key=" + objKey + " is " +
                        "not already set as an allowed object for" +
                        "Organization with key=" + orgKey);
            }
            // The link is identified by the two keys and the acp_rowver just read, which the
            // delete needs.
            tcACP aACP = new tcACP(this, Long.toString
                    (orgKey),
                    Long.toString(objKey),
                    oTMP.getByteArray("acp_rowver"));

            /*clear an error cache*/
            this.clearErrors();
            aACP.addErrorReceiver(this);

            // A refused delete becomes a tcAPIException from the first error or rejection, with
            // severity copied.
            if (!aACP.delete()) {
                tcError[] maoErrors;
                tcError[] maoRejections;

                maoErrors = aACP.getErrors();
                maoRejections = aACP.getRejections();

                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoErrors[0].isCode);
                    e.SetMessage(maoErrors[0].isDescription);
                    e.setSeverity(maoErrors[0].isSeverity);
                    throw e;
                } else if (maoRejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoRejections[0].isCode);
                    e.SetMessage(maoRejections[0].isDescription);
                    e.setSeverity(maoRejections[0].isSeverity);
                    throw e;
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Error occurred while removing object allowed."));

                    throw new tcAPIException("Error occurred while removing object allowed.");
                }
            }
        } catch (tcDataSetException tde) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Error occurred while removing object allowed."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", tde.getMessage()), tde);
            throw new tcAPIException("Error occurred while removing object " +
                    "allowed.");

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed"));

    }


    /**
     * Updates the attributes of an allowed object for an organization.
     * Only the columns selected from the ACP table (act_key, obj_key,
     * acp_note, acp_self_servicable) are accepted as attribute names.
     *
     * @param orgKey - pass in the primary key for organization.
     * @param objKey - pass in the primary key for object.
     * @param amoValues - pass attribute names and their values.
     * @throws tcAPIException if something happens that is not known to be
     * one of the following.
     * @throws tcOrganizationNotFoundException if the passed organization is
     * not present.
     * @throws tcObjectNotFoundException if the passed object is not present.
     * @throws tcInvalidAttributeException if the passed attribute name
     * is invalid.
     */
    public void updateObjectAllowed(
            long orgKey,
            long objKey,
            Map amoValues
    ) throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException {

        // Updates an existing acp link. It runs the same three checks as removeObjectAllowed, then
        // validates the names against four acp columns and saves the values with the link's row
        // version.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed"));

        tcDataSet oTMP = new tcDataSet();
        tcDataSet oATB = new tcDataSet();
        String sQuery;

        try {
            /*check whether objKey exists*/
            sQuery = "select obj_key from obj where obj_key=" + objKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            if (oTMP.isEmpty()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Object with key '" + objKey + "' does not exist."));

                throw new tcObjectNotFoundException("Object with key " + "'" +
                        objKey + "' does not exist.");
            }

            /*check whether orgKey exists*/
            sQuery = "select act_key from act where act_key=" + orgKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            if (oTMP.isEmpty()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Organization with key '" + orgKey + "' does not exist."));

                throw new tcOrganizationNotFoundException("Organization with " +
                        "key " + "'" +
                        orgKey + "' does not exist.");
            }

            /*check whether the operation has any sense*/
            sQuery = "select act_key, obj_key, acp_rowver from acp where act_key=" +
                    orgKey + " and obj_key=" + objKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            if (oTMP.isEmpty()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Object with key=" + objKey + " is not already set as allowed object for " + "Organization with key=" + orgKey));

                throw new tcAPIException("Object with key=" + objKey + " is " +
                        "not already set as allowed object for" +
                        "Organization with key=" + orgKey);
            }
            // The data object is built with the current acp_rowver, so the save updates the
            // existing link rather than inserting a new one.
            tcACP aACP = new tcACP(this, Long.toString
                    (orgKey),
                    Long.toString(objKey),
                    oTMP.getByteArray("acp_rowver"));

            /*clear an error cache*/
            this.clearErrors();
            aACP.addErrorReceiver(this);

            /* variable to get column names and their types */
            oATB.setQuery(getDataBase()
                    , "select act_key, obj_key, acp_note, acp_self_servicable from acp where 1=2");
            oATB.executeQuery();

            // Labels pass through getMapping and then getColumnNameMap, so validation compares
            // database column names.
            tcMapping[] amaoNameMapping = getColumnNameMap(getMapping(amoValues));
            for (int ii = 0; ii < amaoNameMapping.length; ii++) {
                String sCol = amaoNameMapping[ii].name;
                int jj = 0;
                // Names outside act_key, obj_key, acp_note and acp_self_servicable raise
                // tcInvalidAttributeException once the last column has failed to match.
                for (jj = 0; jj < oATB.getColumnCount(); jj++) {
                    if (sCol.equalsIgnoreCase(oATB.getColumnName(jj))) {
                        break;
                    }
                    if (jj == oATB.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "'" + sCol + "' is not a valid attribute name."));

                        throw new tcInvalidAttributeException("'" + sCol + "' is " +
                                "not a valid attribute name.");
                    }
                }
                // data type 4 marks a timestamp column
                if (aACP.getDataType(sCol) == 4) {
                    // A timestamp column gets Timestamp.valueOf for a non-empty value; null or
                    // empty becomes an empty string.
                    if (amaoNameMapping[ii].value != null && !amaoNameMapping[ii].value.equals(""))
                        aACP.setTimestamp(sCol, Timestamp.valueOf(amaoNameMapping[ii].value));
                    else {
                        aACP.setString(sCol, "");
                    }
                } else {
                    aACP.setString(sCol, amaoNameMapping[ii].value);
                }
            }
            // Save failures are reported as the first error, else the first rejection, else a
            // generic message.
            if (!aACP.save()) {
                tcError[] maoErrors;
                tcError[] maoRejections;

                maoErrors = aACP.getErrors();
                maoRejections = aACP.getRejections();

                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoErrors[0].isCode);
                    e.SetMessage(maoErrors[0].isDescription);
                    e.setSeverity(maoErrors[0].isSeverity);
                    throw e;
                } else if (maoRejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoRejections[0].isCode);
                    e.SetMessage(maoRejections[0].isDescription);
                    e.setSeverity(maoRejections[0].isSeverity);
                    throw e;
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Error occurred while updating object allowed."));

                    throw new tcAPIException("Error occurred while updating " +
                            "object allowed.");
                }
            }
        } catch (tcDataSetException tde) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Error occurred while updating object allowed."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", tde.getMessage()), tde);
            throw new tcAPIException("Error occurred while updating object " +
                    "allowed.");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed"));

    }


    /**
     * Wraps the allowed-object rows for the organization with the current database.
     */
    public tcResultSet getObjectsAllowed(long orgKey)
            throws tcAPIException, tcOrganizationNotFoundException {
        return (new tcMetaDataSet(getObjectsAllowedData(orgKey), getDataBase()));
    }

/****************************************************************************
 *
 * expects - orgKey.
 * returns the list of allowed objects for an organization
 *
 *****************************************************************************/

    private tcDataSetData getObjectsAllowedData(long orgKey)
            throws tcAPIException, tcOrganizationNotFoundException {
        // Checks that exactly one act row has the key, then joins obj with acp to list each
        // allowed object with its self-serviceable flag.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData"));

        tcDataSet oDS = new tcDataSet();
        tcDataSet oTMP = new tcDataSet();
        String sQuery;

        try {
            // The column alias count is never read; only the number of rows matters.
            sQuery = "select act_key as count from act where act_key=" + orgKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            // Anything other than exactly one row is treated as not found.
            if (!(oTMP.getRowCount() == 1)) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", "organization not found with key = " + orgKey));

                throw new tcOrganizationNotFoundException("organization not " +
                        "found with key = " + orgKey);
            }
        } catch (tcDataSetException tde) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", "Error while getting organization key"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", tde.getMessage()), tde);
            throw new tcAPIException("Error while getting organization key");
        }
        // Selects the object's own columns plus acp_self_servicable from the link, restricted to
        // links for this organization.
        sQuery = "select " +
                "obj.obj_key, obj.sdk_key, obj.obj_order_for, obj.obj_type, " +
                "obj.obj_allow_multiple, obj.obj_self_request_allowed, " +
                "obj.obj_name, obj.obj_autosave, obj.obj_allowall, " +
                "obj.obj_autolaunch, obj.obj_update, obj.obj_updateby, " +
                "obj.obj_create, obj.obj_createby, obj.obj_rowver, " +
                "obj.obj_note, obj.obj_objadminonly, obj.obj_auto_prepop, " +
                "acp.acp_self_servicable from obj obj, acp acp where " +
                "acp.obj_key=obj.obj_key and acp.act_key=" + orgKey;

        try {
            oDS.setQuery(getDataBase(), sQuery);
            oDS.executeQuery();

        } catch (tcDataSetException tde) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", "Error while getting object information"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", tde.getMessage()), tde);
            throw new tcAPIException("Error while getting object information");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData"));

        return (oDS.getDataSetData());
    }

	/**
	 * Confirms the organization, the group and their aad link in turn, keeps the link's row
	 * version, then deletes the link through a tcAAD.
	 */
	public void removeAdministrator(long organizationKey, long groupKey) throws tcAPIException,
			tcOrganizationNotFoundException, tcGroupNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/removeAdministrator"));

		// Starts empty and is replaced with the link's stored version once the link is found.
		byte[] aadRowVer = new byte[0];
		try {
			tcDataSet resultSet = new tcDataSet();
			String query = "select act_key, act_rowver from act " +
					"where act_key = " + organizationKey;
			// One data set is reused for all three lookups, each replacing the previous query.
			resultSet.setQuery(this.getDataBase(), query);
			resultSet.executeQuery();

			if (resultSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/removeAdministrator",
						"Organization does not exist in the database."));
				throw new tcOrganizationNotFoundException();
			}

			query = "select ugp_key from ugp " +
					"where ugp_key=" + groupKey;
			resultSet.setQuery(this.getDataBase(), query);
			resultSet.executeQuery();

			if (resultSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/removeAdministrator",
						"Group Not Found"));
				throw new tcGroupNotFoundException();
			}

			// A group that exists but does not administer the organization is reported as
			// tcAPIException.
			query = "select act_key, ugp_key, aad_rowver from aad " +
					"where act_key=" + organizationKey + " and ugp_key=" + groupKey;
			resultSet.setQuery(this.getDataBase(), query);
			resultSet.executeQuery();

			if (resultSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/removeAdministrator",
						"Provided Group key is not an administrator of the given organization"));
				throw new tcAPIException("Provided Group key is not an administrator of the given organization");
			}
			// The stored aad_rowver is needed so that delete targets the existing link.
			aadRowVer = resultSet.getByteArray("aad_rowver");
		} catch(tcDataSetException tce) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/removeAdministrator",
					"Error occurred while removing administrator"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/removeAdministrator",
					tce.getMessage()), tce);
			throw new tcAPIException("Error occurred while removing administrator");
		}

		// The bean's database is passed cast to tcOrbServerObject, unlike addAdministrator, which
		// passes this.
		tcAAD tcAAD = new tcAAD((tcOrbServerObject)this.getDataBase(), Long.toString(organizationKey),
				Long.toString(groupKey), aadRowVer);
		tcAAD.addErrorReceiver(this);

		// A refused delete becomes a tcAPIException from the first error or rejection, with
		// severity copied.
		if (tcAAD.delete() == false) {
			tcError[] maoErrors = tcAAD.getErrors();
			tcError[] maoRejections = tcAAD.getRejections();

			if (maoErrors.length > 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/removeAdministrator",
						"maoErrors:" + maoErrors[0].isDescription));

				tcAPIException tmA = new tcAPIException();
				tmA.SetErrorCode(maoErrors[0].isCode);
				tmA.SetMessage(maoErrors[0].isDescription);
				tmA.setSeverity(maoErrors[0].isSeverity);
				throw tmA;
			}
			else if (maoRejections.length > 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/removeAdministrator",
						"maoRejections:" + maoRejections[0].isDescription));

				tcAPIException tmA = new tcAPIException();
				tmA.SetErrorCode(maoRejections[0].isCode);
				tmA.SetMessage(maoRejections[0].isDescription);
				tmA.setSeverity(maoRejections[0].isSeverity);
				throw tmA;
			}
			else {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/removeAdministrator",
						"Error occurred while removing administrator"));
				throw new tcAPIException("Error occurred while removing administrator");
			}
		}
		tcAAD.removeErrorReceiver(this);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcOrganizationOperationsBean/removeAdministrator"));
	}

	/**
	 * Confirms the organization, the group and their aad link, then saves new write and delete
	 * flags on the link using its current row version.
	 */
	public void updateAdministrator(long organizationKey, long groupKey, boolean writePermission,
			boolean deletePermission) throws tcOrganizationNotFoundException, tcGroupNotFoundException,
			tcAPIException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/updateAdministrator"));
		byte[] aadRowVer = new byte[0];

		try {
			tcDataSet resultSet = new tcDataSet();
			String query = "select act_key, act_rowver from act " +
					"where act_key = " + organizationKey;
			resultSet.setQuery(this.getDataBase(), query);
			resultSet.executeQuery();

			if (resultSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/updateAdministrator",
						"Organization does not exist in the database."));
				throw new tcOrganizationNotFoundException();
			}

			query = "select ugp_key from ugp " +
					"where ugp_key=" + groupKey;
			resultSet.setQuery(this.getDataBase(), query);
			resultSet.executeQuery();
			if (resultSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/updateAdministrator",
						"Group Not Found"));
				throw new tcGroupNotFoundException();
			}

			query = "select act_key, ugp_key, aad_rowver from aad " +
					"where act_key=" + organizationKey + " and ugp_key=" + groupKey;
			resultSet.setQuery(this.getDataBase(), query);
			resultSet.executeQuery();
			if (resultSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/updateAdministrator",
						"Provided Group key is not an administrator of given organization"));
				throw new tcAPIException("Provided Group key is not an administrator of given organization");
			}
			// The link's current row version lets the save update this existing aad row.
			aadRowVer = resultSet.getByteArray("aad_rowver");
		} catch(tcDataSetException tce) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/updateAdministrator",
					"Error occurred while updating administrator"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/updateAdministrator",
					tce.getMessage()), tce);
			throw new tcAPIException("Error occurred while updating administrator");
		}

		tcAAD tcAAD = new tcAAD((tcOrbServerObject)this.getDataBase(), Long.toString(organizationKey),
				Long.toString(groupKey), aadRowVer);
		// Only the write and delete flags change; aad_update keeps its stored value.
		tcAAD.setBoolean("aad_write", writePermission);
		tcAAD.setBoolean("aad_delete", deletePermission);

		tcAAD.addErrorReceiver(this);

		// Failures are reported as the first error, else the first rejection, else a generic
		// message, with severity copied.
		if (tcAAD.save() == false) {
			tcError[] maoErrors = tcAAD.getErrors();
			tcError[] maoRejections = tcAAD.getRejections();

			if (maoErrors.length > 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/updateAdministrator",
						"maoErrors:" + maoErrors[0].isDescription));

				tcAPIException tmA = new tcAPIException();
				tmA.SetErrorCode(maoErrors[0].isCode);
				tmA.SetMessage(maoErrors[0].isDescription);
				tmA.setSeverity(maoErrors[0].isSeverity);
				throw tmA;
			}
			else if (maoRejections.length > 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/updateAdministrator",
						"maoRejections:" + maoRejections[0].isDescription));

				tcAPIException tmA = new tcAPIException();
				tmA.SetErrorCode(maoRejections[0].isCode);
				tmA.SetMessage(maoRejections[0].isDescription);
				tmA.setSeverity(maoRejections[0].isSeverity);
				throw tmA;
			}
			else {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/updateAdministrator",
						"Error occurred while updating administrator"));
				throw new tcAPIException("Error occurred while updating administrator");
			}
		}
		tcAAD.removeErrorReceiver(this);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcOrganizationOperationsBean/updateAdministrator"));
	}

	/**
	 * Moves users into an organization by setting each user's act_key. It checks the target
	 * organization, checks that all users exist, saves each user under an audit reason and throws
	 * one tcBulkException listing the users that failed.
	 */
	public void moveUsers(long[] userKeys, long organizationKey) throws tcAPIException,
			tcUserNotFoundException, tcOrganizationNotFoundException, tcBulkException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/moveUsers"));

		tcDataSet rs = new tcDataSet();
		StringBuffer queryBuff = new StringBuffer();
		StringBuffer keysIn = new StringBuffer();
		try {
			rs.setQuery(this.getDataBase(), "select act_key, act_rowver from act where act_key=" + organizationKey);
			rs.executeQuery();

			// The target organization is checked before the user array, so an empty array sent
			// with an unknown organization reports the organization failure.
			if (rs.getRowCount() <= 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/moveUsers",
						"Organization does not exist in the database."));
				throw new tcOrganizationNotFoundException("Organization does not exist in the database.");
			}
		} catch(tcDataSetException dSE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveUsers",
					"Error occurred while getting the Organization information."));
			throw new tcAPIException("Error occurred while getting the Organization information.");
		}

		// An empty user array raises tcUserNotFoundException with the message "nothing to move".
		if (userKeys.length == 0) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveUsers",
					"nothing to move"));
			throw new tcUserNotFoundException("nothing to move");
		}

		// Builds the comma list for the IN clause, for example "11, 12" for two keys.
		keysIn.append(userKeys[0]);
		for (int i = 1; i < userKeys.length; i++) {
			keysIn.append(", ");
			keysIn.append(userKeys[i]);
		}
		queryBuff.append("select usr_key as usrKey, usr_rowver as usrRowVer ");
		queryBuff.append("from usr where usr_key in(");
		queryBuff.append(keysIn.toString());
		queryBuff.append(")");

		try {
			rs.setQuery(this.getDataBase(), queryBuff.toString());
			rs.executeQuery();

			// One row is expected per key; missing users or repeated keys make the counts differ.
			if (rs.getRowCount() != userKeys.length) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/moveUsers",
						"One or many of the user keys does not exist."));
				throw new tcUserNotFoundException("One or many of the user keys does not exist.");
			}
		} catch(tcDataSetException dSE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveUsers",
					"Error occurred while getting the user information."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveUsers",
					dSE.getMessage()), dSE);
			throw new tcAPIException("Error occurred while getting the user information.");
		}

		String errorDescription = null;
		Hashtable errorDescriptionHash = new Hashtable();
		Hashtable errorCodeHash = new Hashtable();
		Hashtable errorSeverityHash = new Hashtable();
		tcUSR tcUsr = null;
		// Each user is saved on its own; a failure is recorded and the loop moves on to the next
		// user.
		for (int i = 0; i < userKeys.length; i++) {
			String curUsrKey = null;
			try {
				rs.goToRow(i);
				curUsrKey = rs.getString("usrKey");
				// The user is loaded with its current row version, so the save updates the
				// existing row.
				tcUsr = new tcUSR((tcOrbServerObject) getDataBase(), rs.getString("usrKey"), rs.getByteArray("usrRowVer"));
				this.clearErrors();
				tcUsr.addErrorReceiver(this);
				// Only act_key is set; the move is just a change of the user's organization
				// reference.
				tcUsr.setString ("act_key", Long.toString(organizationKey));
				// An audit reason naming the API and the acting user's key is pushed before save
				// and popped after.
				AuditEngine ae = AuditEngine.getAuditEngine(this.getDataBase());
				// The acting user id must parse as a long; otherwise NumberFormatException is
				// caught below and recorded against this user.
				ae.pushReason("API", Long.parseLong(this.getDataBase().getUser()));

				if (!tcUsr.save()) {
					tcError [] rejectArray = tcUsr.getErrors();
					tcError [] errorArray = tcUsr.getRejections();
					tcUsr.removeErrorReceiver(this);
					// rejectArray holds getErrors and errorArray holds getRejections, so the
					// save's errors are recorded first and its rejections only when there are no
					// errors.
					if (rejectArray.length > 0) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcOrganizationOperationsBean/moveUsers",
								"maoErrors:" + rejectArray[0].isDescription));
						errorCodeHash.put(curUsrKey, rejectArray[0].isCode);
						errorDescriptionHash.put(curUsrKey, rejectArray[0].isDescription);
						errorSeverityHash.put(curUsrKey, rejectArray[0].isSeverity);
					}
					else if (errorArray.length > 0) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcOrganizationOperationsBean/moveUsers",
								"maoRejections:" + errorArray[0].isDescription));
						errorCodeHash.put(curUsrKey, errorArray[0].isCode);
						errorDescriptionHash.put(curUsrKey, errorArray[0].isDescription);
						errorSeverityHash.put(curUsrKey, errorArray[0].isSeverity);
					}
					else {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcOrganizationOperationsBean/moveUsers",
								"Error occurred while moving users to an organization."));
						errorCodeHash.put(curUsrKey, "");
						errorDescription = "Error occurred while moving users to an organization.";
						errorDescriptionHash.put(curUsrKey, errorDescription);
						// This generic failure records severity "E", so the user has a non-null
						// severity in the bulk exception.
						errorSeverityHash.put(curUsrKey, "E");
					}
				}
				ae.popReason();
				tcUsr.removeErrorReceiver(this);
			}
			catch(Exception e) {
				if (curUsrKey != null) {
					logger.debug(LoggerMessages.getMessage("DataMethodDebug",
							"tcOrganizationOperationsBean/moveUsers",
							"curUsrKey", curUsrKey));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveUsers",
							e.toString()));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveUsers",
							e.getMessage()), e);

					errorCodeHash.put(curUsrKey, "");
					errorDescriptionHash.put(curUsrKey, e.toString());
				}
				else {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveUsers",
							"unknown[" + i + "]" + e.toString()));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveUsers",
							e.getMessage()), e);

					errorCodeHash.put("unknown[" + i + "]", "");
					errorDescriptionHash.put("unknown[" + i + "]", e.toString());
				}
			}
		}

		// Thrown after every user has been tried; users already moved stay moved.
		if (errorDescriptionHash.size() > 0) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveUsers",
					"Error occurred while moving one or more users to an organization"));
			String[] entityIdArray = (String[])errorDescriptionHash.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while moving one or more users to an organization",
					entityIdArray, getVlauesFromKeySet(entityIdArray, errorDescriptionHash),
					getVlauesFromKeySet(entityIdArray, errorCodeHash),
					getVlauesFromKeySet(entityIdArray, errorSeverityHash));
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcOrganizationOperationsBean/moveUsers"));
	}

	/**
	 * Makes each listed organization a child of the given parent by setting its parent_key. It
	 * checks the parent, checks all child keys, saves each in turn and throws one tcBulkException
	 * listing the failures.
	 */
	public void moveOrganizations(long[] organizationKeys, long parentOrganizationKey) throws tcAPIException,
			tcOrganizationNotFoundException, tcBulkException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/moveOrganizations"));

		tcDataSet rs = new tcDataSet();
		StringBuffer queryBuff = new StringBuffer();
		StringBuffer keysIn = new StringBuffer();
		try {
			rs.setQuery(this.getDataBase(), "select act_key, act_rowver from act where act_key=" + parentOrganizationKey);
			rs.executeQuery();

			// The parent is checked before the key array, so an unknown parent is reported even
			// when the array is empty.
			if (rs.getRowCount() <= 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/moveOrganizations",
						"Organization does not exist in the database."));
				throw new tcOrganizationNotFoundException("Organization does not exist in the database.");
			}
		} catch(tcDataSetException dSE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveOrganizations",
					"Error occurred while getting the Organization information."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveOrganizations",
					dSE.getMessage()), dSE);
			throw new tcAPIException("Error occurred while getting the Organization information.");
		}

		// An empty key array raises tcOrganizationNotFoundException with the message "nothing to
		// move".
		if (organizationKeys.length == 0) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveOrganizations",
					"nothing to move"));
			throw new tcOrganizationNotFoundException("nothing to move");
		}

		keysIn.append(organizationKeys[0]);
		for (int i = 1; i < organizationKeys.length; i++) {
			keysIn.append(", ");
			keysIn.append(organizationKeys[i]);
		}
		queryBuff.append("select act_key as actKey, act_rowver as actRowVer ");
		queryBuff.append("from act where act_key in(");
		queryBuff.append(keysIn.toString());
		queryBuff.append(")");

		try {
			rs.setQuery(this.getDataBase(), queryBuff.toString());
			rs.executeQuery();
			// Repeated or missing keys change the row count and end the call before any save.
			if (rs.getRowCount() != organizationKeys.length) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/moveOrganizations",
						"One or many of the organization keys does not exist."));
				throw new tcOrganizationNotFoundException("One or many of the organization keys does not exist.");
			}
		} catch(tcDataSetException dSE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveOrganizations",
					"Error occurred while getting the organization information."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveOrganizations",
					dSE.getMessage()), dSE);
			throw new tcAPIException("Error occurred while getting the organization information.");
		}

		String errorDescription = null;
		Hashtable errorDescriptionHash = new Hashtable();
		Hashtable errorCodeHash = new Hashtable();
		Hashtable errorSeverityHash = new Hashtable();
		tcACT tcOrg = null;
		// Rows are processed by index in result order, each under its own actKey; one failure does
		// not stop the loop.
		for (int i = 0; i < organizationKeys.length; i++) {
			String curOrgKey = null;
			try {
				rs.goToRow(i);
				curOrgKey = rs.getString("actKey");
				tcOrg = new tcACT((tcOrbServerObject) getDataBase(), rs.getString("actKey"),
						rs.getByteArray("actRowVer"));
				this.clearErrors();
				tcOrg.addErrorReceiver(this);
				// Only parent_key is written; no check is made here for a key equal to the parent
				// or for cycles, so any such checks are left to the data object's save.
				tcOrg.setString("parent_key", Long.toString(parentOrganizationKey));

				// getErrors results are recorded first, and getRejections results only when there
				// are no errors.
				if (!tcOrg.save()) {
					tcError [] rejectArray = tcOrg.getErrors();
					tcError [] errorArray = tcOrg.getRejections();
					tcOrg.removeErrorReceiver(this);
					if (rejectArray.length > 0) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcOrganizationOperationsBean/moveOrganizations",
								"maoErrors:" + rejectArray[0].isDescription));
						errorCodeHash.put(curOrgKey, rejectArray[0].isCode);
						errorDescriptionHash.put(curOrgKey, rejectArray[0].isDescription);
						errorSeverityHash.put(curOrgKey, rejectArray[0].isSeverity);
					}
					else if (errorArray.length > 0) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcOrganizationOperationsBean/moveOrganizations",
								"maoRejections:" + errorArray[0].isDescription));
						errorCodeHash.put(curOrgKey, errorArray[0].isCode);
						errorDescriptionHash.put(curOrgKey, errorArray[0].isDescription);
						errorSeverityHash.put(curOrgKey, errorArray[0].isSeverity);
					}
					else {
						// This generic path stores no severity, so the bulk exception shows null
						// for this key.
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcOrganizationOperationsBean/moveOrganizations",
								"Error occurred while making organizations as sub-organizations of another organization."));
						errorCodeHash.put(curOrgKey, "");
						errorDescription = "Error occurred while making organizations as sub-organizations of another organization.";
						errorDescriptionHash.put(curOrgKey, errorDescription);
					}
				}
				tcOrg.removeErrorReceiver(this);
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"tcOrganizationOperationsBean/moveOrganizations"));
			}
			catch(tcDataSetException tDSE) {
				// A null key means the row could not be read; the entry is then stored under
				// unknown[i].
				if (curOrgKey != null) {
					logger.debug(LoggerMessages.getMessage("DataMethodDebug",
							"tcOrganizationOperationsBean/moveOrganizations",
							"curOrgKey", curOrgKey));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveOrganizations",
							tDSE.toString()));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveOrganizations",
							tDSE.getMessage()), tDSE);

					errorCodeHash.put(curOrgKey, "");
					errorDescriptionHash.put(curOrgKey, tDSE.toString());
				}
				else {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveOrganizations",
							"unknown[" + i + "]" + tDSE.toString()));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveOrganizations",
							tDSE.getMessage()), tDSE);

					errorCodeHash.put("unknown[" + i + "]", "");
					errorDescriptionHash.put("unknown[" + i + "]", tDSE.toString());
				}
			}
		}

		// Thrown after all rows are tried; organizations already moved keep their new parent.
		if (errorDescriptionHash.size() > 0) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveOrganizations",
					"Error occurred while making one or more organizations as sub-organizations of another organization"));
			String[] entityIdArray = (String[])errorDescriptionHash.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while making one or more organizations as sub-organizations of another organization",
					entityIdArray, getVlauesFromKeySet(entityIdArray, errorDescriptionHash),
					getVlauesFromKeySet(entityIdArray, errorCodeHash),
					getVlauesFromKeySet(entityIdArray, errorSeverityHash));
		}
	}

	// lookups returning unassigned objects
	public tcResultSet getUnassignedAdministrators(long organizationKey)
			throws tcAPIException, tcOrganizationNotFoundException {
		// Lists groups that do not yet administer the organization, limited through the gpp table
		// to groups tied to the caller's own groups. Failures of the group lookup and of the
		// queries are reported with separate messages.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/getUnassignedAdministrators"));

		try {
			tcDataSet dsUnassignedAdmins = new tcDataSet();
			StringBuffer query = new StringBuffer();

			// Membership is fetched before the organization check, so a failed group lookup is
			// reported even for an unknown organization.
			ArrayList arGroups = APIUtils.dataSetToArrayList(
					tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()),
					"ugp_key");

			// One data set is used for the existence check and then for the result query.
			dsUnassignedAdmins.setQuery(getDataBase(),
					"select act_key from act where act_key="
							+ organizationKey);
			dsUnassignedAdmins.executeQuery();

			if (dsUnassignedAdmins.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/getUnassignedAdministrators",
						"Specified Organization does not exist in the database"));
				throw new tcOrganizationNotFoundException(
						"Specified Organization does not exist in the database");
			}

			// distinct removes repeat rows caused by the gpp join when a group has several gpp
			// entries.
			query.append("select distinct ugp.ugp_key, ugp.ugp_name ");
			query.append("from ugp ugp, gpp gpp where ugp.ugp_key not in ");
			query.append("(select aad.ugp_key from aad aad, ugp ugp ");
			query
					.append("where aad.ugp_key=ugp.ugp_key and aad.act_key=");
			query.append(organizationKey);
			query.append(")");

			// The caller's group keys are matched against gpp.gpp_ugp_key, tying each listed group
			// to a gpp row for one of them.
			query.append(
					" and ugp.ugp_key = gpp.ugp_key ").append(
					APIUtils.getInClause(arGroups, "gpp.gpp_ugp_key"));

			dsUnassignedAdmins.setQuery(getDataBase(), query.toString());
			dsUnassignedAdmins.executeQuery();

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedAdministrators"));
			// This method wraps the tcDataSet itself rather than its extracted data, unlike the
			// private helper pattern above.
			return new tcMetaDataSet(dsUnassignedAdmins, getDataBase());

		} catch (tcDataSetException ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedAdministrators",
									"Error occurred while getting unassigned administrators"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedAdministrators",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error occurred while getting unassigned administrators");
		} catch (tcOrganizationNotFoundException ex) {
			// Rethrown as is so that the catch for Exception below does not turn a missing
			// organization into a tcAPIException.
			throw ex;
		} catch (Exception ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedAdministrators",
									"Error while getting group list for login user"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedAdministrators",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error while getting group list for login user");
		}
	}

	/**
	 * Lists objects not yet allowed for the organization that are linked through oug to one of the
	 * caller's groups and are not of type System.
	 */
	public tcResultSet getUnassignedResources(long organizationKey)
			throws tcAPIException, tcOrganizationNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/getUnassignedResources"));

		try {
			// Group keys are read first; if that lookup fails, the Exception catch below reports a
			// group-list error.
			ArrayList arGroups = APIUtils.dataSetToArrayList(
					tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()),
					"ugp_key");
			tcDataSet dsUnassignedResources = new tcDataSet();
			StringBuffer query = new StringBuffer();
			dsUnassignedResources.setQuery(getDataBase(),
					"select act_key from act where act_key=" + organizationKey);
			dsUnassignedResources.executeQuery();

			if (dsUnassignedResources.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/getUnassignedResources",
						"Specified Organization does not exist in the database"));
				throw new tcOrganizationNotFoundException(
						"Specified Organization does not exist in the database");
			}

			// No distinct is used here, so an object linked through oug to several of the caller's
			// groups can appear once per link.
			query.append("select obj.obj_key, obj.obj_name ");
			query.append("from obj obj, oug oug where obj.obj_key not in ");
			query.append("(select acp.obj_key from acp acp, obj obj ");
			query
					.append("where acp.obj_key=obj.obj_key and acp.act_key=");
			query.append(organizationKey);
			query.append(")");

			query.append(" and obj.obj_key = oug.obj_key ").append(
					APIUtils.getInClause(arGroups, "oug.ugp_key"));

			// Objects of type System are left out of the list of assignable objects.
			query.append(" and obj.obj_type <> 'System'");

			dsUnassignedResources.setQuery(getDataBase(), query.toString());
			dsUnassignedResources.executeQuery();

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedResources"));
			return new tcMetaDataSet(dsUnassignedResources, getDataBase());

		} catch (tcDataSetException ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedResources",
									"Error occurred while getting unassigned resource objects"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedResources",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error occurred while getting unassigned resource objects");
		} catch (tcOrganizationNotFoundException ex) {
			// Kept separate so the broader Exception catch below does not replace the not-found
			// exception.
			throw ex;
		} catch (Exception ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedResources",
									"Error while getting group list for login user"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedResources",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error while getting group list for login user");
		}
	}

	/**
	 * Lists organizations that are not direct children of the given one and are administered by
	 * one of the caller's groups; these are the candidates to become its sub-organizations.
	 */
	public tcResultSet getUnassignedSubOrganizations(long organizationKey)
			throws tcAPIException, tcOrganizationNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/getUnassignedSubOrganizations"));

		try {
			ArrayList arGroups = APIUtils.dataSetToArrayList(
					tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()),
					"ugp_key");
			tcDataSet dsUnassignedSubOrganizations = new tcDataSet();
			StringBuffer query = new StringBuffer();
			dsUnassignedSubOrganizations.setQuery(getDataBase(),
					"select act_key from act where act_key=" + organizationKey);
			dsUnassignedSubOrganizations.executeQuery();

			if (dsUnassignedSubOrganizations.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcOrganizationOperationsBean/getUnassignedSubOrganizations",
										"Specified Organization does not exist in the database"));
				throw new tcOrganizationNotFoundException(
						"Specified Organization does not exist in the database");
			}

			// The given organization itself is not a child of itself, so it is not filtered out by
			// the NOT IN condition.
			query.append("select act.act_key, act.act_name ");
			query.append("from act act, aad aad where act.act_key not in ");
			query.append("(select act.act_key from act act ");
			query.append("where act.parent_key=");
			query.append(organizationKey);
			query.append(")");

			// The join with aad restricts candidates to organizations with an aad row for one of
			// the caller's groups; without distinct, an organization can repeat once per such row.
			query.append(" and act.act_key = aad.act_key ").append(
					APIUtils.getInClause(arGroups, "aad.ugp_key"));

			dsUnassignedSubOrganizations
					.setQuery(getDataBase(), query.toString());
			dsUnassignedSubOrganizations.executeQuery();

			logger
					.debug(LoggerMessages
							.getMessage(
									"LeftMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedSubOrganizations"));
			return new tcMetaDataSet(dsUnassignedSubOrganizations,
					getDataBase());

		} catch (tcDataSetException ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedSubOrganizations",
									"Error occurred while getting unassigned sub organizations"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedSubOrganizations",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error occurred while getting unassigned sub organizations");
		} catch (tcOrganizationNotFoundException ex) {
			// Rethrown so the general catch below does not wrap it in a tcAPIException.
			throw ex;
		} catch (Exception ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedSubOrganizations",
									"Error while getting group list for login user"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedSubOrganizations",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error while getting group list for login user");
		}
	}

	/**
	 * Lists users outside the organization whose own organization is administered by one of the
	 * caller's groups; these are the candidates for moveUsers.
	 */
	public tcResultSet getUnassignedUsers(long organizationKey)
			throws tcAPIException, tcOrganizationNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/getUnassignedUsers"));

		try {
			ArrayList arGroups = APIUtils.dataSetToArrayList(
					tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()),
					"ugp_key");

			tcDataSet dsUnassignedUsers = new tcDataSet();
			StringBuffer query = new StringBuffer();

			dsUnassignedUsers.setQuery(getDataBase(),
					"select act_key from act where act_key=" + organizationKey);
			dsUnassignedUsers.executeQuery();

			if (dsUnassignedUsers.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/getUnassignedUsers",
						"Specified Organization does not exist in the database"));
				throw new tcOrganizationNotFoundException(
						"Specified Organization does not exist in the database");
			}

			// Returns key, login and name; without distinct, a user repeats once per matching aad
			// row of the user's organization.
			query
					.append("select usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name ");
			query.append("from usr usr, aad aad where usr.usr_key not in ");
			query.append("(select usr.usr_key from usr usr ");
			query.append("where usr.act_key=");
			query.append(organizationKey);
			query.append(")");

			// Users qualify through their current organization's aad rows, not through the target
			// organization.
			query.append(" and usr.act_key = aad.act_key ").append(
					APIUtils.getInClause(arGroups, "aad.ugp_key"));

			dsUnassignedUsers.setQuery(getDataBase(), query.toString());
			dsUnassignedUsers.executeQuery();

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedUsers"));
			return new tcMetaDataSet(dsUnassignedUsers, getDataBase());

		}

		catch (tcDataSetException ex) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedUsers",
					"Error occurred while getting unassigned users"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedUsers",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error occurred while getting unassigned users");
		} catch (tcOrganizationNotFoundException ex) {
			// Rethrown unchanged so that callers can tell a missing organization from other
			// failures.
			throw ex;
		} catch (Exception ex) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedUsers",
					"Error while getting group list for login user"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedUsers",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error while getting group list for login user");
		}
	}

	// listing objects provisioned to an organization
	public tcResultSet getObjects(long organizationKey) throws tcAPIException,
			tcOrganizationNotFoundException {
		// Confirms the organization exists, lists every provisioned object instance for it with
		// its status and form names, then fills in the per-instance row counts of the object and
		// process forms.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/getObjects"));

		// The select list and the from clause are built as separate pieces and joined in order
		// before the query runs.
		StringBuffer query = new StringBuffer();
		StringBuffer obiQuery;
		StringBuffer ostQuery;
		StringBuffer orcQuery;
		StringBuffer tosQuery;
		StringBuffer objQuery;

		// dsObjects holds the returned rows; dsOrgProvisionedObject is used only for the existence
		// check.
		tcDataSet dsObjects = new tcDataSet();
		tcDataSet dsOrgProvisionedObject = new tcDataSet();

		//Check whether the organization exists in the database
		String orgQuery = (new StringBuffer(
				"select act_key from act where act_key = ")
				.append(organizationKey)).toString();

		try {
			// The existence check is kept apart from the main query so that data-set failures in
			// each are logged with their own context.
			dsOrgProvisionedObject.setQuery(getDataBase(), orgQuery);
			dsOrgProvisionedObject.executeQuery();
			// The catch below takes only tcDataSetException, so tcOrganizationNotFoundException
			// reaches the caller directly rather than being wrapped in tcAPIException.
			if (dsOrgProvisionedObject.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/getObjects",
						"Organization with key '" + organizationKey
								+ "' does not exist."));
				throw new tcOrganizationNotFoundException(
						"Organization with key '" + organizationKey
								+ "' does not exist.");
			}
		}

		catch (tcDataSetException ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getObjects",
									"Error occurred while getting objects provisioned for organization with key '"
											+ organizationKey + "'."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getObjects", ex.getMessage()),
					ex);
			throw new tcAPIException(
					"Error occurred while getting objects provisioned for organization with key '"
							+ organizationKey + "'.");

		}

		try {
			query
					.append("select distinct oio.oio_key, obi.obi_key, obi.obi_status, ");
			query
					.append("obj.obj_key, obj.obj_name, orc.orc_key, orc.orc_create, orc.orc_update, orc.orc_status, ");
			query
					.append("orc.orc_tos_instance_key, ost_status, obj.sdk_key as OBJECTFORMKEY, ");
			// The count columns start as the literal '0' and are overwritten below when the
			// matching form name is not empty.
			query
					.append("'0' as OBJECTFORMCOUNT, objsdk.sdk_name as OBJECTFORMNAME, ");
			query
					.append("tos.sdk_key as PROCESSFORMKEY, '0' as PROCESSFORMCOUNT, ");
			query
					.append("procsdk.sdk_name as PROCESSFORMNAME ");

			// Outer joins let objects without an object form, instances without an orc row and orc
			// rows without a process form still appear, with null form data.
			objQuery = new StringBuffer("from obj obj ");
			objQuery
					.append("left outer join sdk objsdk on obj.sdk_key=objsdk.sdk_key, ");
			obiQuery = new StringBuffer("obi obi, ");
			ostQuery = new StringBuffer("ost ost, ");

			orcQuery = new StringBuffer("oio oio ");
			orcQuery
					.append("left outer join orc orc on oio.orc_key=orc.orc_key ");

			tosQuery = new StringBuffer("left outer join tos tos ");
			tosQuery
					.append("on orc.tos_key=tos.tos_key left outer join sdk procsdk ");
			tosQuery.append("on tos.sdk_key=procsdk.sdk_key ");

			// The pieces join into "from obj ... left outer join sdk objsdk ..., obi obi, ost ost,
			// oio oio left outer join orc ... left outer join tos ... left outer join sdk procsdk
			// ..." followed by the join conditions and the organization filter.
			query.append(objQuery).append(obiQuery).append(ostQuery).append(
					orcQuery).append(tosQuery).append(
					"where oio.obi_key=obi.obi_key and oio.ost_key=ost.ost_key ");
			query.append(" and obi.obj_key=obj.obj_key and ");
			query.append("oio.act_key=");
			query.append(organizationKey);

			dsObjects.setQuery(getDataBase(), query.toString());
			dsObjects.executeQuery();

			// fill in the row counts of the object and process forms
			int iRowCount = dsObjects.getRowCount();
			// One data set is reused for every count query in the loop.
			tcDataSet dsCount = new tcDataSet();
			// Visits every returned instance row to fill in its two counts.
			for (int i = 0; i < iRowCount; i++) {
				dsObjects.goToRow(i);
				String sOBJECTFORMNAME = dsObjects.getString("OBJECTFORMNAME");
				String sPROCESSFORMNAME = dsObjects.getString("PROCESSFORMNAME");
				String orc_key = dsObjects.getString("orc_key");
				String obi_key = dsObjects.getString("obi_key");

				// The form name read from sdk_name is used as a table name, and the count is taken
				// for this instance's obi_key; the process form count uses orc_key the same way.
				String sOBJECTFORMQUERY = "select count(*) as count from "
						+ sOBJECTFORMNAME + " where obi_key=" + obi_key;

				String sPROCESSFORMQUERY = "select count(*) as count from "
						+ sPROCESSFORMNAME + " where orc_key=" + orc_key;

				// The count query runs only when a form name is present; with no object form the
				// placeholder '0' stays.
				if (sOBJECTFORMNAME.length() > 0) {
					dsCount.setQuery(getDataBase(), sOBJECTFORMQUERY);
					dsCount.executeQuery();
					// The count replaces the placeholder in the current row of dsObjects, so the
					// returned data carries real counts.
					dsObjects.setString("OBJECTFORMCOUNT", dsCount
							.getString("count"));
				}
				if (sPROCESSFORMNAME.length() > 0) {
					dsCount.setQuery(getDataBase(), sPROCESSFORMQUERY);
					dsCount.executeQuery();
					dsObjects.setString("PROCESSFORMCOUNT", dsCount
							.getString("count"));

				}

			}
		} catch (tcDataSetException ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getObjects",
									"Error occurred while getting objects provisioned for organization with key '"
											+ organizationKey + "'."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getObjects", ex.getMessage()),
					ex);
			throw new tcAPIException(
					"Error occurred while getting objects provisioned for organization with key '"
							+ organizationKey + "'.");

		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcOrganizationOperationsBean/getObjects"));
		// The wrapper is built from the data after the counts were written into it.
		return new tcMetaDataSet(dsObjects.getDataSetData(), getDataBase());
	}

	// provisioning an object to an organization
	public long provisionObject(long organizationKey, long objectKey)
			throws tcAPIException, tcObjectNotFoundException,
			tcProvisioningNotAllowedException,
			tcOrganizationNotFoundException {
		// Checks in turn that the organization exists, that the object exists, that it is ordered
		// for organizations and that it has a provisioning process, then saves a new provisioning
		// object and returns its oio_key.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/provisionObject"));
		tcDataSet dsOrganization = new tcDataSet();

		tcOrgProvisionObject dsOrgProvisionedObject = null;
		tcDataSet dsProvisionObject = null;
		tcDataSet dsProcess = null;

		//Check whether the organization exists in the database
		String orgQuery = (new StringBuffer(
				"select act_key from act where act_key = ")
				.append(organizationKey)).toString();
		try {
			dsOrganization.setQuery(getDataBase(), orgQuery);
			dsOrganization.executeQuery();

			if (dsOrganization.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/provisionObject",
						"Organization with key '" + organizationKey
								+ "' does not exist."));
				throw new tcOrganizationNotFoundException(
						"Organization with key '" + organizationKey
								+ "' does not exist.");
			}

			//Check whether the object exists in the database
			String objectQuery = (new StringBuffer(
					"select obj_key, obj_order_for from obj where obj_key=")
					.append(objectKey)).toString();

			// Also reads obj_order_for; only the value "O", in any case, lets provisioning go
			// ahead.
			dsProvisionObject = new tcDataSet();
			dsProvisionObject.setQuery(getDataBase(), objectQuery);
			dsProvisionObject.executeQuery();

			if (dsProvisionObject.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcOrganizationOperationsBean/provisionObject",
										"Object with key '" + objectKey
												+ "' does not exist."));
				throw new tcObjectNotFoundException("Object with key '"
						+ objectKey + "' does not exist.");
			}

			//Check whether the object is ordered for organizations
			if (!dsProvisionObject.getString("obj_order_for")
					.equalsIgnoreCase("O")) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/provisionObject",
						"Object with key '" + objectKey
								+ "' is not ordered for Organizations"));
				throw new tcProvisioningNotAllowedException(
						"Object with key '" + objectKey
								+ "' is not ordered for Organizations");
			}

			//Check whether the object has associated provisioning process
			String processQuery = (new StringBuffer(
					"SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type")
					.append(" FROM obj obj, pkg pkg WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=")
					.append(objectKey)).toString();

			// Looks for a pkg row of type Provisioning linked to the object; without one,
			// provisioning is refused.
			dsProcess = new tcDataSet();
			dsProcess.setQuery(getDataBase(), processQuery);
			dsProcess.executeQuery();

			// If Object doesn't have a provisioning process
			if ((dsProcess.getRowCount() == 0)
					|| (!dsProcess.getString("pkg_type").equalsIgnoreCase(
							"Provisioning"))) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/provisionObject",
						"Object with key '" + objectKey
								+ "' does not have a provisioning process associated with it"));
				throw new tcProvisioningNotAllowedException("Object with key '"
						+ objectKey
						+ "' does not have a provisioning process associated "
						+ "with it");
			}

			// Null keys and empty row versions mark a new provisioned instance; the object and
			// organization keys are passed as strings.
			dsOrgProvisionedObject = new tcOrgProvisionObject(this, null, null,
					Long.toString(objectKey), Long.toString(organizationKey),
					new byte[0], new byte[0]);
			clearErrors();
			dsOrgProvisionedObject.addErrorReceiver(this);
			// The receiver is removed before the failure is inspected.
			if (!dsOrgProvisionedObject.save()) {
				tcError[] errors = dsOrgProvisionedObject.getErrors();
				tcError[] rejections = dsOrgProvisionedObject.getRejections();
				dsOrgProvisionedObject.removeErrorReceiver(this);

				if (errors.length > 0) {
					// Every error is scanned for the permission-denied code first, so a missing
					// permission is reported as tcProvisioningNotAllowedException even when other
					// errors come first in the list.
					for (int i = 0; i < errors.length; i++) {
						if (errors[i].isCode
								.equals("DOBJ.INSERT_PERMISSION_DENIED")) {
							logger
									.error(LoggerMessages
											.getMessage(
													"ErrorMethodDebug",
													"tcOrganizationOperationsBean/provisionObject",
													"Logged in user not permitted to provision this object instance"));
							throw new tcProvisioningNotAllowedException(
									"Logged in user not permitted to provision this object instance");
						}
					}
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/provisionObject",
							"maoErrors:" + errors[0].isDescription));
					tcAPIException exApi = new tcAPIException();
					exApi.SetErrorCode(errors[0].isCode);
					exApi.SetMessage(errors[0].isDescription);
					exApi.setSeverity(errors[0].isSeverity);
					throw exApi;
				}
				if (rejections.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/provisionObject",
							"maoRejections:" + rejections[0].isDescription));
					tcAPIException exApi = new tcAPIException();
					exApi.SetErrorCode(rejections[0].isCode);
					exApi.SetMessage(rejections[0].isDescription);
					exApi.setSeverity(rejections[0].isSeverity);
					throw exApi;
				}
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/provisionObject",
						"Error while provisioning object to an Organization"));
				throw new tcAPIException(
						"Error while provisioning object to an Organization");
			} else {
				dsOrgProvisionedObject.removeErrorReceiver(this);
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"tcOrganizationOperationsBean/provisionObject"));
				// The instance key becomes available once save succeeds and is returned to the
				// caller.
				return dsOrgProvisionedObject.getLong("oio_key");
			}
		} catch (tcDataSetException ex) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/provisionObject",
					"Error while provisioning object to an Organization"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/provisionObject",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error while provisioning object to an Organization");

		}

	}

   /**
    * Runs the same checks and save as provisionObject but returns both the obi_key and the oio_key
    * of the new instance in a ResourceData.
    */
   public ResourceData provisionResource(long actKey, long objKey) throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/provisionResource"));
      // One data set is reused for all three checks, each query replacing the previous one.
      tcDataSet provDB = new tcDataSet();
      String actProvisionQuery = "select act_key from act where act_key = " + actKey;
      try
      {
         provDB.setQuery(getDataBase(), actProvisionQuery);
         provDB.executeQuery();
         if (provDB.getRowCount() == 0)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Organization with key '" + actKey + "' does not exist."));
            throw new tcOrganizationNotFoundException("Organization with key '" + actKey + "' does not exist.");
         }

         actProvisionQuery = "select obj_key, obj_order_for from obj where obj_key=" + objKey;
         provDB.setQuery(getDataBase(), actProvisionQuery);
         provDB.executeQuery();
         if (provDB.getRowCount() == 0)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Object with key '" + objKey + "' does not exist."));
            throw new tcObjectNotFoundException("Object with key '" + objKey + "' does not exist.");
         }

         // Only objects ordered for organizations (obj_order_for "O", any case) may be provisioned
         // here.
         if (!provDB.getString("obj_order_for").equalsIgnoreCase("O"))
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Object with key '" + objKey + "' is not ordered for Organizations"));
            throw new tcProvisioningNotAllowedException("Object with key '" + objKey + "' is not ordered for Organizations");
         }

         actProvisionQuery = "SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type FROM obj obj, pkg pkg WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=" + objKey;
         provDB.setQuery(getDataBase(), actProvisionQuery);
         provDB.executeQuery();
         // No pkg row of type Provisioning for the object means there is no provisioning process,
         // and the request is refused.
         if ((provDB.getRowCount() == 0) || (!provDB.getString("pkg_type").equalsIgnoreCase("Provisioning")))
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Object with key '" + objKey + "' does not have a provisioning process associated with it"));
            throw new tcProvisioningNotAllowedException("Object with key '" + objKey + "' does not have a provisioning process " +
                    "associated with it");
         }

         // Built with null keys and empty row versions so that save creates a new instance for the
         // object and organization.
         tcOrgProvisionObject maqObject =
                 new tcOrgProvisionObject(this, null, null, Long.toString(objKey), Long.toString(actKey), new byte[0], new byte[0]);
         clearErrors();
         maqObject.addErrorReceiver(this);
         if (!maqObject.save())
         {
            tcError[] maoErrors = maqObject.getErrors();
            tcError[] maoRejections = maqObject.getRejections();
            maqObject.removeErrorReceiver(this);
            if (maoErrors.length > 0)
            {
               // A permission-denied code anywhere in the error list takes priority over the first
               // error's details.
               for (int i = 0; i < maoErrors.length; i++)
                  if (maoErrors[i].isCode.equals("DOBJ.INSERT_PERMISSION_DENIED"))
                  {
                     logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Logged in user not permitted to provision this object instance"));
                     throw new tcProvisioningNotAllowedException("Logged in user not permitted to provision this object instance");
                  }

               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "maoErrors:" + maoErrors[0].isDescription));
               tcAPIException tcAE = new tcAPIException();
               tcAE.SetErrorCode(maoErrors[0].isCode);
               tcAE.SetMessage(maoErrors[0].isDescription);
               tcAE.setSeverity(maoErrors[0].isSeverity);
               throw tcAE;
            }
            if (maoRejections.length > 0)
            {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "maoRejections:" + maoRejections[0].isDescription));
               tcAPIException tcAE = new tcAPIException();
               tcAE.SetErrorCode(maoRejections[0].isCode);
               tcAE.SetMessage(maoRejections[0].isDescription);
               tcAE.setSeverity(maoRejections[0].isSeverity);
               throw tcAE;
            }

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Error while provisioning object to an Organization"));
            throw new tcAPIException("Error while provisioning object to an Organization");
         }

         maqObject.removeErrorReceiver(this);
         // Both keys are stored as strings; they are read from the saved object after a successful
         // save.
         ResourceData resData = new ResourceData();
         resData.setObiKey(new Long(maqObject.getLong("obi_key")).toString());
         resData.setOiuKey(new Long(maqObject.getLong("oio_key")).toString());
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/provisionResource"));
         return resData;
      }
      catch (tcDataSetException ex)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Error while provisioning object to an Organization"));
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", ex.getMessage()), ex);
         throw new tcAPIException("Error while provisioning object to an Organization");
      }
   }

   /**
    * Answers true or throws. It checks that the organization and the object exist, that the object
    * is allowed for the organization, that no forbidden second instance exists and that every
    * parent object the object depends on is already provisioned.
    */
   public boolean canResourceBeProvisioned(long actKey, long objKey)
           throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned"));
      tcDataSet ACPdb = new tcDataSet();
      tcDataSet ACTdb = new tcDataSet();
      tcDataSet OBJdb = new tcDataSet();
      try
      {
         String queryString = "select act_key, act_name from act where act_key=" + actKey;
         ACTdb.setQuery(getDataBase(), queryString);
         ACTdb.executeQuery();
         // Exactly one row is required; any other count is reported as organization not found.
         if (ACTdb.getRowCount() != 1)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Organization not found in the database"));
            throw new tcOrganizationNotFoundException();
         }
         queryString = "select obj_key, obj_name, obj_allow_multiple, obj_allowall from obj where obj_key=" + objKey;
         OBJdb.setQuery(getDataBase(), queryString);
         OBJdb.executeQuery();
         if (OBJdb.getRowCount() != 1)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Object not found"));
            throw new tcObjectNotFoundException();
         }
         // An obj_allowall value other than "1" means the object must have an acp link to this
         // organization to be provisioned.
         if (!(OBJdb.getString("obj_allowall").equals("1")))
         {
            // A fresh data set is created for the link check and then reused for the instance
            // query below.
            ACPdb = new tcDataSet();
            queryString = "select obj_key from acp where act_key=" + actKey + " and obj_key=" + objKey;
            ACPdb.setQuery(getDataBase(), queryString);
            ACPdb.executeQuery();
            if (ACPdb.getRowCount() != 1)
            {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Not Allowed For Organization"));
               throw new tcAPIException("Not Allowed For Organization");
            }
         }
         // Loads the organization's instances whose status is not Revoked; these count as already
         // provisioned for the checks that follow.
         queryString = "select oio.oio_key, obi.obj_key from oio oio, obi obi, ost ost where oio.ost_key=ost.ost_key and oio.obi_key=obi.obi_key and ost.ost_status != 'Revoked' and oio.act_key=" + actKey;
         ACPdb.setQuery(getDataBase(), queryString);
         ACPdb.executeQuery();
         // Object keys are stored as strings, so the checks below compare with Long.toString and
         // with keys read as strings.
         HashSet orgDataObjects = new HashSet();
         for (int i = 0; i < ACPdb.getRowCount(); i++)
         {
            ACPdb.goToRow(i);
            orgDataObjects.add(ACPdb.getString("obj_key"));
         }
         // When obj_allow_multiple is not "1", an existing active instance of the same object
         // blocks provisioning.
         if (!(OBJdb.getString("obj_allow_multiple").equals("1")))
            if (orgDataObjects.contains(Long.toString(objKey)))
            {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Multiple Instances Not Allowed"));
               throw new tcAPIException("Multiple Instances Not Allowed");
            }
         tcDataSet DEPdb = new tcDataSet();
         // Each obd row names a parent object this object depends on, together with the parent's
         // name for the message.
         queryString = "select obd.obd_parent_key, obj.obj_name from obd obd, obj obj where obd.obd_parent_key=obj.obj_key and obd.obd_child_key=" + objKey;
         DEPdb.setQuery(getDataBase(), queryString);
         DEPdb.executeQuery();
         boolean firstItem = true;
         HashSet cachedObjects = new HashSet();
         StringBuffer objectNames = new StringBuffer();
         for (int j = 0; j < DEPdb.getRowCount(); j++)
         {
            DEPdb.goToRow(j);
            String parentKey = DEPdb.getString("obd_parent_key");
            // Parents the organization already has are skipped; only the missing ones are named.
            if (orgDataObjects.contains(parentKey))
               continue;
            cachedObjects.add(parentKey);
            String objectName = DEPdb.getString("obj_name");
            // Joins missing parent names with commas; parents A and B both missing give "Required
            // Resources Not Provisioned:A,B".
            if (firstItem == true)
               firstItem = false;
            else
               objectNames.append(",");
            objectNames.append(objectName);
         }
         // firstItem is still true only when no missing parent was found, so false here means at
         // least one dependency blocks provisioning.
         if (firstItem == false)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Required Resources Not Provisioned:" + objectNames.toString()));
            throw new tcAPIException("Required Resources Not Provisioned:" + objectNames.toString());
         }
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned"));
         return true;
      }
      catch (tcDataSetException ex)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Error occurred while determining if organization can be provisioned"));
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", ex.getMessage()), ex);
         throw new tcAPIException("Error occurred while determining if organization can be provisioned");
      }
   }

   /**
    * Primary look-up function. This function returns the encoded values for a decoded value
    * for a given keyfield in the system
    *
    * @param decodedValue   for which the encoded value is required; '*' acts as a wildcard.
    * @param lookupTypeName Identifier by which the keyfield is identified in the system.
    * @return tcMetaDataSet Encoded values matching the decoded value.
    */
   public tcResultSet getEncodedValue(String decodedValue, String lookupTypeName)
           throws tcAPIException
   {
      // Wraps the encoded values found for the decoded value with the current database.
      return (new tcMetaDataSet(getEncodedValueData(decodedValue, lookupTypeName), getDataBase()));
   }

   private tcDataSetData getEncodedValueData(String decodedValue, String lookupTypeName)
           throws tcAPIException
   {
      // lookupDetailRS checks that the lookup type exists; returnDataSetRS holds the encoded
      // values that are returned.
      tcDataSet lookupDetailRS = new tcDataSet();
      tcDataSet returnDataSetRS = null;
      String query = "";

      boolean likeQuery = false;

      try
      {
         //The following query is to check if the LookupTypeName given by the user is a valid one
         query = "select lku2.lku_lookup_key from lku lku2 " +
                 "where lower(lku2.lku_type_string_key)='" +
                 lookupTypeName.toLowerCase().replace("'", "''") + "'";
         // The type name is lower-cased and its single quotes are doubled, so a name such as a'b
         // becomes 'a''b' inside the SQL literal.
         lookupDetailRS.setQuery(getDataBase(), query);
         lookupDetailRS.executeQuery();
         // Reads the first column of the result as a long; a zero value is taken to mean the
         // lookup type is not present.
         if (lookupDetailRS.getLong(0) == 0)
            throw new tcAPIException("Lookup Code not present");
      }
      catch (tcDataSetException ex)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", "Error occurred while executing query to get encoded lookup values."));
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", ex.getMessage()), ex);
         throw new tcAPIException("Error occurred while executing query to get encoded value");
      }

      returnDataSetRS = new tcDataSet();

      // Check if the decodedValue string contains '*'. If yes, then decodedValue will be
      // a wildcard pattern and it will require a LIKE query.
      if (decodedValue.indexOf("*") != -1)
      {
         // Each '*' becomes the SQL wildcard '%', so a value such as ab* matches any decoded value
         // that starts with ab, ignoring case.
         decodedValue = decodedValue.replace('*', '%');
         likeQuery = true;
      }

      // Without '*' the decoded value is compared with equality after lowering both sides, so
      // characters such as '%' are matched literally.
      if (likeQuery == false)
      {
         query = "SELECT distinct lkv.lkv_encoded " +
                 "FROM lkv, lku " +
                 "WHERE UPPER (lku.lku_type_string_key) in " +
                 // If lookupTypeName is alias, then for a single alias we can have
                 // more than one lookup keys.
                 "(select UPPER(lku1.lku_type_string_key) " +
                 "from lku lku1 " +
                 "where lku1.lku_key in (select lku2.lku_lookup_key " +
                 "from lku lku2 " +
                 "where lower(lku2.lku_type_string_key)='" +
                 lookupTypeName.toLowerCase().replace("'", "''") + "')) " +
                 "AND LOWER(lkv.lkv_decoded) = '" +
                 decodedValue.toLowerCase().replace("'", "''") + "' and lku.lku_key=lkv.lku_key";
      }
      else
      {
         // In the LIKE branch '%' and '_' typed by the caller also act as SQL wildcards, besides
         // those made from '*'.
         query = "SELECT distinct lkv.lkv_encoded " +
                 "FROM lkv, lku " +
                 "WHERE UPPER (lku.lku_type_string_key) in " +
                 // If lookupTypeName is alias, then for a single alias we can have
                 // more than one lookup keys.
                 "(select UPPER(lku1.lku_type_string_key) " +
                 "from lku lku1 " +
                 "where lku1.lku_key in (select lku2.lku_lookup_key " +
                 "from lku lku2 " +
                 "where lower(lku2.lku_type_string_key)='" +
                 lookupTypeName.toLowerCase().replace("'", "''") + "')) " +
                 "AND LOWER(lkv.lkv_decoded) like '" +
                 decodedValue.toLowerCase().replace("'", "''") + "' and lku.lku_key=lkv.lku_key";
      }
      try
      {
         // An empty result is returned as empty data rather than an exception.
         returnDataSetRS.setQuery(getDataBase(), query);
         returnDataSetRS.executeQuery();
      }
      catch (tcDataSetException ex)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", "Error occurred while executing query to get available objects for the user."));
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", ex.getMessage()), ex);
         throw new tcAPIException("Error occurred while executing query to get available objects for the user.");
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData"));
      return returnDataSetRS.getDataSetData();
   }

   /**
    * Builds an array parallel to keys, where values[i] is the table entry for keys[i]. A key with
    * no entry yields null; for example, a failure recorded without a severity gives a null
    * severity at that position.
    */
   private String[] getVlauesFromKeySet(String[] keys, Hashtable keyValueMap)
   {
      String values[] = new String[keys.length];
      for (int i = 0; i < keys.length; i++)
         values[i] = ((String) keyValueMap.get(keys[i]));
      return values;
   }

   /**
    * Adds one to a big-endian byte array in place, carrying into more significant bytes. For
    * example, 0x00 0xFF becomes 0x01 0x00.
    */
   private void increaseRowVer(byte[] array)
   {
      // Starts at the last byte, which is the least significant.
      boolean valueChanged = addOne(array, 0);
      // Keeps moving one byte toward the front while the previous byte wrapped from 0xFF to 0x00.
      for (int counter = 1; valueChanged == true; counter++)
         valueChanged = addOne(array, counter);
   }

   /**
    * Increments one byte counted from the end and returns true when it wrapped, meaning the carry
    * must go on to the next byte toward the front.
    */
   private boolean addOne(byte[] array, int indexFromEnd)
   {
      // An indexFromEnd of 0 is the last element; 1 is the one before it.
      int index = array.length - indexFromEnd - 1;
      // 0xFF wraps to 0x00 and reports a carry; any other value just increases by one.
      if (array[index] == (byte) 0xFF)
      {
         array[index] = (byte) 0x00;
         return true;
      }
      else
      {
         array[index] = (byte) (array[index] + 1);
         return false;
      }
   }

    /**
     * Throws the given Throwable unchanged; because T is erased, the compiler treats the cast as
     * unchecked, so checked exceptions pass without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }


  /**
   * Map-based administrator lookup. It takes the organization key out of the criteria, confirms
   * the organization and turns the remaining criteria into a parameterized where clause appended
   * to the aad and ugp join.
   */
  public tcResultSet getAdministrators(Map searchCriteria)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)"));
    long plOrganizationKey = 0L;

    String strOrganizationKey = null;

    tcDataSet moDataSet = null;

    tcMetaDataSet moMetaDataSet = null;

    PreparedStatementUtil pstmt = null;
    try {
      // A null or empty map is refused before anything else; a map holding only the key passes
      // this check and yields an unfiltered list.
      if ((searchCriteria == null) || (searchCriteria.isEmpty()))
      {
        throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
      }

      // Without an Organizations.Key entry, plOrganizationKey stays 0 and the existence check
      // below looks for key 0.
      if (searchCriteria.containsKey("Organizations.Key")) {
        try {
          strOrganizationKey = (String)searchCriteria.get("Organizations.Key");

          // Removes the key from the caller's own map, so the map is changed by this call.
          searchCriteria.remove("Organizations.Key");
          // A non-numeric key string is reported as tcAPIException with the parse message.
          plOrganizationKey = Long.parseLong(strOrganizationKey);
        } catch (NumberFormatException e) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)", "Organization key " + strOrganizationKey + " can not be parsed."));

          throw new tcAPIException("Error occurred while parsing Object Key for Administrator of Resource.");
        }

      }

      String msCheckQuery = "select act_key from act where act_key=" + plOrganizationKey;

      // The statement has no placeholders; the key is already part of the SQL text.
      pstmt = new PreparedStatementUtil();
      pstmt.setStatement(getDataBase(), msCheckQuery);
      pstmt.execute(1);
      moDataSet = pstmt.getDataSet();

      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)", "Organization with key " + strOrganizationKey + " not present"));

        throw new tcOrganizationNotFoundException("Organization with key " + plOrganizationKey + " not present");
      }

      // Runs the remaining criteria through getMapping and getMap so that getQueryFilter receives
      // them in the bean's usual map form.
      Map moAttributeMap = getMap(getMapping(searchCriteria));

      Vector prepStmtParams = new Vector();
      // getQueryFilter returns the where fragment and fills prepStmtParams with the values it
      // binds; both go to execPreparedStatement together.
      String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);

      moDataSet = new tcDataSet();

      StringBuffer sbQueryBuffer = new StringBuffer();

      // The filter text is appended right after the act_key condition, so it must begin with its
      // own connector.
      sbQueryBuffer.append("select aad.ugp_key, aad.aad_update, aad.aad_write, aad.aad_delete, act_key, ugp_name, aad_rowver from aad aad, ugp ugp where aad.ugp_key=ugp.ugp_key and act_key=" + plOrganizationKey);

      sbQueryBuffer.append(strWhereClause);

      // The parameter count passed is the size of the vector filled by getQueryFilter.
      moDataSet = execPreparedStatement(sbQueryBuffer.toString(), prepStmtParams, prepStmtParams.size());

      moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)", "Query execution was unsuccessful"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)", e.getMessage()), e);

      throw new tcAPIException("Error while fetaching the filtered data for Organization Administrator");
    }
    catch (tcDataAccessException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)", "Error occurred while creating organization."));

      // A tcDataAccessException is logged here and reported as tcAPIException.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)", e.getMessage()), e);

      throw new tcAPIException("Error while fetaching the filtered data for Organization Administrator");
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getAdministrators(Map)"));

    return moMetaDataSet;
  }

  /**
   * Map-based lookup of groups not yet administering the organization. It takes the key out of the
   * criteria, confirms the organization and restricts groups with the clause from
   * GPPReplacementUtil, then applies the remaining criteria as bound parameters.
   */
  public tcResultSet getUnassignedAdministrators(Map searchCriteria)
    throws tcAPIException, tcOrganizationNotFoundException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)"));

    long plOrgKey = 0L;
    String strOrganizationKey = null;
    tcDataSet moDataSet = null;
    tcMetaDataSet moMetaDataSet = null;
    PreparedStatementUtil pstmt = null;
    try
    {
      if ((searchCriteria == null) || (searchCriteria.isEmpty()))
      {
        throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
      }

      // Without Organizations.Key, plOrgKey stays 0 and key 0 is the one checked.
      if (searchCriteria.containsKey("Organizations.Key")) {
        try {
          strOrganizationKey = (String)searchCriteria.get("Organizations.Key");
          // The key is removed from the caller's map, so the same map cannot be reused unchanged.
          searchCriteria.remove("Organizations.Key");
          plOrgKey = Long.parseLong(strOrganizationKey);
        } catch (NumberFormatException e) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", "Organization key " + strOrganizationKey + " can not be parsed."));

          throw new tcAPIException("Error occurred while parsing Object Key for Administrator of Resource.");
        }

      }

      String strOrgQuery = "select act_key from act where act_key=" + plOrgKey;

      pstmt = new PreparedStatementUtil();
      pstmt.setStatement(getDataBase(), strOrgQuery);
      pstmt.execute(1);
      moDataSet = pstmt.getDataSet();

      if (moDataSet.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", "Specified Organization does not exist in the database"));

        throw new tcOrganizationNotFoundException("Specified Organization does not exist in the database");
      }

      Map moAttributeMap = getMap(getMapping(searchCriteria));
      Vector prepStmtParams = new Vector();
      String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);

      ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
      moDataSet = new tcDataSet();

      StringBuffer sbQueryBuffer = new StringBuffer();
      sbQueryBuffer.append("select ugp.ugp_key, ugp.ugp_name ");
      sbQueryBuffer.append("from ugp ugp where ugp.ugp_key not in ");
      sbQueryBuffer.append("(select aad.ugp_key from aad aad, ugp ugp where aad.ugp_key=ugp.ugp_key and aad.act_key=");
      sbQueryBuffer.append(plOrgKey);
      sbQueryBuffer.append(")");

      // The visibility clause for the current user restricts which groups are listed; the filter
      // fragment is appended after it.
      sbQueryBuffer.append(" and " + GPPReplacementUtil.getVisibleRolesWhereClause(getDataBase().getUser(), null));
      sbQueryBuffer.append(strWhereClause);

      // The bound values come from prepStmtParams in the order getQueryFilter added them.
      moDataSet = execPreparedStatement(sbQueryBuffer.toString(), prepStmtParams, prepStmtParams.size());
      moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)" + sbQueryBuffer.toString()));

      return moMetaDataSet;
    }
    catch (tcDataSetException dse) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", "Error occurred while getting unassigned administrators"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", dse.getMessage()), dse);

      throw new tcAPIException("Error occurred while getting unassigned administrators");
    }
    catch (tcDataAccessException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", "Error occurred while getting unassigned administrators."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", e.getMessage()), e);

      throw new tcAPIException("Error occurred while getting unassigned administrators");
    }
    catch (tcOrganizationNotFoundException e) {
      // Passed through unchanged so the final catch for Exception does not replace it with a
      // generic tcAPIException.
      throw e;
    }
    catch (tcAPIException e) {
      // A tcAPIException raised above, such as the empty-criteria or parse failure, keeps its own
      // message because it is rethrown here before the generic catch.
      throw e;
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", "Error while getting group list for login user"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getUnassignedAdministrators(Map)", e.getMessage()), e);

      throw new tcAPIException("Error occurred while getting unassigned administrators");
    }
  }
}
