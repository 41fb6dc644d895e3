package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcGenericDbFormatter;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This utility is used to compose and return (not execute) a legitimate alter table or
 * create table SQL statement based upon the mutator methods invoked by the client. The
 * result is a statement composed for the specified database provider.
 * getStatement() returns an array containing the SQL statement and/or indices statements.
 */
public class tcStructureUtil
{
    private static Logger logger = Logger.getLogger("Xellerate.Adapters");

    /**
     * Flag to represent an add operation. This constant is the default operation.
     * Equivalent to "ADD"
     */
    public static final int ADD = 2;

    /**
     * Flag to represent an drop operation. Equivalent to "DROP COLUMN"
     */
    public static final int DROP = 3;

    /**
     * Flag to represent a modify operation. The keyword is supplied by the database formatter.
     */
    public static final int MODIFY = 4;

    /**
     * These flags are static and overwritten by every constructor call. A second instance created
     * for another provider changes the SQL built by all instances.
     */
    private static boolean cbOracle = false;
    private static boolean cbASA = false;

    public boolean ibExists;

    /**
     * The primary key of the table specified by setPrimaryTableName. Used to specify
     * correct DDL for the field.
     */
    public String isPrimaryKey;

    /**
     * An array of foreign key columns of the table, each referencing the table at the same
     * index in iasForeignTableName.
     * NOTE: Do NOT specify the table owner and/or database in the column name.
     */
    public String[] iasForeignKey;

    /**
     * An array of string columns specified by setColumn or setColumns.
     * NOTE: Do NOT specify the table owner and/or database in the column name.
     */
    public String[] iasColumnNames;

    /**
     * An array of int constants specifying the variant type of the corresponding column.
     * This specifies DDL.
     */
    public int[] ianVariantTypes;

    /**
     * The table to create or alter.
     */
    public String isPrimaryTableName;

    /**
     * An array of foreign key tables, which this table references, used to identify the foreign key
     * portion of the DDL.
     */
    public String[] iasForeignTableName;

    public String isSchema;

    public String isDescription;

    public int[] ianSqlLengths;

    public boolean[] iabNullable;

    private tcDataProvider ioDataProvider;
    private int inOperation = ADD;
    private tcGenericDbFormatter ioDbFormatter;
    private boolean ibORC = false;
    private boolean ibIsProcessTable = true;


    /**
     * Constructor which takes a tcDataProvider object as the only parameter. This object is
     * used to pass the data provider to the getDatabase() method.
     *
     * @param aoDP A valid open data provider
     */
    public tcStructureUtil(tcDataProvider aoDP)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/tcStructureUtil"));

        ioDataProvider = aoDP;

        // If the product name lookup throws, both flags keep their previous static values.
        try {
            if (ioDataProvider.getDatabaseProductName().equals("Oracle")) {
                cbOracle = true;
                cbASA = false;
            } else if (ioDataProvider.getDatabaseProductName().equals(
                        "Adaptive Server Anywhere")) {
                cbASA = true;
                cbOracle = false;
            } else {
                //MS
                cbOracle = false;
                cbASA = false;
            }
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcStructureUtil/tcStructureUtil",e.getMessage()),e);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/tcStructureUtil"));
    }

    /**
     * Sets the type of operation we're to perform to the class. Add,Drop,and Modify are
     * available.
     *
     * @param anOperation Type of operation :ADD,DROP,MODIFY
     */
    public void setOperation(int anOperation)
    {
        inOperation = anOperation;
    }

    /**
     * Returns the operation type currently set. A default setting of ADD is returned if
     * setOperation has not yet been called. ADD,DROP, and MODIFY are available operations.
     *
     * @return Operation constant; e.g tcStructureUtil.ADD.
     */
    public int getOperation()
    {
        return inOperation;
    }

    /**
      * Routine that will dynamically determine if a table exists or not
      * by looking up the table meta data through the data provider.
      *
      * @param   aoDB    local tcDataProvider object
      * @param   asDB    the schema that the table resides in
      * @param   asTable the name of the table to check
      * @return  true if the table exists, false otherwise
      */
    public static boolean isExistingTable(tcDataProvider aoDB, String asDB,
        String asTable)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/isExistingTable"));

        // A null or blank schema or table returns false without a metadata lookup.
        if (((asDB == null) || (asTable == null)) ||
                (asDB.trim().equals("") || asTable.trim().equals(""))) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/isExistingTable"));
            return false;
        }

        try {
            tcDataSet loDS = new tcDataSet();
            // Both names are upper-cased for the metadata lookup. Any lookup failure is logged and
            // reported as false.
            loDS.setDataSetData(aoDB.getTables(null, asDB.toUpperCase(),
                    asTable.toUpperCase(), new String[] { "TABLE" }));

            if (!loDS.isEmpty()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcStructureUtil/isExistingTable",e.getMessage()),e);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/isExistingTable"));
        return false;
    }

    /**
     * Sets the primary key column of the table.
     *
     */
    public void setPrimaryKey(String asKey)
    {
        // This throws on null. It is the same for the other setters that upper-case their input.
        isPrimaryKey = asKey.toUpperCase();
    }

    /**
     * Gets the primary key used in table creation/modification.
     *
     */
    public String getPrimaryKey()
    {
        return isPrimaryKey;
    }

    /**
     * Sets the single foreign key of the table specified in setPrimaryTableName.
     *
     * @param asKey Key of the immediate parent table. e.g REQUEST_KEY
     */
    public void setForeignKey(String asKey)
    {
        String[] lasKeys = new String[1];
        lasKeys[0] = asKey.toUpperCase();
        iasForeignKey = lasKeys;
    }

    /**
     * In the case of multiple foreign keys against a single table, this method should be
     * used in place of setForeignKey(String asKey).
     *
     * @param aasKey Array of keys corresponding to the tables specified in setForeignTableName
     */
    public void setForeignKey(String[] aasKey)
    {
        iasForeignKey = toUpperCase(aasKey);
    }

    /**
     * Retrieves an array of keys that are to be joined against when creating the table. These
     * entries can be set if there are multiple foreign keys to a single table as explained
     * in setForeignKey.
     *
     */
    public String[] getForeignKey()
    {
        return iasForeignKey;
    }

    /**
     * Sets the description of the table used in the table comment statement.
     *
     */
    public void setDescription(String asDescription)
    {
        isDescription = asDescription;
    }

    /**
     * Returns the description set to add to the table if composing a new table.
     *
     */
    public String getDescription()
    {
        return isDescription;
    }

    /**
     * Method used to determine if a table has a given foreign key
     */
    public boolean isExistingForeignKey(String asForeignKey)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/isExistingForeignKey"));

        if (iasForeignKey == null) {
            return false;
        }

        for (int i = 0; i < iasForeignKey.length; i++) {
            if (iasForeignKey[i].equalsIgnoreCase(asForeignKey)) {
                return true;
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/isExistingForeignKey"));
        return false;
    }

    /**
     * Pass in an array of columns you wish to insert, and if the table already exists
     * only the new columns will be referenced in the returned SQL. Replaces any columns
     * set before.
     *
     * @param asColumnNames Array of columns you are interested in inserting
     * @param anVariantTypes Array of Variant Types matching asColumnNames
     * @param anSqlLengths Array constants specifying sql defintion of string columns
     * @param abNullable Array of flags noting whether column can accept null values
     */
    public void setColumns(String[] asColumnNames, int[] anVariantTypes,
        int[] anSqlLengths, boolean[] abNullable)
    {
        // The arrays are stored as given, neither copied nor upper-cased. All four must be the
        // same length as the names.
        iasColumnNames = asColumnNames;
        ianVariantTypes = anVariantTypes;
        ianSqlLengths = anSqlLengths;
        iabNullable = abNullable;
    }

    /**
     * Allows for the adding of a single column to an attribute table.
     *
     * @param asColumnName The name of the column to add
     * @param anVariantType Variant type constant of column
     * @param anSqlLength Length of sql text columns
     * @param abNullable Flag whether or not to allow null values in this column
     */
    public void setColumn(String asColumnName, int anVariantType,
        int anSqlLength, boolean abNullable)
    {
        String[] lasColumns = new String[1];
        lasColumns[0] = asColumnName.toUpperCase();
        iasColumnNames = lasColumns;

        int[] lanVT = new int[1];
        lanVT[0] = anVariantType;
        ianVariantTypes = lanVT;

        int[] lanSqlLength = new int[1];
        lanSqlLength[0] = anSqlLength;
        ianSqlLengths = lanSqlLength;

        boolean[] lbNullable = new boolean[1];
        lbNullable[0] = abNullable;
        iabNullable = lbNullable;
    }

    /**
     * Sets the table you wish to change or create; this table will be the only table
     * affected in the returned SQL. Either create table or alter table SQL is built depending
     * if the table passed in exists or not.
     *
     * @param asTableName Table name you wish to create an add\delete\modify columns to
     */
    public void setPrimaryTableName(String asTableName)
    {
        isPrimaryTableName = asTableName.toUpperCase();
        checkExisting();
    }

    /**
     * Returns the primary table name set by a call to setPrimaryTableName.
     *
     */
    public String getPrimaryTableName()
    {
        return isPrimaryTableName;
    }

    /**
     * Sets one foreign table name to the corresponding foreign key.
     *
     * @param asTableName The table this table references; used as the ref into
     *        a foreign key. Parent table name.
     */
    public void setForeignTableName(String asTableName)
    {
        String[] lasTables = new String[1];
        lasTables[0] = asTableName.toUpperCase();
        iasForeignTableName = lasTables;
    }

    /**
     * Sets a collection of tables that correspond to the keys set in setForeignKey(String)
     * or setForeignKey(String[]). The indexes are assumed to correspond to each other,
     * so if the keys "ABC_KEY" and "CBA_KEY" were set and this method is called with
     * the names "ABC" and "CBA", the respective table names are ABC and CBA.
     *
     * @param aasTableName Collection of table names to be set.
     */
    public void setForeignTableName(String[] aasTableName)
    {
        iasForeignTableName = toUpperCase(aasTableName);
    }

    /**
     * Retrieves the collection of table names set by a call to either
     * setForeignTableName(String) or setForeignTableName(String[]).
     *
     */
    public String[] getForeignTableName()
    {
        return iasForeignTableName;
    }

    /**
     * Sets the schema the tables reside in. This value is used when checking
     * whether the table and its columns exist.
     *
     * @param asSchema The schema where the primary table resides.
     */
    public void setSchema(String asSchema)
    {
        isSchema = asSchema.toUpperCase();
        checkExisting();
    }

    /**
     * Returns the schema set if any.
     *
     */
    public String getSchema()
    {
        return isSchema;
    }

    public void setOrderContentTable(boolean abORC)
    {
        ibORC = abORC;
    }

    public boolean isOrderContentTable()
    {
        return ibORC;
    }

    public void setProcessTable(boolean abIsProcessTable)
    {
        ibIsProcessTable = abIsProcessTable;
    }

    public boolean isProcessTable()
    {
        return ibIsProcessTable;
    }

    /**
     * Main entrance method for class containing and returning the statement to create or
     * modify the specified table, the defined foreign key join (to another table) and
     * defined attribute columns. The primary table name and the schema must be set first.
     *
     * @return Returns an array consisting of the SQL statements necessary to
     *		   perform actions.
     */
    public String[] getStatement() throws NullPointerException
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getStatement"));
        String[] lasStatements = null;

        if (getPrimaryTableName() == null) {
            throw new NullPointerException("Table name must be provided");
        }

        if (getSchema() == null) {
            throw new NullPointerException("Schema must be provided");
        }

        // ibExists was set by the last setPrimaryTableName or setSchema call. It is not re-queried
        // here, so changes to the table after that point are not seen.
        if (!isExistingTable()) {
            lasStatements = getCreateStatement();
        } else {
            if (getOperation() == ADD) {
                lasStatements = getAlterStatement("ADD");
            } else if (getOperation() == DROP) {
                lasStatements = getAlterStatement("DROP COLUMN");
            } else if (getOperation() == MODIFY) {
                try {
                    // If the formatter cannot be obtained, the error is logged and null is
                    // returned.
                    lasStatements = getAlterStatement(getDbFormatter()
                                                          .getAlterColumnStatement());
                } catch (tcDataSetException e) {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcStructureUtil/getStatement",e.getMessage()),e);
                }
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/getStatement"));
        return lasStatements;
    }

    /**
     * If it is determined that the specified table in the getPrimaryTableName does not exist,
     * this method is invoked to formulate the correct create table statement.
     *
     */
    protected String[] getCreateStatement()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getCreateStatement"));

        boolean lbKey = false;
        StringBuffer lsb = new StringBuffer();
        StringBuffer lsb2 = null;
        Vector lvCommands = new Vector(2);

        // Oracle has no IDENTITY, so a <table>_SEQ sequence is created first and the key column is
        // left without IDENTITY.
        if (cbOracle) {
            //Set up the sequence for the table.
            lsb.append("CREATE SEQUENCE ");
            lsb.append(new String(getPrimaryTableName() + "_SEQ "));
            lvCommands.add(lsb.toString());
        }

        //This portion builds the create statement itself
        lsb = new StringBuffer();

        lsb.append("CREATE TABLE ");

        lsb.append(getPrimaryTableName());

        lsb.append("(");

        if (getPrimaryKey() != null) {
            //This is the primary key portion for the table, e.g PROCESS_DEF_KEY
            lsb.append(getPrimaryKey());

            // Key columns always use variant type 8, with no length.
            lsb.append(new String(" " + getTypeName(8) + " "));

            if (!cbOracle) {
                lsb.append("IDENTITY ");
            }

            lsb.append("CONSTRAINT NN_");

            lsb.append(getPrimaryTableName());

            lsb.append(new String("_" + getPrimaryKey() + " NOT NULL, "));

            //Specify the primary key contraint.
            lsb.append("CONSTRAINT PK_");

            lsb.append(getPrimaryTableName());

            lsb.append(new String(" PRIMARY KEY(" + getPrimaryKey() + ")"));

            lbKey = true;
        } else {
            //Check for a specified foreign key.
            lsb.append(getForeignKeyPK());

            lbKey = (getForeignKey() != null);
        }

        lsb2 = new StringBuffer();

        lsb2.append(getForeignKeyPortion());

        // The foreign key portion is appended after the primary key or composite key clause, with
        // a comma only when something came before it.
        if (!lsb2.toString().equals("")) {
            if (lbKey) {
                lsb.append(",");
            }

            lsb.append(lsb2.toString());

            lbKey = true;
        }

        if (iasColumnNames != null) {
            //For each of the columns specified in the setColumn calls, construct the corresponding
            //SQL and place into the statement.
            for (int i = 0; i < iasColumnNames.length; i++) {
                // lbKey is true after the key portion, so the first column is preceded by a comma.
                // Later columns are separated by the comma after each non-last column.
                if ((i == 0) && (lbKey == true)) {
                    lsb.append(",");
                }

                lsb.append(new String(iasColumnNames[i].toUpperCase() + " " +
                        getTypeStatement(i) + " " + getNullablePortion(i)));

                if (i != (iasColumnNames.length - 1)) {
                    lsb.append(",");
                }
            }
        }

        lsb.append(")");

        lvCommands.add(lsb.toString());

        // An index statement is always added to the create statements. The ORC_KEY index is used
        // for process order content tables and OBI_KEY otherwise. abShort=false skips the
        // existence check because the table does not exist yet.
        if (isOrderContentTable() && isProcessTable()) {
            lvCommands.add(getIndicesStatement("ORC_KEY", false));
        } else {
            lvCommands.add(getIndicesStatement("OBI_KEY", false));
        }

        //We want to actually set the table description.
        if (cbOracle) {
            // The description goes inside a quoted literal with quotes doubled; a null description
            // is written as an empty comment.
            lvCommands.add(new String("COMMENT ON TABLE " +
                    getPrimaryTableName() + " IS '" +
                    ((getDescription() == null) ? "" : getDescription().replace("'", "''")) + "'"));
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/getCreateStatement"));
        return (String[]) lvCommands.toArray(new String[lvCommands.size()]);
    }

    /**
     * If it is determined that the table specified in getPrimaryTableName exists, this method is
     * called to produce an alter table statement adding, dropping or modifying the key and
     * columns set by the client.
     *
     * @param asOperation The operation to carry out in the statment, e.g ADD,MODIFY, etc.
     */
    protected String[] getAlterStatement(String asOperation)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getAlterStatement"));

        //Determine if we are adding or dropping columns.
        String lsOper = asOperation.toUpperCase();

        StringBuffer lsb = new StringBuffer();
        String lsForeignPortion;
        boolean lbBuff = false;

        lsb.append("ALTER TABLE ");
        lsb.append(getPrimaryTableName());

        // ASA drops a column with "DROP <col>" and no COLUMN keyword; every other provider gets
        // the operation text as passed in.
        if (cbASA && lsOper.equals("DROP COLUMN")) {
            // ASA uses "ALTER TABLE ... DROP <COL>" without the COLUMN keyword.
            lsb.append(" DROP ");
        } else {
            lsb.append(new String(" " + lsOper + " "));
        }

        lsForeignPortion = getForeignKeyPortion();

        // Oracle wraps the added column list in parentheses. The closing one is added, or the
        // buffer is cleared, in the check after the column loop.
        if (cbOracle && (getOperation() == ADD)) {
            lsb.append("(");
        }

        // The key DDL is written only when the key column is not already on the table, so
        // repeating an ADD does not redefine the primary key.
        if ((getPrimaryKey() != null) &&
                ((getOperation() == ADD) || (getOperation() == MODIFY)) &&
                !hasColumn(getPrimaryTableName(), getPrimaryKey())) {
            //Append the correct DDL for the first column of the table
            lsb.append(new String(getPrimaryKey() + " " + getTypeName(8) +
                    " CONSTRAINT NN_" + getPrimaryTableName() + "_" +
                    getPrimaryKey() + " NOT NULL,"));

            //Specify the primary key contraint.
            lsb.append(new String(" CONSTRAINT PK_" + getPrimaryTableName() +
                    " PRIMARY KEY(" + getPrimaryKey() + ")"));

            lbBuff = true;
        }

        if (!lsForeignPortion.equals("")) {
            if (lbBuff == true) {
                lsb.append(",");
            }

            lsb.append(lsForeignPortion);

            lbBuff = true;
        }

        if (iasColumnNames != null) {
            for (int i = 0; i < iasColumnNames.length; i++) {
                // A column is emitted for ADD only when it is absent from the table, and for DROP
                // or MODIFY only when it is present. Each check runs a metadata lookup plus a
                // query against the table.
                if (((!hasColumn(getPrimaryTableName(),
                              iasColumnNames[i].toUpperCase()) &&
                        (getOperation() == ADD)) ||
                        (hasColumn(getPrimaryTableName(),
                              iasColumnNames[i].toUpperCase()) &&
                        ((getOperation() == DROP) ||
                        (getOperation() == MODIFY))))) {
                    // The separator after the key portion is written before the first column that
                    // qualifies, unless a trailing comma is already in place.
                    if ((lbBuff == true) && (lsb.charAt(lsb.length() - 1) != ',')) {
                        lsb.append(",");
                    }

                    lsb.append(iasColumnNames[i].toUpperCase());

                    if ((getOperation() == ADD) || (getOperation() == MODIFY)) {
                        lsb.append(new String(" " + getTypeStatement(i)));
                    }

                    if (getOperation() == ADD) {
                        lsb.append(new String(" " + getNullablePortion(i)));
                    }

                    // The trailing comma depends only on the position in the array, not on whether
                    // later columns qualify. A dangling comma is removed after the loop.
                    if (i != (iasColumnNames.length - 1)) {
                        lsb.append(",");
                    }
                }
            }

            if (lsb.charAt(lsb.length() - 1) == ',') {
                lsb.setLength(lsb.length() - 1);
            }
        }

        if (cbOracle && (getOperation() == ADD)) {
            // When nothing was appended after the opening parenthesis, the whole buffer is
            // cleared, so the first returned statement is an empty string rather than "ALTER TABLE
            // X ADD (" with nothing in it.
            if (lsb.substring(lsb.length() - 1).equals("(")) {
                lsb.delete(0, lsb.length());
            } else {
                lsb.append(")");
            }
        }

        if (cbOracle) {
            String lsComment = new String("COMMENT ON TABLE " +
                    getPrimaryTableName() + " IS '" +
                    ((getDescription() == null) ? "" : getDescription().replace("'", "''")) + "'");

            return new String[] { lsb.toString(), lsComment };
        } else {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/getAlterStatement"));

            return new String[] { lsb.toString() };
        }
    }

    /**
     * Constructs the primary key constraint of the DDL from the foreign keys, used when
     * no primary key is set.
     */
    protected String getForeignKeyPK()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getForeignKeyPK"));

        String lsTemp = "";
        StringBuffer lsb = new StringBuffer();
        boolean lbAppended = false;

        //Specify the primary key contraint.
        if (getForeignKey() != null) {
            lsb.append("CONSTRAINT PK_");

            lsb.append(getPrimaryTableName());

            lsb.append(" PRIMARY KEY(");

            for (int i = 0; i < getForeignKey().length; i++) {
                String lsColumn = getForeignKey()[i];

                if (lsColumn != null) {
                    lsb.append(lsColumn);

                    // A comma follows every key except the last one.
                    if (i < (getForeignKey().length - 1)) {
                        lsb.append(", ");
                    }
                }
            }

            lsb.append(")");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/getForeignKeyPK"));

        return lsb.toString();
    }

    /**
     * Constructs the portion of the DDL dealing with the foreign key columns and their
     * constraints referencing the parent tables, plus the order content key column if needed.
     * For a drop operation the first foreign key column is returned.
     */
    protected String getForeignKeyPortion()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getForeignKeyPortion"));

        String lsDefault = "";
        StringBuffer lsb = new StringBuffer();
        boolean lbAppended = false;

        if (getForeignKey() != null) {
            for (int i = 0; i < getForeignKey().length; i++) {
                String lsColumn = getForeignKey()[i];

                if (lsColumn != null) {
                    if ((getOperation() == ADD) || (getOperation() == MODIFY)) {
                        // A column already on the table is skipped, and ORC_KEY is always skipped
                        // because it is added later by getOrcPortion.
                        if (!hasColumn(getPrimaryTableName(), lsColumn) &&
                                !lsColumn.equalsIgnoreCase("orc_key")) {
                            // Only non-Oracle providers get a '-1' default. MS names the default
                            // constraint DF_<table>_<prefix>, which is the name the drop
                            // constraint statement later removes.
                            if (!cbOracle) {
                                if (!cbASA) {
                                    lsDefault = new StringBuffer().append("CONSTRAINT DF_")
                                                                  .append(getPrimaryTableName())
                                                                  .append("_")
                                                                  .append(getPrefix(
                                                lsColumn)).append(" ").append("DEFAULT '-1' ")
                                                                  .toString();
                                } else {
                                    lsDefault = " DEFAULT '-1' ";
                                }
                            }

                            String lsUpper = lsColumn.toUpperCase();

                            // ASA uses inline NOT NULL REFERENCES. Other providers get named NN_
                            // and FK_ constraints. getForeignTableName()[i] must have at least as
                            // many entries as the keys.
                            if (cbASA) {
                                lsb.append(new String(lsUpper + " " +
                                        getTypeName(8) + " " + lsDefault +
                                        " NOT NULL REFERENCES " +
                                        getForeignTableName()[i] + "(" +
                                        lsUpper + ")"));
                            } else {
                                lsb.append(new String(lsUpper + " " +
                                        getTypeName(8) + " " + lsDefault +
                                        "CONSTRAINT NN_" +
                                        getPrimaryTableName() + "_" + lsUpper +
                                        " NOT NULL, CONSTRAINT FK_" +
                                        getPrimaryTableName() + "_" +
                                        getPrefix(lsUpper) +
                                        " FOREIGN KEY(" + lsUpper +
                                        ") REFERENCES " +
                                        getForeignTableName()[i] + "(" +
                                        lsUpper + ")"));
                            }

                            lbAppended = true;
                        }
                    } else if (getOperation() == DROP) {
                        // For DROP, the first non-null foreign key column is returned as is, with
                        // no DDL and no ORC or OBI portion.
                        return lsColumn;
                    }
                }
            }
        }

        // A process order content table gets ORC_KEY; a non-process order content table gets
        // OBI_KEY. In both cases the column is added only if it is missing.
        if (isOrderContentTable() && isProcessTable()) {
            //Add the order content ORC_ key portion. Make sure the column doesn't already exist!
            if (!hasColumn(getPrimaryTableName(), "ORC_KEY")) {
                if (lbAppended == true) {
                    lsb.append(",");
                }

                lsb.append(getOrcPortion("ORC_KEY"));

                lbAppended = true;
            }
        } else if (isOrderContentTable() && !isProcessTable() &&
                !hasColumn(getPrimaryTableName(), "OBI_KEY")) {
            if (lbAppended == true) {
                lsb.append(",");
            }

            lsb.append(getOrcPortion("OBI_KEY"));

            lbAppended = true;
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/getForeignKeyPortion"));

        return lsb.toString();
    }

    /**
     * In the case of a dropping a column that has foreign keys associated with it, we must
     * remove the existing constraints. In ASA, a separate DELETE FOREIGN KEY and DROP INDEX
     * are performed; for Oracle null is returned.
     */
    public String[] getDropForeignKeyConstraintStatement(String asColumn)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getDropForeignKeyConstraintStatement"));

        // Oracle gets null. ASA leaves the third entry null. MS returns three statements that drop
        // the FK_ constraint, the index and the DF_ constraint, in that order.
        if (cbOracle) {
            return null;
        } else {
            String[] lsReturn;
            String lsKeyName = asColumn;
            lsReturn = new String[3];

            if (cbASA) {
                lsReturn[0] = new String("ALTER TABLE " +
                        getPrimaryTableName() + " DELETE FOREIGN KEY " +
                        getPrefix(lsKeyName));
                lsReturn[1] = new String("DROP INDEX " +
                        getIndexName(asColumn));
            } else {
                lsReturn[0] = new String("ALTER TABLE " +
                        getPrimaryTableName() + " DROP " +
                        "CONSTRAINT FK_" + getPrimaryTableName() + "_" +
                        getPrefix(lsKeyName));
                lsReturn[1] = new String("DROP INDEX " +
                        getPrimaryTableName() + "." + getIndexName(asColumn));
                lsReturn[2] = new String("ALTER TABLE " +
                        getPrimaryTableName() + " DROP " +
                        "CONSTRAINT DF_" + getPrimaryTableName() + "_" +
                        getPrefix(lsKeyName));
            }

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/getDropForeignKeyConstraintStatement"));

            return lsReturn;
        }
    }

    //SQL for adding connection to ORC to a table.
    protected String getOrcPortion(String asColumn)
    {
    	// The result is discarded, but this throws if asColumn has no underscore.
    	asColumn.substring(0, asColumn.indexOf("_"));

        return new String(asColumn + " " + getTypeName(8) +
            " CONSTRAINT NN_" + getPrimaryTableName() + "_" + asColumn +
            " NOT NULL");
    }

    //SQL for adding connection to ORC to a table.
    protected String getOrcSuppcodePortion(String asColumn)
    {
        asColumn.substring(0, asColumn.indexOf("_"));

        return new String(asColumn + " " + getTypeName(8) +
            " CONSTRAINT NN_" + getPrimaryTableName() + "_" + asColumn +
            " NOT NULL");
    }

    /**
     * Builds the CREATE INDEX statement for the given column, only if the column exists.
     */
    public String getIndicesStatement(String asIndexColumn)
    {
        return getIndicesStatement(asIndexColumn, true);
    }

    public String getIndicesStatement(String asIndexColumn, boolean abShort)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getIndicesStatement"));

        String lsReturn = null;

        // With abShort true, null is returned when the column is missing, so callers must handle
        // null entries in the statement arrays.
        if ((asIndexColumn != null) &&
                (!abShort || hasColumn(getPrimaryTableName(), asIndexColumn))) {
            lsReturn = new String("CREATE INDEX " +
                    getIndexName(asIndexColumn) + " ON " +
                    getPrimaryTableName() + "(" + asIndexColumn + ")");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/getIndicesStatement"));

        return lsReturn;
    }

    /**
     * Method used by getCreateStatement; marked as protected so anyone extending this
     * class will be able to set the nullable attribute the statement.
     */
    protected String getNullablePortion(int anIndex)
    {
        // iabNullable must have an entry for every column index.
        if (iabNullable[anIndex]) {
            return "NULL";
        }

        return "NOT NULL";
    }

    /**
     * Method used to assign the SQL data type to the variant type of the column at the
     * given index, using the formatter of the data provider.
     */
    protected String getTypeStatement(int anIndex)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getTypeStatement"));

        String temp = "";

        // An unknown variant type yields an empty string. Types 1, 3 and 10 pass the stored SQL
        // length to the formatter.
        int i = ianVariantTypes[anIndex];

        try {
            switch (i) {
            case 0:
                temp = getDbFormatter().getSqlColumnType(0, -1);

                break;

            case 1:
                temp = getDbFormatter().getSqlColumnType(1,
                        ianSqlLengths[anIndex]);

                break;

            case 2:
                temp = getDbFormatter().getSqlColumnType(2, -1);

                break;

            case 3:
                temp = getDbFormatter().getSqlColumnType(3,
                        ianSqlLengths[anIndex]);

                break;

            case 4:
                temp = getDbFormatter().getSqlColumnType(4, -1);

                break;

            case 5:
                temp = getDbFormatter().getSqlColumnType(5, -1);

                break;

            case 6:
                temp = getDbFormatter().getSqlColumnType(6, -1);

                break;

            case 7:
                temp = getDbFormatter().getSqlColumnType(7, -1);

                break;

            case 8:
                temp = getDbFormatter().getSqlColumnType(8, -1);

                break;

            case 9:
                temp = getDbFormatter().getSqlColumnType(9, -1);

                break;

            case 10:
                temp = getDbFormatter().getSqlColumnType(10,
                        ianSqlLengths[anIndex]);

                break;

            case 11:
                temp = getDbFormatter().getSqlColumnType(11, -1);

                break;

            case 12:
                temp = getDbFormatter().getSqlColumnType(12, -1);

                break;

            default:
                break;
            }
        } catch (tcDataSetException e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcStructureUtil/getTypeStatement",e.getMessage()),e);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/getTypeStatement"));

        return temp;
    }

    /**
     * Returns the SQL data type for the given variant type without a length. Used for
     * the primary key and foreign key columns.
     */
    protected String getTypeName(int anIndex)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getTypeName"));

        String temp = "";

        int i = anIndex;

        try {
            switch (i) {
            case 0:
                temp = getDbFormatter().getSqlColumnType(0, -1);

                break;

            case 1:
                temp = getDbFormatter().getSqlColumnType(1, -1);

                break;

            case 2:
                temp = getDbFormatter().getSqlColumnType(2, -1);

                break;

            case 4:
                temp = getDbFormatter().getSqlColumnType(4, -1);

                break;

            case 5:
                temp = getDbFormatter().getSqlColumnType(5, -1);

                break;

            case 6:
                temp = getDbFormatter().getSqlColumnType(6, -1);

                break;

            case 7:
                temp = getDbFormatter().getSqlColumnType(7, -1);

                break;

            case 8:
                temp = getDbFormatter().getSqlColumnType(8, -1);

                break;

            case 9:
                temp = getDbFormatter().getSqlColumnType(9, -1);

                break;

            case 11:
                temp = getDbFormatter().getSqlColumnType(11, -1);

                break;

            case 12:
                temp = getDbFormatter().getSqlColumnType(12, -1);

                break;

            default:
                break;
            }
        } catch (tcDataSetException e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcStructureUtil/getTypeName",e.getMessage()),e);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/getTypeName"));
        return temp;
    }

    /**
     * Notating whether or not the table exists.
     *
     */
    protected void setExistingTable(boolean abExists)
    {
        ibExists = abExists;
    }

    /**
     * Flag notating whether or not the table exists.
     *
     */
    protected boolean isExistingTable()
    {
        return ibExists;
    }

    /**
     * Checks to see if the table exists in the set schema.
     */
    protected void checkExisting()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/checkExisting"));

        // Both schema and table must be set before existence is known, so whichever of setSchema
        // or setPrimaryTableName is called second fixes ibExists.
        if ((getSchema() == null) || (getPrimaryTableName() == null)) {
            setExistingTable(false);

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/checkExisting"));

            return;
        }

        try {
            tcDataSet loDS = new tcDataSet();
            loDS.setDataSetData(getDatabase().getTables(null, getSchema(),
                    getPrimaryTableName(), new String[] { "TABLE" }));

            if (loDS.isEmpty()) {
                setExistingTable(false);
            } else {
                setExistingTable(true);
            }
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcStructureUtil/checkExisting",e.getMessage()),e);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/checkExisting"));
    }

    /**
     * Checks to see if the column already exists
     */
    protected boolean hasColumn(String asTableName, String asColumn)
    {
        return isExistingColumn(getDatabase(), getSchema(), asTableName, asColumn);
    }

    /**
     * Routine that determines whether or not a given column exists. This action will query
     * the entire column list returned from asTable and return true if the column exists.
     *
     * @param aoDB    local tcDataProvider object
     * @param asDB    the schema that the table resides in
     * @param asTable the name of the table to check
     * @param asColumnName name of the column to check for existence
     * @return  true if the column exists, false otherwise
     */
    public static boolean isExistingColumn(tcDataProvider aoDB, String asDB,
        String asTable, String asColumnName)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/isExistingColumn"));

        // This returns false when the table is missing, so every column counts as absent for a new
        // table.
        if (!isExistingTable(aoDB, asDB, asTable)) {
            return false;
        }

        try {
            tcDataSet loDS = new tcDataSet();
            // "where 2=3" is always false, so no rows come back and only the column metadata is
            // read. The table name is placed into the SQL unquoted.
            loDS.setQuery(aoDB,
                new StringBuffer("select * from ").append(asTable)
                                                  .append(" where 2=3")
                                                  .toString());

            loDS.executeQuery();

            int lnCount = loDS.getColumnCount();

            for (int i = 0; i < lnCount; i++) {
                if (loDS.getColumnName(i).equalsIgnoreCase(asColumnName)) {
                    return true;
                }
            }
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcStructureUtil/isExistingColumn",e.getMessage()),e);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/isExistingColumn"));
        return false;
    }

    /**
     * Returns an array of keys from the specified source and the child
     * key specified and version.
     */
    public static String[] getForeignKeys(tcDataProvider aoDB, String asChild,
        String asChildVersion) throws tcDataSetException

    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getForeignKeys"));

        tcDataSet loData = new tcDataSet();

        loData.setQuery(aoDB,
            new StringBuffer().append("SELECT distinct sdk.sdk_key, sdk.sdk_name FROM ")
                              .append("sdk sdk, sdh sdh ").append("WHERE sdh.sdh_child_key=")
                              .append(toSqlLiteral(asChild))
                              .append(" and sdk.sdk_key=sdh.sdh_parent_key and "
                        + "sdh.sdh_child_version=")
                              .append(toSqlLiteral(asChildVersion)).toString());

        loData.executeQuery();

        int lnUB = loData.getRowCount();

        // This returns an empty array, never null, when there are no rows. Each entry is
        // "<sdk_name>_key".
        String[] lasReturn = new String[lnUB];

        if (!loData.isEmpty()) {
            lasReturn = new String[lnUB];

            for (int i = 0; i < lnUB; i++) {
                loData.goToRow(i);
                lasReturn[i] = new StringBuffer().append(loData.getString("sdk_name"))
                                                 .append("_key").toString();
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/getForeignKeys"));
        return lasReturn;
    }

    /**
     * Returns the value as a quoted SQL string literal with embedded quotes doubled,
     * or NULL if the value is null.
     */
    private static String toSqlLiteral(String asValue)
    {
        if (asValue == null) {
            return "NULL";
        }

        // Example: O'Brien becomes 'O''Brien'. Null gives the unquoted keyword NULL.
        return "'" + asValue.replace("'", "''") + "'";
    }

    /**
     * Retrieves the data provider open for the database being used in this environment.
     * This value is used to perform meta data lookups.
     */
    protected tcDataProvider getDatabase()
    {
        return ioDataProvider;
    }

    /**
     * Method to return the module of a column specified. This method assumes that the
     * column name prefix is identical to the module name (e.g user module has "user_"
     * prefix). The value is used in conjunction with the construction of a foreign key.
     *
     * @param asModule The module we are interested in; e.g USER
     */
    protected String getPrefix(String asModule)
    {
        //Database column names are ud_SBA or ap_AccountPayable
        if (asModule.startsWith("UD_")) {
            // A "UD_" name keeps its second segment as well, e.g. "UD_SBA_KEY" gives "UD_SBA" and
            // "USR_KEY" gives "USR". A name with no further underscore makes indexOf return -1 and
            // substring throw.
            return asModule.substring(0, asModule.indexOf('_', 3));
        } else {
            return asModule.substring(0, asModule.indexOf('_'));
        }
    }

    protected String[] toUpperCase(String[] aasInput)
    {
        if (aasInput != null) {
            for (int i = 0; i < aasInput.length; i++) {
                // The caller's array is upper-cased in place and the same array is returned.
                aasInput[i] = aasInput[i].toUpperCase();
            }
        }

        return aasInput;
    }

    /**
     * Lazy initialize formatter for column names and types. (Or gets the specified formatter)
     *
     * @return the specified formatter
     */
    protected tcGenericDbFormatter getDbFormatter() throws tcDataSetException
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getDbFormatte"));

        // The formatter is created once per instance from the provider's name and version. Access
        // exceptions are wrapped in tcDataSetException.
        if (ioDbFormatter == null) {
            try {
                ioDbFormatter = tcGenericDbFormatter.getFormatter(getDatabase()
                                                                      .getDatabaseProductName(),
                        getDatabase().getDatabaseProductVersion());
            } catch (tcDataAccessException e) {
                throw new tcDataSetException("Could not retrieve formatter", e);
            } catch (tcClientDataAccessException e) {
                throw new tcDataSetException("Could not retrieve formatter", e);
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/getDbFormatte"));

        return ioDbFormatter;
    }

    /**
     * Returns a hashtable, keyed by sdc_label, of the user defined columns of the given
     * structure. If no columns are present, a non-null value is still returned.
     *
     * @return hashtable of tcColumnMetaData objects describing the columns.
     */
    public static Hashtable getUserDefinedCols(tcDataProvider aoDB,
        String aoSourceBusObj)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getUserDefinedCols"));

        Hashtable lhVector = new Hashtable();

        try {
            tcDataSet loDDSSDC = new tcDataSet();
            // Quotes in the name are doubled so the value stays inside the SQL literal.
            loDDSSDC.setQuery(aoDB,
                new StringBuffer().append("select sdc_label, sdc_name, ")
                                  .append("sdc_variant_type, sdc_sql_length from ")
                                  .append("sdc sdc, sdk sdk where sdc.sdk_key = sdk.sdk_key and ")
                                  .append("sdk.sdk_name = '")
                                  .append(aoSourceBusObj == null ? null : aoSourceBusObj.replace("'", "''"))
                                  .append("' ").append("and sdk.sdk_type = 'S'").toString());

            loDDSSDC.executeQuery();

            for (int i = 0; i < loDDSSDC.getRowCount(); i++) {
                loDDSSDC.goToRow((int) i);

                //Create a meta data object with the columns name, variant type,
                // sql length, and the assumption that all user defined objects are nullable.
                tcColumnMetaData loMetaData = new tcColumnMetaData(loDDSSDC.getString(
                            "sdc_name").trim(),
                        loDDSSDC.getString("sdc_variant_type").trim(),
                        new StringBuffer().append("")
                                          .append(loDDSSDC.getInt("sdc_sql_length"))
                                          .toString(), true);

                // A duplicate label replaces the earlier entry. On a query failure the table built
                // so far is returned.
                lhVector.put(loDDSSDC.getString("sdc_label").trim(), loMetaData);
            }
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcStructureUtil/eventPostUpdate",e.getMessage()),e);
        }

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getUserDefinedCols"));

        return lhVector;
    }

    /**
     * Builds the index name for the given column: "IDX_" followed by the table name
     * and the column name.
     */
    private String getIndexName(String asColumnName)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcStructureUtil/getIndexName"));

        try {
            if (!cbOracle) {
                // Table and column are joined without a separator, e.g. table ABC and column
                // ORC_KEY give IDX_ABCORC_KEY.
                String lsName = new StringBuffer().append("IDX_")
                                                  .append(getPrimaryTableName())
                                                  .append(asColumnName.toUpperCase())
                                                  .toString();

                return lsName;
            } else {
                String lsName = new StringBuffer().append("IDX_")
                                                  .append(getPrimaryTableName())
                                                  .append(asColumnName.toUpperCase())
                                                  .toString();

                return lsName;
            }
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcStructureUtil/getIndexName",e.getMessage()),e);

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcStructureUtil/getIndexName"));

            return "";
        }
    }
}
