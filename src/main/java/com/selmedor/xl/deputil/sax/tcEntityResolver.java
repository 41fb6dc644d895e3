/*
 * Resolves external entities during SAX parsing, trying three sources in order. A system ID
 * starting with blob: is answered with map text loaded from the database through tcLoadDBMap.
 * Otherwise, a public ID found in the map dictionary is answered with a source for the mapped
 * system ID. Otherwise, the call is passed to the next resolver, and null is returned when none
 * applies, which lets the parser open the entity itself.
 */
package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.ByteArrayInputStream;
import java.util.Dictionary;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class tcEntityResolver implements EntityResolver
{
    //Instantiate the Logger class
    private Logger logger = Logger.getLogger("Xellerate.Server");

    /**
     * Consulted last, only when neither the blob: prefix nor the dictionary gives an answer; it
     * may be null.
     */
    private EntityResolver ioNextEntityResolver;
    /**
     * Maps public IDs to system ID strings; it is used only when both the map and the public ID
     * are non-null.
     */
    private Dictionary ioMap;
    /**
     * Data provider handed to each tcLoadDBMap created for a blob: entity.
     */
    private tcDataProvider ioDbo;
/**************************************************************
 * The tcEntityResolver class resolves entities with a blob: type system
 * location by loading the map of that name from the database. Other
 * entities are looked up in the map dictionary or passed to the next
 * entity resolver.
 **************************************************************/    
    public tcEntityResolver (tcDataProvider dboObj)
    {
        ioDbo = dboObj;
    }    
    
    public InputSource resolveEntity(String publicID, String systemID) throws
    SAXException
    {
        logger.debug(LoggerMessages.getMessage
                     ("EnteredMethodDebug","tcEntityResolver/resolveEntity"));

        if (systemID.startsWith("blob:"))
        {
            // The system ID stays on the source for the parser's messages and relative references,
            // while the byte stream set below supplies the content.
            InputSource Temp = new InputSource( systemID);
            String key = systemID.substring( 7, systemID.length());
            logger.info("Get Key " + key);

            byte[] btActualDTD = null;

            try
            {
                tcLoadDBMap DTDLoader = new tcLoadDBMap( ioDbo);
                // The loaded map text is encoded as UTF-8 bytes before it is wrapped in a stream.
                btActualDTD = DTDLoader.loadMap( key).toString().getBytes( "UTF-8");
            }
            catch ( java.io.FileNotFoundException exFNF)
            {
                logger.error(LoggerMessages.getMessage
                     ("ErrorMethodDebug","tcEntityResolver/resolveEntity",
                     exFNF.getMessage()), exFNF);

                // A read failure in loadMap becomes a SAXException naming the key, which stops the
                // parse.
                throw new SAXException("Unable to find " + key);
            }
            catch ( java.io.UnsupportedEncodingException exBE)
               {
               logger.error(LoggerMessages.getMessage
                            ("ErrorMethodDebug","tcEntityResolver/resolveEntity",
                            exBE.getMessage()), exBE);

                throw new SAXException( "Invalid Encoding Selected");
            }

            ByteArrayInputStream DTDInputStream = new ByteArrayInputStream(btActualDTD);

            // With a byte stream set, the parser reads these bytes instead of opening the system
            // ID.
            Temp.setByteStream(DTDInputStream);

            logger.debug(LoggerMessages.getMessage
                         ("LeftMethodDebug","tcEntityResolver/resolveEntity"));

            return Temp;
        }
        
        if( ioMap != null && publicID != null)
        {
            String partID = (String) ioMap.get( publicID);
            if( partID != null)
            {
                logger.debug(LoggerMessages.getMessage
                             ("LeftMethodDebug","tcEntityResolver/resolveEntity"));

                // The mapped string becomes the new source's system ID, so the parser opens it
                // itself.
                return new InputSource( partID);
            }
        }
        if( ioNextEntityResolver != null)
            try
            {
                logger.debug(LoggerMessages.getMessage
                             ("LeftMethodDebug","tcEntityResolver/resolveEntity"));

                return ioNextEntityResolver.resolveEntity( publicID, systemID);
            }
            catch( java.io.IOException exIO)
            {
                logger.error(LoggerMessages.getMessage
                             ("ErrorMethodDebug","tcEntityResolver/resolveEntity",
                              exIO.getMessage()), exIO);

                // The next resolver's IOException is wrapped because this method declares only
                // SAXException.
                throw new SAXException( exIO);
            }

        logger.debug(LoggerMessages.getMessage
                     ("LeftMethodDebug","tcEntityResolver/resolveEntity"));

        return null;
    }
}
