package com.selmedor.xl.util.adapters;

import java.util.Random;
import java.util.Vector;

/**
 * Class to perform JDBC operations.
 */
public class tcUtilJDBCOperations {
    private String isDriver = "";
    private String isUrl = "";
    private String isUsername = "";
    private String isPassword = "";

    /**
     * Creates an instance with empty connection settings.
     *
    */
    public tcUtilJDBCOperations() {
    }

    /**
     * This is JDBC Operation constructor.
     *
     *
     * @param argDriver   Fully qualified name of the JDBC driver class.
     *
     * @param argURL      URL for the target database. Prefix the URL with
     *                    <code>jdbc:</code>
     *
     * @param argUsername Name of the database user.
     *
     * @param argPassword Password for the database user.
     *
     */
    public tcUtilJDBCOperations(String argDriver, String argURL,
        String argUsername, String argPassword) {
        isDriver = argDriver;
        isUrl = argURL;
        isUsername = argUsername;
        isPassword = argPassword;
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String quoteLiteral(String argValue) {
        return argValue == null ? null : argValue.replace("'", "''");
    }

    /**
     * This method is used to execute a SELECT statement on a table with no more then
     * one single constraint. This method will return the first value in the field to
     * the user.
     *
     * @param argTablename Name of the table where the select statement is to be
     *                           executed.
     *
     * @param argSelectionField Name of the field whose value is required
     *
     * @param argConstraintField Name of the field on whose basis to constraint.
     *
     * @param argConstraintValue Value for the constraint field.
     *
     * @return This method returns the value of a particular field in a row that
     *         matches the constraint.
     *
     */
    public String selectStatementSingleConstraint(String argTablename,
        String argSelectionField, String argConstraintField,
        String argConstraintValue) {
        String lsSelectStatement = ("select " + argSelectionField + " from " +
        argTablename + " where " + argConstraintField + " = '" +
        quoteLiteral(argConstraintValue) + "'");

        tcUtilJDBCClass tujdbcc = new tcUtilJDBCClass();
        tujdbcc.connect(isDriver, isUrl, isUsername, isPassword);

        Vector lsResultVect = tujdbcc.executeSelectStatement(lsSelectStatement);
        tujdbcc.close();

        if (lsResultVect.size() == 0) {
            return "norecordfound";
        } else {
            return (String) lsResultVect.get(0);
        }
    }

    /**
     * This method is used to execute a SELECT statement on a table with more then
     * one single constraint. This method will return the first value in the field to
     * the user.
     *
     * @param argTablename Name of the table where the select statement is to be
     *                           executed.
     *
     * @param argSelectionField Name of the field whose value is required
     *
     * @param argConstraintField1 Name of the field on whose basis to constraint.
     *
     * @param argConstraintValue1 Value for the constraint field.
     *
     * @param argConstraintField2 Name of the field on whose basis to constraint.
     *
     * @param argConstraintValue2 Value for the constraint field.

     * @return This method returns the value of a particular field in a row that
     *         matches the constraint.
     *
     */
    public String selectStatementDoubleConstraints(String argTablename,
        String argSelectionField, String argConstraintField1,
        String argConstraintValue1, String argConstraintField2,
        String argConstraintValue2) {
        String lsSelectStatement = ("select " + argSelectionField + " from " +
        argTablename + " where " + argConstraintField1 + " = '" +
        quoteLiteral(argConstraintValue1) + "' and " + argConstraintField2 + " = '" +
        quoteLiteral(argConstraintValue2) + "'");

        tcUtilJDBCClass tujdbcc = new tcUtilJDBCClass();
        tujdbcc.connect(isDriver, isUrl, isUsername, isPassword);

        Vector lsResultVect = tujdbcc.executeSelectStatement(lsSelectStatement);
        tujdbcc.close();

        if (lsResultVect.size() == 0) {
            return "norecordfound";
        } else {
            return (String) lsResultVect.get(0);
        }
    }

    /**
     * This method is used to execute a SELECT statement on a table with single
     * constraint. This method will return a single row from the resultset randomly.
     * The randomness is achieved on the basis of the current system time.
     *
     * @param argTableName Name of the table where the select statement is to be
     *                           executed.
     *
     * @param argSelectionField Name of the field whose value is required
     *
     * @param argConstraintField Name of the field on whose basis to constraint.
     *
     * @param argConstraintValue Value for the constraint field.
     *
     * @return This method returns the value of a particular field in a row that
     *         matches the constraint.
     *
     */
    public String getRandomRow(String argTableName, String argSelectionField,
        String argConstraintField, String argConstraintValue) {
        String lsSelectStatement = ("select " + argSelectionField + " from " +
        argTableName + " where " + argConstraintField + " = '" +
        quoteLiteral(argConstraintValue) + "'");

        tcUtilJDBCClass tujdbcc = new tcUtilJDBCClass();
        tujdbcc.connect(isDriver, isUrl, isUsername, isPassword);

        Vector lsResultVect;
        Object[] lsResultSet = tujdbcc.executeSelectStatementAll(lsSelectStatement);
        tujdbcc.close();

        Random randomGenerator = new Random(System.currentTimeMillis());

        if (lsResultSet.length == 0) {
            return "norecordfound";
        } else {
            int randomInt = randomGenerator.nextInt(lsResultSet.length);
            lsResultVect = (Vector) lsResultSet[randomInt];

            return (String) lsResultVect.get(0);
        }
    }

    /**
     * This method will be used to derive the max value string from a particular field
     * in the table. The method follows a simple logic of picking up the pattern of the
     * string. For example if the string is EMPLOYEE25#5000 this is what the method will
     * derive
     *
     * argStringBegin = EMPLOYEE
     * argNumericValue = 25
     * argStringEnd = #5000
     *
     * @param argTablename Name of the table where the operation is to be performed.
     *
     * @param argField Field on which the match pattern is to be zeroed.
     *
     * @param argStringBegin Starting string of the pattern.
     *
     * @param argStringEnd Following string of the pattern.
     *
     * @return The pattern string built with the largest numeric part found, or
     *         "null" if no row matches the pattern.
     */
    public String getMaxStringValueFromPatternMatch(String argTablename,
        String argField, String argStringBegin, String argStringEnd) {
        String lsDerivedStringValue = null;
        int lnNumericValue = 0;
        int lnMaxNumericValue = 0;

        tcUtilJDBCClass tujdbcc = new tcUtilJDBCClass();
        String sqlStmt = ("select " + argField + " from " + argTablename +
        " where " + argField + " like '" + quoteLiteral(argStringBegin) + "%" +
        quoteLiteral(argStringEnd) + "'");

        tujdbcc.connect(isDriver, isUrl, isUsername, isPassword);
        Object[] lsResultSet = tujdbcc.executeSelectStatementAll(sqlStmt);
        tujdbcc.close();

        for (int iterate = 0; iterate < lsResultSet.length; iterate++) {
            Vector lsVect;
            lsVect = (Vector) lsResultSet[iterate];

            String lsMatchPattern = (String) lsVect.get(0);

            int lnStartIndexOfNumericValue = argStringBegin.length();
            int lnEndIndexOfNumericValue = lsMatchPattern.length() - argStringEnd.length();

            if (lnStartIndexOfNumericValue < lnEndIndexOfNumericValue) {
                try {
                    lnNumericValue = Integer.parseInt(lsMatchPattern.substring(
                                lnStartIndexOfNumericValue, lnEndIndexOfNumericValue));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (lnNumericValue > lnMaxNumericValue) {
                    lnMaxNumericValue = lnNumericValue;
                }
            }
        }

        if (lsResultSet.length == 0) {
            lsDerivedStringValue = "null";
        } else if (lnMaxNumericValue == 0) {
            lsDerivedStringValue = argStringBegin + argStringEnd;
        } else {
            lsDerivedStringValue = argStringBegin + lnMaxNumericValue +
                argStringEnd;
        }

        return lsDerivedStringValue;
    }

       public static void main(String args[])
       {
                   tcUtilJDBCOperations tcujd = new tcUtilJDBCOperations("com.jnetdirect.jsql.JSQLDriver", "jdbc:JSQLConnect://dbhost.example:1433/database=sptest","dbuser","<password>");
           tcujd.getRandomRow("locserv", "MSExchangeServer", "LocationCode", "uni");
       }

}
