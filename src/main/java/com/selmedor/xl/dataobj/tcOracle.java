package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An Oracle formatter.  This formatter supports strings up to 4000 characters.
 */
public class tcOracle extends tcGenericDbFormatter implements Serializable
{
	private static Logger logger = Logger.getLogger("Xellerate.Server");

    /**
     * Returns true always.
     * @return true always
     */
    public boolean needsRowVersionSet()
    {
        return true;
    }

    /**
     * Returns the sql commit command.
     * @return the sql commit command
     */
    public String getCommitStatement()
    {
        return "commit";
    }

    /**
     * Manipulates the query to produce an oracle specific query.  Oracle queries
     * have a special way to deal with outer joins.  If the query contains
     * an outer join, it gets modified so it will work in an oracle environment,
     * using the <code>(+)</code> notation in the where clause.
     * 
     * @param parser The parser holding the portions of the query.
     * @param query The query that is to be converted to a oracle format.
     * @return The original query in an oracle friendly format.
     */
	public String convertQuery(tcQueryParser parser, String query) {

		// Rewrites a query with several outer joins into an Oracle comma join, with each join
		// condition moved into the where clause as "inner=outer(+)".
		if (parser.hasMultipleOuterJoins())
		{
			Vector parts = new Vector(),
				plains = new Vector();
			StringBuffer buffer = new StringBuffer(),
				plainBuffer = new StringBuffer();
			int pos = 0;
			// Each comma-separated from entry is either a plain table, kept in plains, or an
			// outer-join chain, split into parts.
			StringTokenizer frst = new StringTokenizer(parser.getFromPortion(), ",");
			// Marks join parts that start with LEFT or RIGHT so the separator can be removed later
			String STRING_TOKEN = "@@@ @@@";
			while(frst.hasMoreElements()){
				String token = frst.nextToken().trim();
				int cur = 0, sti = 0;
				if((cur = token.toUpperCase().indexOf("OUTER JOIN")) == -1){

					plains.add(token);
					continue;
				}
				new tcQueryParser(query).getInnerTable();

				String toTest = token.toUpperCase();
				// Splits the chain at every LEFT or RIGHT keyword; the step of 5 moves past the
				// keyword just found so the next search does not match it again.
				for(; cur < token.length(); cur += 5){
					int left = toTest.indexOf("LEFT", cur), right = toTest.indexOf("RIGHT", cur);
					cur = (left != -1)? (right != -1)? Math.min(left, right): left: right;

					// With no further LEFT or RIGHT, the remainder up to the end of the token
					// becomes the last piece.
					cur = (cur == -1)? token.length(): cur;
					String token2 = token.substring(sti, cur).trim();
					sti = cur;
					if(token2.toUpperCase().startsWith("LEFT") || token2.toUpperCase().startsWith("RIGHT")){
						token2 = STRING_TOKEN + " " + token2;
					}
					parts.add(token2);
				}
			}


			// Conditions from every join piece are added to this clause, starting it with "where"
			// only when the original query had no where portion.
			String extra_where = !parser.getWherePortion().trim().equals("")? " where " + parser.getWherePortion(): "";
			for(int c = 0; c < parts.size();c++){
				// Each piece is parsed as its own query so the parser can report its inner and
				// outer tables and the columns they join on.
				tcQueryParser inQu = new tcQueryParser("select " + parser.getSelectPortion() + " from "
					+ parts.get(c));
				if(inQu.hasOuterJoin()){
					String[] inner_cols = inQu.getInnerColumns(), outer_cols = inQu.getOuterColumns();
					if(buffer.toString().equals(""))
						buffer.append(inQu.getInnerTable() + ", " + inQu.getOuterTable());
					else if(!buffer.toString().endsWith(","))
						buffer.append(", " + inQu.getInnerTable() + ", " + inQu.getOuterTable());
					else
						buffer.append(" " + inQu.getInnerTable() + ", " + inQu.getOuterTable());
					// Columns are paired by index, so inner_cols and outer_cols must have the same
					// length and at least one entry.
					extra_where += (extra_where.trim().equals("")) ? " where " + inner_cols[0] + "=" + outer_cols[0] + "(+)":
						" and " + inner_cols[0] + "=" + outer_cols[0] + "(+)";
					for(int i = 1; i < inner_cols.length; i++)
						extra_where += " and " + inner_cols[i] + "=" + outer_cols[i] + "(+)";


				}
			}
			buffer.append(extra_where);
			if(!parser.getGroupByPortion().trim().equals(""))
				buffer.append(" group by " + parser.getGroupByPortion());
			if(!parser.getOrderByPortion().trim().equals(""))
				buffer.append(" order by " + parser.getOrderByPortion());
			// A plain table already named in the rebuilt join text is left out so it is not listed
			// twice; the match is a case-insensitive substring check.
			for(int c = 0;c < plains.size();c++){
				if(buffer.toString().toUpperCase().trim().indexOf(plains.get(c).
						toString().toUpperCase().trim()) == -1){
					plainBuffer.append(plains.get(c));
					if(c != plains.size()-1) plainBuffer.append(", ");
				}
			}

			if(!buffer.toString().trim().startsWith(",") && !plainBuffer.toString().trim().equals("")){
				plainBuffer.append(", ");
			}
			// Strips each marker together with a comma and one space that follow it.
			while((pos = buffer.toString().indexOf(STRING_TOKEN)) != -1 ){
				buffer.delete(pos, pos + STRING_TOKEN.length());
				// Reads the character that now sits where the marker was, so a marker at the very
				// end of the buffer would fall outside it.
				if(buffer.toString().charAt(pos) == ','){
					buffer.deleteCharAt(pos);
					if(buffer.toString().charAt(pos) == ' ')
						buffer.deleteCharAt(pos);
				}
			}
			// The select and from, with the plain tables first, go in front only after the join
			// text is finished, so the marker and plain-table checks above never see them.
			buffer.insert(0, "select " + parser.getSelectPortion().trim() + " from " + plainBuffer.toString().
					trim());
			return buffer.toString();

		}
		else if (parser.hasOuterJoin()) {
			// Tables written before and after the single join are kept ahead of the inner and
			// outer tables in the new from list.
			String table = parser.getPreJoin() + " " + parser.getPostJoin();
			String[] inner_cols = parser.getInnerColumns();
			String[] outer_cols = parser.getOuterColumns();
			table = table.trim();
			// A comma is added only when the text before it does not already end in one.
			if (table.trim().equals(""))
				table = parser.getInnerTable() + ", " + parser.getOuterTable();
			else if(!table.endsWith(","))
				table =  table + ", " + parser.getInnerTable() + ", " + parser.getOuterTable();
			else
				table =  table + " " + parser.getInnerTable() + ", " + parser.getOuterTable();
			// The join's inner and outer tables are listed and the join condition moves into the
			// where clause.
			String orcl_query = "select " + parser.getSelectPortion() + " from " + table;
			if (parser.getWherePortion().trim().equals(""))
				orcl_query += " where " + inner_cols[0] + "=" + outer_cols[0] + "(+)";
			else
				orcl_query += " where " + parser.getWherePortion() + " and " +
					inner_cols[0] + "=" + outer_cols[0] + "(+)";
			for (int x = 1; x < inner_cols.length; x++)
				orcl_query += " and " + inner_cols[x] + "=" + outer_cols[x] + "(+)";
			if (!parser.getGroupByPortion().trim().equals(""))
				orcl_query += " group by " + parser.getGroupByPortion();
			if (!parser.getOrderByPortion().trim().equals(""))
				orcl_query += " order by " + parser.getOrderByPortion();
			return orcl_query;
		}
		else
			return query;
	}

    /**
     * Generates a column clause that is compatible with Oracle for columns that
     * contain strings.  System keys that contain strings are converted to upper
     * case in order to make searches case insensitive.
     * @param key The data set holding the value to be tested
     * @param columnName The name of the column holding the value to be tested
     * @param leftSide The name of the column to be tested
     * @param operator A boolean operator (>, =,<>)
     * @return The clause that will complete the column name and operator to compare
     * <code>leftSide</code> to the value identified by <code>columnName</code>
     * @exception tcDataSetException Thrown if there is an error accessing the
     * data represented by <code>columnName</code>
     */
	public String formatClause(tcDataSet key, String columnName, String leftSide,
		String operator) throws tcDataSetException {
		// Data type 10 with a VARCHAR or CHAR sql type is compared through UPPER on both sides,
		// which makes the match ignore case.
		if (key.getDataType(columnName) == 10 &&
			(key.getSqlType(columnName) == java.sql.Types.VARCHAR ||key.getSqlType(columnName) == java.sql.Types.CHAR))
		{
			// For "like", "*" in the value becomes the SQL "%" wildcard.
			if (operator.trim().equals("like"))
				return "UPPER(" + leftSide + ")" + operator + "UPPER(" +
					format(key, columnName).replace('*', '%') + ")";
			else
				return "UPPER(" + leftSide + ")" + operator + "UPPER(" +
					format(key, columnName) + ")";
		}
		else
		{
			if (operator.trim().equals("like"))
				return leftSide + operator + format(key, columnName).replace('*', '%');
			else
				return leftSide + operator + format(key, columnName);
		}
	}

    /**
     * Converts the supplied java value to an Oracle formatted string value.
     * Supports empty_blob, empty_clob, etc. in order to make saving work properly.
     * @param value The String representation of a value
     * @param type The type of the column that <code>value</code> will be compared to
     * @return The Oracle formatted <code>value</code>
     * @see tcGenericDbFormatter#format
     */
	public String format(String value, int type) {
		// BLOB and CLOB values over 4000 characters are written as empty locators; updateLobs
		// fills them in after the insert or update.
		if(type == java.sql.Types.BLOB)
			return "empty_blob()";
		else if(type == -400){
			logger.error("Oracle BFILE type is not supported");
			return "''";
		}
		else if(type == java.sql.Types.CLOB && value.length() > 4000)
			return "empty_clob()";

		return super.format(value, type);
	}

    /**
     * Converts the supplied java blob value to a blob that is compatible with Oracle.
     * @param value The String representation of a value
     * @return The Oracle formatted <code>value</code>
     * @see tcGenericDbFormatter#format
     */
    public String formatBlob(String value)
    {
        String hex = "";
        int len = value.length();

        for (int i=0; i<len; i++)
        {
            // Each char becomes hex with no fixed width: 'A' (65) gives "41", char 10 is padded to
            // "0a", and a char above 255 gives more than two digits.
            String oneHex = Integer.toHexString(value.charAt(i));
            if (oneHex.length() == 1)
                oneHex = "0" + oneHex;

            hex += oneHex;
        }

        return "HEXTORAW('" + hex + "')";
    }

    /**
     * Converts the supplied java varbinary value to a varbinary value that is compatible with Oracle.
     * @param value The byte array representation of a value
     * @param type The type of the column that <code>value</code> will be compared to
     * @return The Oracle formatted <code>value</code>
     * @see tcGenericDbFormatter#format
     */
	public String format(byte[] value, int type){
		if(type == java.sql.Types.BLOB)
			return "empty_blob()";
		StringBuffer buf = new StringBuffer("HEXTORAW('");
		// Drops the first two characters of the generic format and wraps the rest in HEXTORAW.
		buf.append(super.format(value, type).substring(2));
		buf.append("')");
		return buf.toString();
	}

    /**
     * Dates go through the timestamp path, so they keep their time of day and the jdbcType passed
     * in is ignored.
     */
    public String format(Date date, int jdbcType) {
        return format(new Timestamp(date.getTime()), java.sql.Types.TIMESTAMP);
    }

    /**
     * Converts the supplied java timestamp value to a timestamp value that is compatible with Oracle.
     * @param timestamp The timestamp value
     * @param jdbcType The type of the column that <code>timestamp</code> will be compared to
     * @return The Oracle formatted <code>timestamp</code>
     * @see tcGenericDbFormatter#format
     */
	public String format(Timestamp timestamp, int jdbcType){
		// Keeps only "yyyy-mm-dd hh:mm:ss", the first 19 characters, so fractional seconds are
		// dropped.
		return "TO_DATE('" + String.valueOf(timestamp).substring(0, 19) + "', 'YYYY-MM-DD HH24:MI:SS')";
	}

    /**
     * Generates a new system key using the table name as the sequence name.
     * @param provider The provider that knows how to connect to the database
     * @param tableName The name of the table to retrieve the new system key
     * @return A new unique system key for <code>tableName</code>.
     * @exception tcDataSetException Thrown if any errors accessing data in
     * the database occur
     */
    public String generateSystemKey(tcDataProvider provider, String tableName) throws
		tcDataSetException
	{
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOracle/generateSystemKey"));
        String keyName;
        // The sequence is named after the text before "_key", or the whole name, upper-cased:
        // "usr_key" uses USR_SEQ.
        if(tableName.indexOf("_key") != -1)
            keyName = tableName.substring(0, tableName.indexOf("_key")).toUpperCase();
        else
            keyName = tableName.toUpperCase();

        tcDataSet ds = new tcDataSet();
        ds.setQuery(provider, "SELECT " + keyName + "_SEQ.nextval as key FROM dual");
        ds.executeQuery();
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOracle/generateSystemKey"));
        return ds.getString("key");
    }

    /**
     * Returns "MODIFY" as the sql alter column command.
     * @return "MODIFY"
     */
    public String getAlterColumnStatement()
    {
        return "MODIFY";
    }

    /**
     * Calls <code>updateLobs</code> after a record has been inserted.
     * This method can be overridden.
     * @param provider The provider that knows how to connect to the database
     * @param ds The data set that was inserted
     * @exception tcDataSetException Thrown if errors accessing data
     */
    public void postInsert(tcDataProvider provider,
		tcDataSet ds) throws tcDataSetException,
		tcDataAccessException
	{
        updateLobs(provider, ds);
    }

    /**
     * Calls <code>updateLobs</code> after a record has been updated.
     * This method can be overridden.
     * @param provider The provider that knows how to connect to the database
     * @param ds The data set that was updated
     * @exception tcDataSetException Thrown if errors accessing data
     */
    public void postUpdate(tcDataProvider provider, tcDataSet ds)
		throws tcDataSetException, tcDataAccessException
	{
        updateLobs(provider, ds);
    }

    /**
     * Called by <code>postInsert</code> and <code>postUpdate</code>.  This method
     * writes the updated LOB values of the data set to the database.
     * @param provider The provider that knows how to connect to the database
     * @param dataSet The data set whose LOB columns are written
     * @exception tcDataSetException Thrown if errors accessing data
     */
    protected void updateLobs(tcDataProvider provider,
		tcDataSet dataSet) throws
		tcDataSetException, tcDataAccessException
	{
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOracle/updateLobs"));
        try
        {
            for(int x = 0; x < dataSet.getColumnCount(); x++){
                // Only CLOBs of 4000 characters or more are written here, which covers the values
                // format() left as empty_clob().
                if(dataSet.getSqlType(x) == java.sql.Types.CLOB && !dataSet.isNull(x) &&
                    dataSet.isColumnUpdated(dataSet.getColumnName(x)))
                {
                    if(dataSet.getString(x).length() >= 4000){
                        // The primary key is read as an int, so this only works for tables with an
                        // integer key.
                        provider.updateClob(getLobSelectStatement(dataSet.getPrimaryKey(), dataSet.getInt(dataSet.getPrimaryKey()),
                            dataSet.getColumnName(x)), 1, dataSet.getString(x));
                    }
                }else if(dataSet.getSqlType(x) == java.sql.Types.BLOB && !dataSet.isNull(x) && dataSet.isColumnUpdated(
					dataSet.getColumnName(x)))
					provider.updateBlob(getLobSelectStatement(dataSet.getPrimaryKey(), dataSet.getInt(dataSet.getPrimaryKey()),
							dataSet.getColumnName(x)), 1, dataSet.getByteArray(x));
			}

		}
		catch(tcClientDataAccessException cdae)
		{
			if(logger.isErrorEnabled())
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOracle/updateLobs", cdae.getMessage()), cdae);
			// Client access errors are logged and rethrown as tcDataSetException, leaving the
			// debug exit message unlogged.
			throw new tcDataSetException(cdae);
		}
		if(logger.isDebugEnabled())
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOracle/updateLobs"));
	}

    /**
     * Called by <code>updateLobs</code>.  The select statement is automatically
     * built using the primary key of the data set, the primary key value, and the
     * column that contains the LOB.
     * @param primaryKeyName The name of the column that represents the primary key
     * @param primaryKeyValue The value of the primary key for the record that
     * is having its LOB updated.
     * @param columnName The name of the column that contains the LOB to update
     * @return The select statement
     */
    protected String getLobSelectStatement(String primaryKeyName, int primaryKeyValue, String columnName)
    {
        // The table name is the column name up to its first underscore: "usr_photo" becomes table
        // "usr". A column name with no underscore makes substring throw.
        String tableName = columnName.substring(0, columnName.indexOf("_"));
		return "select " + columnName + " from " +
			"" + tableName +
			" where " + primaryKeyName + "=" + primaryKeyValue + " for update";
    }

    public boolean ignorePrimaryKey()
    {
        return false;
    }

    public String getSqlColumnType(int type, int size)
    {
        String sqlType = "";
        // Types 5 and 6 both map to NUMBER(38, 17); any type not listed returns an empty string.
        switch(type)
        {
        case 0:
            sqlType = "Unknown type";
            break;

        case 1:
            sqlType = "VARCHAR2 (" + size + ")";
            break;

        case 2:
            sqlType = "RAW (1)";
            break;

        case 3:
            sqlType = "RAW (" + size + ")";
            break;

        case 4:
            sqlType = "DATE";
            break;

        case 6:
            sqlType = "NUMBER(38, 17)";
            break;

        case 5:
            sqlType = "NUMBER(38, 17)";
            break;

        case 8:
            sqlType = "NUMBER(19)";
            break;

        case 7:
            sqlType = "NUMBER(10)";
            break;

        case 12:
            sqlType = "RAW (8)";
            break;

        case 10:
            // Sizes up to 4000 use VARCHAR2 and larger sizes use CLOB, matching the 4000-character
            // limit used elsewhere in this class.
            if(size <= 4000)
                sqlType = "VARCHAR2(" + size + ")";
            else
                sqlType = "CLOB";
            break;

        case 11:
            sqlType = "DATE";
            break;

        case 9:
            sqlType = "NUMBER(5)";
            break;
        }
        return sqlType;
    }

    public String getObjectCountQuery(String objectName)
    {
        // Object names are compared in upper case, so the lookup ignores case.
        return (new StringBuffer()).append("select count(*) as count from user_objects where UPPER(object_name)='").append(objectName.toUpperCase()).append("'").toString();
    }
}
