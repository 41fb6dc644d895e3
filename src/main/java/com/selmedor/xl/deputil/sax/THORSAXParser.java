/*
 * Turns query result rows into SAX events sent to the content handler. A THORInputSource is
 * required: parse(InputSource) checks the type, parse(THORInputSource) runs the constructor's SQL
 * through the tcDataProvider into the source's own tcDataSet, and parse(tcDataSet, String) emits
 * the events; a JDBC ResultSet can also be fed in directly. The events form a database element
 * holding one table element, named by an attribute, with a row element per record and a child
 * element per column whose text is the value. Null values become the text NULL, and <, >, <=, >=
 * and & in values become |LT|, |GT|, |LE|, |GE| and |AND|. Element names come from protected
 * marker methods that subclasses can override.
 */
package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class THORSAXParser extends SAXParserBase
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    private static final Attributes _stockEmptyAttributes;
    /**
     * SQL run by parse(THORInputSource); the rows it returns make up the whole document.
     */
    private String isSqlQuery;
    /**
     * Written as the table element's name attribute.
     */
    private String isTableName;
    private String isRowID;
    /**
     * Data provider the query is bound to before it runs.
     */
    tcDataProvider ioDbo;

    public THORSAXParser(tcDataProvider ao_Dbo, String as_SqlQuery, String as_TableName, String as_RowID)
    {
        isSqlQuery = as_SqlQuery;
        isTableName = as_TableName;
        isRowID = as_RowID;
        ioDbo = ao_Dbo;
    }

    /**
     * These two overloads install the handler first. The overload is chosen by static type: an
     * argument typed as InputSource goes through the type check in parse(InputSource), while one
     * typed as THORInputSource skips it.
     */
    public void parse(InputSource input, XMLOutputHandler handler)
            throws SAXException, IOException
    {
        setContentHandler(handler);
        parse(input);
    }

    public void parse(THORInputSource input, XMLOutputHandler handler)
            throws SAXException, IOException
    {
        setContentHandler(handler);
        parse(input);
    }

    public void parse(InputSource input)
            throws SAXException, IOException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "THORSAXParser /parse"));
        // Only a THORInputSource carries the data set that the query results are loaded into.
        if(!(input instanceof THORInputSource))
            throw new SAXException("THORSAXParser can work only with source of THORInputSource type");
        parse((THORInputSource)input);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "THORSAXParser /parse"));
    }

    public void parse(String systemId)
            throws SAXException, IOException
    {
        // A bare system id gives no data set to load the query into, so this overload always
        // throws.
        throw new SAXException("THORSAXParser needs more information to connect to database");
    }

    public void parse(THORInputSource input)
            throws SAXException, IOException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "THORSAXParser /parse"));
        if(input == null)
            throw new SAXException("InputSource is null");
        try
        {
            // The query runs into the source's own data set, so after parsing the caller can still
            // read the rows from input.getDataSet().
            tcDataSet rows = input.getDataSet();
            // setQuery binds the provider and SQL, and executeQuery must run before any row is
            // read.
            rows.setQuery(ioDbo, isSqlQuery);
            rows.executeQuery();
            parse(rows, isTableName);
        }
        catch(SAXException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "THORSAXParser /parse", e.getMessage()), e);
            logger.info("We have a SAX Exception");
            throw new SAXException(e);
        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "THORSAXParser /parse", e.getMessage()), e);
            logger.info("We have a tcDataSet Exception " + e.getMessage());
            throw new SAXException(e);
        }
        catch(tcClientDataAccessException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "THORSAXParser /parse", e.getMessage()), e);
            logger.info("We have a tcClientDataAccess Exception");
            throw new SAXException(e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "THORSAXParser /parse"));
    }

    public void parse(tcDataSet rows, String tableName)
            throws SAXException, tcDataSetException, tcClientDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "THORSAXParser /parse"));
        // With no handler, nothing is emitted, not even startDocument, and the method returns
        // normally.
        if(_contentHandler == null)
            return;
        int columnCount = rows.getColumnCount();
        // Markers and the table attribute are computed once before any event, so each overridable
        // hook is consulted once per document.
        String databaseMarker = getDatabaseMarker("database");
        Attributes attributes = getTableAttributes(tableName);
        String tableMarker = getTableMarker(tableName);
        String rowMarker = getRowMarker();
        _contentHandler.startDocument();
        _contentHandler.startElement(null, databaseMarker, databaseMarker, _stockEmptyAttributes);
        _contentHandler.startElement(null, tableMarker, tableMarker, attributes);
        // Rows and columns are indexed from zero here. With zero rows the document still holds the
        // empty database and table elements.
        int rowCount = rows.getRowCount();
        for(int row = 0; row < rowCount; row++)
        {
            // goToRow moves the data set's cursor so the column reads below refer to this row.
            rows.goToRow(row);
            _contentHandler.startElement(null, rowMarker, rowMarker, _stockEmptyAttributes);
            for(int column = 0; column < columnCount; column++)
                generateSAXEventForColumn(rows, column);

            _contentHandler.endElement(null, rowMarker, rowMarker);
        }

        _contentHandler.endElement(null, tableMarker, tableMarker);
        _contentHandler.endElement(null, databaseMarker, databaseMarker);
        _contentHandler.endDocument();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "THORSAXParser /parse"));
    }

    public void parse(ResultSet rows, String tableName)
            throws SAXException, SQLException, IOException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "THORSAXParser /parse"));
        if(_contentHandler == null)
            return;
        ResultSetMetaData metaData = rows.getMetaData();
        int columnCount = metaData.getColumnCount();
        String databaseMarker = getDatabaseMarker("database");
        Attributes attributes = getTableAttributes(tableName);
        String tableMarker = getTableMarker(tableName);
        String rowMarker = getRowMarker();
        _contentHandler.startDocument();
        _contentHandler.startElement(null, databaseMarker, databaseMarker, _stockEmptyAttributes);
        _contentHandler.startElement(null, tableMarker, tableMarker, attributes);
        // The loop's update clause closes each row element after its columns, and rows.next() both
        // advances the cursor and ends the loop, so the ResultSet is read forward once.
        for(; rows.next(); _contentHandler.endElement(null, rowMarker, rowMarker))
        {
            _contentHandler.startElement(null, rowMarker, rowMarker, _stockEmptyAttributes);
            int column = 1;
            // JDBC columns are numbered from 1, so the loop covers 1 through columnCount
            // inclusive.
            while(column <= columnCount) 
            {
                generateSAXEventForColumn(metaData, rows, column);
                column++;
            }
        }

        _contentHandler.endElement(null, tableMarker, tableMarker);
        _contentHandler.endElement(null, databaseMarker, databaseMarker);
        _contentHandler.endDocument();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "THORSAXParser /parse"));
    }

    protected void generateSAXEventForColumn(tcDataSet rows, int i)
            throws SAXException, tcDataSetException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "THORSAXParser /generateSAXEventForColumn"));
        char chars[] = null;
        String value = rows.getString(i);
        int dataType = rows.getDataType(i);
        // Date/time columns are emitted as epoch milliseconds
        if(dataType == 4 || dataType == 12)
            value = "" + rows.getTimestamp(i).getTime();
        // The column name, passed through getColumnMarker, becomes the element name without
        // escaping.
        String columnMarker = getColumnMarker(rows.getColumnName(i));
        Object o = null;
        // A null value is written as the four characters NULL.
        if(value == null)
            chars = "NULL".toCharArray();
        else
        {
            chars = value.toCharArray();
            String temp = new String(chars);
            // The replacement passes run only when a special sequence is present, so a quoted
            // value without one keeps its quotes: 'abc' stays 'abc', while 'a<b' loses them and
            // becomes a|LT|b.
            if(containsSpecialChars(temp))
            {
                // Order matters: <= and >= are replaced before < and >, so a<=b becomes a|LE|b
                // rather than a|LT|=b. The tokens contain none of the five sequences, so later
                // passes leave earlier output alone.
                temp = replaceSpecialChars(temp, "&");
                temp = replaceSpecialChars(temp, "<=");
                temp = replaceSpecialChars(temp, ">=");
                temp = replaceSpecialChars(temp, "<");
                temp = replaceSpecialChars(temp, ">");
                chars = temp.toCharArray();
            }
        }
        _contentHandler.startElement(null, columnMarker, columnMarker, _stockEmptyAttributes);
        // The whole value is delivered in a single characters call.
        _contentHandler.characters(chars, 0, chars.length);
        _contentHandler.endElement(null, columnMarker, columnMarker);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "THORSAXParser /generateSAXEventForColumn"));
    }

    /**
     * Same as the tcDataSet variant, except that the element name comes from the column label and
     * there is no date-to-milliseconds conversion; every value is read with getString.
     */
    protected void generateSAXEventForColumn(ResultSetMetaData metaData, ResultSet rows, int i)
            throws SAXException, SQLException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "THORSAXParser /generateSAXEventForColumn"));
        char chars[] = null;
        String value = rows.getString(i);
        String columnMarker = getColumnMarker(metaData.getColumnLabel(i));
        Object o = null;
        if(value == null)
            chars = "NULL".toCharArray();
        else
        {
            chars = value.toCharArray();
            String temp = new String(chars);
            if(containsSpecialChars(temp))
            {
                temp = replaceSpecialChars(temp, "&");
                temp = replaceSpecialChars(temp, "<=");
                temp = replaceSpecialChars(temp, ">=");
                temp = replaceSpecialChars(temp, "<");
                temp = replaceSpecialChars(temp, ">");
                chars = temp.toCharArray();
            }
        }
        _contentHandler.startElement(null, columnMarker, columnMarker, _stockEmptyAttributes);
        _contentHandler.characters(chars, 0, chars.length);
        _contentHandler.endElement(null, columnMarker, columnMarker);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "THORSAXParser /generateSAXEventForColumn"));
    }

    /**
     * Returns its argument unchanged; both parse methods pass the literal database.
     */
    protected String getDatabaseMarker(String name)
    {
        return name;
    }

    /**
     * Ignores tableName: every table element is named table, and the actual name goes into the
     * name attribute.
     */
    protected String getTableMarker(String tableName)
    {
        return "table";
    }

    protected Attributes getTableAttributes(String tableName)
    {
        AttributesImpl attributes = new AttributesImpl();
        // Empty namespace URI, local and qualified name name, SAX attribute type ID, and the table
        // name passed to parse as the value.
        attributes.addAttribute("", "name", "name", "ID", tableName);
        return attributes;
    }

    protected String getRowMarker()
    {
        return "row";
    }

    protected String getColumnMarker(String columnName)
    {
        return columnName;
    }

    // Replaces every occurrence of the special char sequence with its |XX| token, stripping surrounding quotes
    private String replaceSpecialChars(String as_Value, String as_SpecialChars)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "THORSAXParser /replaceSpecialChars"));
        // Null or empty inputs are returned unchanged, before any quote stripping.
        if(as_Value == null || as_SpecialChars == null || as_Value.equals("") || as_SpecialChars.equals(""))
        {
            return as_Value;
        } else
        {
            // Each call strips one leading and one trailing single quote before searching, even
            // when the sequence turns out to be absent. Because parse makes five calls in a row,
            // up to five quote layers can be removed at each end.
            if(as_Value.startsWith("'"))
                as_Value = as_Value.substring(1);
            if(as_Value.endsWith("'"))
                as_Value = as_Value.substring(0, as_Value.length() - 1);
            int index = as_Value.indexOf(as_SpecialChars);
            if(index < 0)
            {
                return as_Value;
            } else
            {
                StringBuffer replacedValue = new StringBuffer();
                String result = "";
                int specialLength = as_SpecialChars.length();
                String replacement = "";
                // Each of the five sequences maps to a bar-delimited token; any other sequence
                // would keep the empty replacement and simply be deleted. Every caller in this
                // class passes one of the five.
                if(as_SpecialChars.equalsIgnoreCase("<"))
                    replacement = "|LT|";
                else
                if(as_SpecialChars.equalsIgnoreCase(">"))
                    replacement = "|GT|";
                else
                if(as_SpecialChars.equalsIgnoreCase(">="))
                    replacement = "|GE|";
                else
                if(as_SpecialChars.equalsIgnoreCase("<="))
                    replacement = "|LE|";
                else
                if(as_SpecialChars.equalsIgnoreCase("&"))
                    replacement = "|AND|";
                int length = as_Value.length();
                if(index >= 0)
                {
                    // Builds prefix + token + rest, appending the rest only when something follows
                    // the match; for example, a< gives a|LT|.
                    replacedValue.append(as_Value.substring(0, index));
                    replacedValue.append(replacement);
                    if(index + specialLength < length)
                        replacedValue.append(as_Value.substring(index + specialLength));
                    result = replacedValue.toString();
                    // Only the first match is replaced per call; the method then recurses on the
                    // rebuilt string while another match is found at a position above zero. With
                    // <, a<b<c becomes a|LT|b<c, then a|LT|b|LT|c. The recursion ends because the
                    // tokens add no new matches.
                    int nextIndex = result.indexOf(as_SpecialChars);
                    if(nextIndex > 0)
                        result = replaceSpecialChars(result, as_SpecialChars);
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebugMethodDebug", "THORSAXParser /replaceSpecialChars"));
                    return result;
                } else
                {
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "THORSAXParser /replaceSpecialChars"));
                    return as_Value;
                }
            }
        }
    }

    private boolean containsSpecialChars(String as_Value)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "THORSAXParser /containsSpecialChars"));
        int ltIndex = as_Value.indexOf("<");
        int gtIndex = as_Value.indexOf(">");
        int leIndex = as_Value.indexOf("<=");
        int geIndex = as_Value.indexOf(">=");
        int ampIndex = as_Value.indexOf("&");
        // The result decides whether the replacement passes, and the quote stripping they bring,
        // run at all.
        if(ltIndex < 0 && leIndex < 0 && gtIndex < 0 && geIndex < 0 && ampIndex < 0)
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "THORSAXParser /containsSpecialChars"));
            return false;
        } else
        {
            return true;
        }
    }

    static 
    {
        // One empty attribute list is shared by every instance and passed for every element
        // without attributes, so a change made by a handler would show up on later elements.
        _stockEmptyAttributes = new AttributesImpl();
    }
}
