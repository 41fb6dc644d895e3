package com.selmedor.xl.gc.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.gc.exception.ProviderRegistrationException;
import com.selmedor.xl.gc.exception.XSDValidationException;
import com.selmedor.xl.gc.vo.designtime.AttributeWithSource;
import com.selmedor.xl.util.SystemUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.ByteArrayInputStream;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import oracle.iam.conf.api.SystemConfigurationService;
import oracle.iam.conf.exception.NoSuchSystemPropertyExistException;
import oracle.iam.conf.exception.SystemConfigurationServiceException;
import oracle.iam.conf.vo.SystemProperty;
import oracle.iam.platform.Platform;
import oracle.iam.platform.utils.md.MetadataUtils;
import oracle.mds.query.Condition;
import oracle.mds.query.ConditionFactory;
import oracle.mds.query.ElementCondition;
import oracle.mds.query.NameCondition;
import oracle.mds.query.QueryItem;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * This class contains the common utilities
 * used by different GC classes
 * 
 */
public class GCUtilities 
{

	private static Logger logger   = Logger.getLogger( "Xellerate.GC.Server" );
	/**
	 * System property key holding the column width read by getJgraphwidth.
	 */
	private static String GTCSTEP3COLUMNWIDTH	= "XL.GTCNexawebUIColumnWidth";
	/**
	 * Constructor
	 */
	public GCUtilities() {
	}
	
	/**
	 * This method returns an ArrayList object with the names of the date fields
	 * available in the dataSet list
	 *           
	 * @param dataSet
	 * @param dataSetName
	 *            the name of the DataSet. This is specified if the DataSet is
	 *            MultiValued in nature
	 * @param childDataSet
	 *            If DataSet is a MultiValued Data set, this specifies whether we want to get only names of
	 *            the date fields in the dataSetName, or if we want to consider all dataSet also along with
	 *            all the child DataSets.
	 * @return ArrayList containing the string names of all the date type fields, or null if dataSet is null
	 */
	public ArrayList getDateTypeFields(ArrayList dataSet, String dataSetName, boolean childDataSet) throws Exception
	{
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GCUtilities/getDateTypeFields"));
		}
		// An empty list means no date fields, while null means dataSet was null.
		ArrayList dateTypeFields = new ArrayList();
		if (dataSet == null)
			return null;
		try {
			int size = dataSet.size();
			for (int i = 0; i < size; i++) {
				AttributeWithSource aws = (AttributeWithSource) dataSet.get(i);
				if (aws != null) {

					// Top-level non-multivalued fields are collected only when childDataSet is
					// false. The multivalued set named dataSetName contributes its date children
					// in either case.
					if ((!aws.isMultiValued() && !childDataSet)) {
						// A null type here throws NullPointerException, which is rethrown as a
						// plain Exception below.
						if (aws.getStrType().equalsIgnoreCase("Date")) {
							dateTypeFields.add(aws.getStrName());
						}
					}
					else if (aws.isMultiValued() && aws.getStrName().equals(dataSetName)) {
						ArrayList childAL = aws.getChildDataFields();
						if (childAL != null) {
							for (int ii = 0; ii < childAL.size(); ii++) {
								AttributeWithSource childAWS = (AttributeWithSource) childAL.get(ii);
								if (childAWS != null && childAWS.getStrType().equalsIgnoreCase("Date")) {
									dateTypeFields.add(childAWS.getStrName());
								}
							}
						}
					}
				}
			}
		}
		catch (Exception ex) {
			logger.error("ErrorMethodDebug GCUtilities/modifyDateFormat", ex);
			throw new Exception(ex.getMessage(), ex);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "GCUtilities/getDateTypeFields"));
		}
		return dateTypeFields;
	}
	/**
	 * This method checks whether the passed in dateFormat is a valid date format pattern, by trying to
	 * format the current date with it. The timestamp format "yyyy-MM-dd hh:mm:ss.fffffffff" is always
	 * considered valid.
	 * 
	 * @param dateFormat
	 *            The dateFormat that needs to be checked for validity
	 * @return boolean value indicating whether the specified date format is valid or not
	 */
	public boolean checkDateFormat(String dateFormat)
	{
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GCUtilities/checkDateFormat"));
		}
		boolean dateFlag = true;
		// Needed because 'f' is not a SimpleDateFormat pattern letter, so the Timestamp pattern
		// would otherwise be rejected.
		if (dateFormat.trim().equalsIgnoreCase("yyyy-MM-dd hh:mm:ss.fffffffff")) {
			return true;
		}
		String formattedDate = "";
		try {
			Date dateInput = new Date();
			// SimpleDateFormat throws IllegalArgumentException for an invalid pattern, which is
			// what turns dateFlag false. A null dateFormat fails at trim() before this try.
			DateFormat formatter = new SimpleDateFormat(dateFormat, SystemUtil.getDefaultLocale());
			formattedDate = formatter.format(dateInput);
		}
		catch (Exception ex) {
			dateFlag = false;
		}
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "GCUtilities/checkDateFormat"));
		}
		return dateFlag;
	}
	/**
	 * Converts a date string in the given source format to the string form of a java.sql.Timestamp.
	 * @param str_date
	 * @param sourceDateFormat
	 * @return the timestamp string, or an empty string if str_date is blank
	 * @throws java.text.ParseException
	 */
	public String convertDateToTimeStamp(String str_date, String sourceDateFormat) throws ParseException {
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GCUtilities/convertDateToTimeStamp"));
		}
		String formattedDate = "";
		// A null str_date throws NullPointerException here, outside the try.
		if (str_date.trim().equals(""))
			return "";
		try {
			DateFormat formatter = new SimpleDateFormat(sourceDateFormat, SystemUtil.getDefaultLocale());
			Date date = formatter.parse(str_date);
			Timestamp timeStampDate = new Timestamp(date.getTime());
			// Timestamp.toString() gives yyyy-mm-dd hh:mm:ss.f with trailing zero fractional
			// digits dropped, down to one digit: a parse with no fraction ends in ".0".
			formattedDate = timeStampDate.toString();
		}
		catch (ParseException ex) {
			logger.error("ErrorMethodDebug GCUtilities/formatDate", ex);
			// The key "ADAPTER_DATE_PARSE_ERROR" is the message. The parse offset is kept, while
			// other failures below, such as a bad pattern or a null format, use offset 1.
			throw new ParseException("ADAPTER_DATE_PARSE_ERROR", ex.getErrorOffset());
		}
		catch (Exception ex) {
			logger.error("ErrorMethodDebug GCUtilities/formatDate", ex);
			throw new ParseException("ADAPTER_DATE_PARSE_ERROR", 1);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "GCUtilities/convertDateToTimeStamp"));
		}
		return formattedDate;
	}
	/**
	 * This method will do the date format conversion from one dateformat to another. Requires the
	 * date to be converted, the current datefomat as well as the target dateformat to be specified as input.
	 * @param date
	 *            The date String on which the format conversion (from source dateFormat to target DateFormat) needs to be
	 *            applied upon.
	 * @param dateFormat
	 *            This is the target date format in which the date needs to be converted to.
	 * @param sourceDateFormat
	 *            This is the current date format of the specified date value. This represents how the date value is
	 *            currently represented.
	 * @return This returns the String value of the passed in date value after the format conversion was applied to it.
	 */
	public String formatDate(String date, String dateFormat, String sourceDateFormat) throws ParseException
	{
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GCUtilities/formatDate"));
		}

		if (date.trim().equals(""))
			return "";
		String formattedDate = new String();
		try {
			Date dateInput;
			// Only the ".fffffffff" suffix is checked. The rest of sourceDateFormat is ignored,
			// and the value must be in Timestamp.valueOf form, yyyy-[m]m-[d]d hh:mm:ss[.f...].
			if (sourceDateFormat.endsWith(".fffffffff")) {
				// The date is in java.sql.Timestamp format
				Timestamp t1 = Timestamp.valueOf(date);
				// Timestamp.valueOf throws IllegalArgumentException for a malformed value, and the
				// catch (Exception) below maps it to ParseException with offset 1.
				dateInput = new Date(t1.getTime());
			}
			else {
				SimpleDateFormat dateParser = new SimpleDateFormat(sourceDateFormat, SystemUtil.getDefaultLocale());
				dateInput = dateParser.parse(date);
			}
			DateFormat formatter = new SimpleDateFormat(dateFormat, SystemUtil.getDefaultLocale());
			formattedDate = formatter.format(dateInput);
		}
		catch (ParseException ex) {
			logger.error("ErrorMethodDebug GCUtilities/formatDate", ex);
			throw new ParseException("ADAPTER_DATE_PARSE_ERROR", ex.getErrorOffset());
		}
		catch (Exception ex) {
			logger.error("ErrorMethodDebug GCUtilities/formatDate", ex);
			throw new ParseException("ADAPTER_DATE_PARSE_ERROR", 1);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "GCUtilities/formatDate"));
		}
		return formattedDate;
	}
	/**
	 * This method will do the date format conversion for all date fields available in the Map.
	 * If a date value cannot be parsed with the source date format, "MM/dd/yyyy HH:mm:ss z" is used instead.
	 * @param dateTypeFields
	 *            ArrayList containing the String names of all the date type fields in the source Map that 
	 *            needs to have the date format conversion done on it. Please note, this ArrayList should contain 
	 *            only the names of the date typed fields in the Map. 
	 *            This can also be null.
	 *            If null is passed, then it returns without doing any date format conversion 
	 *            apply to this Map          
	 * @param fields
	 *            This represents the Map on which the date format conversions needs to be applied on.
	 * @param sourceDateFormat
	 *            This is the current date format of the date values. 
	 *            This represents how the date value is currently represented.
	 * @param targetDateFormat
	 *            This is the target date format in which the date needs to be converted to.
	 * @throws java.text.ParseException
	 */

	public void modifyDateFormat(ArrayList dateTypeFields, Map fields, String sourceDateFormat,
			String targetDateFormat) throws ParseException
	{
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GCUtilities/modifyDateFormat"));
		}
		if (dateTypeFields == null)
				return;
		try { 
			for (int i = 0; i < dateTypeFields.size(); i++) {
				String dateStr = (String)dateTypeFields.get(i);
				if (fields.containsKey(dateStr)){
					String date = (String)fields.get(dateStr);
					String formattedDate = "";    		
					// Null or blank values are written back as "". Keys missing from the map are
					// left untouched and not added.
					if (date != null && date.trim().length() > 0) {
						String fieldSourceFormat = sourceDateFormat;
						try {
							// This probe parse uses the JVM default locale, while formatDate and
							// convertDateToTimeStamp parse with SystemUtil.getDefaultLocale().
							DateFormat formatter = new SimpleDateFormat(sourceDateFormat);
							formatter.parse(date);
						}	catch (ParseException ex) {
							logger.error("ErrorMethodDebug GCUtilities/formatDate", ex);
							// The fallback applies only to this field; later fields are probed
							// again with sourceDateFormat.
							fieldSourceFormat = "MM/dd/yyyy HH:mm:ss z";
						}
						if (targetDateFormat.trim().endsWith(".fffffffff")) {
							formattedDate = convertDateToTimeStamp(date,fieldSourceFormat);
						}	else {
							formattedDate = formatDate(date, targetDateFormat, fieldSourceFormat);
						}    	          
					} 
					// fields is changed in place. A non-String value fails the cast and surfaces
					// as ParseException with offset 1.
					fields.put(dateStr,formattedDate);
				}
			}
		}
		catch (ParseException ex) {
			logger.error("ErrorMethodDebug GCUtilities/modifyDateFormat", ex);
			throw new ParseException("ADAPTER_DATE_PARSE_ERROR", ex.getErrorOffset());
		}
		catch (Exception ex) {
			logger.error("ErrorMethodDebug GCUtilities/modifyDateFormat", ex);
			throw new ParseException("ADAPTER_DATE_PARSE_ERROR", 1);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "GCUtilities/modifyDateFormat"));
		}
	}
    /**
     * To validate XML files agains XSD files
     * 
     * @param xsdLocation
     * @param xsdName
     * @param xmlFile
     * @param isFileSystem
     * @return boolean
     * @throws XSDValidationException
     */
    public boolean validateXML( String xsdLocation, String xsdName, String xmlFile , boolean isFileSystem) throws XSDValidationException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GCUtilities/validateXML"));

        boolean validationResult = false;
        Schema schema = null;
        try {
        	// Namespace awareness is turned on when the XML data declares namespaces, and always
        	// for XML from MDS, whose DOM the Schema validator reads by local names.
        	// Validation is turned on for XML files read from the file system and turned off
        	// for XML files received from MDS, which are validated against a schema afterwards.
            boolean nameSpaceAwareness = false;
            // Any occurrence of "xmlns" in the text turns namespace awareness on, including one
            // inside element content or a comment.
            if (xmlFile.indexOf("xmlns") >=0 ) {
            	nameSpaceAwareness = true;
            }

            // This is read before any change so the property can be restored, or removed if it was
            // unset, once validation succeeds.
            String parserImpl = System.getProperty("javax.xml.parsers.DocumentBuilderFactory");
            boolean parserReset = false;
            String appserver = Platform.getConfiguration().getDeploymentConfig().getAppServerName();
            if(logger.isDebugEnabled()) {
                logger.debug("app server name -->"+appserver);
            }
            // Each branch below changes a JVM-wide system property, so other threads creating
            // parsers meanwhile see the replacement implementation.
            if("websphere".equalsIgnoreCase(appserver)) {           
                if(logger.isDebugEnabled()) {
                    logger.debug("App server is websphere. Therefore, XML parser implementation need to be configured to a JAXP1.2 compliant available version, which is xerces");
                }
                if(parserImpl == null) {
                    System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
                    parserReset = true;
                    if(logger.isDebugEnabled()) {
                        logger.debug("Re-set the parser implementation as it is -->"+parserImpl);
                        logger.debug("Re-set the parser to -->org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
                    } 
                }
                else {
                    if("org.apache.xerces.jaxp.DocumentBuilderFactoryImpl".equalsIgnoreCase(parserImpl.trim())) {
                        //do nothing
                    }
                    else {
                        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
                        parserReset = true;
                        if(logger.isDebugEnabled()) {
                            logger.debug("Re-set the parser implementation as it is -->"+parserImpl);
                            logger.debug("Re-set the parser to -->org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
                        }     
                    }
                }
            }else if("oracle".equalsIgnoreCase(appserver)) {
                if(logger.isDebugEnabled()) {
                    logger.debug("App server is OC4J. Therefore, XML parser implementation need to be configured to a JAXP1.2 compliant available version");
                }
                if(parserImpl == null) {
                    System.setProperty("javax.xml.parsers.DocumentBuilderFactory","oracle.xml.jaxp.JXDocumentBuilderFactory");
                    parserReset = true;
                    if(logger.isDebugEnabled()) {
                        logger.debug("Re-set the parser implementation as it is -->"+parserImpl);
                        logger.debug("Re-set the parser to -->oracle.xml.jaxp.JXDocumentBuilderFactory");
                    } 
                }
                else {
                    if("oracle.xml.jaxp.JXDocumentBuilderFactory".equalsIgnoreCase(parserImpl.trim())) {
                        //do nothing
                    }
                    else {
                        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "oracle.xml.jaxp.JXDocumentBuilderFactory");
                        parserReset = true;
                        if(logger.isDebugEnabled()) {
                            logger.debug("Re-set the parser implementation as it is -->"+parserImpl);
                            logger.debug("Re-set the parser to -->oracle.xml.jaxp.JXDocumentBuilderFactory");
                        } 
                    }
                }
            } else if("weblogic".equalsIgnoreCase(appserver)) {
                if(parserImpl == null) {
                    System.setProperty("javax.xml.parsers.DocumentBuilderFactory","oracle.xml.jaxp.JXDocumentBuilderFactory");
                    parserReset = true;
                    if(logger.isDebugEnabled()) {
                        logger.debug("Re-set the parser implementation as it is -->"+parserImpl);
                        logger.debug("Re-set the parser to -->oracle.xml.jaxp.JXDocumentBuilderFactory");
                    } 
                }
                else {
                    if("oracle.xml.jaxp.JXDocumentBuilderFactory".equalsIgnoreCase(parserImpl.trim())) {
                        //do nothing
                    }
                    else {
                        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "oracle.xml.jaxp.JXDocumentBuilderFactory");
                        parserReset = true;
                        if(logger.isDebugEnabled()) {
                            logger.debug("Re-set the parser implementation as it is -->"+parserImpl);
                            logger.debug("Re-set the parser to -->oracle.xml.jaxp.JXDocumentBuilderFactory");
                        } 
                    }
                }
            }

            DocumentBuilderFactory factory = Platform.getDocumentBuilderFactory();
            
            if(logger.isDebugEnabled()) {
                logger.debug("Underlying Parser Implementation : getClass()--->"+factory.getClass().getName());
            }
            factory.setNamespaceAware(
                nameSpaceAwareness); // never forget this
            if(logger.isDebugEnabled()) {
                logger.debug("setting imp factory attributes...1");
            }
            try {
              
                if(logger.isDebugEnabled()) {
                    logger.debug("setting imp factory attributes....2");
                }
                
                if(logger.isDebugEnabled()) {
                    logger.debug("setting imp factory attributes....3");
                }             
                // On OC4J the file-system xsd location is cleansed into a file URL and the factory
                // validates against it; MDS mode builds its Schema below on every server.
                if ("oracle".equalsIgnoreCase(appserver) && isFileSystem){  
                    if (logger.isDebugEnabled()){
                        logger.debug("xsdLocation, in OC4J env--->"+xsdLocation);
                    }
                	xsdLocation = xsdLocation.replaceAll("\\\\", "\\/");
                	if (logger.isDebugEnabled()){
                        logger.debug("xsdLocation after cleansing--->"+xsdLocation);
                    }
                	xsdLocation = "file://"+xsdLocation.trim();
                	if (logger.isDebugEnabled()){
                        logger.debug("Oc4j :: xsdLocation after needful transformation--->"+xsdLocation);
                    }
                    factory.setValidating(true);
                    factory.setAttribute(
                            "http://java.sun.com/xml/jaxp/properties/schemaLanguage",
                            "http://www.w3.org/2001/XMLSchema");
                    factory.setAttribute(
                            "http://java.sun.com/xml/jaxp/properties/schemaSource",
                            xsdLocation);
                } else {
                    if(isFileSystem) {
                        /*
                         * Validating must be set to true, otherwise setting the
                         * JAXP v1.2 schema attributes may fail with an IllegalArgumentException
                         */
                        factory.setValidating(true);
                        
                        factory.setAttribute(
                                "http://java.sun.com/xml/jaxp/properties/schemaLanguage",
                                "http://www.w3.org/2001/XMLSchema");
                        
                        factory.setAttribute(
                                "http://java.sun.com/xml/jaxp/properties/schemaSource",
                                "file://" + xsdLocation);  
                    }
                    else {
                        // MDS mode: the DOM is parsed without DTD validation and is checked
                        // afterwards against the Schema built from the MDS xsd document.
                        factory.setValidating(false);
                        factory.setNamespaceAware(true);
                    
                        QueryItem tag = new QueryItem("http://www.w3.org/2001/XMLSchema", "schema");
                        ElementCondition elemCondition = ConditionFactory.createElementCondition( tag );
                    
                        NameCondition fileCondition = ConditionFactory.createNameCondition( xsdLocation, xsdName , true );
                        Condition condition = fileCondition.and(elemCondition);
                        
                        //construct xsd document object from MDS
                        Document xsdDocument = MetadataUtils.getXsdDocument(Platform.getMDSInstance(), tag, condition, xsdLocation, xsdName);
                    
                        logger.info("xsdDocument acquired correctly from MDS .."+xsdDocument);
    
                        /*
                         * create schema from xsd document
                         */
                        String language = XMLConstants.W3C_XML_SCHEMA_NS_URI;
                        SchemaFactory schemaFactory = SchemaFactory.newInstance(language);
                    
                        DOMSource source = new DOMSource(xsdDocument.getDocumentElement());
                    
                        schema = schemaFactory.newSchema( source );
                     
                        logger.info("schema created out of the xsdDocument : "+schema);
                    }
             
                }
            }
            catch (IllegalArgumentException x) {
                logger.error("Could not register the providers as the underlying parser" +
                             "does not support JAXP 1.2", x);
                // Thrown inside the outer try, so the catch (Exception) below wraps it in an
                // XSDValidationException.
                throw new ProviderRegistrationException("gc.error.providerRegFrameworkFail", 
                                                        "Provider Regsitration Framework " +
                                                        "Initialization failure+gc.error.providerRegFrameworkFail." +
                                                        "jaxpSupportInsufficient");
            }
            // keep external entities of the XML data from being resolved
            try {
                // Set after the schema attributes. If the parser rejects these features, parsing
                // goes ahead with its default entity handling.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException pce) {
                logger.debug("External entity features are not supported by the underlying parser");
            }
            XMLValidationErrhandler handler = new XMLValidationErrhandler();
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(handler);

            // The string is encoded as UTF-8 bytes, so any encoding declared in the XML text
            // should agree with UTF-8.
            ByteArrayInputStream bais = new ByteArrayInputStream(xmlFile.getBytes("UTF-8"));
            if(isFileSystem) {             
                /* 
                 * FileSystem mode validation
                 */    
                builder.parse(bais);
                // If no exception thrown then conforms to schema.
                logger.info("File System Mode: XML data validated successfully");
            }
            else {
                /*
                 * FSDR mode
                 */      
                Document xmlDocument = builder.parse(bais);
            
                // schema is assigned only in the MDS branch above.
                Validator validator = schema.newValidator();
            
                validator.validate(new DOMSource(xmlDocument));
                // If no exception thrown then conforms to schema.
                logger.info("FSDR Mode: XML data validated successfully");
            }
            // This method never returns false: it either returns true here or throws
            // XSDValidationException.
            validationResult = true;
            
            if(parserImpl != null) {
                // The property is put back only on this success path; if any exception is thrown
                // above, it keeps the value set earlier in this method.
                if(parserReset) {
                    System.setProperty("javax.xml.parsers.DocumentBuilderFactory", parserImpl);
                    if(logger.isDebugEnabled()) {
                        logger.debug("Re-set the parser implementation back to-->"+parserImpl+" as GTC Provider registration is over");
                    }
                    
                }
            }
            else {
                if(parserReset) {
                    // The property is removed from the live Properties object, so the JVM default
                    // factory lookup applies again.
                    Properties p = System.getProperties();
                    p.remove("javax.xml.parsers.DocumentBuilderFactory");
                    System.setProperties(p);
                }
            }
        }
        catch (SAXException sxe) {
            // Error generated during parsing
            logger.error("XML schema validation failed due to Parser specific issues", sxe);
            throw new XSDValidationException(sxe.getMessage(),sxe);
        }
        catch (Exception e) {
            // This block catches all other exceptions.
            logger.error("XML schema validation failed due to General issues", e);         
            throw new XSDValidationException(e.getMessage(),e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "GCUtilities/validateXML"));
        return validationResult;
    }
        
	public double getJgraphwidth(){
		String jgraphcellwidth = "155";
		try {
			SystemConfigurationService systemConfigurationService = (SystemConfigurationService) Platform.getService(SystemConfigurationService.class);	
			SystemProperty currentjgraphcellwidth = systemConfigurationService.getSystemProperty(GTCSTEP3COLUMNWIDTH);
			jgraphcellwidth = (currentjgraphcellwidth!=null)?currentjgraphcellwidth.getPtyValue():"155";
		} catch (SystemConfigurationServiceException e) {
			// A missing property keeps the "155" default. Other configuration errors are logged
			// and also fall back to "155".
			if ((e.getCause()) instanceof NoSuchSystemPropertyExistException){
				logger.info("Property "+GTCSTEP3COLUMNWIDTH+" is not defined. Defaulting to value '155' for this property");
			} else {
				logger.error("Error while reading system property value",e);
			}
		}
		// The value must be decimal number text. A non-numeric or null property value makes
		// parseDouble throw, and that exception is not caught here.
		return Double.parseDouble(jgraphcellwidth);
	}
        
	public static void main(String args[])
	{
	}
}
