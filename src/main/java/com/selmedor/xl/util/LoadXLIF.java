/*
 * Loads localized e-mail templates from XLIF XML files into the EMD table. main reads a list file
 * of XLIF names and calls loadXLIF for each non-empty line, each time with a new instance and a
 * new database connection. For one file, the XML is parsed into a DOM, the file element's
 * target-language gives the language and country, and getfileConfig builds a map from group id to
 * a map of trans-unit id to message text, expanding percent placeholders from prop-group values.
 * insertData then walks groups Template_1 to Template_N and inserts each template whose name,
 * language and country are not yet present.
 */
package com.selmedor.xl.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import oracle.sql.CLOB;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LoadXLIF
{
	
	private String SourceXLIFFile = null;
	private Document parsedXMLDoc = null;
	/**
	 * Keyed by group id, each value a HashMap of trans-unit id to message. insertData reads the
	 * NAME, SUBJECT and BODY entries.
	 */
	private HashMap groupHashMap = null;
	/**
	 * Lower-cased part of target-language before the first hyphen. Written by doXLIFXMLParsing and
	 * bound as EMD_LANGUAGE.
	 */
	private String language = null;
	private String country = null;
	
	/**
	 * Runs insertData only when parsing succeeds. Any exception is printed and not passed on, so
	 * one bad file does not stop main from processing the next name.
	 */
	public static void loadXLIF(String dbType,String dbDriver ,String JDBCURL ,String dbUserName , String dbPassword,String xlifFilenname, boolean enableAudit){
		LoadXLIF t = new LoadXLIF(); 
		try{		
			
			if(t.inituploadXLEuploadXLIFXMLParsing(xlifFilenname))
				t.insertData( dbType , dbDriver , JDBCURL , dbUserName , dbPassword, enableAudit);
		}
		catch(Exception e){
			 System.out.println("General Problem."+e.getMessage());  
				 e.printStackTrace();
		}
	}
		
	public static void main(String[] args ) {
		// Exactly eight arguments are required. The sixth names a text file listing one XLIF file
		// name per line, the seventh is the directory those names are resolved against, and the
		// eighth is parsed with Boolean.parseBoolean, so anything other than "true" in any case
		// means false.
		if (args.length != 8) {
		     System.out.println("Usage: java -cp <fully-qualified-path-of-db-drivers(s)> UploadXLIF DBType DBDriver JDBCURL DBUserName DBPassword <fully-qualified-path-of-XLIFSequence.properties-file>  <fully-qualified-path-of-XLIF<>.xml-directory> Boolean-value-of-enable-audit-complience");
		     
		     System.exit(1); 
		}
		
		String dbType      = args[0];
		String dbDriver    = args[1]; 
		String JDBCURL     = args[2]; 
		String dbUserName  = args[3]; 
		String dbPassword  = args[4];		  
		String XLIFPropfilePath     = args[5]; 
		String filePath     = args[6];    
        boolean enableAudit = Boolean.parseBoolean(args[7]);
        BufferedReader reader = null;
		
        try {
        	reader = new BufferedReader(new FileReader(XLIFPropfilePath));
			String xlifFilenname = null;			
						
			// For example, a line "XLIF_fr.xml" with directory /opt/xlif loads
			// /opt/xlif/XLIF_fr.xml. Blank lines are skipped.
			while ((xlifFilenname = reader.readLine()) != null){
				if(!xlifFilenname.equals(""))
				loadXLIF(dbType,dbDriver ,JDBCURL ,dbUserName , dbPassword,filePath+"/"+xlifFilenname, enableAudit);				
			}
						
		} catch (FileNotFoundException fe) {
			System.out.println("Physical file is not present."+fe.getMessage());
			fe.printStackTrace();
		} catch (IOException e) {
			System.out.println("General Problem."+e.getMessage());  
			e.printStackTrace(); e.printStackTrace();
		}		
		finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
 	}
	
	/**
	 * Connects with the given driver and credentials, finds the key of user XELSYSADM and uses it
	 * as owner, updater and creator of every inserted row. When that user is missing, nothing is
	 * inserted. Errors are printed, and true is returned whatever happens.
	 */
	private boolean insertData( String dbType,String dbDriver, String JDBCURL, String dbUserName , String dbPassword, boolean enableAudit){ 
		PreparedStatement stmt = null;
		PreparedStatement countStmt = null;
		ResultSet rs = null;
		Connection con = null;
		Statement userStmt = null;
		try{
				Class.forName(dbDriver);				
				
				Properties connectionProps = new Properties();
				// The Unicode connection properties are added only for Oracle. The credentials are
				// added for every database type.
				if(dbType.equalsIgnoreCase("oracle")){
					connectionProps.put("characterEncoding", "UTF-8");
					connectionProps.put("useUnicode", "true");
				}
				connectionProps.put("user", dbUserName);
				connectionProps.put("password", dbPassword);
				
				con = DriverManager.getConnection( JDBCURL , connectionProps);
				userStmt = con.createStatement();				
				rs = userStmt.executeQuery("select usr_key from usr where usr_login='XELSYSADM'");		
                int uservalue=0;                
				if(rs.next()){
					uservalue=rs.getInt("usr_key");
					
					if(dbType.equalsIgnoreCase("oracle")){
						// Oracle form: the key comes from emd_seq and timestamps from SYSDATE.
						// Status 'D', data level 2 and a zero row version are fixed, which leaves
						// ten bind parameters: name, type, from type, user key, subject, body,
						// update-by, create-by, language, country.
						stmt = con.prepareStatement("insert into EMD (EMD_KEY,EMD_NAME, EMD_TYPE, EMD_FROM_TYPE, USR_KEY, EMD_SUBJECT, EMD_BODY, " +
							"EMD_STATUS, EMD_UPDATE, EMD_UPDATEBY, EMD_CREATE, EMD_CREATEBY, EMD_DATA_LEVEL, EMD_ROWVER,EMD_LANGUAGE,EMD_COUNTRY) " +
							"values (emd_seq.nextval,?,?,?,?,?,?,'D'," +
									"SYSDATE,?,SYSDATE,?,2,HEXTORAW('0000000000000000'),?,?)");
					}
					else if(dbType.equalsIgnoreCase("sqlserver")){
						// SQL Server form omits EMD_KEY and uses GETDATE(), but keeps the same ten
						// parameters in the same order, so the binding code below serves both.
						stmt = con.prepareStatement("insert into EMD (EMD_NAME, EMD_TYPE, EMD_FROM_TYPE, USR_KEY, EMD_SUBJECT, EMD_BODY, " +
								"EMD_STATUS, EMD_UPDATE, EMD_UPDATEBY, EMD_CREATE, EMD_CREATEBY, EMD_DATA_LEVEL, EMD_ROWVER,EMD_LANGUAGE,EMD_COUNTRY) " +
								"values (?,?,?,?,?,?,'D'," +
										"GETDATE(),?,GETDATE(),?,2,0x0,?,?)");
					}
	  				
					// Used per template to skip rows that already exist for the same name,
					// language and country, so rerunning a file inserts only new templates.
					countStmt = con.prepareStatement("select count(*) from emd where emd_name=? and emd_language=? and emd_country=? ");					
					if(!groupHashMap.isEmpty()){
					// Group ids are looked up as Template_1 up to Template_N, where N is the
					// number of groups. The ids must be exactly this contiguous series: any other
					// id yields a null group, and the resulting exception ends the loop through
					// the outer catch.
					for(int i=1;i<groupHashMap.size()+1;i++){	
						String emdGroup ="Template_"+i;					    
					    HashMap group = (HashMap)groupHashMap.get(emdGroup);
						String NAME =(String) group.get("NAME");						
						// The regex matches a literal backslash followed by n, so the
						// two-character sequence \n in the XML text becomes a real line break.
						String SUBJECT =((String) group.get("SUBJECT")).replaceAll("\\\\n","\n");
						String BODY = ((String) group.get("BODY")).replaceAll("\\\\n","\n");
					    CLOB CLOB_VALUE = null;
					    countStmt.setString(1, NAME);
						countStmt.setString(2, language);
						countStmt.setString(3, country);
						ResultSet countRs = countStmt.executeQuery();
						if(countRs.next() && countRs.getInt(1)==0){							
							if(dbType.equalsIgnoreCase("oracle")){
								// On Oracle the body is passed through a session-duration
								// temporary CLOB. Each branch below rebinds parameter 1 to the
								// name, so the CLOB reaches the insert only as parameter 6.
								CLOB_VALUE = CLOB.createTemporary(con, true, CLOB.DURATION_SESSION) ;
								CLOB_VALUE.setString(1, BODY);								
								stmt.setClob(1, CLOB_VALUE);
							// EMD_TYPE is R for Self Registration and Profile Edit, P for Task
							// Status Email Notification and G otherwise. EMD_FROM_TYPE is
							// Requester, an empty string or User depending on the template.
							if("Self Registration".equals(NAME)){
								stmt.setString(1, NAME);
								stmt.setString(2, "R");
								stmt.setString(3, "Requester");
								stmt.setInt(4, uservalue);
								stmt.setString(5, SUBJECT);
								stmt.setClob(6, CLOB_VALUE);
								stmt.setInt(7, uservalue);
								stmt.setInt(8, uservalue);
								stmt.setString(9, language);
								stmt.setString(10, country);
								
							}
							else if("Profile Edit".equals(NAME)){
								stmt.setString(1, NAME);
								stmt.setString(2, "R");
								stmt.setString(3, "");
								stmt.setInt(4, uservalue);
								stmt.setString(5, SUBJECT);
								stmt.setClob(6, CLOB_VALUE);
								stmt.setInt(7, uservalue);
								stmt.setInt(8, uservalue);
								stmt.setString(9, language);
								stmt.setString(10, country);
								
							}
							else if("Task Status Email Notification".equals(NAME)){
								stmt.setString(1, NAME);
								stmt.setString(2, "P");
								stmt.setString(3, "User");
								stmt.setInt(4, uservalue);
								stmt.setString(5, SUBJECT);
								stmt.setClob(6, CLOB_VALUE);
								stmt.setInt(7, uservalue);
								stmt.setInt(8, uservalue);
								stmt.setString(9, language);
								stmt.setString(10, country);
								
							}
							else if("Notify Task Reassign".equals(NAME)){
								stmt.setString(1, NAME);
								stmt.setString(2, "G");
								stmt.setString(3, "User");
								stmt.setInt(4, uservalue);
								stmt.setString(5, SUBJECT);
								stmt.setClob(6, CLOB_VALUE);
								stmt.setInt(7, uservalue);
								stmt.setInt(8, uservalue);
								stmt.setString(9, language);
								stmt.setString(10, country);
								
							}
							else if("Notify Proxy User".equals(NAME) && !enableAudit){
								// Proxy user template is only loaded when audit compliance is enabled
								continue;
							}							
			                 else{
			            	stmt.setString(1, NAME);
			 				stmt.setString(2, "G");
			 				stmt.setString(3, "User");
							stmt.setInt(4, uservalue);
							stmt.setString(5, SUBJECT);
							stmt.setClob(6, CLOB_VALUE);
							stmt.setInt(7, uservalue);
							stmt.setInt(8, uservalue);
							stmt.setString(9, language);
							stmt.setString(10, country);
			             }					  
						}                   
							else{
								// Non-Oracle path: same type and sender mapping as the Oracle
								// branches, but the body is bound as a plain string.
								if("Self Registration".equals(NAME)){
									stmt.setString(1, NAME);
									stmt.setString(2, "R");
									stmt.setString(3, "Requester");
									stmt.setInt(4, uservalue);
									stmt.setString(5, SUBJECT);
									stmt.setString(6, BODY);
									stmt.setInt(7, uservalue);
									stmt.setInt(8, uservalue);
									stmt.setString(9, language);
									stmt.setString(10, country);
								}
								else if("Profile Edit".equals(NAME)){
									stmt.setString(1, NAME);
									stmt.setString(2, "R");
									stmt.setString(3, "");
									stmt.setInt(4, uservalue);
									stmt.setString(5, SUBJECT);
									stmt.setString(6, BODY);
									stmt.setInt(7, uservalue);
									stmt.setInt(8, uservalue);
									stmt.setString(9, language);
									stmt.setString(10, country);
									
								}
								else if("Task Status Email Notification".equals(NAME)){
									stmt.setString(1, NAME);
									stmt.setString(2, "P");
									stmt.setString(3, "User");
									stmt.setInt(4, uservalue);
									stmt.setString(5, SUBJECT);
									stmt.setString(6, BODY);
									stmt.setInt(7, uservalue);
									stmt.setInt(8, uservalue);
									stmt.setString(9, language);
									stmt.setString(10, country);
									
								}
								else if("Notify Task Reassign".equals(NAME)){
									stmt.setString(1, NAME);
									stmt.setString(2, "G");
									stmt.setString(3, "User");
									stmt.setInt(4, uservalue);
									stmt.setString(5, SUBJECT);
									stmt.setString(6, BODY);
									stmt.setInt(7, uservalue);
									stmt.setInt(8, uservalue);
									stmt.setString(9, language);
									stmt.setString(10, country);
									
								}
								else if("Notify Proxy User".equals(NAME) && !enableAudit){
									// Proxy user template is only loaded when audit compliance is enabled
									continue;
								}		
								else{
									stmt.setString(1, NAME);
									stmt.setString(2, "G");
									stmt.setString(3, "User");
									stmt.setInt(4, uservalue);
									stmt.setString(5, SUBJECT);
									stmt.setString(6, BODY);
									stmt.setInt(7, uservalue);
									stmt.setInt(8, uservalue);
									stmt.setString(9, language);
									stmt.setString(10, country);
								}
							}
						// Reached for every template whose count was zero, except the proxy-user
						// template skipped by continue.
						stmt.executeUpdate();
						}
					}
					}
					
				}
		}		
		catch(Exception e){
			System.out.println("Problem while inserting data in database ");
			e.printStackTrace();
		}
		finally{			
			try {				
				if(stmt!=null)stmt.close();
				if(userStmt!=null)userStmt.close();
				if(con!=null)con.close();
			} catch (SQLException e) {
				System.out.println("Problem while closing database connection ");
				e.printStackTrace();
			}
		
		}
		// The caller ignores this value, and failures are only visible in the printed output.
		return true;
}

	
    /**
     * Rejects a null or empty name, then stores it, reads the DOM and extracts templates. Any
     * failure is printed and reported as false, so loadXLIF skips the insert.
     */
    public boolean inituploadXLEuploadXLIFXMLParsing(String xlifFilenname){
		if (xlifFilenname==null || xlifFilenname.length()<1)   
			{ 
			System.out.println("Problem with source xml file name "+xlifFilenname);
			return false;
			}
		else{
			this.SourceXLIFFile=xlifFilenname;
			if(doReadXLIFXML()){
				try {	
				if(doXLIFXMLParsing(this.parsedXMLDoc))
					return true;
				else{
					System.out.println("Problem while parsing source xml file name "+xlifFilenname);
					return false;
					}
				} 
				catch (Exception e) {	
					System.out.println("Problem while parsing source xml file  "+e.getMessage());
					e.printStackTrace();
					return false;
					}
			}
			else{
					System.out.println("Problem with parsing  xml file name "+xlifFilenname);
					return false;
					}
			}

	}
	
    /**
     * Reads the file as UTF-8 into a non-validating, namespace-aware DOM and stores it in
     * parsedXMLDoc. Every exception is printed and turned into false, leaving parsedXMLDoc at its
     * previous value.
     */
    public boolean  doReadXLIFXML(){
		boolean up = true;
		try {
				File sourceFile = new File(SourceXLIFFile) ;
				Reader isr_source = new InputStreamReader(new FileInputStream(sourceFile), "UTF-8");
	
				InputSource inputSource = new InputSource(isr_source);
	
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setValidating(false);
				factory.setNamespaceAware(true);
	
				DocumentBuilder builder = factory.newDocumentBuilder();
				// External entities and DTDs are never fetched
				builder.setEntityResolver(new EntityResolver() {
					// An empty InputSource makes any DTD or external entity reference resolve to
					// no content.
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				Document _parsedXMLDoc = builder.parse(inputSource);
				this.parsedXMLDoc=_parsedXMLDoc;
				isr_source.close() ;
	
			} catch (FileNotFoundException fe) {
				up=false;
				System.out.println("Physical file is not present."+fe.getMessage());
				fe.printStackTrace();
			} catch (FactoryConfigurationError fce) {
				up=false;
				System.out.println("Problem with DocumentBuilderFactory."+fce.getMessage());
				fce.printStackTrace();
			} catch (ParserConfigurationException pce) {
				up=false;
				System.out.println("Problem with XML parser."+pce.getMessage());
				pce.printStackTrace();
			} catch (SAXException se) {
				up=false;
				System.out.println("Problem with XML parser."+se.getMessage());
				se.printStackTrace();
			} catch (IOException e) {
				up=false;
				System.out.println("General Problem."+e.getMessage());  
				e.printStackTrace();
			}
			catch (Exception e) {
				up=false;
				System.out.println("General Problem."+e.getMessage());  
				e.printStackTrace();
			} 
			return up;
	}
	
	/**
	 * Every element directly under the root must be a file element. Any other element stops
	 * parsing with false. When there are several file elements, the last one's language, country
	 * and templates win, because each call to getfileConfig replaces groupHashMap.
	 */
	public boolean doXLIFXMLParsing(Document parsedXMLDoc) throws Exception{
		boolean up=true;
		NodeList chileNodeList = parsedXMLDoc.getDocumentElement().getChildNodes();

			for (int i = 0; i < chileNodeList.getLength(); i++) {			
				Node node = chileNodeList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) node;
					if (element.getTagName().equals("file")) {	
						String target = element.getAttribute("target-language");
						// For target-language "fr-CA" this gives language "fr" and country "CA".
						// The country keeps its case, and a value without a hyphen makes substring
						// throw.
						this.language =target.substring(0,target.indexOf("-")).toLowerCase();
						this.country =target.substring(target.indexOf("-")+1);
						getfileConfig(element);
					} else {	
						System.out.println("Failed to Parse XML. Unable to find record in XLIF file ");
						up=false;
						return up;
					}
				}
			

			}
		return up;
	}
	


	/**
	 * Walks file, then body, then group, then trans-unit, then the unit's child elements. It
	 * records each unit's text under its id inside its group's map, so that a group with units
	 * NAME, SUBJECT and BODY becomes one entry used by insertData. Child elements of file other
	 * than body are ignored.
	 */
	private void getfileConfig(Element element) throws Exception {
		
		NodeList chileNodeList = element.getChildNodes();
		this.groupHashMap = new HashMap();
		String srckey = null;
		String trgkey = null;
		// Holds the text of the last source or target element seen
		String targetValue = null;
		String propgk = null;
		String propgv = null;
		
		for (int i = 0; i < chileNodeList.getLength(); i++) {			
			Node node = chileNodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element childElement = (Element) node;
				NodeList bodyChildren = childElement.getChildNodes();
				if (childElement.getTagName().equals("body")) {
					for (int k = 0; k < bodyChildren.getLength(); k++) {			
						Node groupNode = bodyChildren.item(k);
						if (groupNode.getNodeType() == Node.ELEMENT_NODE) {
							Element groupElement = (Element) groupNode;
							NodeList groupChildren = groupElement.getChildNodes();		
							String grpid = groupElement.getAttribute("id");	
							HashMap grp = new HashMap();
							// One property map serves the whole group, so placeholder values
							// defined in an earlier unit's prop-group also apply to later units in
							// the same group.
							HashMap prop = new HashMap();
							for (int l = 0; l < groupChildren.getLength(); l++) {			
								Node transUnitNode = groupChildren.item(l);	
								if (transUnitNode.getNodeType() == Node.ELEMENT_NODE) {
									Element transUnitElement = (Element) transUnitNode;
									NodeList transUnitChildren = transUnitElement.getChildNodes();		
									String tuid = transUnitElement.getAttribute("id");
									for (int f = 0; f < transUnitChildren.getLength(); f++) {			
										Node unitChildNode = transUnitChildren.item(f);	
										if (unitChildNode.getNodeType() == Node.ELEMENT_NODE) {
											Element unitChildElement = (Element) unitChildNode;
											NodeList unitChildNodes = unitChildElement.getChildNodes();
											for (int j = 0; j < unitChildNodes.getLength(); j++) {	
												Node propNode = unitChildNodes.item(j);
												String nodename = unitChildElement.getTagName();
												// The same assignment is repeated for each child
												// node of the element, and a target appearing after
												// its source replaces the source text.
												if (nodename.equals("source")){
													targetValue = unitChildElement.getChildNodes().item(0).getNodeValue();	
												}
												if (nodename.equals("target") ){	
													targetValue = unitChildElement.getChildNodes().item(0).getNodeValue();	
												}											
												if (nodename.equals("prop-group") && propNode.getNodeType() == Node.ELEMENT_NODE){
													Element propElement = (Element) propNode;
													NodeList propChildren = propElement.getChildNodes();
													for (int h = 0; h < propChildren.getLength(); h++) {		
														// This tests propElement's own tag, not its children's,
														// so a prop-group's direct prop children are read
														// only when propElement itself is named prop, and then
														// once for each child node.
														String propnodename = propElement.getTagName();	
														if(propnodename.equals("prop")){
															propgk=propElement.getAttribute("prop-type");
															propgv=propElement.getChildNodes().item(0).getNodeValue();	
															prop.put(propgk,propgv);
														}												
													}
												}
											}
										}
									}
									String message;
									// Placeholders are expanded only when the group has properties
									// and the text is non-empty. Otherwise the raw text is stored.
									if(!prop.isEmpty() && !targetValue.equals("") &&  !targetValue.equals(null))
										message=getMessage(targetValue,prop);
									else
										message=targetValue;
									grp.put(tuid, message);																						
									// Re-putting the same grp map after every unit is harmless and
									// keeps the group registered even if it has only one unit.
									this.groupHashMap.put(grpid,grp);
								}
							}
						}
					}
				}
			}
		}
		
	}


	/**
	 * Scans left to right for percent signs. Each one starts a token made of the percent sign plus
	 * one character, or plus two when the character two places after the percent sign is a digit.
	 * The characters after the percent sign are the property key.
	 */
	private String getMessage(String targetValue,HashMap prop) {
		for(int p=0;p<targetValue.length();p++){
			String c = targetValue.charAt(p)+"";		
			if(c.equals("%")){	
				int plus=2;
				boolean IsNo = false;	
				if((p+2) < targetValue.length()){
					String number = targetValue.charAt((p+2))+"";
					IsNo = IsNumeric(number);
					if(IsNo) plus=3; 
				}			 
				// For "Dear %1 user" with property 1 mapped to First Name, the character at p+2 is
				// a space, so the token is "%1" and the text becomes "Dear <First Name> user".
				// "%12" would use key 12.
				String token = targetValue.substring(p,(p+plus));
				String tokenvalue = targetValue.substring((p+1),(p+plus));
				String val=(String)prop.get(tokenvalue);
				// A key with no property yields the literal text <null>. The inserted text begins
				// with an angle bracket, so scanning resumes safely past it.
				val="<"+val+">";
				targetValue=replace(targetValue,token,val);				
			}
		}
		return targetValue;
	}
	
	
	/**
	 * Replaces only the first occurrence of Find and returns the input unchanged when Find is
	 * absent. getMessage calls it once per token, so repeated placeholders are handled as the scan
	 * reaches each one.
	 */
	private String replace(String Input, String Find, String ReplaceWith){
		 String string = Input;
		  int startIndex;
		  int findLength;
		  String beginString;
		  String endString;
		
		  startIndex = string.indexOf(Find);
		  findLength = Find.length();
		
		  // Only continue if we were able to find a match.
		
		  if (startIndex != -1){
		   beginString = "";
		   endString = "";
		
		   // Capture the beginning part of the string.
		   // This would be everything before 'Find'.
		
		   if (startIndex > 0){
		    beginString =
		     string.substring(0, startIndex);
		   }
		
		   // Capture the ending part of the string.
		   // This would be everything after 'Find'.
		
		   if ((startIndex + findLength) < string.length()){
		    endString =
		     string.substring(startIndex + findLength);
		   }
		
		   // Tack the pieces of the string together,
		   // placing the replacement string
		   // inbetween the start and end strings.
		
		   string =
		    beginString + ReplaceWith + endString;
		
		   startIndex = string.indexOf(Find);
		
		  } // end if
		
		  return string;
	}
	
	
	/**
	 * True only when the string is exactly one of the characters 0 to 9. Empty or longer strings
	 * give false.
	 */
	private boolean IsNumeric(String number) {
        String singleDigit;
        boolean IsNo = false;        
        for(int o=0;o<10;o++){
            singleDigit = ""+"0123456789".charAt(o);   
            if(singleDigit.equals(number)){
            	IsNo = true;
                break;
            }              
        } 
		return IsNo;
	}
	
}
