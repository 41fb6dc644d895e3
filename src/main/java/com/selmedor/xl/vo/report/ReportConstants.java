/*
 * Shared constants for the reporting code: control subtypes and lookup settings for report input,
 * layout names, parameter subtypes, SQL type names, database names, element and attribute names of
 * the report XML definition, and resource bundle keys. Because it is an interface, a class can
 * implement it to use these names without qualification. Many attribute constants share one value;
 * "name" is used for the Report, StoredProcedure, InputParameter, InputStartDate, InputEndDate,
 * ReturnColumn and RequestParameter tags. An attribute constant therefore identifies an attribute
 * only together with its tag constant.
 */
package com.selmedor.xl.vo.report;

public interface ReportConstants {

	// subtype of controls for reports input
	public final static String COMBOBOX = "Combobox";
        public final static String LOOKUP_FIELD = "LookupField";

        public final static String LOOKUP_CODE = "lookupCode";
        public final static String LOOKUP_COLUMN = "lookupColumn";
        public final static String LOOKUP_METHOD = "lookupMethod";
        /**
         * The height and width are strings, both "500", so code that needs them as numbers must
         * parse them.
         */
        public final static String LOOKUP_HEIGHT = "500";
        public final static String LOOKUP_WIDTH = "500";

        // For Report layout
        public final static String TABULAR_LAYOUT = "Tabular";
        public final static String SECTIONAL_LAYOUT = "Sectional";
        public final static String SECTIONAL_WITH_REPORT_HEADER_LAYOUT = "SectionalWithReportHeader";
        public final static String REPORT_HEADER = "ReportHeader";
        public final static String SECTION_HEADER = "SectionHeader";
        public final static String TABLE = "Table";

	//For SubType
	public final static String DATE_TYPE = "Date";
	public final static String DATERANGE_TYPE = "DateRange";

	// SQL type names
	public final static String  SQL_DATE_TYPE = "Date";
	/**
	 * SQL type names are lower case except the date type, which has the same value "Date" as
	 * DATE_TYPE, so a comparison against either constant matches the same text.
	 */
	public final static String  SQL_VARCHAR_TYPE = "varchar";
	/**
	 * "varchar" and "varchar2" are separate values, so code that matches one does not match the
	 * other.
	 */
	public final static String  SQL_VARCHAR2_TYPE = "varchar2";
	public final static String  SQL_NUMBER_TYPE = "number";

	 //Key for InternalDateFormat
	public final static String INTERNAL_DATE_FORMAT_KEYWORD = "Reports.InternalDateFormat";

	//Generic parameters
	public  final static int NUM_GENERIC_PARAMS = 12;

	public final static String DEFAULT_DATABASE = "Default";
	public final static String REPORTING_DATABASE = "Reporting";

	// Tags for xml
	// Report Tag
	public final static String REPORT_TAG = "Report";
	public final static String REPORT_NAME = "name";
        public final static String REPORT_LAYOUT = "layout";

	// StoredProcedure Tag
	public final static String STORED_PROCEDURE_TAG = "StoredProcedure";
	public final static String STORED_PROCEDURE_NAME = "name";

	// InputParameters Tag
	public final static String INPUTPARAMETERS_TAG = "InputParameters";

	//InputParameter Tag
	public final static String INPUTPARAMETER_TAG = "InputParameter";
	public final static String INPUTPARAMETER_NAME = "name";
	/**
	 * The InputParameter constants for name, parameterType and order have the same strings as the
	 * InputStartDate and InputEndDate ones below.
	 */
	public final static String INPUTPARAMETER_PARAMETERTYPE = "parameterType";
	public final static String INPUTPARAMETER_ORDER = "order";
	public final static String INPUTPARAMETER_FIELDTYPE = "fieldType";
	public final static String INPUTPARAMETER_FIELDLABEL = "fieldLabel";
	public final static String INPUTPARAMETER_REQUIRED = "required";
	public final static String INPUTPARAMETER_UDF = "udf";
	public final static String INPUTPARAMETER_ALLOWEDVALUES = "allowedValues";

	// ValidValues Tag
	public final static String VALIDVALUES_TAG = "ValidValues";
	/**
	 * These three lookup attributes have the same strings as LOOKUP_METHOD, LOOKUP_COLUMN and
	 * LOOKUP_CODE at the top, so either set of constants matches the same attribute text.
	 */
	public final static String VALIDVALUES_LOOKUPMETHOD = "lookupMethod";
	public final static String VALIDVALUES_OPERATIONCLASS = "operationClass";
	public final static String VALIDVALUES_DISPLAYCOLUMNS = "displayColumns";
	public final static String VALIDVALUES_SELECTIONCOLUMN = "selectionColumn";
        public final static String VALIDVALUES_LOOKUPCOLUMN = "lookupColumn";
        public final static String VALIDVALUES_LOOKUPCODE = "lookupCode";

	// InputStartDate Tag
	public final static String INPUTSTARTDATE_TAG = "InputStartDate";
	public final static String INPUTSTARTDATE_NAME = "name";
	public final static String INPUTSTARTDATE_PARAMETERTYPE = "parameterType";
	public final static String INPUTSTARTDATE_ORDER = "order";
	public final static String INPUTSTARTDATE_DEFAULTVALUE = "defaultValue";
	public final static String INPUTSTARTDATE_FORMAT = "format";


	// InputEndDate Tag
	public final static String INPUTENDDATE_TAG = "InputEndDate";
	/**
	 * The InputEndDate attributes use exactly the same strings as the InputStartDate ones, so only
	 * the tag constant tells the two elements apart.
	 */
	public final static String INPUTENDDATE_NAME = "name";
	public final static String INPUTENDDATE_PARAMETERTYPE = "parameterType";
	public final static String INPUTENDDATE_ORDER = "order";
	public final static String INPUTENDDATE_DEFAULTVALUE = "defaultValue";
	public final static String INPUTENDDATE_FORMAT = "format";


	// ReturnColumns Tag
	public final static String RETURNCOLUMNS_TAG = "ReturnColumns";

	//ReturnColumn Tag
	public final static String RETURNCOLUMN_TAG = "ReturnColumn";
	public final static String RETURNCOLUMN_NAME = "name";
	public final static String RETURNCOLUMN_DISPLAY = "display";
	public final static String RETURNCOLUMN_LABEL = "label";
	public final static String RETURNCOLUMN_POSITION = "position";
	public final static String RETURNCOLUMN_PRIMARYSORT = "primarySort";
	public final static String RETURNCOLUMN_FILTERCOLUMN = "filterColumn";
	public final static String RETURNCOLUMN_FILTERCOLUMNNAME = "filterColumnName";
	public final static String RETURNCOLUMN_CLICKABLE = "clickable";


	//Link Tag
	public final static String LINK_TAG = "Link";
	public final static String LINK_HREF = "href";


	//RequestParameters Tag
	public final static String REQUESTPARAMETERS_TAG = "RequestParameters";

	//RequestParameter Tag
	public final static String REQUESTPARAMETER_TAG = "RequestParameter";
	public final static String REQUESTPARAMETER_NAME = "name";
	public final static String REQUESTPARAMETER_COLUMN = "column";
	public final static String REQUESTPARAMETER_VALUE = "value";

	/**
	 * The two filter attributes follow the RequestParameter constants but carry no tag prefix, so
	 * their tag is not fixed by their names.
	 */
	public final static String FILTER_TYPE = "filterType";
	public final static String FILTER_LOOKUP_KEY = "filterLookupKey";


	 //Resource Bundle Keys
	public final static String OPERATIONAL_REPORTS_ERROR = "OperationalReportsError";
	/**
	 * These values are bundle keys, not display text, so each one must match a key defined in the
	 * resource bundle.
	 */
	public final static String HISTORICAL_REPORTS_ERROR = "HistoricalReportsError";
	public final static String QUERY_EXECUTION_UNSUCCESSFUL = "QueryExecutionUnsuccessful";
	public final static String XML_PARSE_ERROR = "XMLParseError";
	public final static String REPORT_TOO_LARGE = "ReportTooLarge";
        public final static String REPORT_INPUT_INVALID_CHARACTERS = "ReportInputInvalidCharacters";

}
