/*
 * Builds a W3C DOM Document by running a THORSAXParser, configured with the stored query, table
 * name and row strings, over an input source and collecting its SAX events into a Crimson
 * XmlDocumentBuilder.
 */
package com.selmedor.xl.deputil.dom;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.deputil.sax.THORInputSource;
import com.selmedor.xl.deputil.sax.THORSAXParser;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.IOException;

import org.apache.crimson.tree.XmlDocumentBuilder;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class THORDOMParser
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    String query;
    String tableName;
    String row;

    /**
     * Stores the three strings unchecked; each createDocument call passes them to a new parser.
     */
    public THORDOMParser(String Query, String TableName, String Row)
    {
        query = Query;
        tableName = TableName;
        row = Row;
    }

    /**
     * Each call creates a fresh builder and parser, so no parse state carries over between calls.
     */
    public Document createDocument(tcDataProvider serve, THORInputSource client)
        throws SAXException, IOException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "THORDOMParser/createDocument"));
        XmlDocumentBuilder builder = new XmlDocumentBuilder();
        THORSAXParser parser = new THORSAXParser(serve, query, tableName, row);
        // The builder must be the content handler before parse runs, or the events never reach the
        // document.
        parser.setContentHandler(builder);
        // A SAXException or IOException here propagates, and the leaving debug message is skipped.
        parser.parse(client);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "THORDOMParser/createDocument"));
        return builder.getDocument();
    }
}
