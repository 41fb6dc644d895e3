/*
 * Resolves the display labels offered for email targets into database column names and types.
 * Fixed label tables, held as ColumnMetaDataHash subclasses, are registered under source names
 * such as "Task Information" by the data-provider constructor. Form-based sources are added later
 * through setPkgKey and setObjKey. Lookups first find a label in those tables, then may map the
 * result through the lku table with a case-insensitive query. The user profile table also loads
 * user-defined USR columns and records a reverse map from column name to label for
 * getUserDefinedLabel.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class tcEmailTargetVariables
{
    /**
     * Sorted map from display label to column. Because it is a TreeMap, its key set comes out in
     * label order, which is the order getAttributeSrcData returns.
     */
    public class ColumnMetaDataHash extends TreeMap
    {

        // Entries hold either a tcColumnMetaData or a plain column string
        public String get(String key)
        {
            // An unknown label yields null, since casting a null value succeeds. "" is returned
            // only when the lookup throws, for example on a null key, which a TreeMap with natural
            // ordering rejects.
            String value = "";
            try
            {
                // A metadata entry yields its column name, so "Task Name" gives MIL_NAME. A string
                // entry such as "Organization Name" yields "Organization.Organization Name"
                // unchanged.
                if(super.get(key) instanceof tcColumnMetaData)
                    value = ((tcColumnMetaData)super.get(key)).getColName();
                else
                    value = (String)super.get(key);
            }
            catch(Exception exception)
            {
        		logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcEmailTargetVariables/ColumnMetaDataHash", exception.getMessage ()), exception);
            }
            return value;
        }

    }

    /**
     * Labels map to tcColumnMetaData carrying a column name, a type and a size; the boolean flags
     * are built without a size.
     */
    public class tcTaskData extends ColumnMetaDataHash
    {

        public tcTaskData()
        {
            super();
            put("Task Default Assignee", new tcColumnMetaData("MIL_DEFAULT_ASSIGNEE", "String", "50"));
            put("Task Conditional", new tcColumnMetaData("MIL_CONDITIONAL", "long", "10"));
            put("Task Name", new tcColumnMetaData("MIL_NAME", "String", "50"));
            put("Task Sequence", new tcColumnMetaData("MIL_SEQUENCE", "long", "5"));
            put("Task Required For Complete", new tcColumnMetaData("MIL_REQUIRED_COMPLETE", "long", "10"));
            put("Allow Multiple Instances", new tcColumnMetaData("MIL_CREATE_MULTIPLE", "boolean"));
            put("Task Data Label", new tcColumnMetaData("MIL_DATALABEL", "String", "20"));
            put("Allow Cancellation while Pending", new tcColumnMetaData("MIL_CANCEL_WHILE_PENDING", "boolean"));
            put("Disable Manual Insert", new tcColumnMetaData("MIL_DISABLE_MANUAL_INSERT", "boolean"));
            put("Assign Task To Manager", new tcColumnMetaData("MIL_ASSIGN_TO_MANAGER", "boolean"));
        }
    }

    /**
     * Labels here map to Table.Column strings rather than metadata, so getColumnName(name,
     * displayName) and getColumnType cannot reach them. They are read through the single-argument
     * getColumnName and through getAttrColumnName.
     */
    public class tcReqTargetData extends ColumnMetaDataHash
    {

        public tcReqTargetData()
        {
            super();
            put("Organization Customer Type", "Organization.Type");
            put("Organization Status", "Organization.Status");
            put("Organization Name", "Organization.Organization Name");
            put("Parent Organization", "Organization.Parent Key");
        }
    }

    public class tcRequestData extends ColumnMetaDataHash
    {

        public tcRequestData()
        {
            super();
            put("Request Name", "Requests.Key");
            put("Request Object Action", "Requests.Object Request Type");
            put("Request Priority", "Requests.Request Priority");
            put("Request Creation Date", "Requests.Creation Date");
            put("Requester", "Requests.Created By");
            put("List of Objects being requested", "Requests.Objects_Requested");
            put("List of Targets being provisioned for", "Requests.Targets_Requested_For");
            // This label maps to itself rather than to a Table.Column string.
            put("List of user targets being requested for", "List of user targets being requested for");
            put("Request ID", "Requests.Request ID");
        }
    }

    public class tcProcessData extends ColumnMetaDataHash
    {

        public tcProcessData()
        {
            super();
            put("Process Name", "Process Definition.Name");
            put("Object Name", "Objects.Name");
            put("Process Type", "Process Definition.Type");
        }
    }

    public class tcObjectData extends ColumnMetaDataHash
    {

        public tcObjectData()
        {
            super();
            put("Object Type", "Objects.Type");
            put("Object Name", "Objects.Name");
            put("Object Target Type", "Objects.Order For");
        }
    }

    /**
     * Reads the outer ioDb and ihUserDefined while it is being constructed, so both must be set
     * first; the data-provider constructor assigns them before creating this table.
     */
    public class tcUserProfileData extends ColumnMetaDataHash
    {

        public tcUserProfileData()
        {
            super();
            put("Last Name", "Users.Last Name");
            put("First Name", "Users.First Name");
            put("Middle Name", "Users.Middle Name");
            put("Xellerate Type", "Users.Xellerate Type");
            put("Identity", "Users.Identity");
            put("Status", "Users.Status");
            put("Role", "Users.Role");
            put("User Login", "Users.User ID");
            put("User Manager", "Users.Manager Key");
            put("Manager Login", "Users.Manager Login");
            put("User Group Name", "Groups.Group Name");
            put("User Start Date", "Users.Start Date");
            put("User End Date", "Users.End Date");
            put("Email Address", "Users.Email");
            // Each user-defined USR column is added under its own label after the fixed labels, so
            // a label that matches a fixed one replaces that entry. Entries without metadata are
            // skipped. The reverse entry in ihUserDefined lets getUserDefinedLabel turn a column
            // name back into its label.
            Hashtable userDefinedCols = tcStructureUtil.getUserDefinedCols(ioDb, "USR");
            Enumeration enumeration = userDefinedCols.keys();
            while(enumeration.hasMoreElements())
            {
                String label = (String)enumeration.nextElement();
                tcColumnMetaData columnData = (tcColumnMetaData)userDefinedCols.get(label);
                if(columnData != null)
                {
                    put(label, columnData);
                    ihUserDefined.put(columnData.getColName(), label);
                }
            }

        }
    }


    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Null when the object is built with the no-argument constructor, which also registers no
     * sources.
     */
    private tcDataProvider ioDb;
    /**
     * Maps a source name to its label table. The data-provider constructor registers eight names,
     * three of which share one user profile table.
     */
    private HashMap ihAttrSrcs;
    /**
     * Holds at most the two form sources; calling setPkgKey or setObjKey again replaces the
     * earlier entry.
     */
    private HashMap ihSdkAttrSrcs;
    /**
     * Maps a column name to its label for user-defined columns; it is filled while the user
     * profile table is built.
     */
    HashMap ihUserDefined;
    private ColumnMetaDataHash moDumpy;

    public tcEmailTargetVariables()
    {
        ihAttrSrcs = new HashMap(7);
        ihSdkAttrSrcs = new HashMap(2);
        ihUserDefined = new HashMap();
        moDumpy = new ColumnMetaDataHash();
    }

    public tcEmailTargetVariables(tcDataProvider dataProvider)
    {
        ihAttrSrcs = new HashMap(7);
        ihSdkAttrSrcs = new HashMap(2);
        ihUserDefined = new HashMap();
        moDumpy = new ColumnMetaDataHash();
        ioDb = dataProvider;
        // One table instance serves the user, assignee and requester sources, so the user-defined
        // columns are read from the database once per object.
        tcUserProfileData userProfileData = new tcUserProfileData();
        moDumpy.put("", "");
        ihAttrSrcs.put("User Profile Information", userProfileData);
        ihAttrSrcs.put("Assignee Profile Information", userProfileData);
        ihAttrSrcs.put("Requester Information", userProfileData);
        ihAttrSrcs.put("Request Information", new tcRequestData());
        ihAttrSrcs.put("Request Target Information", new tcReqTargetData());
        ihAttrSrcs.put("Object Information", new tcObjectData());
        ihAttrSrcs.put("Task Information", new tcTaskData());
        ihAttrSrcs.put("Process Information", new tcProcessData());
    }

    public void setPkgKey(String pkgKey)
    {
        ihSdkAttrSrcs.put("Process Data Information", new tcFormData(ioDb, pkgKey, false));
    }

    public void setObjKey(String objKey)
    {
        ihSdkAttrSrcs.put("Object Data Information", new tcFormData(ioDb, objKey, true));
    }

    /**
     * Returns the labels of one source in sorted order, or null for an empty source name.
     * attrSource must be non-null. An unregistered name gives a null table, and keySet then throws
     * NullPointerException.
     */
    public Vector getAttributeSrcData(String attrSource)
    {
        Object obj = null;
        if(attrSource.equals(""))
            return null;
        Set set = ((ColumnMetaDataHash)getAttrSrc().get(attrSource)).keySet();
        if(set == null)
            return null;
        else
            return new Vector(set);
    }

    /**
     * Returns null when no form was registered under attrSource through setPkgKey or setObjKey;
     * otherwise returns whatever tcFormData gives for name.
     */
    public Vector getSdkAttributeSrcData(String name, String attrSource)
    {
        Object obj = null;
        Vector vector = null;
        tcFormData formData = (tcFormData)getSdkAttrSrc().get(attrSource);
        if(formData != null)
            vector = formData.getDisplayNames(name);
        if(vector == null)
            return null;
        else
            return vector;
    }

    /**
     * Finds the label in the first source that knows it, then looks that value up in lku by type
     * string key, ignoring case. A non-empty lku_field wins; otherwise the source's own value is
     * returned. For example, "Task Name" gives MIL_NAME, and with an empty lku_field the result is
     * MIL_NAME itself. Any exception, including one from the query, is logged and yields null.
     */
    public String getColumnName(String displayName)
    {
        try
        {
            Object obj = null;
            com.selmedor.xl.dataobj.tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(ioDb, (new StringBuffer()).append("select lku_field from lku where UPPER(lku_type_string_key)=UPPER('").append(getColumnData(displayName)).append("')").toString());
            dataSet.executeQuery();
            if(!dataSet.getString("lku_field").equals(""))
                return dataSet.getString("lku_field");
            else
                return getColumnData(displayName);
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcEmailTargetVariables/getColumnName", exception.getMessage ()), exception);
            return null;
        }
    }

    /**
     * Works like getColumnName, but searches only the named source and returns lku_field without
     * falling back to the source value.
     */
    public String getAttrColumnName(String attrSource, String displayName)
    {
        try
        {
            Object obj = null;
            com.selmedor.xl.dataobj.tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(ioDb, (new StringBuffer()).append("select lku_field from lku where UPPER(lku_type_string_key)=UPPER('").append(getAttrColumnData(attrSource, displayName)).append("')").toString());
            dataSet.executeQuery();
            return dataSet.getString("lku_field");
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcEmailTargetVariables/getAttrColumnName", exception.getMessage ()), exception);
            return null;
        }
    }

    /**
     * Resolves through the registered forms. If none knows the pair, the null result is
     * dereferenced and NullPointerException reaches the caller; getColumnType behaves the same
     * way.
     */
    public String getColumnName(String name, String displayName)
    {
        return getColumnData(name, displayName).getColName();
    }

    public String getColumnType(String name, String displayName)
    {
        return getColumnData(name, displayName).getType();
    }

    private String getColumnData(String displayName)
    {
        // HashMap gives no iteration order, so a label present in several sources resolves from
        // whichever table comes first. "Object Name" appears in both the process and object data,
        // and both map it to Objects.Name.
        for(ColumnMetaDataHash columnMetaDataHash : (Collection<ColumnMetaDataHash>)getAttrSrc().values())
        {
            String columnName = columnMetaDataHash.get(displayName);
            if(columnName != null)
                return columnName;
        }

        return null;
    }

    private String getAttrColumnData(String attrSource, String displayName)
    {
        dbg((new StringBuffer()).append(" attr src : ").append(attrSource).toString());
        dbg((new StringBuffer()).append(" display name : ").append(displayName).toString());
        return ((ColumnMetaDataHash)getAttrSrc().get(attrSource)).get(displayName);
    }

    /**
     * Returns the first metadata that any registered form reports for the pair, or null when there
     * are no forms or none match.
     */
    private tcColumnMetaData getColumnData(String name, String displayName)
    {
        for(tcFormData formData : (Collection<tcFormData>)getSdkAttrSrc().values())
        {
            tcColumnMetaData columnData = formData.get(name, displayName);
            if(columnData != null)
                return columnData;
        }

        return null;
    }

    private HashMap getAttrSrc()
    {
        return ihAttrSrcs;
    }

    private HashMap getSdkAttrSrc()
    {
        return ihSdkAttrSrcs;
    }

    /**
     * Returns "" rather than null for a column that is not user-defined, or when the user profile
     * table was never built.
     */
    public String getUserDefinedLabel(String colName)
    {
        String label = (String)ihUserDefined.get(colName);
        if(label == null)
            return "";
        else
            return label;
    }

    private void dbg(String message)
    {
    }

}
