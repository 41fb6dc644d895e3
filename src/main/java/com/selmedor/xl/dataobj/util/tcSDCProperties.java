/*
 * Keeps a table from form-field property names to the name and parameter types of the component
 * method that applies each one, and checks stored property settings against the database. The
 * constructor fills both maps once. getMethod and getMethodArgs read the first map and need
 * isValidPropertyName to be checked first, since an unknown name has no entry. The static
 * hasReqPropsSet walks every non-default field of a form version and collects the labels of fields
 * that lack the properties their class needs. The instance validators run small lookup queries
 * through the tcDataProvider given at construction.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

/**
 * Implements a central list of properties common for all sdc's. Specifies mapping
 * info for the corresponding methods of the Components
 * 
 */
public class tcSDCProperties implements tcFormBuilderConstants {
	
	private static Logger logger = Logger.getLogger("Xellerate.Adapters");
	/**
	 * Holds reference to database connection
	 */
	private tcDataProvider ioDb = null;
	/**
	 * Maps a property name to a tcSDCFieldClassData. Entries built with the no-argument
	 * constructor carry an empty method name and null argument types.
	 */
	private java.util.HashMap ihSdcProperties = new java.util.HashMap(16);
	/**
	 * Maps a fully qualified component class name to the property-name constant from
	 * tcFormBuilderConstants for that component.
	 */
	private java.util.HashMap ihSdcPropertyMap = new java.util.HashMap(6);
	
	/**
	 * Constant representing invalid query for Lookup field 
	 */
	public static final int INVALID_LOOKUP_QUERY = -1;
	
	/**
	 * Constant representing encrypted columns present in query for Lookup field 
	 */
	public static final int ENCRYPTED_COLUMN_IN_LOOKUP_QUERY = -2;
	
	/**
	 * Pairs a component method name with its parameter types, in the form that Class.getMethod
	 * takes. A null parameter array stands for a method with no parameters.
	 */
	public class tcSDCFieldClassData {
		
		String isMethodName = "";
		Class[] iaoMethodArgs = null; 

		public tcSDCFieldClassData() {
		}
		
		public tcSDCFieldClassData(String fsMethodName, Class[] foMethodArgs) { 
			isMethodName = fsMethodName;
			iaoMethodArgs = foMethodArgs; 
		}
		
		public void setMethodName(String fsMethodName) {
			isMethodName = fsMethodName;
		}
		
		public void setMethodArgs(Class[] foMethodArgs) {
			iaoMethodArgs = foMethodArgs;
		}
		
		public String getMethodName() {
			return isMethodName;
		}
		
		public Class[] getMethodArgs() {
			return iaoMethodArgs;
		}
	}
	
	/**
	 * Only stores the provider, which the instance validators use later. The static hasReqPropsSet
	 * takes its own provider as an argument instead.
	 */
	public tcSDCProperties(tcDataProvider foDb) {
		ioDb = foDb;

		/* Initialize the Properties related information */

		ihSdcProperties.put("Required", 
			new tcSDCFieldClassData("setRequired", new Class[] {boolean.class})
		);

		ihSdcProperties.put("Visible Field", 
			new tcSDCFieldClassData("setVisible", new Class[] {boolean.class})
		);

		ihSdcProperties.put("Lookup Code", 
			new tcSDCFieldClassData("setLookupCode", 
				new Class[] {String.class}
			)
		);

		ihSdcProperties.put("Auto Complete", 
			new tcSDCFieldClassData("setAutoComplete", new Class[] {boolean.class})
		);

		ihSdcProperties.put("Column Captions", 
			new tcSDCFieldClassData("setColumnCaptions", 
				new Class[] {String[].class}
			)
		);

		ihSdcProperties.put("Column Names", 
			new tcSDCFieldClassData("setColumnNames", 
				new Class[] {String[].class}
			)
		);

		ihSdcProperties.put("Column Widths", 
			new tcSDCFieldClassData("setColumnWidths", 
				new Class[] {int[].class}
			)
		);

		ihSdcProperties.put("Existing Only", 
			new tcSDCFieldClassData("setExistingOnly", new Class[] {boolean.class})
		);

		ihSdcProperties.put("Lookup Column Name", 
			new tcSDCFieldClassData("setLookupColumnName", 
				new Class[] {String.class}
			)
		);

		ihSdcProperties.put("Lookup Query", 
			new tcSDCFieldClassData("setLookupQuery", 
				new Class[] {String.class}
			)
		);

		// Both numeric range entries map to getDocument with no parameters, rather than to a
		// one-argument setter like the other entries.
		ihSdcProperties.put("Minimum Numeric Value", 
			new tcSDCFieldClassData("getDocument", null)
		);

		ihSdcProperties.put("Maximum Numeric Value", 
			new tcSDCFieldClassData("getDocument", null)
		);
		
		ihSdcProperties.put("Number of Rows", 
			new tcSDCFieldClassData("setRows", new Class[] {int.class})
		);
		
		// These three entries let isValidPropertyName accept the names, but they carry no method,
		// so getMethod returns an empty string for them.
		ihSdcProperties.put("Button Labels", 
			new tcSDCFieldClassData()
		);
		
		ihSdcProperties.put("Button Values", 
			new tcSDCFieldClassData()
		);
		
		ihSdcProperties.put("Type", 
			new tcSDCFieldClassData()
		);

		/* Initialize the SDC fieldtype to property map */
		
		ihSdcPropertyMap.put("com.selmedor.xl.gui.base.tcDataAware", casDATA_AWARE_PROPS); 
		ihSdcPropertyMap.put("com.selmedor.xl.gui.base.tcDataLookup", casDATA_LOOKUP_PROPS); 
		ihSdcPropertyMap.put("com.selmedor.xl.gui.base.tcDataLookupTable", casDATA_LOOKUP_TABLE_PROPS); 
		ihSdcPropertyMap.put("com.selmedor.xl.gui.base.tcTextField", casTEXT_FIELD_PROPS); 
		ihSdcPropertyMap.put("com.selmedor.xl.gui.base.tcJTextArea", casTEXT_AREA_PROPS); 
		ihSdcPropertyMap.put("com.selmedor.xl.client.base.tcITResourceLookupField", casIT_RESOURCE_PROPS); 
		
	}

	/**
	 * Throws NullPointerException when the name has no entry, so check isValidPropertyName first.
	 */
	public String getMethod(String fsPropertyName) {
		return ((tcSDCFieldClassData) ihSdcProperties.get(fsPropertyName)).getMethodName();
	}
	
	public java.lang.Class[] getMethodArgs(String fsPropertyName) {
		return ((tcSDCFieldClassData) ihSdcProperties.get(fsPropertyName)).getMethodArgs();
	}
	
	/**
	 * The lookup is case-sensitive: "required" is not a known name, while "Required" is.
	 */
	public boolean isValidPropertyName(String fsPropertyName) {
		return (ihSdcProperties.get(fsPropertyName) != null);
	}

    /**
	 * Checks if required properties are set for the non-default fields of a form version
	 *
	 * @param	ioDb		the reference to DB
	 * @param	fsSdkKey	the key of the SDK 
	 * @param	psVersion	the version of the fields
	 * @return				null if the required properties are found, otherwise ArrayList of labels of SDC fields missing them
	 */
	public static ArrayList hasReqPropsSet(tcDataProvider ioDb, String fsSdkKey, String fsPsKey, String psVersion) throws Exception {
	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDCProperties/hasReqPropsSet"));
		tcDataSet ioDs = new tcDataSet();
		// Holds the result for the field being scanned. It starts true, so a form whose query
		// returns no rows yields null.
		boolean foundRequiredProp = true;
		// Becomes false once any earlier field has ended without its required properties.
		boolean lbAllFieldsFound = true;
		ArrayList lsEmptySdcList = new ArrayList();
		String lookupStr = fsPsKey.equals("")?" is NULL":" = "+psVersion;
		
		// The LEFT OUTER JOIN keeps one row, with a null sdp_property_name, for a field that has
		// no property rows, so such fields are still seen and reported. The loop below relies on
		// each field's rows being consecutive. Keys pass through toNumericLiteral, so a
		// non-numeric key throws NumberFormatException out of this method.
		ioDs.setQuery(ioDb, 
			"select " +
			"sdc.sdc_key,sdc.sdc_label,sdc.sdc_field_type, sdp.sdp_property_name, sdp.sdp_property_value," +
			"lkv.lkv_decoded, sdc.sdc_order " +
			
			"from lkv lkv,sdk sdk, sdc sdc " +
			"LEFT OUTER JOIN sdp sdp " +
			"on sdc.sdc_key=sdp.sdc_key " +

			"where " +
			"sdk.sdk_key=" + toNumericLiteral(fsSdkKey) + " and " +
			"sdk.sdk_key=sdc.sdk_key and " + 
			"sdc.sdc_version=" + toNumericLiteral(psVersion) + " and " +
			"(sdc.sdc_default IS NULL OR sdc.sdc_default='0') " +
			"and sdc.sdc_field_type=lkv.lkv_encoded " +
			"order by sdc.sdc_order"
		);
		
		
		ioDs.executeQuery();
		
		// The class is read once from the dataset's current row before the loop, and after that
		// only when sdc_key changes.
		String lsFieldClass = ioDs.getString("lkv_decoded");
		int liNumberOfProps=0;
		// Zero means no field has been entered yet.
		int liCurrentSdc = 0;

		for (int i = 0; i < ioDs.getRowCount(); i++) {
			ioDs.goToRow(i);

			// A change of sdc_key closes the previous field: its final flag is folded into
			// lbAllFieldsFound, and counting restarts for the new field's class.
			if (liCurrentSdc != 0 && liCurrentSdc != ioDs.getInt("sdc_key")) {
				if (!foundRequiredProp) lbAllFieldsFound = false;
				liNumberOfProps = 0;
				liCurrentSdc = ioDs.getInt("sdc_key");
				lsFieldClass = ioDs.getString("lkv_decoded");
			} else if (liCurrentSdc == 0) {
				liCurrentSdc = ioDs.getInt("sdc_key");
			}
				
		
		    // An IT resource lookup field needs exactly one Type row. Only Type rows are counted,
		    // so a field with Type plus other properties still ends true.
		    if (lsFieldClass.equals("com.selmedor.xl.client.base.tcITResourceLookupField")) {
		        if (!ioDs.isNull("sdp_property_name")) {
					if (ioDs.getString("sdp_property_name").equals("Type"))
						liNumberOfProps++;
				} else {
				    // A null property name means the field has no properties at all, and its label
				    // is added once.
				    if (!lsEmptySdcList.contains(ioDs.getString("sdc_label")))
				        lsEmptySdcList.add(ioDs.getString("sdc_label"));
				}
				     
				if (liNumberOfProps == 1) {
					foundRequiredProp = true;
				} else {
				    foundRequiredProp = false;
				}
		    } else if (lsFieldClass.equals("com.selmedor.xl.gui.base.tcDataComboBox")) {
				if (!ioDs.isNull("sdp_property_name")) {
					if (ioDs.getString("sdp_property_name").equals("Lookup Code"))
						foundRequiredProp = true;
				} else {
				    foundRequiredProp = false;
				    if (!lsEmptySdcList.contains(ioDs.getString("sdc_label")))
				        lsEmptySdcList.add(ioDs.getString("sdc_label"));
				}
			} else if (lsFieldClass.equals("com.selmedor.xl.gui.base.tcRadioButton")) {
				if (!ioDs.isNull("sdp_property_name")) {
				    if (ioDs.getString("sdp_property_name").equals("Button Labels") ||
							ioDs.getString("sdp_property_name").equals("Button Values")){
						liNumberOfProps++;
					    if (liNumberOfProps == 2) {
							foundRequiredProp = true;
							if (lsEmptySdcList.contains(ioDs.getString("sdc_label")))
								lsEmptySdcList.remove(lsEmptySdcList.indexOf(ioDs.getString("sdc_label")));
						} else {
						    foundRequiredProp = false;
						    if (!lsEmptySdcList.contains(ioDs.getString("sdc_label")))
						        lsEmptySdcList.add(ioDs.getString("sdc_label"));
						}
					} else if (ioDs.getString("sdp_property_name").equals("Lookup Query") ||
							ioDs.getString("sdp_property_name").equals("Column Names")) {
					    liNumberOfProps++;
					    if (liNumberOfProps == 2) {
							foundRequiredProp = true;
							if (lsEmptySdcList.contains(ioDs.getString("sdc_label")))
								lsEmptySdcList.remove(lsEmptySdcList.indexOf(ioDs.getString("sdc_label")));
						} else {
						    foundRequiredProp = false;
						    if (!lsEmptySdcList.contains(ioDs.getString("sdc_label")))
						        lsEmptySdcList.add(ioDs.getString("sdc_label"));
						}
					}
				} else {
				    foundRequiredProp = false;
				    if (!lsEmptySdcList.contains(ioDs.getString("sdc_label")))
				        lsEmptySdcList.add(ioDs.getString("sdc_label"));
				}
		    } else if (lsFieldClass.equals("com.selmedor.xl.gui.base.tcLookupField")) {
		        if (!ioDs.isNull("sdp_property_name")) {
					if (ioDs.getString("sdp_property_name").equals("Lookup Code"))
						foundRequiredProp = true;
					else if (ioDs.getString("sdp_property_name").equals("Column Captions") ||
						ioDs.getString("sdp_property_name").equals("Column Names") ||
						ioDs.getString("sdp_property_name").equals("Lookup Column Name") ||
						ioDs.getString("sdp_property_name").equals("Lookup Query") ||
						ioDs.getString("sdp_property_name").equals("Column Widths")) {
				    	liNumberOfProps++;
						if (liNumberOfProps == 5) {
							foundRequiredProp = true;
							if (lsEmptySdcList.contains(ioDs.getString("sdc_label")))
								lsEmptySdcList.remove(lsEmptySdcList.indexOf(ioDs.getString("sdc_label")));
						} else {
						    foundRequiredProp = false;
						    if (!lsEmptySdcList.contains(ioDs.getString("sdc_label")))
						        lsEmptySdcList.add(ioDs.getString("sdc_label"));
						}
					}
				} else {
				    foundRequiredProp = false;
				    if (!lsEmptySdcList.contains(ioDs.getString("sdc_label")))
				        lsEmptySdcList.add(ioDs.getString("sdc_label"));
				}
		    }
		}
		
		// The last field's flag is never folded into lbAllFieldsFound inside the loop, so it is
		// checked here directly. Null means every field passed; otherwise the list holds the
		// labels that failed.
		if (foundRequiredProp && lbAllFieldsFound) {
			return null;
		}
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDCProperties/hasReqPropsSet"));

		return lsEmptySdcList;
	}	
	
	
	/**
	 * Checks if Lookup Query is a valid SQL query or not
	 *
	 * @param	fsQuery		the string containing Lookup Query
	 * @return	int			INVALID_LOOKUP_QUERY if query is invalid
	 * 						ENCRYPTED_COLUMN_IN_LOOKUP_QUERY if query contains encrypted columns
	 * 						0 otherwise
	 */
	public int validateLookupQuery(String fsQuery) {
	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDCProperties/validateLookupQuery"));
		try {
			// For example, "select a,b from t where x=1" becomes "select a,b from t". Only a WHERE
			// with a space on each side is found. A null query throws inside the try and returns
			// INVALID_LOOKUP_QUERY.
			String lsQuery = fsQuery;
			// Drop the WHERE clause; only the selected columns are checked
			if (lsQuery.toUpperCase().indexOf(" WHERE ") != -1)
				lsQuery = lsQuery.substring(0, lsQuery.toUpperCase().indexOf(" WHERE "));
			
			// Create dataset and execute query
			tcDataSet ioDs = new tcDataSet();
			// The query is executed only to obtain its column list, and any failure while running
			// it is reported as INVALID_LOOKUP_QUERY by the catches below.
			ioDs.setQuery(ioDb, lsQuery);
			ioDs.executeQuery();

			// Loop through all columns queried and check for encrypted columns
			for (int i = 0; i < ioDs.getColumnCount(); i++) {
				// The first encrypted column ends the check. A query with no encrypted column
				// reaches the final return of 0.
				if (ioDs.isEncrypted(ioDs.getColumnName(i))) {
				    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDCProperties/validateLookupQuery", "Encrypted field is present in 'Lookup Query'"));
					return ENCRYPTED_COLUMN_IN_LOOKUP_QUERY;
			    }
			}
		} catch (tcDataSetException tE) {
		    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDCProperties/validateLookupQuery", tE.getMessage()), tE);
			return INVALID_LOOKUP_QUERY;
		} catch (Exception E) {
		    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDCProperties/validateLookupQuery", E.getMessage()), E);
			//If execute query failed then query must be invalid
			return INVALID_LOOKUP_QUERY;
		}
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDCProperties/validateLookupQuery"));

		return 0;
	}
	
	
	/**
	 * Checks if specified property value is valid or not
	 * 
	 * @param tsPropertyName	the name of the property
	 * @param tsPropertyValue	the value of the property
	 * @return	boolean			true if property value is valid, false otherwise
	 */
	public boolean isValidPropertyValue(String tsPropertyName, String tsPropertyValue) {
	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDCProperties/isValidPropertyValue"));
		try {
			// Names that match no branch fall through to the final true. Well-formed boolean
			// values and Lookup Code values that match also end there.
			if (tsPropertyName.equals("Required") ||
				tsPropertyName.equals("Visible Field") ||
				tsPropertyName.equals("Auto Complete") ||
				tsPropertyName.equals("Existing Only")) {
				// The comparison ignores case: "TRUE" and "False" pass, while "yes" and "1" fail.
				if (!(tsPropertyValue.equalsIgnoreCase("true") || 
					 tsPropertyValue.equalsIgnoreCase("false")))
					return false;
			} else if (tsPropertyName.equals("Lookup Code")) {
				tcDataSet ioDs = new tcDataSet();
				// Counts lookup definitions of type 'l' with this key. Single quotes are doubled,
				// so a value such as a'b stays one literal.
				ioDs.setQuery(ioDb, " select count(lku_key) as cnt from lku where lku_type='l' and lku_type_string_key='"+String.valueOf(tsPropertyValue).replace("'", "''")+"'");
				ioDs.executeQuery();
				if (ioDs.getInt("cnt") == 0) return false;
			} else if (tsPropertyName.equals("Minimum Numeric Value") || 
					   tsPropertyName.equals("Maximum Numeric Value") ||
					   tsPropertyName.equals("Number of Rows")) {
				// Uses the range of Integer.parseInt, so "2147483648" and "1.5" both fail.
				return isIntegerValid(tsPropertyValue);
			} else if (tsPropertyName.equals("Lookup Query")) {
				try {
					tcDataSet ioDs = new tcDataSet();
					// The whole query, WHERE clause included, must execute. No check for encrypted
					// columns is made here, unlike validateLookupQuery.
					ioDs.setQuery(ioDb, tsPropertyValue);
					ioDs.executeQuery();
					return true;
				} catch (Exception E) {
				    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDCProperties/isValidPropertyValue", E.getMessage()), E);
					return false;
				}
			} else if (tsPropertyName.equals("Lookup Column Name")) {
				return isColumnValid(tsPropertyValue);
			} else if (tsPropertyName.equals("Column Captions")) {
				return true;
			} else if (tsPropertyName.equals("Column Names")) {
				// A value without commas is checked as one column; otherwise each comma-separated
				// token must be a known lookup field. StringTokenizer drops empty tokens, so
				// "a,,b" checks only a and b.
				if (tsPropertyValue.indexOf(",") == -1) {
					if (isColumnValid(tsPropertyValue)) return true;
					else return false;
				} else {
					java.util.StringTokenizer tokens = new java.util.StringTokenizer(tsPropertyValue, ",");
					int liCount = tokens.countTokens();
					for (int i=0; i<liCount; i++)
						if (!isColumnValid(tokens.nextToken())) return false;
					return true;
				}
			} else if (tsPropertyName.equals("Column Widths")) {
				// Tokens are not trimmed, so "100,200" passes, while "100, 200" fails because
				// parseInt rejects the leading space.
				if (tsPropertyValue.indexOf(",") == -1) {
					if (isIntegerValid(tsPropertyValue)) return true;
					else return false;
				} else {
					java.util.StringTokenizer tokens = new java.util.StringTokenizer(tsPropertyValue, ",");
					int liCount = tokens.countTokens();
					for (int i=0; i<liCount; i++)
						if (!isIntegerValid(tokens.nextToken())) return false;
					return true;
				}
			} else if (tsPropertyName.equals("Button Labels")) { return true;
			} else if (tsPropertyName.equals("Button Values")) { return true;
			} else if (tsPropertyName.equals("Type")) {
				tcDataSet ioDs = new tcDataSet();
				// The value must match exactly one svd row. A non-numeric value throws in
				// toNumericLiteral, and the outer catch returns false.
				ioDs.setQuery(ioDb, "select count(svd_key) as cnt from svd where svd_key="+toNumericLiteral(tsPropertyValue));
				ioDs.executeQuery();
				if (ioDs.getInt("cnt") == 1) return true;
				else return false;
			}
		} catch (Exception E) {
		    // Any failure, including a null property name or value, yields false.
		    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDCProperties/isValidPropertyValue", E.getMessage()), E);
			return false;
		}
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDCProperties/isValidPropertyValue"));

		return true;
	}

	public boolean isValidPropertyForField(String tsPropertyName, String lsSdcKey) {
	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDCProperties/isValidPropertyForField"));
		try {
			// Required and Visible Field apply to every field, so no lookup is made for them.
			if (tsPropertyName.equals("Required") ||
				tsPropertyName.equals("Visible Field")) return true;
			tcDataSet ioDs = new tcDataSet();
			// Resolves the field's component class and variant type from its sdc key.
			ioDs.setQuery(ioDb, 
				"select lkv_decoded,sdc_variant_type from lkv lkv, sdc sdc where " +
				"sdc.sdc_field_type=lkv.lkv_encoded and sdc.sdc_key=" + toNumericLiteral(lsSdcKey)
			);
			ioDs.executeQuery();
			// A field whose joined row has no class is rejected.
			if (ioDs.isNull("lkv_decoded")) return false;

			String lsFieldClass = ioDs.getString("lkv_decoded");
			if (lsFieldClass.equals("com.selmedor.xl.gui.base.tcJTextArea") &&
					tsPropertyName.equals("Number of Rows")) return true;
			if (lsFieldClass.equals("com.selmedor.xl.gui.base.tcRadioButton") &&
					(tsPropertyName.equals("Button Labels") ||
					tsPropertyName.equals("Button Values") ||
					tsPropertyName.equals("Lookup Code") ||
					tsPropertyName.equals("Lookup Query") ||
					tsPropertyName.equals("Column Names"))) return true;
			// A text field accepts the range properties only for the numeric variant types double,
			// integer, short and long, in any case. Besides those it accepts only the empty name,
			// Required and Visible Field, and refuses every other property here. For other
			// classes, a name that matches no rule reaches the final true.
			if (lsFieldClass.equals("com.selmedor.xl.gui.base.tcTextField")) {
				String lsVariantType = ioDs.getString("sdc_variant_type");
				if ((tsPropertyName.equals("Minimum Numeric Value") ||
					 tsPropertyName.equals("Maximum Numeric Value")) &&
					(lsVariantType.equalsIgnoreCase("double") ||
					lsVariantType.equalsIgnoreCase("integer") ||
					lsVariantType.equalsIgnoreCase("short") ||
					lsVariantType.equalsIgnoreCase("long")))
				return true;
				if (tsPropertyName.equals("") ||
					 tsPropertyName.equals("Required") ||
					 tsPropertyName.equals("Visible Field"))
				return true;
				else return false;
			}
			if (lsFieldClass.equals("com.selmedor.xl.client.base.tcITResourceLookupField") &&
					tsPropertyName.equals("Type"))
				return true;
		} catch (Exception E) {
		    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDCProperties/isValidPropertyForField", E.getMessage()), E);
		}
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDCProperties/isValidPropertyForField"));

		return true;
	}
	
	private boolean hasInterface(String lsInterface, Class loCurrentClass) {
	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDCProperties/hasInterface"));
		try {
			Class[] loClassList = loCurrentClass.getInterfaces();
			if (loClassList != null && loClassList.length > 0) {
				for (int i=0; i<loClassList.length; i++) {
					if (loClassList[i].equals(Class.forName(lsInterface))) return true;
					else return hasInterface(lsInterface, loClassList[i]);
				}
			}
		} catch (Exception E) {
		    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDCProperties/hasInterface", E.getMessage()), E);
		}
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDCProperties/hasInterface"));
		return false;
	}
	
	/**
	 * Parses the value as a long and prints it back, so " 042 " becomes "42". Text that is not a
	 * whole number throws NumberFormatException before it reaches the SQL.
	 */
	private static String toNumericLiteral(String tsValue) {
		return String.valueOf(Long.parseLong(tsValue.trim()));
	}
	
	/**
	 * Accepts exactly what Integer.parseInt accepts: an optional sign and digits within the int
	 * range. A null value also yields false.
	 */
	private boolean isIntegerValid(String tsValue) {
	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDCProperties/isIntegerValid"));
		try {
			Integer.parseInt(tsValue);
		} catch (NumberFormatException nfe) {
		    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDCProperties/isIntegerValid"));
			return false;
		}
		return true;
	}
	
	/**
	 * Empty text is rejected without a query. Otherwise the column must match some lku_field,
	 * ignoring case, and any query error counts as not valid.
	 */
	private boolean isColumnValid(String tsValue) {
	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDCProperties/isColumnValid"));
		try {
			if (tsValue.equals("")) return false;
			tcDataSet ioDs = new tcDataSet();
			ioDs.setQuery(ioDb, " select count(lku_key) as cnt from lku where UPPER(lku_field)='"+tsValue.toUpperCase().replace("'", "''")+"'");
			ioDs.executeQuery();
			if (ioDs.getInt("cnt") == 0) return false;
		} catch (Exception e) {
			return false;
		}
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDCProperties/isColumnValid"));

		return true;
	}
	
	/**
	 * Lists the non-default fields of one form version in display order. Both arguments are placed
	 * into the text unchanged.
	 */
	public static String getSdkSdcQuery(String fsSdkKey, String fsVersion) {
		return  "select " +
				"sdk.sdk_key,sdk.sdk_type,sdk.sdk_name, sdk.sdk_active_version, " +
				"sdc.sdc_key, sdc.sdc_name, sdc.sdc_label, sdc.sdc_field_type,sdc.sdc_version " +
				"from sdc sdc, sdk sdk " +
				"where sdc.sdc_default!=1 and sdk.sdk_key=sdc.sdk_key and " +
				"sdc.sdc_version=" + fsVersion + " and sdk.sdk_key=" + fsSdkKey +
				" order by sdc.sdc_order";
	}

	/**
	 * Lists the non-default fields of a child form, at the child version that sdh links to the
	 * given parent version. fsSdkKey serves as both the child key and the sdk key.
	 */
	public static String getSdkSdcQueryForChildPanel(String fsSdkKey, String psVersion) {
		logger.info("String psVersion : "+psVersion);
		return  "select " +
				"sdk.sdk_key,sdk.sdk_type,sdk.sdk_name, sdk.sdk_active_version, " +
				"sdc.sdc_key, sdc.sdc_name, sdc.sdc_label, sdc.sdc_field_type,sdc.sdc_version " +
				"from sdc sdc, sdk sdk, sdh sdh " +
				"where sdc.sdc_default!=1 and SDH.sdh_child_key="+fsSdkKey+" and sdk.sdk_key=sdc.sdk_key and "+
				"sdc.sdc_version=SDH.sdh_child_version" + " and sdk.sdk_key=" + fsSdkKey +
				" and sdh.SDH_PARENT_VERSION="+psVersion+
				" order by sdc.sdc_order";
	}	
	
	private void dbg(String tsString) {
	}
	
	private static void sdbg(String tsString) {
	}
}
