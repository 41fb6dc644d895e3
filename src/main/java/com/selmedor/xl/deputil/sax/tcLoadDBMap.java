package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Hashtable;

/**
 * Reads map XML from the map table, keeping line breaks, or from a file, joining the lines without
 * line breaks. File text that relies on line breaks between lines is joined together.
 */
class tcLoadDBMap
{
/**
 * This class loads map documents.
 *
 * METHOD------------------------------------------------------------------
 *
 * StringBuffer loadMap(String MapName) loads the Map of the argument MapName
 * from the map table into a StringBuffer.
 *
 * loadMapFromFile(String InPath, String InFile) allows one to load a map
 * directly from a file system and returns the results through a StringBuffer
 *
 *--------------------------------------------------------------------------
 *
 * The lines of a file are joined without line breaks.
 */

    //Instantiate the Logger class
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    tcDataProvider dbo;


    /**
 * Creates a loader that reads maps through the given data provider
 */
    public tcLoadDBMap(tcDataProvider iodbo)
    {
        dbo = iodbo;
    }

    /**
     * The test entry point passes a null data provider. The argument is the map name.
     */
    public static void main( String[] args) throws java.io.IOException
    {
        String MapToTest = args[0];
        StringBuffer xSource= new tcLoadDBMap(null).loadMap( MapToTest);

        System.out.println( "Input File \n" + xSource.toString());
    }

    /********************************************************************
 * loadMap loads a stringBuffer from the database
 *******************************************************************/
    public StringBuffer loadMap( String MapName) throws java.io.FileNotFoundException
    {
        logger.debug(LoggerMessages.getMessage
                     ("EnteredMethodDebug","tcLoadDBMap/loadMap"));

        BufferedReader BR = null;
        InputStreamReader ISR = null;
        // THORInputSource is used here only to obtain a data set.
        THORInputSource TI = new THORInputSource();
        Hashtable DBPropList = new Hashtable();
        StringBuffer XML = new StringBuffer();

        try {
            tcDataSet Source = TI.getDataSet();

            // quotes in the map name are doubled so it stays a single SQL literal
            String quotedName = MapName == null ? null : MapName.replace("'", "''");
            Source.setQuery(dbo, "SELECT * FROM map WHERE map_name = '"+quotedName+"'" );
            Source.executeQuery();

            // Only the map_xml column of the current row is read.
            String XMLMap = Source.getString("map_xml");

            // The map text is read as characters, so every character is kept.
            StringReader XMLStream = new StringReader(XMLMap);

            BR = new BufferedReader(XMLStream);

            String temp;

            // readLine drops the line terminators, so a line break is appended after each line.
            while ((temp = BR.readLine()) != null)
                XML.append(temp).append('\n');
        }
        catch(tcDataSetException se)
        {
            // A data set error is only logged. The method then returns whatever was appended so
            // far, which may be an empty buffer.
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcLoadDBMap/loadMap",
                          se.getMessage()), se);
        }
        catch (java.io.IOException ioe)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcLoadDBMap/loadMap",
                          ioe.getMessage()), ioe);

            String sERRORMESSAGE = "Error reading DB file " + MapName + " ";
            logger.error( sERRORMESSAGE);

            // Read errors are reported as FileNotFoundException, which is the only checked
            // exception this method declares.
            throw new java.io.FileNotFoundException( sERRORMESSAGE + ioe.getMessage());
        }

        logger.debug(LoggerMessages.getMessage
                     ("LeftMethodDebug","tcLoadDBMap/loadMap"));

        return XML;
    }

/********************************************************************
 * loadMapFromFile loads a stringBuffer from a file; returns null when
 * the path or the file name is null
 *******************************************************************/
    public StringBuffer loadMapFromFile( String InPath, String InFile)
            throws java.io.FileNotFoundException
    {
        logger.debug(LoggerMessages.getMessage
                     ("EnteredMethodDebug","tcLoadDBMap/loadMapFromFile"));

        // Logging happens before the null check, so null names are logged as the text null.
        logger.info( "---- Loading " + InPath + "\\" + InFile);

        if(InPath == null || InFile == null)
            return null;

        BufferedReader inStream = null;


        StringBuffer XML = new StringBuffer();

        try
        {
            // The path and file name are joined with a backslash.
            inStream = new BufferedReader (new FileReader(InPath + "\\" + InFile));

            String temp;

            // The lines are joined without line breaks.
            while ((temp = inStream.readLine()) != null)
                XML.append(temp);
        }
        catch ( java.io.IOException ioe)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcLoadDBMap/loadMapFromFile",
                          ioe.getMessage()), ioe);

            String sERRORMESSAGE = "Error reading file " + InPath + "\\" + InFile + " ";
            logger.error( sERRORMESSAGE);

            // Any IOException, including a missing file, is thrown as FileNotFoundException with
            // the original message added.
            throw new java.io.FileNotFoundException( sERRORMESSAGE + ioe.getMessage());
        }

        logger.debug(LoggerMessages.getMessage
                     ("LeftMethodDebug","tcLoadDBMap/loadMapFromFile"));

        return XML;
    }
}
