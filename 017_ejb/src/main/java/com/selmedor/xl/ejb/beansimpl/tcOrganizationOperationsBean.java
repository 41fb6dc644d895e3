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


    private static Logger     logger           = Logger
                                                       .getLogger("Xellerate.APIs");

    
    public tcOrganizationOperationsBean() {
        // The name string is handed to tcBaseUtility.
        super("Organization Management API Class");
    }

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
     * @param map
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
    public tcResultSet findOrganizations(Map map) throws tcAPIException {
        // The public methods in this class turn the caller's map into mappings and wrap the raw
        // data set in a tcMetaDataSet bound to the same database.
        return new tcMetaDataSet(findOrganizations(getMapping(map)),
                                 getDataBase());
    }

    private tcDataSetData findOrganizations(tcMapping[] mappings)
            throws tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcOrganizationOperationsBean/findOrganizations"));

        tcDataSet resultSet = new tcDataSet();
        StringBuffer stringBuffer = null;
        ArrayList groupKeys = null;
        String activeColumnsList = null;
      
        try {
            stringBuffer = new StringBuffer(1024);
            // These are the groups of the logged-in user. Every search query in this class is
            // limited to organizations those groups administer.
            groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
                            getDataBase(), getDataBase().getUser()), "ugp_key");
            // This column list does two jobs: it is added to the select list, and it is the lookup
            // used below to decide which filter keys are real columns.
            activeColumnsList = resultSet.getColumnNames(getDataBase(), "act"); // list of columns from Organization.

        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcOrganizationOperationsBean/findOrganizations",
                                     "Error while getting group list for login user"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                         "tcOrganizationOperationsBean/findOrganizations",
                         e.getMessage()), e);
            throw new tcAPIException("Error while getting group list for login user");
        }
                
        // The base query returns only organizations that have an aad row for at least one group of
        // the logged-in user. activeColumnsList is appended straight after act_parent with no
        // separator, so its text must supply its own leading separator for the SQL to parse.
        stringBuffer.append(new StringBuffer().append("SELECT ")
                .append(" act.act_disabled, act.act_name, act.act_key, act.act_key as parent,").
                 append(" act.act_status, act.act_cust_type, act.act_note, act.act_rowver, act.parent_key, paract.act_name as act_parent").
                 append(activeColumnsList).append(" from act act LEFT OUTER JOIN ").
                 append("act paract on paract.act_key=act.parent_key").
                 append(" where act.act_key in (select distinct act_key from aad where ").
                 append(APIUtils.getInClause(groupKeys, "ugp_key", false)).append(")").toString())                 ;
               
        // This map is modified below when date criteria are removed. Whatever remains is passed to
        // setQuery as the plain filter set.
        Map map = getMap(mappings); 
        
        // Date criteria are appended to the query as whole-day ranges and
        // removed from the map passed to setQuery.
        try {
            // sampleRS is used only to look up column data types. It never runs a query.
            tcDataSet sampleRS = new tcDataSet();
            Iterator iterator = map.keySet().iterator();
            String key = "";
            String newKey = "";
            String datestr = "";
            Vector dateVector = new Vector();
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                newKey = getColumnName(key);
                // The test is a substring search on the lower-cased column list, so a key whose
                // column name is part of a longer column name also counts as present. Only keys
                // that pass it are checked for a Date type.
                if (activeColumnsList.indexOf(newKey.toLowerCase()) != -1) {
                    // Only Date columns are turned into range clauses here. Every other criterion
                    // stays in the map and is applied later by setQuery.
                    if (sampleRS.getColumnDataType(getDataBase(), newKey).equalsIgnoreCase("Date")) {
                        datestr = (String) map.get(key);
                        // VALIDATE FOR VALID FORMAT OF DATE
                        try {
                            tcDateFormatter.formatDate(datestr);
                        } catch (ParseException pe) {
                            tcAPIException exception = 
                                new tcAPIException(pe.getMessage(), 
                                                   "Please check date format. Valild format should be: yyyy-MM-dd");
                            exception.setSeverity("L");
                            throw exception;
                        }
                        // The value is parsed first, so the format is checked before it goes into
                        // the query text. Quotes are then escaped because the value is embedded as
                        // a literal, not bound.
                        datestr = StringUtil.escapeSingleQuoteForDBUse(datestr);
                        // Oracle needs to_date with an explicit mask to compare a string against a
                        // date column. Other databases get a plain quoted literal and rely on
                        // converting it implicitly.
                        if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                            // A value D in yyyy-MM-dd form becomes "col >= D 00:00:00 and col <= D
                            // 23:59:59", which covers the whole calendar day. A time later than
                            // 23:59:59 on that day falls outside the range.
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
                        // The column name is recorded so its criterion can be dropped from the map
                        // after the loop. The map cannot be changed here without breaking the live
                        // key iterator.
                        dateVector.add(newKey);
                    }
                }
            }
            // Each recorded column is mapped back to its field label and that entry is removed.
            // Without this, setQuery would apply the date as a second, exact-match filter on top
            // of the day range and match almost nothing.
            for (int i = 0; i < dateVector.size(); i++) {
                newKey = getColumnCode((String) dateVector.get(i));
                if (map.containsKey(newKey)) {
                    map.remove(newKey);
                }
            }
            // The trailing true is passed to setQuery together with the remaining criteria, which
            // are applied on top of the query text built so far.
            resultSet.setQuery(getDataBase(), stringBuffer.toString(), map, true);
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
            throw new tcAPIException(e.getMessage(),
                                     "Query execution was unsuccessful");
        } 
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                     "tcOrganizationOperationsBean/findOrganizations"));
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
     * @param map
     *            Map containing the field names as keys and the filter
     *            criteria for the fields as values.
     * 
     * @param ss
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

    public tcResultSet findOrganizationsFiltered(Map map, String[] ss)
            throws tcAPIException {
        // The key and row version are added even when ss leaves them out.
        return new tcMetaDataSet(findOrganizationsFiltered(getMapping(map), ss),
                                 getDataBase());
    }

    private tcDataSetData findOrganizationsFiltered(tcMapping tcmappings[], String as[])  
                                                      throws tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcOrganizationOperationsBean/findOrganizationsFiltered"));
        // rs1 is reused for two metadata-only queries: the column check and the field-list dry
        // run. rs2 runs the real search.
        tcDataSet rs1  = new tcDataSet();
        tcDataSet rs2 = new tcDataSet();
        ArrayList grpKeys = null;
        Set knownColumns = new HashSet();
        try {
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
            // "where 1=2" returns no rows. It is run only to read the column metadata of act. The
            // ACT_PARENT alias is added so that a Parent Name filter or field is accepted as a
            // known column.
            rs1.setQuery(getDataBase(),
            "select act.*, act.act_name as ACT_PARENT  from act where 1=2");
            rs1.executeQuery();
            for (int k = 0; k < rs1.getColumnCount(); k++) {
                // Names are stored lower-cased so that the field check below is case-insensitive.
                knownColumns.add(rs1.getColumnName(k).toLowerCase());
            }
            tcMapping[] columnNameMap = getColumnNameMap(tcmappings);           
            // Each filter name must equal some column of the metadata query, ignoring case. The
            // error is thrown only when the last column has been compared without a match. If the
            // metadata has no columns at all, the loop exits without an error.
            for (int i = 0; i < columnNameMap.length; i++) {
                String s = columnNameMap[i].name;
                int j = 0;
                do {
                    if (j >= rs1.getColumnCount()) {
                        break;
                    }
                    if (s.equalsIgnoreCase(rs1.getColumnName(j))) {
                        break;
                    }
                    if (j == rs1.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                 "tcOrganizationOperationsBean/findOrganizationsFiltered",
                                                 new StringBuffer().
                                                    append("'").
                                                    append(s).
                                                    append("' is not a valid attribute name.").
                                                    toString()));
                        throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                                                 new StringBuffer().
                                                    append("'").
                                                    append(s).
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
                throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                                         "Query execution was unsuccessful"); 
        }
        // Key and row version always come first in the select list. The loop below skips those two
        // labels so they are not selected twice.
        String s1 = "SELECT act.act_key, act.act_rowver, ";        
        boolean flag = false;
        int i1 = 0;
        do {
            if (i1 >= as.length) {
               break;
            }
            String columnName = getColumnName(as[i1]);
            if (!as[i1].equals("Organizations.Key") && !as[i1].
                    equals("Organizations.Row Version")) {
               // A label that getColumnName cannot map, or that maps to no column of act, is
               // rejected before any SQL is built from it.
               if (columnName == null
                       || !knownColumns.contains(columnName.toLowerCase())) {
                   logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                            "tcOrganizationOperationsBean/findOrganizationsFiltered",
                                            new StringBuffer().
                                               append("'").
                                               append(as[i1]).
                                               append("' is not a valid attribute name.").
                                               toString()));
                   throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                                            new StringBuffer().
                                               append("'").
                                               append(as[i1]).
                                               append("' is not a valid attribute name.").
                                               toString());
               }
               // Parent Name is taken from the joined parent row under the mapped column name. The
               // flag records that the join is needed.
               if (as[i1].equals("Organizations.Parent Name")) {
                   s1 = new StringBuffer().
                            append(s1).
                            append("paract.act_name as ").
                            append(columnName).
                            append(", ").
                            toString();
                   flag = true;
              } else {
                   s1 = new StringBuffer().
                            append(s1).
                            append("act.").
                            append(StringUtil.escapeSingleQuoteForDBUse(columnName)).
                            append(", ").
                            toString();
               }
            }
            i1++;
        } while (true);
                
        // This drops the trailing ", " left by the last column added. When no fields are
        // requested, the string ends up as "SELECT act.act_key, act.act_rowver".
        String s4 =s1.substring(0, s1.length() - 2);
        String s3 = "";
        // The LEFT OUTER JOIN is added only when Parent Name was requested, so organizations with
        // no parent still appear in the results.
        if (flag) {
            s3 = new StringBuffer().
                    append(s4).
                    append(" from act act LEFT OUTER JOIN ").
                    append("act paract on paract.act_key=act.parent_key ").
                    toString();
        } else {
            s3 = new StringBuffer().append(s4).append(" from act act ").toString();
        }
    
    
              
        try {
            // This is a dry run of the select list with "where 1=2". A bad field list fails here
            // with INCORRECT_FIELD_LIST before the real query is run.
            rs1.setQuery(getDataBase(), 
                         new StringBuffer().
                            append(s3).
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
                    append(as.toString()).
                    toString()));
            throw new tcAPIException("INCORRECT_FIELD_LIST", "list of fields is incorrect");
        }  
                
        // Both forms of s3 end in a space, so "where" can be appended directly. The group
        // restriction is the same one findOrganizations uses.
        String query = new StringBuffer().
                append(s3).
                append("where act.act_key in (select distinct act_key ").
                append("from aad where ").
                append(APIUtils.getInClause(grpKeys, "ugp_key", false)).
                append(")").
                toString();
                
        Map map = getMap(tcmappings);  
        
        try {
            // The caller's criteria go through setQuery as a map, not into the query text. Unlike
            // findOrganizations, date fields get no day-range handling here.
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
        return new tcMetaDataSet(getAdministratorsData(orgKey), getDataBase());
    }

    private tcDataSetData getAdministratorsData(long orgKey)
            throws tcAPIException, tcOrganizationNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcOrganizationOperationsBean/getAdministratorsData"));
        tcDataSet orgKeySet = new tcDataSet();
        StringBuffer sb = new StringBuffer();
        // The existence check runs first, so an unknown key raises tcOrganizationNotFoundException
        // instead of returning an empty result.
        sb.append("select act_key from act where act_key=").append(orgKey);
        String strQuery = sb.toString();
        try {
            orgKeySet.setQuery(getDataBase(), strQuery);
            orgKeySet.executeQuery();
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
        // Each row is one administering group, joined to ugp to add its name. The update, write
        // and delete flags come from aad.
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
        return new tcMetaDataSet(getListOfUsersData(orgKey), getDataBase());
    }

    private tcDataSetData getListOfUsersData(long orgkey)
            throws tcAPIException, tcOrganizationNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcOrganizationOperationsBean/getListOfUsersData"));
        tcDataSet rs = new tcDataSet();
        int i = 0;
        StringBuffer sb = new StringBuffer();
        // The existence check is done first, so that an empty result always means an existing
        // organization with no users.
        sb.append("select act_key from act where act_key=").append(orgkey);
        String strQuery = sb.toString();
        try {
            rs.setQuery(getDataBase(), strQuery);
            rs.executeQuery();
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
        // Users are matched only on act_key. Membership is not limited by the caller's groups
        // here, unlike the organization searches.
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
        return new tcMetaDataSet(getSubOrganizationsData(organizationKey), getDataBase());    	
    }

    private tcDataSetData getSubOrganizationsData(long orgkey)
            throws tcAPIException, tcOrganizationNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcOrganizationOperationsBean/getSubOrganizationsData"));
        tcDataSet rs = new tcDataSet();
        int i = 0;
        StringBuffer sb = new StringBuffer();
        // The parent organization must exist, but it does not have to be administered by the
        // caller's groups. Only the children are filtered that way.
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

        ArrayList arraylist = null;

        try {
            arraylist = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), 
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
        // Only direct children (parent_key equals the given key) that the logged-in user's groups
        // administer are returned. Grandchildren are not included.
        sb.append("select act.parent_key, act.act_key, act.act_name, " 
               + "act.act_status, act.act_cust_type, act.act_rowver "
               +  "FROM act act  LEFT OUTER JOIN act paract on paract.act_key=act.parent_key " 
               + "where act.act_key in (select distinct act_key from aad where ")
               .append(APIUtils.getInClause(arraylist, "ugp_key", false))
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
     * @param map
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

    public long createOrganization(Map map)
            throws tcDuplicateOrganizationException,
            tcAttributeMissingException, tcInvalidAttributeException,
            tcInvalidNameException, tcAPIException {
        // The map is turned into mappings and passed to the overload that does the work.
        return createOrganization(getMapping(map));
    }

}
