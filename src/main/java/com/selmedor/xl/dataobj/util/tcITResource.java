/*
 * Holds the configuration of one IT resource. loadResource fills a name-to-value table from svp
 * rows named through spd for one svr_key, then reads the resource name and type from svr joined to
 * svd. The getters return only what loadResource stored, so before a load they give null or an
 * empty table. A failure during loading is logged and swallowed, which can leave the fields partly
 * filled.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>Function   - Gets resource information</p>
 */
public class tcITResource {

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Keyed by spd_field_name, with svp_field_value as the value; loadResource adds entries
     * without clearing, so loading a second key into the same object merges both sets.
     */
    private Hashtable ihAttributes;
    private String isSvrKey;
    private String isResourceName;
    private String isResourceType;

    /**
	 * Default class constructor.
	 *
     */
    public tcITResource() {
        ihAttributes = new Hashtable();
    }

    /**
     * This method fetches resource attributes definition and values tied to the passed in SVRKey
     *
     * @param	ioDatabaseObj
     * @param	strSvrKey
     */
    public void loadResource(tcDataProvider ioDatabaseObj, long strSvrKey) {
        try {
            // Keeps the numeric key in text form for getSvrKey.
            isSvrKey = (new StringBuffer()).append("").append(strSvrKey).toString();

            // Get Server definitions
            tcDataSet svpDataSet = new tcDataSet();
            String strURLQuery = new StringBuffer().append("select spd_field_name, svp_field_value from ").append("spd spd, ").append("svp ").append("where svp.spd_key = spd.spd_key ").append("and svp.svr_key = ").append(strSvrKey).toString();
            svpDataSet.setQuery(ioDatabaseObj, strURLQuery);
            svpDataSet.executeQuery();
            for (int i = 0; i < svpDataSet.getRowCount(); i++) {
                svpDataSet.goToRow(i);
                ihAttributes.put(svpDataSet.getString("spd_field_name"), svpDataSet.getString("svp_field_value"));
            }

            // Get Base Data
            tcDataSet svrDataSet = new tcDataSet();
            strURLQuery = new StringBuffer().append("select svr_name, svd_svr_type from ").append("svd svd, ").append("svr svr ").append("where svr.svd_key = svd.svd_key ").append("and svr.svr_key = ").append(isSvrKey).toString();
            svrDataSet.setQuery(ioDatabaseObj, strURLQuery);
            svrDataSet.executeQuery();

            // Set Object Properties
            isResourceName = svrDataSet.getString("svr_name").trim();
            isResourceType = svrDataSet.getString("svd_svr_type").trim();
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcITResource/loadResource",e.getMessage()),e);
        }
    }

    /**
     * This method fetches and returns the attribute names stored in this object
     *
     * @return 	Enumeration of the attribute names
     */
    public Enumeration getAttributeNames() {
        return ihAttributes.keys();
    }

    /**
     * This method fetches and returns the SVRKey of the final resource
     *
     * @return 	String with the SVRKey
     */
    public String getSvrKey() {
        return isSvrKey;
    }

    /**
     * This method fetches and returns the resource name
     *
     * @return 	String with the Resource Name
     */
    public String getResourceName() {
        return isResourceName;
    }

    /**
     * This method fetches and returns the resource type
     *
     * @return 	String with the resource type
     */
    public String getResourceType() {
        return isResourceType;
    }

    /**
     * This method fetches and returns the value of an attribute
     *
     * @return 	String with the value
     */
    public String getAttribute(String istrAttribute) {
        return (String) ihAttributes.get(istrAttribute);
    }

    /**
     * Gets the iTResourceAttributes attribute of the tcITResource object
     *
     * @return   The iTResourceAttributes value
     */
    public Hashtable getAttributes() {
        // Returns the table this object holds rather than a copy, so changes a caller makes show
        // up in getAttribute.
        return ihAttributes;
    }
}
