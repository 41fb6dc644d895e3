/*
 * Handles server-side deployment export and import requests for a named map. Each operation logs
 * its entry, builds a data provider from the stored EJB context through getDataBase, and hands the
 * work to tcExportDU or tcImportDU. Export turns a table of entries into bytes and yields null on
 * any failure. Import feeds bytes back, then commits or rolls back and reports 0 or -1.
 * setEJBContext must run before either operation, because getDataBase reads that context.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.deputil.sax.THORInputSource;
import com.selmedor.xl.deputil.sax.tcExportDU;
import com.selmedor.xl.deputil.sax.tcImportDU;
import com.selmedor.xl.orb.dataobj.util._tcDeploymentUtilityIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.FileNotFoundException;
import java.io.Serializable;

import javax.ejb.EJBContext;

import org.xml.sax.SAXException;

public class tcDeploymentUtility
    implements tcOrbServerObject, _tcDeploymentUtilityIntfOperations, Serializable
{

	 /**
	  * Supplied by the container through setEJBContext; every data provider that getDataBase
	  * creates is built from it.
	  */
	 private EJBContext ejbcontext;
    private tcDataProvider ioProvider;
    private static Logger logger = Logger.getLogger("Xellerate.APIs");
    
    
    public tcDeploymentUtility()
    {
    }

    public tcDeploymentUtility(tcOrbServerObject object)
    {
    	ioProvider = object.getDataBase();
    }

    public void removeInstance()
    {
    }

    /**
     * Builds a new tcDataBase on each call instead of caching one, passing the stored context,
     * which is null until setEJBContext runs.
     */
    public tcDataProvider getDataBase()
    {
        return new tcDataBase(getEJBContext());
    }

    /**
     * For "ping" it logs "ping Server Side" and returns "ping Client Side".
     */
    public String helloWorld(String message)
    {
    	logger.info((new StringBuffer()).append(message).append(" Server Side").toString());
        return (new StringBuffer()).append(message).append(" Client Side").toString();
    }

    /**
     * Returns the bytes that tcExportDU produces for the given map, or null when the export
     * throws. Each row of entries must hold at least two elements, because the logging loop reads
     * indexes 0 and 1 outside the try. A shorter row therefore throws to the caller instead of
     * yielding null.
     */
    public byte[] exportDB(String mapName, String entries[][])
    {
    
    	logger.debug(LoggerMessages.getMessage ("EnteredMethodDebug", "tcDeploymentUtility/exportDB"));
        byte exported[] = null;
        
        logger.debug(LoggerMessages.getMessage ("DataMethodDebug", "tcDeploymentUtility/exportDB", "dbMap", mapName));
        
        for (int i = 0; i < entries.length; i++)
        {
        	logger.info((new StringBuffer()).append("tcDeploymentUtility/exportDB : Received : ").append(entries[i][0]).append(" AND ").append(entries[i][1]).toString());
        }

       
        try
        {
            tcExportDU exportDU = new tcExportDU(mapName, getDataBase());
            exported = exportDU.process(entries);
        }
        catch(SAXException e)
        {
        	// A parse failure and any other failure are handled alike: each is logged with its
        	// stack trace and reported as a null result.
        	exported = null;
        	logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcDeploymentUtility/exportDB", e.getMessage ()), e);
            
        }
        catch(Exception exception)
        {
        	exported = null;
        	logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcDeploymentUtility/exportDB", exception.getMessage ()), exception);
        	
        }
        logger.debug(LoggerMessages.getMessage ("LeftMethodDebug", "tcDeploymentUtility/exportDB"));
        return exported;
    }

    /**
     * Returns 0 on success and -1 on any failure. The transaction is committed or rolled back in
     * finally, according to that code. An error during commit or rollback is logged and the
     * method then returns -1.
     */
    public int importDB(String mapName, byte data[])
    {
    	logger.debug(LoggerMessages.getMessage ("EnteredMethodDebug", "tcDeploymentUtility/importDB"));
        // Result code that stays 0 unless processing, or the later commit or rollback, fails and
        // sets it to -1. The finally block reads it to choose between commit and rollback.
        int i = 0;
        
        logger.debug(LoggerMessages.getMessage ("DataMethodDebug", "tcDeploymentUtility/importDB", "dbMap", mapName));
       
        try
        {
            tcImportDU importDU = new tcImportDU(mapName, getDataBase());
            logger.info("tcDeploymentUtility/importDB: GoTo Process");
            importDU.process(data);
            logger.info("tcDeploymentUtility/importDB: Return From Process");
        }
        catch(SAXException e)
        {
        	logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcDeploymentUtility/importDB", e.getMessage ()), e);
            i = -1;
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcDeploymentUtility/importDB", exception.getMessage ()), exception);
            i = -1;
        }
        finally
        {
            try
            {
                // A failed process leaves -1 here and leads to a rollback; a successful one leads
                // to a commit. Each branch fetches its provider again through getDataBase.
                if(i == -1)
                {
                	logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcDeploymentUtility/importDB", "failed rollback tranction"));
                    getDataBase().rollbackTransaction();
                } else
                {
                	logger.info("tcDeploymentUtility/importDB: commit tranction");
                    getDataBase().commitTransaction();
                }
            }
            catch(Exception e)
            {
            	logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcDeploymentUtility/importDB", e.getMessage ()), e);
            	logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcDeploymentUtility/importDB", "failed in commit/rollback tranction"));
            	i = -1;
            	
            }
        }
        logger.debug(LoggerMessages.getMessage ("LeftMethodDebug", "tcDeploymentUtility/importDB"));
        return i;
    }

    /**
     * Reads the XML text of one map from the map table and returns it as UTF-8 bytes. Any
     * exception in the query or the conversion is logged and rethrown as FileNotFoundException
     * carrying the original message, so callers see a single checked exception type.
     */
    private byte[] loadMap(String mapName)
        throws FileNotFoundException
    {
    	logger.debug(LoggerMessages.getMessage ("EnteredMethodDebug", "tcDeploymentUtility/loadMap"));
        THORInputSource source = new THORInputSource();
        byte bytes[] = null;
        
        try
        {
            com.selmedor.xl.dataobj.tcDataSet dataSet = source.getDataSet();
            // Single quotes are doubled so the name stays inside the SQL string literal
            String quotedName = mapName == null ? null : mapName.replace("'", "''");
            // For the name O'Neil the query ends with map_name = 'O''Neil'. A null name is
            // appended by StringBuffer as the text null.
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT map_xml FROM map WHERE map_name = '").append(quotedName).append("'").toString());
            dataSet.executeQuery();
            // The checked UnsupportedEncodingException that getBytes declares is absorbed by the
            // catch below, like every other failure.
            bytes = dataSet.getString("map_xml").getBytes("UTF-8");
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcDeploymentUtility/loadMap", exception.getMessage ()), exception);
            throw new FileNotFoundException(exception.getMessage());
        }
        logger.debug(LoggerMessages.getMessage ("LeftMethodDebug", "tcDeploymentUtility/loadMap"));
        return bytes;
    }
    
    /**
     * Must be called before exportDB or importDB, since getDataBase builds each provider from this
     * context.
     */
    public void setEJBContext(EJBContext context)
    {
    	this.ejbcontext = context;
    }
    
    public EJBContext getEJBContext()
    {
    	return ejbcontext;
    }

}
