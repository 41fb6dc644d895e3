/*
 * Guards saves of odf rows. Before insert or update it rejects a row whose tos_key and
 * ODF_TARGET_NAME pair already belongs to another odf row. On insert it also requires the source
 * field's sdc_variant_type, found through obj_key, to match the target field's type, found through
 * tos_key or, when ODF_TARGET_CHILD_NAME is set, through that form's child forms. Both failures
 * are reported through handleError with DOBJ.GEN_ERROR, after which the base class event still
 * runs.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.orb.dataobj._tcODFIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcODF extends tcTableDataObj
    implements _tcODFIntfOperations
{
	private static Logger logger;
	static
    {
		logger=Logger.getLogger("Xellerate.Server");
    }

    public tcODF() {
        isTableName = "odf";
        isKeyName = "odf_key";
    }

    protected tcODF(tcOrbServerObject theORBServerObject)
    {
        super(theORBServerObject);
        isTableName = "odf";
        isKeyName = "odf_key";
    }

    /**
     * Passes an empty row version array when the caller has none.
     */
    public tcODF(tcOrbServerObject theORBServerObject, String theKey)
    {
        this(theORBServerObject, theKey, new byte[0]);
    }

    public tcODF(tcOrbServerObject theORBServerObject, String theKey, byte theRowVersion[])
    {
        super(theORBServerObject);
        isTableName = "odf";
        isKeyName = "odf_key";
        initialize(theKey, theRowVersion);
    }

    /**
     * Runs the duplicate check, then the type check, then the base insert event; the type check
     * belongs only to insert.
     */
    protected void eventPreInsert()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcODF/eventPreInsert"));
        // A false result means another odf row already carries this tos_key and target name.
        if(!validateTosKeyOdfTosSdcKey())
        {
        	logger.error(LoggerMessages.getMessage("DataPreexists", "tcODF/eventPreInsert"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                "The data you are attempting to save already exists."
            }, new String[0]);
        }
        checkType();
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcODF/eventPreInsert"));
    }

    /**
     * Update repeats only the duplicate check from eventPreInsert; source and target types are not
     * compared again here.
     */
    protected void eventPreUpdate()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcODF/eventPreUpdate"));
        if(!validateTosKeyOdfTosSdcKey())
        {
        	logger.error(LoggerMessages.getMessage("DataPreexists", "tcODF/eventPreUpdate"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                "The data you are attempting to save already exists."
            }, new String[0]);
        }
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcODF/eventPreUpdate"));
    }

    protected void eventPostInsert()
    {
        super.eventPostInsert();
    }

    protected void eventPostUpdate()
    {
        super.eventPostUpdate();
    }

    /**
     * Returns false when at least one other odf row shares this row's tos_key and ODF_TARGET_NAME,
     * true otherwise. For an existing row its own odf_key is excluded through the bound parameter,
     * so resaving an unchanged row does not match itself; for a new row, with an empty odf_key,
     * every match counts. Example: a new row whose tos_key and target name already appear once
     * gives count 1, so false.
     */
    protected boolean validateTosKeyOdfTosSdcKey()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcODF/validateTosKeyOdfTosSdcKey"));
        try
        {
            PreparedStatementUtil row = new PreparedStatementUtil();
            String query = (new StringBuffer()).append("select count(*) as count from  odf odf where odf.tos_key=").append(getString("tos_key")).append(" and odf.ODF_TARGET_NAME=").append(getSqlText("ODF_TARGET_NAME")).toString();
            // The extra clause and its bound parameter are added under the same condition, since
            // parameter 1 exists only when the clause does.
            if(!getString("odf_key").equals(""))
                query = query + " and odf.odf_key<>?";
            row.setStatement(ioDataBase, query);
            if(!getString("odf_key").equals(""))
                row.setLong(1, Long.parseLong(getString("odf_key")));
            row.execute();
            if(row.getDataSet().getInt("count") > 0)
                return false;
        }
        catch(Exception theException)
        {
        	// Any exception is only logged and the method falls through to true, so a failed
        	// lookup lets the save go ahead.
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcODF/validateTosKeyOdfTosSdcKey", theException.getMessage()), theException);
        }
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcODF/validateTosKeyOdfTosSdcKey"));
        return true;
    }

    /**
     * Reads the source field's sdc_variant_type from the active version of the form linked to the
     * row's obj_key, then reads the target field's type. It reports "Type Pair is not compatible."
     * when checkTypePair rejects the pair. Any exception along the way is reported as a separate
     * general error.
     */
    private void checkType()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcODF/checkType"));
        try
        {
            boolean test = false;
            String sdc_variant_type = "";
            String query = (new StringBuffer()).append("select sdc_variant_type from sdc sdc,sdk sdk,obj obj where sdc.sdc_version = sdk.sdk_active_version and sdc.sdk_key = sdk.sdk_key and sdk.sdk_key = obj.sdk_key and sdc_name=").append(getSqlText("ODF_SOURCE_NAME")).append(" and obj.obj_key = ").append(getSqlText("OBJ_KEY")).toString();
            tcDataSet row1 = new tcDataSet();
            row1.setQuery(getDataBase(), query);
            row1.executeQuery();
            String type1 = row1.getString("sdc_variant_type");
            String type2 = "";
            String query2 = null;
            // With no child name, the target field is looked up in the active form version of the
            // tos row. With a child name, it is looked up among the forms that sdh lists as
            // children of that form, still matched by ODF_TARGET_NAME.
            if(getString("ODF_TARGET_CHILD_NAME").equals(""))
            {
                query2 = (new StringBuffer()).append("select sdc_variant_type from sdc sdc,sdk sdk,tos tos where sdc.sdc_version = sdk.sdk_active_version and sdc.sdk_key = sdk.sdk_key and sdk.sdk_key = tos.sdk_key and sdc_name=").append(getSqlText("ODF_TARGET_NAME")).append(" and tos_key = ").append(getSqlText("tos_key")).toString();
            } else
            {
                query2 = (new StringBuffer()).append("select sdc_name, sdc_variant_type from sdc sdc,sdk sdk").append("\twhere sdc.sdk_key=sdk.sdk_key").append(" and sdk.sdk_active_version=sdc.sdc_version").append(" and sdc.sdc_name=").append(getSqlText("odf_target_name")).append(" and sdk.sdk_key in (select sdh_child_key from sdh sdh, ").append("sdk sdk where sdk.sdk_key=sdh.sdh_child_key ").append("and sdh_parent_key=(select sdk.sdk_key from tos tos, ").append("sdk where sdk.sdk_key=tos.sdk_key and tos_key=").append(getSqlText("tos_key")).append("))").toString();
            }
            tcDataSet row2 = new tcDataSet();
            row2.setQuery(getDataBase(), query2);
            row2.executeQuery();
            // Only the current row of each query result is compared.
            test = checkTypePair(type1, row2.getString("sdc_variant_type"));
            if(!test)
            {
            	logger.error(LoggerMessages.getMessage("PairIncomp", "tcODF/checkType"));
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Type Pair is not compatible."
                }, new String[0]);
            }
        }
        catch(Exception theException)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcODF/checkType", theException.getMessage()), theException);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in checkType of the tcODF object, contact system administrator."
            }, new String[0], theException);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcODF/checkType"));
    }

    /**
     * When type1 is one of the nine listed names, type2 must equal it exactly, case included. Any
     * other type1, for example an empty string, accepts every type2. Example: ("Long", "Integer")
     * gives false and ("Date", "Date") gives true.
     */
    private boolean checkTypePair(String type1, String type2)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcODF/checkTypePair"));
        boolean pair = true;
        if(type1.equals("Byte"))
        {
            if(!type2.equals("Byte"))
                pair = false;
        } else
        if(type1.equals("Double"))
        {
            if(!type2.equals("Double"))
                pair = false;
        } else
        if(type1.equals("Date"))
        {
            if(!type2.equals("Date"))
                pair = false;
        } else
        if(type1.equals("Byte Array"))
        {
            if(!type2.equals("Byte Array"))
                pair = false;
        } else
        if(type1.equals("Boolean"))
        {
            if(!type2.equals("Boolean"))
                pair = false;
        } else
        if(type1.equals("Long"))
        {
            if(!type2.equals("Long"))
                pair = false;
        } else
        if(type1.equals("String"))
        {
            if(!type2.equals("String"))
                pair = false;
        } else
        if(type1.equals("Short"))
        {
            if(!type2.equals("Short"))
                pair = false;
        } else
        if(type1.equals("Integer"))
            if(!type2.equals("Integer"))
                pair = false;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcODF/checkTypePair"));
        return pair;
    }
}
