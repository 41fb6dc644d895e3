/*
 * Reports SAX parse problems: errors and fatal errors are rethrown, which ends the parse, while
 * warnings are only logged.
 */
package oracle.iam.rm.imframework.util.xml;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class StandardErrorHandler implements ErrorHandler {
	private static final Log LOG = LogFactory.getLog(StandardErrorHandler.class);

	public void error(SAXParseException exception) throws SAXException {
		throw exception;
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		throw exception;
	}

	/**
	 * Returning normally lets the parser continue past the warning.
	 */
	public void warning(SAXParseException exception) throws SAXException {
		LOG.warn("Problem parsing XML file", exception);
	}

}
