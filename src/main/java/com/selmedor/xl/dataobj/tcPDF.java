/*
 * Table object for pdf rows, each mapping a named source field of one tos key to a named target
 * field of another. Before an insert it rejects a mapping whose five identifying columns already
 * exist, and then requires the source and target fields to share a variant type. Before an update
 * it runs only the duplicate check, and the updating flag makes that check leave out the row's own
 * key. Type names come from the sdc rows of the active sdk version tied to each tos key.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcPDFIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcPDF extends tcTableDataObj
    implements _tcPDFIntfOperations
{

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    private boolean predeleting;
    /**
     * True only while eventPreUpdate runs the duplicate check, which makes the query skip this
     * row's own pdf_key.
     */
    private boolean updating;

    public tcPDF()
    {
        predeleting = false;
        isTableName = "pdf";
        isKeyName = "pdf_key";
    }

    protected tcPDF(tcOrbServerObject theTcOrbServerObject)
    {
        super(theTcOrbServerObject);
        predeleting = false;
        isTableName = "pdf";
        isKeyName = "pdf_key";
    }

    public tcPDF(tcOrbServerObject theTcOrbServerObject, String theKey, String theTosKey, String theParentKey, byte myImageData[])
    {
        super(theTcOrbServerObject);
        predeleting = false;
        isTableName = "pdf";
        isKeyName = "pdf_key";
        initialize(theKey, theTosKey, theParentKey, myImageData);
    }

    public void PDF_initialize(String theKey, String theTosKey, String theParentKey, byte myImageData[])
    {
        initialize(theKey, theTosKey, theParentKey, myImageData);
    }

    public void initialize(String theKey, String theTosKey, String theParentKey, byte myImageData[])
    {
        initialize(theKey, myImageData);
    }

    protected void eventPreInsert()
    {
        // When a duplicate is found, the hook returns before both the type check and the parent
        // hook.
        if(checkMappingExists())
            return;
        checkType();
        super.eventPreInsert();
    }

    protected void eventPreUpdate()
    {
        updating = true;
        // The flag is cleared right after the check, so later inserts through this object do not
        // add the pdf_key exclusion.
        boolean exists = checkMappingExists();
        updating = false;
        if(exists)
        {
            return;
        } else
        {
            super.eventPreUpdate();
            return;
        }
    }

    /**
     * A mapping is identified by the source and sink tos keys, the source and target names and the
     * source table. Any other existing row matching all five is a duplicate and is reported as
     * DOBJ.PDF_MAPPING_EXISTS. On a query error it reports DOBJ.EVT_REJECTION and returns false.
     */
    private boolean checkMappingExists()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPDF/checkMappingExists"));
        try
        {
            PreparedStatementUtil pdfSet = new PreparedStatementUtil();
            // Column values go in as SQL text from getSqlText, and only pdf_key is a bound
            // parameter. The placeholder and the setLong both depend on updating, so parameter
            // index 1 always matches.
            pdfSet.setStatement(getDataBase(), (new StringBuffer()).append("select count(*) as counter from pdf where PDF_TOS_SOURCE_KEY=").append(getSqlText("PDF_TOS_SOURCE_KEY")).append(" and PDF_TOS_SINK_KEY=").append(getSqlText("PDF_TOS_SINK_KEY")).append(" and PDF_SOURCE_NAME=").append(getSqlText("PDF_SOURCE_NAME")).append(" and PDF_TARGET_NAME=").append(getSqlText("PDF_TARGET_NAME")).append(" and pdf_source_table=").append(getSqlText("pdf_source_table")).append(updating ? " and pdf_key <> ?" : "").toString());
            if(updating)
                pdfSet.setLong(1, getLong("pdf_key"));
            pdfSet.execute();
            if(pdfSet.getDataSet().getInt("counter") > 0)
            {
                logger.error(LoggerMessages.getMessage("PDFMappingExists", "tcPDF/checkMappingExists"));
                handleError("DOBJ.PDF_MAPPING_EXISTS");
                return true;
            }
        }
        catch(Exception anyException)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPDF/checkMappingExists", anyException.getMessage()), anyException);
            handleError("DOBJ.EVT_REJECTION", anyException);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPDF/checkMappingExists"));
            return false;
        }
        // No matching row means there is no duplicate.
        return false;
    }

    private void checkType()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPDF/checkType"));
        try
        {
            String sqlQuery = "";
            String sourceType = "";
            // Looks up the source field's variant type in the sdc rows of the active version of
            // the sdk tied to the source tos key; the target lookup below does the same with the
            // target name and the sink tos key.
            sqlQuery = (new StringBuffer()).append("select sdc_variant_type from sdc sdc,sdk sdk,tos tos where sdc.sdc_version = sdk.sdk_active_version and sdc.sdk_key = sdk.sdk_key and sdk.sdk_key = tos.sdk_key and sdc_name=").append(getSqlText("PDF_SOURCE_NAME")).append(" and tos_key = ").append(getSqlText("PDF_TOS_SOURCE_KEY")).toString();
            com.selmedor.xl.dataaccess.tcDataSet sourceSet = new com.selmedor.xl.dataaccess.tcDataSet();
            sourceSet.setQuery(getDataBase(), sqlQuery);
            sourceSet.executeQuery();
            sourceType = sourceSet.getString("sdc_variant_type");
            sqlQuery = "";
            String targetType = "";
            sqlQuery = (new StringBuffer()).append("select sdc_variant_type from sdc sdc,sdk sdk,tos tos where sdc.sdc_version = sdk.sdk_active_version and sdc.sdk_key = sdk.sdk_key and sdk.sdk_key = tos.sdk_key and sdc_name=").append(getSqlText("PDF_TARGET_NAME")).append(" and tos_key = ").append(getSqlText("PDF_TOS_SINK_KEY")).toString();
            com.selmedor.xl.dataaccess.tcDataSet targetSet = new com.selmedor.xl.dataaccess.tcDataSet();
            targetSet.setQuery(getDataBase(), sqlQuery);
            targetSet.executeQuery();
            targetType = targetSet.getString("sdc_variant_type");
            // For example, Long to Long passes, while Long to Integer reports the incompatibility
            // error.
            boolean pairOK = checkTypePair(sourceType, targetType);
            if(!pairOK)
            {
                logger.error(LoggerMessages.getMessage("PairIncomp", "tcPDF/checkType"));
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Type Pair is not compatible."
                }, new String[0]);
            }
        }
        catch(Exception ex)
        {
            // Query or lookup failures are reported as a general error rather than thrown.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPDF/checkType", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in checkType of the tcPDF object, contact system administrator."
            }, new String[0], ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPDF/checkType"));
    }

    /**
     * Each of the nine listed types is compatible only with itself, and a source type outside the
     * list passes with any target. For example, source Double with target Long gives false, while
     * an unlisted source type gives true.
     */
    private boolean checkTypePair(String sourceType, String targetType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPDF/checkTypePair"));
        boolean pairOK = true;
        if(sourceType.equals("Byte"))
        {
            if(!targetType.equals("Byte"))
                pairOK = false;
        } else
        if(sourceType.equals("Double"))
        {
            if(!targetType.equals("Double"))
                pairOK = false;
        } else
        if(sourceType.equals("Date"))
        {
            if(!targetType.equals("Date"))
                pairOK = false;
        } else
        if(sourceType.equals("Byte Array"))
        {
            if(!targetType.equals("Byte Array"))
                pairOK = false;
        } else
        if(sourceType.equals("Boolean"))
        {
            if(!targetType.equals("Boolean"))
                pairOK = false;
        } else
        if(sourceType.equals("Long"))
        {
            if(!targetType.equals("Long"))
                pairOK = false;
        } else
        if(sourceType.equals("String"))
        {
            if(!targetType.equals("String"))
                pairOK = false;
        } else
        if(sourceType.equals("Short"))
        {
            if(!targetType.equals("Short"))
                pairOK = false;
        } else
        if(sourceType.equals("Integer"))
            if(!targetType.equals("Integer"))
                pairOK = false;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPDF/checkTypePair"));
        return pairOK;
    }
}
