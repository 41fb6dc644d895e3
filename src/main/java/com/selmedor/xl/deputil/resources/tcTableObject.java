/*
 * Wraps one table's data object and drives its insert, save and delete from the current row of a
 * tcDataSet. The constructor looks up the table's key and row-version column names in a resource
 * bundle. constructDataObject then calls the data object's constructor by reflection, passing the
 * server object and the current row's values for those columns. insertRow and saveRow hand the
 * shared data set to the data object and return one column's value afterward, while deleteRow acts
 * on the data object alone. Data object failures are logged per tcError code; insert and save turn
 * them into SAXException, while delete only logs them.
 */
package com.selmedor.xl.deputil.resources;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcTableDataObj;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.Vector;

import org.xml.sax.SAXException;

public class tcTableObject
{
    /**
     * Server object passed as the first argument of the data object's constructor.
     */
    tcOrbServerObject ioDbo;
    /**
     * Built once in the constructor and used by all three row methods; stays null when
     * construction fails.
     */
    tcTableDataObj ioTableDataObj;
    /**
     * Its current row supplies key and row-version values at construction, and insertRow and
     * saveRow pass it to saveDeploymentImpl.
     */
    tcDataSet ioDS;
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    /**
     * Builds the data object for one table from the current row of aDS. The class is
     * "com.selmedor.xl.dataobj.tc" plus as_TableName. Its key and row-version column names come
     * from the tcDobResource bundle entry under that full class name.
     */
    public tcTableObject (tcOrbServerObject ao_Dbo, tcDataSet aDS,
                                String as_TableName)
                                throws NoSuchElementException
    {
        ioDbo = null;
        ioTableDataObj = null;
        ioDS = null;
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcTableObject/tcTableObject"));
        ioDbo = ao_Dbo;
        ioDS = aDS;
        logger.debug("inside tcTableObject constructor");
        String lsTableObjName = "com.selmedor.xl.dataobj.tc" + as_TableName;
        logger.debug("msTableObjName-->" + lsTableObjName);
        ResourceBundle loResource = null;
        // ResourceBundle.getBundle throws MissingResourceException when no bundle by this base
        // name exists, and getObject does the same when the bundle has no entry for the class
        // name.
        loResource =
            ResourceBundle.getBundle("com.selmedor.xl.deputil.resources.tcDobResource",
                                     Locale.getDefault());
        // The entry must be a tcDobData, or the cast throws ClassCastException; its key and
        // row-version arrays set the order of the String and byte[] constructor arguments.
        tcDobData loDobData = (tcDobData)loResource.getObject(lsTableObjName);
        String[] masKeyNames = loDobData.getKeys();
        String[] masRowverNames = loDobData.getRowvers();
        logger.debug("masKeyNames-->");
        int i = 0;
        for (i = 0; i < masKeyNames.length; i++)
            logger.debug("masKeyNames-->" + i + "-->" + masKeyNames[i]);

        logger.debug("masRowverNames-->");
        i = 0;
        for (i = 0; i < masRowverNames.length; i++)
            logger.debug("masRowverNames-->" + i + "-->" + masRowverNames[i]);

        // Any exception from constructDataObject is only logged, so the object is still created
        // with ioTableDataObj null; the row methods then fail inside their try blocks and surface
        // as SAXException.
        try
        {
            logger.debug("b4 constructDataObject");
            ioTableDataObj =
                constructDataObject(lsTableObjName, masKeyNames, masRowverNames);
            logger.debug("after constructDataObject");
        }
        catch (Exception e)
        {
            logger.error(lsTableObjName + " Construction Exception " +
                         e.getMessage());
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcTableObject/tcTableObject", e.getMessage()),
                            e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcTableObject/tcTableObject"));
    }
    
    /**
     * Saves ioDS through the data object and, on success, returns the value of column as_psIdCol
     * read from the data object. A false result logs each error's isCode and throws.
     */
    public String insertRow(String as_psIdCol)
    throws SAXException
    {
        String s_psReturnID = null;
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcTableObject/insertRow"));
        logger.debug("inside insertrow");
        logger.debug("psIdCol-->" + as_psIdCol);
        try
        {
            if(!ioTableDataObj.saveDeploymentImpl(ioDS)){
            logger.debug("inside inner if 7.6");
            tcError[] lsTErr = null;
            lsTErr = ioTableDataObj.getErrors();
            int i = 0;
            for (i = 0; i < lsTErr.length; i++)
            logger.error("Error -- " + lsTErr[i].isCode);
            // This SAXException is caught by the catch below, so callers receive a SAXException
            // wrapping it rather than this one.
            throw new SAXException("Error occurred during saveDeploymentImpl.");}else{
            logger.debug("inside inner else 7.6");
            // The ID is read from the data object, not from ioDS, after the save has completed.
            s_psReturnID = ioTableDataObj.getString(as_psIdCol);
            logger.debug("msID-->" + s_psReturnID);
            }

        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcTableObject/insertRow", e.getMessage()), e);
            // Every failure, including a NullPointerException when ioTableDataObj was never built,
            // leaves as a SAXException with the cause chained.
            throw new SAXException(e);
        }       
        logger.debug("msID-->" + s_psReturnID);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcTableObject/insertRow"));
        return s_psReturnID;
    }
    
    /**
     * Same flow as insertRow, differing only in passing true as the second argument of
     * saveDeploymentImpl; the error path is wrapped twice in the same way.
     */
    public String saveRow(String as_psIdCol)
    throws SAXException
    {
        String s_psReturnID = null;
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcTableObject/saveRow"));
        logger.debug("inside saveRow");
        logger.debug("psIdCol-->" + as_psIdCol);
        try
        {
            if(!ioTableDataObj.saveDeploymentImpl(ioDS, true)){
            logger.debug("inside inner if 8.7");
            tcError[] lsTErr = null;
            lsTErr = ioTableDataObj.getErrors();
            int i = 0;
            for (i = 0; i < lsTErr.length; i++)
            logger.error("Error -- " + lsTErr[i].isCode);
            throw new SAXException("Error occurred during saveDeploymentImpl.");}else{
            logger.debug("inside inner else 8.7");
            s_psReturnID = ioTableDataObj.getString(as_psIdCol);
            logger.debug("msID -->" + s_psReturnID);
            }

        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcTableObject/saveRow", e.getMessage()), e);
            throw new SAXException(e);
        }       
        logger.debug("msID -->" + s_psReturnID);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcTableObject/saveRow"));
        return s_psReturnID;
    }

    /**
     * A false return from deleteDeploymentImpl is logged with each error code and execution
     * continues, so callers see success; only an exception thrown during the call reaches them,
     * wrapped in SAXException.
     */
    public void deleteRow()
    throws SAXException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcTableObject/deleteRow"));
        try
        {
            logger.debug("inside deleterow");
            if(!ioTableDataObj.deleteDeploymentImpl()){
            logger.debug("inside if of deleterow");
            tcError[] lsTErr = null;
            lsTErr = ioTableDataObj.getErrors();
            for (int i = 0; i < lsTErr.length; i++)
            logger.error("Error -- " + lsTErr[i].isCode);
            logger.error("Error Is Ignored For Now !!!!");
            }
            logger.debug("leaving deleterow");
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcTableObject/deleteRow", e.getMessage()), e);
            throw new SAXException(e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcTableObject/deleteRow"));
    }

    // Builds the data object reflectively: (tcOrbServerObject, key strings..., rowver byte arrays... [, boolean])
    protected tcTableDataObj constructDataObject(String as_asTableObjName,
                                                 String[] pasKeyNames,
                                                 String[] pasRowverNames)
                                                 throws Exception
    {
        tcTableDataObj loRsltTblDobj =
            null;

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcTableObject/constructDataObject"));
        logger.debug("inside constructDataObject");
        // Loads the data object class by its full name; ClassNotFoundException propagates to the
        // constructor's catch.
        Class loCloss =
            Class.forName(as_asTableObjName.trim());
        // Parallel vectors: entry n of loArgsClasses is the declared parameter type for entry n of
        // loArgsValues, and getConstructor needs this list to match exactly.
        Vector loArgsClasses = new Vector();
        Vector loArgsValues = new Vector();
        // Used only for its runtime class, byte[], when listing row-version parameter types.
        byte lArrByte[] =
        {
            0, 0
        };
        loArgsClasses.addElement(tcOrbServerObject.class);
        loArgsValues.addElement(ioDbo);
        logger.debug("pasKeyNames.length-->" + pasKeyNames.length);
        // Key values come from ioDS's current row, so the caller must position ioDS on the row
        // being deployed before constructing this object.
        for (int i = 0; i < pasKeyNames.length; i++)
        {
            loArgsClasses.addElement(String.class);
            loArgsValues.addElement(ioDS.getString(pasKeyNames[i]));
        }

        logger.debug("pasRowverNames.length-->" + pasRowverNames.length);
        // Row-version values follow all the keys, each read as a byte[] from the same current row.
        for (int i = 0; i < pasRowverNames.length; i++)
        {
            loArgsClasses.addElement(lArrByte.getClass());
            loArgsValues.addElement(ioDS.getByteArray(pasRowverNames[i]));
        }

        // Class names with one of these five suffixes take a trailing boolean, passed as true.
        // Example: two keys, one row-version column and a name ending in SDK give
        // (tcOrbServerObject, String, String, byte[], boolean); without the suffix the boolean is
        // dropped.
        if (as_asTableObjName.endsWith("SDK") ||
            as_asTableObjName.endsWith("SDC") ||
            as_asTableObjName.endsWith("SDH") ||
            as_asTableObjName.endsWith("SDP") ||
            as_asTableObjName.endsWith("ORF"))
        {
            logger.debug("inside if 6.45");
            // Boolean.TYPE names the primitive boolean parameter; newInstance unboxes the Boolean
            // value to match it.
            loArgsClasses.addElement(Boolean.TYPE);
            loArgsValues.addElement(new Boolean(true));
        }
        Object loRsltsClssNms[] = new Object[loArgsValues.size()];
        loArgsValues.copyInto(loRsltsClssNms);
        Class aloClsSclassNme[] = new Class[loArgsClasses.size()];
        Class loArgsCls[] =
        {
            tcOrbServerObject.class, String.class, lArrByte.getClass()
        };
        loArgsClasses.copyInto(aloClsSclassNme);
        // getConstructor finds only a public constructor with exactly this parameter list and
        // throws NoSuchMethodException otherwise.
        Constructor loCnst =
            loCloss.getConstructor(aloClsSclassNme);
        // Exceptions thrown by the constructor itself arrive wrapped in InvocationTargetException;
        // the cast assumes the loaded class is a tcTableDataObj subtype.
        loRsltTblDobj =
            (tcTableDataObj)loCnst.newInstance(loRsltsClssNms);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcTableObject/constructDataObject"));
        return loRsltTblDobj;
    }
}
