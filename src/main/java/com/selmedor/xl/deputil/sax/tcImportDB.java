package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads a named map from the database, builds its DOM tree and creates a tcSQLHandler. process
 * then drives that handler over the input XML.
 */
public class tcImportDB
{
/**
 * tcImportDB is a driver class to import Xellerate objects into the database
 * using a schema defined in a database Map
 */

    //Instantiate the Logger class
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    //***********
    //handler is the SAX Handler that does the work
    //***********
    DefaultHandler handler = null;
    /**
     * The same data provider is passed to the map loader, the DOM tree adapter and the handler.
     */
    tcDataProvider dbo;


/**
    * Constructor: Load the processing maps stored in the Xellerate DB
    * for the import SAX handler.
    *
    * @param MapName
    *            The name of the map to be loaded
    * @exception org.xml.sax.SAXException
    *                The import map input could not be loaded
    */
    public tcImportDB(String MapName, tcDataProvider dbo) throws SAXException
    {
        logger.debug(LoggerMessages.getMessage
                     ("EnteredMethodDebug","tcImportDB/tcImportDB"));

        //***********
        // Reference to DOM Tree for map
        //***********
        tcDomTreeAdapter ioDomTree = null;

        //***********
        // Reference to data provider
        //***********
        this.dbo = dbo;

        //***********
        // Instantiate tcLoadDBMap to get the map from the Xellerate
        // database
        //***********
        tcLoadDBMap ioMappedDB = null;

        //***********
        // Create the byte array that will be used to load the "IOT Map"
        //***********
        byte[] btActualMap = null;

        // loadMap catches database errors itself and then returns an empty buffer. The length
        // check below is what turns a missing map into an error.
        try
        {
            ioMappedDB = new tcLoadDBMap( dbo);
            // toString on the loaded buffer cannot return null, so the null half of the next check
            // never applies. An empty map gives zero bytes.
            btActualMap = ioMappedDB.loadMap( MapName).toString().getBytes( "UTF-8");

            if(btActualMap == null || btActualMap.length == 0)
                throw new SAXException("Map file is empty");
        }
        catch ( java.io.UnsupportedEncodingException exBE)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDB/tcImportDB",
                          exBE.getMessage()), exBE);

            throw new SAXException( "Invalid Encoding Selected");
        }
        catch ( java.io.FileNotFoundException exFNF)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDB/tcImportDB",
                          exFNF.getMessage()), exFNF);

            // A read failure is reported with the same message as an empty map.
            throw new SAXException("Map file is empty");
        }

        // The DOM tree must be built before the handler, because the handler takes the tree.
        try
        {
            //***********
            // Create the DOM tree of the map. It is used to
            // "navigate" the processing rules when processing the
            // input file
            //***********
            ioDomTree = new tcDomTreeAdapter( dbo, btActualMap);

            //***********
            //Create the SAXHandler for the import method
            //***********
            handler = new tcSQLHandler( dbo, ioDomTree);
        }
        catch(org.xml.sax.SAXException exSX)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDB/tcImportDB",
                          exSX.getMessage()), exSX);

            // The SAXException is wrapped again, so callers see the original as its cause.
            throw new SAXException( exSX);
        }
        catch(Exception exEX)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDB/tcImportDB",
                          exEX.getMessage()), exEX);

            throw new SAXException( exEX);
        }

        logger.debug(LoggerMessages.getMessage
                     ("LeftMethodDebug","tcImportDB/tcImportDB"));
    }

/**
    * process creates a SAX parser and parses the XML document with the
    * import handler.
    * <p>
    * <b>Note:</b> This method is not thread safe.
    * </p>
    *
    * @param XMLData
    *            The XML Document to be imported
    * @exception org.xml.sax.SAXException
    *                Processing error
    */
    public void process( byte[] XMLData) throws SAXException
    {
        // The handler is created once per instance and is shared by every process call.
        logger.debug(LoggerMessages.getMessage
                     ("EnteredMethodDebug","tcImportDB/process"));

        try
        {
            //***********
            // Create the SAX parser
            //***********
            SAXParserFactory saxFactory = SAXParserFactory.newInstance();
            // Validation is off, so a DTD is not required to check the input.
            saxFactory.setValidating( false);
            saxFactory.setNamespaceAware( false);
            // With both features off, the parser does not load external general or parameter
            // entities from the input.
            saxFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false);
            saxFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false);

            SAXParser saxParser = saxFactory.newSAXParser();
            // The whole document is already in memory, so it is parsed from a byte stream.
            saxParser.parse( new ByteArrayInputStream( XMLData), handler);
        }
        catch( javax.xml.parsers.ParserConfigurationException exPCX)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDB/process",
                          exPCX.getMessage()), exPCX);

            throw new SAXException( exPCX);
        }
        catch( java.io.IOException exIO)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDB/process",
                          exIO.getMessage()), exIO);

            throw new SAXException( exIO);
        }
        catch(Exception exEX)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDB/process",
                          exEX.getMessage()), exEX);

            // Any runtime failure from the handler is also wrapped in SAXException, so process
            // throws only that type.
            throw new SAXException( exEX);
        }

        logger.debug(LoggerMessages.getMessage
                     ("LeftMethodDebug","tcImportDB/process"));
    }
}
