/*
 * Reads server data through a tcDataProvider by building SQL text and running it with tcDataSet.
 * getSVRAttributes gathers one svr row's data into a Hashtable: its site and location rows under
 * index-suffixed labels, its parameter values under their field names, and three flags from its
 * svd definition. getSVRAttribute looks up one entry in that table. getSVRKey finds the svr row
 * for an act key and server type, walking up act parents and finally falling back to the system
 * default. Keys are reduced to plain integers and strings have their quotes doubled before going
 * into query text, and errors are printed and reported as null.
 */
package com.selmedor.xl.client.util;

/** Oracle Identity Manager UI Utility class */
public class tcITResourcesUtil {

    /**
     * Data provider for every query; the no-argument constructor leaves it unset.
     */
    private com.selmedor.xl.dataaccess.tcDataProvider dbDatabase;



    public tcITResourcesUtil() {

    }

    public tcITResourcesUtil(com.selmedor.xl.dataaccess.tcDataProvider psDatabase) {
        dbDatabase = psDatabase;
    }

    private void debug(String e) {
        java.lang.System.out.println(e);
    }

    /**
     * Parses the key as a long and prints it back, so only a decimal integer reaches the query
     * text: " 0042 " becomes "42". Input such as "12a" or null throws, and the callers catch that
     * and return null.
     */
    private String toKeyLiteral(String psKey) {
        return String.valueOf(Long.parseLong(psKey.trim()));
    }

    /**
     * Doubles each single quote so the value stays one SQL string literal: "it's" becomes "it''s",
     * and null becomes the text "null".
     */
    private String toStringLiteral(String psValue) {
        return String.valueOf(psValue).replace("'", "''");
    }

    /**
     * Looks first for a non-deleted svr row of the given type linked to the act through acs,
     * treating an empty svr_key as no match. With no match and a parent_key on the act, the search
     * repeats for the parent, so a chain A, B, C is checked in that order. With no parent it
     * returns the svr row flagged svr_sys_default='1', or null if there is none; any exception
     * also returns null.
     */
    private String getSVRKey(String psActKey, String psServerType) {
        try {
            String sActKey = toKeyLiteral(psActKey);
            String sAscQuery = "select * from svr where svr_is_soft_delete is null and svr_key in (select svr_key from acs where act_key = "+sActKey+") and svr_type='"+toStringLiteral(psServerType)+"'";
            String sActParentQuery = "select * from act where act_key="+sActKey+"";
            String sDefaultServerType = "select * from svr where svr_sys_default='1'";
            com.selmedor.xl.dataobj.tcDataSet dsAsc = new com.selmedor.xl.dataobj.tcDataSet();
            dsAsc.setQuery(dbDatabase,sAscQuery);
            dsAsc.executeQuery();
            // dsAsc is reused for the next two queries, so each getString below reads the latest
            // query's result.
            if (dsAsc.getString("svr_key").equals("")) {
                dsAsc.setQuery(dbDatabase,sActParentQuery);
                dsAsc.executeQuery();
                if(dsAsc.getString("parent_key").equals("")) {
                    dsAsc.setQuery(dbDatabase,sDefaultServerType);
                    dsAsc.executeQuery();
                    if(dsAsc.getString("svr_sys_default").equals(""))
                        return null;
                    else
                        return dsAsc.getString("svr_key");
                }
                else
                    return getSVRKey(dsAsc.getString("parent_key"),psServerType);
            }
            else
                return dsAsc.getString("svr_key");
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Method to getSVR Attributes and correspondingly values based on SVR key
     * @param       psSvrKey        The server key
     * @return      A Hashtable contains all the SVR attribute name/value pairs
     */
    public java.util.Hashtable getSVRAttributes(String psSvrKey) {
        try {
            String sSvrKey = toKeyLiteral(psSvrKey);
            // Get the SVR object
            String sSvrQuery = "select svr_name, svd_key from svr where svr_key="+sSvrKey+"";
            com.selmedor.xl.dataobj.tcDataSet dsSvr = new com.selmedor.xl.dataobj.tcDataSet();
            dsSvr.setQuery(dbDatabase,sSvrQuery);
            dsSvr.executeQuery();
            // An empty svr_name is taken as no such server, and null is returned before the other
            // queries run.
            if (dsSvr.getString("svr_name").equals(""))
                return null;
            // Get the SVP object
            String sSvpQuery = "select spd_key,svp_field_value from svp where svr_key="+sSvrKey+"";
            com.selmedor.xl.dataobj.tcDataSet dsSvp = new com.selmedor.xl.dataobj.tcDataSet();
            java.util.Hashtable hAttributes = new java.util.Hashtable();
            dsSvp.setQuery(dbDatabase,sSvpQuery);
            dsSvp.executeQuery();
            // Get the SVS object
            String sSvsQuery = "select sit_key from svs where svr_key="+sSvrKey+"";
            com.selmedor.xl.dataobj.tcDataSet dsSvs = new com.selmedor.xl.dataobj.tcDataSet();
            dsSvs.setQuery(dbDatabase,sSvsQuery);
            dsSvs.executeQuery();
            // Get the SIT object with location info
            String sSitQuery = "select * from sit,loc where sit_key="+dsSvs.getSqlText("sit_key")+" and loc.loc_key=sit.loc_key";
            com.selmedor.xl.dataobj.tcDataSet dsSit = new com.selmedor.xl.dataobj.tcDataSet();
            dsSit.setQuery(dbDatabase,sSitQuery);
            dsSit.executeQuery();
            // Get the SVD Object
            String sSvdQuery = "select svd_location_based, svd_insert_multiple, svd_svr_type from svd where svd_key="+dsSvr.getSqlText("svd_key")+"";
            com.selmedor.xl.dataobj.tcDataSet dsSvd = new com.selmedor.xl.dataobj.tcDataSet();
            dsSvd.setQuery(dbDatabase,sSvdQuery);
            dsSvd.executeQuery();
            // Fill hashtable with location based and corresponding site info
            for (int i=0; dsSit.getRowCount()>i; i++) {
                dsSit.goToRow(i);
                hAttributes.put("Name"+i,dsSit.getString("LOC_NAME"));
                hAttributes.put("Street/P.O.Box"+i,dsSit.getString("LOC_ADDRESS_1"));
                hAttributes.put("Site Type"+i,dsSit.getString("sit_type"));
                hAttributes.put("Site No."+i,dsSit.getString("sit_floor"));
                hAttributes.put("Room"+i,dsSit.getString("sit_room"));
                hAttributes.put("City"+i,dsSit.getString("LOC_CITY"));
                hAttributes.put("State"+i,dsSit.getString("LOC_STATE"));
                hAttributes.put("Zip"+i,dsSit.getString("LOC_ZIP"));
                hAttributes.put("Province"+i,dsSit.getString("loc_intl_state"));
                hAttributes.put("Postal Code"+i,dsSit.getString("loc_postal_code"));
                hAttributes.put("Country"+i,dsSit.getString("LOC_COUNTRY"));
            }
            // Fill hashtable with attribute name and correspondingly values
            for (int i=0;dsSvp.getRowCount()>i;i++) {
                dsSvp.goToRow(i);
                // Each parameter row needs its own spd query to find the field name its value is
                // stored under; a later row with the same name replaces the earlier value.
                String sSpdQuery = "select spd_field_name, spd_field_default, spd_field_encrypted from spd where spd_key="+dsSvp.getSqlText("spd_key")+"";
                com.selmedor.xl.dataobj.tcDataSet dsSpd = new com.selmedor.xl.dataobj.tcDataSet();
                dsSpd.setQuery(dbDatabase,sSpdQuery);
                dsSpd.executeQuery();
                // Both branches store svp_field_value as read. The encrypted branch also catches
                // and prints any exception from the put, such as a null name or value, and goes on
                // with the next row.
                if(dsSpd.getString("spd_field_encrypted").equals("1")) {
                    try {
                        hAttributes.put(dsSpd.getString("spd_field_name"),dsSvp.getString("svp_field_value"));
                     } catch(Exception e) {
                        System.out.println("**Exception in ITResourceSUTIL while decrypting "+e.toString());
                    }
                }
                else
                    hAttributes.put(dsSpd.getString("spd_field_name"),dsSvp.getString("svp_field_value"));
            }
            // Fill hashtable with SVR Type
            for (int i=0;dsSvd.getRowCount()>i;i++) {
                dsSvd.goToRow(i);
                hAttributes.put("svd_svr_type",dsSvd.getString("svd_svr_type"));
                hAttributes.put("svd_location_based",dsSvd.getString("svd_location_based"));
                hAttributes.put("svd_insert_multiple",dsSvd.getString("svd_insert_multiple"));
            }
            return hAttributes;
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Method to getSVR Attribute based on passed SVR key and attribute name
     * @param       psSvrKey        The server key
     * @param       psProperty      The Attribute name whose value is queried
     * @return      The value from the passed attribute name
     */
    public String getSVRAttribute(String psSvrKey, String psProperty) {
         try{
             // A null table from getSVRAttributes makes the get throw, which is caught here, so
             // null means either a failed lookup or an attribute the server does not have.
             java.util.Hashtable hAttributes = getSVRAttributes(psSvrKey);
             return (String)hAttributes.get(psProperty);
         }catch(Exception ex){
            ex.printStackTrace();
            return null;
         }
    }
}
