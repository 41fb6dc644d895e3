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
 * The same as tcImportDB, except the handler is a tcSQLHandlerDU.
 */
public class tcImportDU
{
/**
 * tcImportDU is the base object for the SAX Import. It loads a map from the
 * database and parses the XML Document with a tcSQLHandlerDU driven by
 * that map.
 */

    //Instantiate the Logger class
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    //***********
    //ioHandler is the SAX Handler that does the work
    //***********
    DefaultHandler ioHandler = null;

    //***********
    // Reference to data provider
    //***********
    tcDataProvider ioDbo;


/**
    * Constructor: Load the DU processing maps stored in the Xellerate DB
    *
    * @param MapName
    *            The name of the map to be loaded
    * @exception org.xml.sax.SAXException
    *                The import map input could not be loaded
    */
    public tcImportDU(String MapName, tcDataProvider dbo) throws SAXException
    {
        // The steps match tcImportDB: load the map text, check it is not empty, build the DOM
        // tree, then build the handler.
        logger.debug(LoggerMessages.getMessage
                     ("EnteredMethodDebug","tcImportDU/tcImportDU"));

        //***********
        // Reference to DOM Tree for map
        //***********
        tcDomTreeAdapter ioDomTree = null;

        //***********
        // Reference to data provider
        //***********
        ioDbo = dbo;

        //***********
        // Instantiate tcLoadDBMap to get the map from the Xellerate
        // database
        //***********
        tcLoadDBMap ioMappedDB = null;

        //***********
        // Create the byte array that will be used to load the "IOT Map"
        //***********
        byte[] btActualMap = null;

        try
        {
            ioMappedDB = new tcLoadDBMap( ioDbo);
            // The map text has its line breaks removed before encoding as UTF-8. Zero bytes here
            // means no map was found or it was blank.
            btActualMap = ioMappedDB.loadMap( MapName).toString().getBytes( "UTF-8");

            // This SAXException is thrown inside the try, but it is not caught by the two catches
            // below and passes straight out.
            if(btActualMap == null || btActualMap.length == 0)
                throw new SAXException("Map file is empty");
        }
        catch ( java.io.UnsupportedEncodingException exBE)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDU/tcImportDU",
                          exBE.getMessage()), exBE);

            throw new SAXException( "Invalid Encoding Selected");
        }
        catch ( java.io.FileNotFoundException exFNF)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDU/tcImportDU",
                          exFNF.getMessage()), exFNF);

            // A read failure uses the same message as an empty map, so the two cases cannot be
            // told apart from the message.
            throw new SAXException("Map file is empty");
        }

        // The adapter parses btActualMap, so a map that is not well-formed XML fails here and is
        // rethrown as SAXException.
        try
        {
            //***********
            // Create the DOM tree of the map. It is used to
            // "navigate" the processing rules when processing the
            // input file
            //***********
            ioDomTree = new tcDomTreeAdapter( ioDbo, btActualMap);

            //***********
            //Create the SAXHandler for the import method
            //***********
            ioHandler = new tcSQLHandlerDU( ioDbo, ioDomTree);
        }
        catch(org.xml.sax.SAXException exSX)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDU/tcImportDU",
                          exSX.getMessage()), exSX);

            throw new SAXException( exSX);
        }
        catch(Exception exEX)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDU/tcImportDU",
                          exEX.getMessage()), exEX);

            throw new SAXException( exEX);
        }

        logger.debug(LoggerMessages.getMessage
                     ("LeftMethodDebug","tcImportDU/tcImportDU"));
    }

/**
    * process creates a SAX parser and parses the XML document with the
    * import handler.
    * <p>
    * <b>NOTE:</b> This method is not thread safe.
    * </p>
    *
    * @param XMLData
    *            The XML Document to be imported
    * @exception org.xml.sax.SAXException
    *                Processing error
    */
    public void process( byte[] XMLData) throws SAXException
    {
        // Every call creates a new parser, but the handler stays the one built in the constructor.
        logger.debug(LoggerMessages.getMessage
                     ("EnteredMethodDebug","tcImportDU/process"));

        try
        {
            //***********
            // Create the SAX parser
            //***********
            SAXParserFactory saxFactory = SAXParserFactory.newInstance();
            // Validation and namespace processing are both off. Element names reach the handler as
            // they appear in the source.
            saxFactory.setValidating( false);
            saxFactory.setNamespaceAware( false);
            // External entities are disabled, so this parse reads no outside resources.
            saxFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false);
            saxFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false);

            SAXParser saxParser = saxFactory.newSAXParser();
            // A null XMLData throws NullPointerException from ByteArrayInputStream. It is caught
            // below and wrapped as SAXException.
            saxParser.parse( new ByteArrayInputStream( XMLData), ioHandler);
        }
        catch( javax.xml.parsers.ParserConfigurationException exPCX)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDU/process",
                          exPCX.getMessage()), exPCX);

            throw new SAXException( exPCX);
        }
        catch( java.io.IOException exIO)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDU/process",
                          exIO.getMessage()), exIO);

            throw new SAXException( exIO);
        }
        catch(Exception exEX)
        {
            logger.error(LoggerMessages.getMessage
                         ("ErrorMethodDebug","tcImportDU/process",
                          exEX.getMessage()), exEX);

            throw new SAXException( exEX);
        }

        logger.debug(LoggerMessages.getMessage
                     ("LeftMethodDebug","tcImportDU/process"));
    }
}
