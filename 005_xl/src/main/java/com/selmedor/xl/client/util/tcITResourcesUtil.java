/*
 * Reads server records and their attributes through a tcDataProvider, using SQL built by string
 * concatenation. getSVRKey resolves a server key for an act key and server type by climbing the
 * act parent chain, falling back to the system default row. getSVRAttributes gathers site,
 * property and definition values for one server key into a Hashtable, and getSVRAttribute picks
 * one value out of it. Keys pass through toKeyLiteral and typed values through toStringLiteral
 * before entering SQL text. Errors are logged and reported as a null result rather than thrown.
 */
package com.selmedor.xl.client.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;

public class tcITResourcesUtil
{
    /**
     * Every query runs against this provider; the no-argument constructor leaves it null.
     */
    private tcDataProvider dbDatabase;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");
   
    public tcITResourcesUtil()
    {
    }
        
    public tcITResourcesUtil(tcDataProvider dbDatabase)
    {
    	this.dbDatabase = dbDatabase;
    }
        
    private void debug(String isMsg)
    {
         System.out.println(isMsg);
    }
    
    
    /**
     * Parses the key as a long and prints it back, so only a number reaches the SQL text: " 042 "
     * becomes 42. Non-numeric text throws NumberFormatException, which the calling method catches
     * and turns into null. A null key becomes the word null.
     */
    private static String toKeyLiteral(String isKey)
    {
        if (isKey == null) return "null";
        return String.valueOf(Long.parseLong(isKey.trim()));
    }
    
    /**
     * Wraps the value in single quotes and doubles any inner quote, so it's becomes 'it''s'; a
     * null value becomes the quoted text null.
     */
    private static String toStringLiteral(String isValue)
    {
        return "'" + String.valueOf(isValue).replaceAll("'", "''") + "'";
    }
    
    /**
     * Three-step lookup: first a server of the requested type linked to the act key through acs,
     * else the same search repeated recursively for the act's parent_key, else the server flagged
     * as system default. An empty value from getString counts as no match. Returns null when no
     * step finds anything or on any error.
     */
    private String getSVRKey(String isActKey, String isSvrType)
    {
        try {
            String sActKey = toKeyLiteral(isActKey);
            String svrSelectStmt = "select * from svr where svr_key in (select svr_key from acs where act_key = " + sActKey + ") and svr_type=" + toStringLiteral(isSvrType) + "";
            String parentGroupSelectStmt = "select * from act where act_key=" + sActKey + "";
            String defaultITResourceSelectStmt = "select * from svr where svr_sys_default='1'";
            
            tcDataSet dsSvdSet = new tcDataSet();
            dsSvdSet.setQuery(dbDatabase, svrSelectStmt);
            dsSvdSet.executeQuery();
            if (!(dsSvdSet.getString("svr_key").equals(""))) return dsSvdSet.getString("svr_key");
                            
            dsSvdSet.setQuery(dbDatabase, parentGroupSelectStmt);
            dsSvdSet.executeQuery();
            // Each recursion level issues the same queries for the parent, so the default fallback
            // runs only once the chain reaches an act with no parent.
            if (!(dsSvdSet.getString("parent_key").equals(""))) {
               return getSVRKey(dsSvdSet.getString("parent_key"),isSvrType);
            }
            
            dsSvdSet.setQuery(dbDatabase, defaultITResourceSelectStmt);
            dsSvdSet.executeQuery();
            if (!(dsSvdSet.getString("svr_sys_default").equals(""))) return dsSvdSet.getString("svr_key");
                        
            return null;
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourcesUtil/getSVRKey", e.getMessage()), e);
            return null;
        }
      }
    
    /**
     * Returns null when the server row has no name or on any error. The result mixes three key
     * groups: site fields with an index suffix (Name0, City0 and so on), one entry per svp row
     * keyed by its spd_field_name, and the three svd columns under their own names. Hashtable
     * rejects null values, so a null from getString ends in the catch and yields a null result.
     */
    public java.util.Hashtable getSVRAttributes(String isSvrKey)
    {
        try
        {
                String sSvrKey = toKeyLiteral(isSvrKey);
                String svrSelectStmt = "select svr_name, svd_key from svr where svr_key=" + sSvrKey + "";
                tcDataSet dsSvrSet = new tcDataSet();
                dsSvrSet.setQuery(dbDatabase, svrSelectStmt);
                dsSvrSet.executeQuery();
                // An empty svr_name is treated as meaning no server exists for this key.
                if (dsSvrSet.getString("svr_name").equals(""))return null;
                
                String selectStmt = "select spd_key,svp_field_value from svp where svr_key=" + sSvrKey + "";
                tcDataSet dsSvpSet = new tcDataSet();
                
                // Instantiation Hash
                java.util.Hashtable ohSiteAttrs = new java.util.Hashtable();
                
                // query SVP
                dsSvpSet.setQuery(dbDatabase, selectStmt);
                dsSvpSet.executeQuery();
                
                // query SVS
                String selectTemp = "select sit_key from svs where svr_key=" + sSvrKey + "";
                tcDataSet dsSvsSet = new tcDataSet();
                dsSvsSet.setQuery(dbDatabase, selectTemp);
                dsSvsSet.executeQuery();
                
                // query SIT,LOC
                selectTemp = "select * from sit,loc where sit_key=" + dsSvsSet.getSqlText("sit_key") + " and loc.loc_key=sit.loc_key";
                tcDataSet dsSitSet = new tcDataSet();
                dsSitSet.setQuery(dbDatabase, selectTemp);
                dsSitSet.executeQuery();
                
                // query svd
                selectTemp = "select svd_location_based, svd_insert_multiple, svd_svr_type from svd where svd_key=" + dsSvrSet.getSqlText("svd_key") + "";
                tcDataSet dsSvdSet = new tcDataSet();
                dsSvdSet.setQuery(dbDatabase, selectTemp);
                dsSvdSet.executeQuery();
                
                // Keys carry the loop index as a suffix, so a second iteration adds Name1 instead
                // of replacing Name0.
                for (int i=0; dsSitSet.getRowCount() > i; i++)	{
                        ohSiteAttrs.put("Name"+i ,dsSitSet.getString("LOC_NAME"));
                        ohSiteAttrs.put("Street/P.O.Box"+i ,dsSitSet.getString("LOC_ADDRESS_1"));
                        ohSiteAttrs.put("Site Type"+i ,dsSitSet.getString("sit_type"));
                        ohSiteAttrs.put("Site No."+i ,dsSitSet.getString("sit_floor"));
                        ohSiteAttrs.put("Room"+i ,dsSitSet.getString("sit_room"));
                        ohSiteAttrs.put("City"+i ,dsSitSet.getString("LOC_CITY"));
                        ohSiteAttrs.put("State"+i ,dsSitSet.getString("LOC_STATE"));
                        ohSiteAttrs.put("Zip"+i ,dsSitSet.getString("LOC_ZIP"));
                        ohSiteAttrs.put("Province"+i ,dsSitSet.getString("loc_intl_state"));
                        ohSiteAttrs.put("Postal Code"+i ,dsSitSet.getString("loc_postal_code"));
                        ohSiteAttrs.put("Country"+i ,dsSitSet.getString("LOC_COUNTRY"));
                }
                // Each svp row needs its own spd query to learn the attribute name; if two rows
                // share a name, the later value replaces the earlier one.
                for (int i=0; dsSvpSet.getRowCount() > i; i++)	{
                        dsSvpSet.goToRow(i);
                        selectTemp = "select spd_field_name, spd_field_default, spd_field_encrypted from spd where spd_key=" + dsSvpSet.getSqlText("spd_key") + "";
                        tcDataSet dsSpdSet = new tcDataSet();
                        dsSpdSet.setQuery(dbDatabase, selectTemp);
                        dsSpdSet.executeQuery();
                        
                        if (dsSpdSet.getString("spd_field_encrypted").equals("1"))
                        {
                            try {
                                  ohSiteAttrs.put(dsSpdSet.getString("spd_field_name"), dsSvpSet.getString("svp_field_value"));
                            }
                            catch (Exception e) {logger.info("**Exception in ITResourceSUTIL while decrypting "+e.toString());}
                        }
                        else {
                                ohSiteAttrs.put(dsSpdSet.getString("spd_field_name"),dsSvpSet.getString("svp_field_value"));
                             }
                   }   
                // If svd returns several rows, each later row overwrites the same three keys.
                for (int i=0; dsSvdSet.getRowCount() > i; i++)	{
                    dsSvdSet.goToRow(i);
                    ohSiteAttrs.put("svd_svr_type" ,dsSvdSet.getString("svd_svr_type"));
                    ohSiteAttrs.put("svd_location_based",dsSvdSet.getString("svd_location_based"));
                    ohSiteAttrs.put("svd_insert_multiple",dsSvdSet.getString("svd_insert_multiple"));
                }
                
                return ohSiteAttrs;
        }
        catch (Exception e)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourcesUtil/getSVRAttributes", e.getMessage()), e);
        	return null;
        }
    }    
    /**
     * Rebuilds the whole attribute map, running every query, on each call. Returns null when the
     * name is absent, and also when getSVRAttributes returns null, because the resulting
     * NullPointerException is caught.
     */
    public String getSVRAttribute(String isSvrKey, String isAttrName)
    {
        try
        {
            java.util.Hashtable ohSiteAttrs = getSVRAttributes(isSvrKey);
            return (String)ohSiteAttrs.get(isAttrName);
        }
        catch (Exception e)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourcesUtil/getSVRAttribute", e.getMessage()), e);
        	return null;
        }
    }    
}
