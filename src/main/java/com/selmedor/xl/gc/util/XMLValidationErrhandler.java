package com.selmedor.xl.gc.util;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is a handler for java xml parser when validating XML w.r.t.XSD (XML Schema)
 * This handler method overrides the error and fatal error method of DefaultHandler class
 * def.of error-->validation_error of the input doc. w.r.t the schema definition file
 * def.of fatal error -->fatal error in a parsed document.
 */


public class XMLValidationErrhandler extends DefaultHandler{
	public boolean validationError = false;
	public SAXParseException saxParseException = null;

	/**
	 * Throwing here stops parsing at the first schema error. The flag and exception are still set
	 * so the caller can read them after the parse fails.
	 */
	@Override
	public void error(SAXParseException exception) throws SAXException {	    
	validationError = true;
	saxParseException = exception;
	throw new SAXException("Failure in xml validation w.r.t. xsd", saxParseException);
	}
	
	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
	validationError = true;
	saxParseException = exception;
	throw new SAXException("FATAL Failure in xml validation w.r.t. xsd", saxParseException);
	}
	
	/**
	 * Warnings are ignored and do not set validationError.
	 */
	@Override
	public void warning(SAXParseException exception) throws SAXException { 
	}
}
