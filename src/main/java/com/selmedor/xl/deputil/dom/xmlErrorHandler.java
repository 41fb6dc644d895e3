/*
 * Handles SAX parser problem reports by severity: warnings are logged with their line number and
 * system id and parsing continues, errors are rethrown so the parse stops, and fatal errors only
 * produce the entry and exit debug traces before returning.
 */
package com.selmedor.xl.deputil.dom;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class xmlErrorHandler implements ErrorHandler 
{
    private Logger logger = Logger.getLogger("Xellerate.Server");
    /** Warning. */
    public void warning(SAXParseException ex) throws SAXParseException 
    {
        this.logger.debug(LoggerMessages.getMessage ("EnteredMethodDebug", "xmlErrorHandler/warning"));
        // This is logged at error level, and returning normally lets the parser keep going.
        this.logger.error("** Warning, line " + ex.getLineNumber() + ", uri " + ex.getSystemId());
        this.logger.debug(LoggerMessages.getMessage ("LeftMethodDebug", "xmlErrorHandler/warning"));
    }
   
    /** Error. */
    public void error(SAXParseException ex)throws SAXParseException
    {
        this.logger.debug(LoggerMessages.getMessage ("EnteredMethodDebug", "xmlErrorHandler/error"));
        this.logger.debug(LoggerMessages.getMessage ("LeftMethodDebug", "xmlErrorHandler/error"));
        // Rethrowing the same SAXParseException makes the parser abort and hands it to the caller.
        throw ex;
    }

    /** Fatal error. */
    public void fatalError(SAXParseException ex)throws SAXException
    {
        this.logger.debug(LoggerMessages.getMessage ("EnteredMethodDebug", "xmlErrorHandler/fatalError"));
        this.logger.debug(LoggerMessages.getMessage ("LeftMethodDebug", "xmlErrorHandler/fatalError"));
    }
}
