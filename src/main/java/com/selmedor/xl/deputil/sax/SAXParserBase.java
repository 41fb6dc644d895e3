/*
 * Keeps the four SAX handlers in protected fields that subclasses read directly when they fire
 * events; the setters store whatever they are given, so passing null clears a handler.
 */
package com.selmedor.xl.deputil.sax;

import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Minimal XMLReader: stores the four handlers and otherwise does nothing. Features always read
 * false, properties null, and set calls are ignored. Subclasses supply parsing.
 */
public abstract class SAXParserBase
    implements XMLReader
{

    /**
     * Each field starts null and stays null until its setter runs, so code that fires events must
     * check it first.
     */
    protected ContentHandler _contentHandler;
    protected DTDHandler _dtdHandler;
    protected EntityResolver _entityResolver;
    protected ErrorHandler _errorHandler;

    public SAXParserBase()
    {
    }

    public ContentHandler getContentHandler()
    {
        return _contentHandler;
    }

    public DTDHandler getDTDHandler()
    {
        return _dtdHandler;
    }

    public EntityResolver getEntityResolver()
    {
        return _entityResolver;
    }

    public ErrorHandler getErrorHandler()
    {
        return _errorHandler;
    }

    /**
     * Returns false for every name, so a caller asking about a feature cannot tell whether it is
     * known.
     */
    public boolean getFeature(String name)
    {
        return false;
    }

    public Object getProperty(String name)
    {
        return null;
    }

    /**
     * No-op here; a subclass must override both parse methods to produce events.
     */
    public void parse(InputSource input)
        throws SAXException, IOException
    {
    }

    /**
     * Like the InputSource overload, returns without firing any event.
     */
    public void parse(String systemId)
        throws SAXException, IOException
    {
    }

    public void setContentHandler(ContentHandler handler)
    {
        _contentHandler = handler;
    }

    public void setDTDHandler(DTDHandler handler)
    {
        _dtdHandler = handler;
    }

    public void setEntityResolver(EntityResolver resolver)
    {
        _entityResolver = resolver;
    }

    public void setErrorHandler(ErrorHandler handler)
    {
        _errorHandler = handler;
    }

    /**
     * Values are dropped, so a later getFeature or getProperty still reports false or null.
     */
    public void setFeature(String name, boolean value)
    {
    }

    public void setProperty(String name, Object value)
    {
    }
}
